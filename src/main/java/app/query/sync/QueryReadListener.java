package app.query.sync;

import c.e.c.j.DataSnapshot;
import c.e.c.j.DatabaseError;
import c.e.c.j.GenericTypeIndicator;
import c.e.c.j.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.MiguelQueryBackEndActivity;

/**
 * Each data change hands at most one query to the view.
 */
public final class QueryReadListener implements ValueEventListener {
	public final QueryBackEndView backEndView;

	public QueryReadListener(QueryBackEndView backEndView) {
		this.backEndView = backEndView;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		try {
			GenericTypeIndicator<MiguelQuery> tokenQuery = new GenericTypeIndicator<MiguelQuery>() {};
			MiguelQuery miguelQuery = c.e.c.j.y.a1.p.a_2.b(dataSnapshot.a.c_4.getValue(), tokenQuery);
			// A missing or unreadable value returns without telling the view.
			if (miguelQuery == null) {
				return;
			}

			// The id is filled from the snapshot before the query is passed on.
			miguelQuery.set_id(dataSnapshot.c());

			((MiguelQueryBackEndActivity) backEndView).handleQuery(miguelQuery);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCancelled(DatabaseError error) {
		((MiguelQueryBackEndActivity) backEndView).failWithMessage("MIGUEL FIREBASE: Error call database");
	}
}
