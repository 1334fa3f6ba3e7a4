/*
 * Saves changes to an existing query node after checking a read snapshot for a clashing name. The
 * scan skips the child whose key equals the query's own id, so keeping the current name is
 * allowed. It stops with onFailure if any other child has the same name, ignoring case. Otherwise
 * query.toMap() overwrites the node at MiguelQuery.TABLE_ADMIN plus the id, and the write result
 * goes to onSuccess or onFailure.
 */
package app.query.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

public final class QueryUpdateListener implements ValueEventListener {
	public final MiguelQuery query;
	public final QueryWriteCallback callback;

	public QueryUpdateListener(MiguelQuery query, QueryWriteCallback callback) {
		this.query = query;
		this.callback = callback;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		// An absent snapshot skips the name check and goes straight to the write.
		if (dataSnapshot.exists()) {
			try {
				for (DataSnapshot data : dataSnapshot.getChildren()) {
					String dataId = data.getKey();
					String name = (String) data.child("name").getValue();
					// For example, saving query "a1" under the name "Stock" fails if child "b2"
					// holds "stock", but passes if only "a1" itself holds it.
					if (dataId != null && !dataId.equalsIgnoreCase(query.get_id())
							&& name != null && name.equalsIgnoreCase(query.getName())) {
						callback.onFailure("MIGUEL FIREBASE: Name already used");

						return;
					}
				}
			} catch (Exception ex) {
				// An exception during the scan is only printed, and the write still runs.
				ex.printStackTrace();
			}
		}

		// The query must already carry its id, as set by QueryReadListener, since that id is the
		// node key overwritten here.
		FirebaseDatabase.getInstance().getReference()
				.child(MiguelQuery.TABLE_ADMIN)
				.child(query.get_id())
				.setValue(query.toMap(), (databaseError, databaseReference) -> {
					if (databaseError == null) {
						callback.onSuccess();
					} else {
						callback.onFailure("MIGUEL FIREBASE: Update Error");
					}
				});
	}

	@Override
	public void onCancelled(DatabaseError error) {
		callback.onFailure("MIGUEL FIREBASE: Read Error");
	}
}
