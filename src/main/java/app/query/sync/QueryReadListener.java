/*
 * Reads one query node into a MiguelQuery and hands it to the back-end activity's handleQuery. The
 * node's key is copied into the object's id, which QueryUpdateListener later uses as the path it
 * writes to. A missing value returns with no callback, and a parse exception is only printed. Only
 * a cancelled read reaches failWithMessage. The QueryBackEndView must be a
 * MiguelQueryBackEndActivity, because both callbacks cast to it.
 */
package app.query.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.MiguelQueryBackEndActivity;

public final class QueryReadListener implements ValueEventListener {
	public final QueryBackEndView backEndView;

	public QueryReadListener(QueryBackEndView backEndView) {
		this.backEndView = backEndView;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		try {
			// The anonymous subclass keeps the MiguelQuery type argument at run time, so getValue
			// can map the snapshot into it.
			GenericTypeIndicator<MiguelQuery> tokenQuery = new GenericTypeIndicator<MiguelQuery>() {};
			MiguelQuery miguelQuery = dataSnapshot.getValue(tokenQuery);
			if (miguelQuery == null) {
				return;
			}

			miguelQuery.set_id(dataSnapshot.getKey());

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
