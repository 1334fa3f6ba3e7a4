/*
 * Maps a query-list snapshot through AppHelper.toQueries exactly as QueryListLoader does. A
 * non-empty list goes to onResults. An empty list or a cancelled read becomes an onError message,
 * so callers never see an empty result.
 */
package app.query.sync;

import app.util.AppHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.List;

public final class QueryListRefresher implements ValueEventListener {
	public final QueryCallback listener;

	public QueryListRefresher(QueryCallback listener) {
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
