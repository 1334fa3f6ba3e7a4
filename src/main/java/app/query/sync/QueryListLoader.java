/*
 * Turns a query-list snapshot into MiguelQuery objects with AppHelper.toQueries and passes them to
 * a QueryCallback. An empty list is reported through onError with a no-result message, so
 * onResults only ever receives a non-empty list. A cancelled read also goes to onError.
 */
package app.query.sync;

import app.util.AppHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.List;

public final class QueryListLoader implements ValueEventListener {
	public final QueryCallback listener;

	public QueryListLoader(QueryCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		List<MiguelQuery> result = AppHelper.toQueries(dataSnapshot);

		if (!result.isEmpty()) {
			listener.onResults(result);
		} else {
			listener.onError("MIGUEL FIREBASE: No result");
		}
	}

	@Override
	public void onCancelled(DatabaseError databaseError) {
		listener.onError("MIGUEL FIREBASE: Error call database");
	}
}
