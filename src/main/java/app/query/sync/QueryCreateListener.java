/*
 * Creates a new query node under MiguelQuery.TABLE_ADMIN after checking a read snapshot for a
 * clashing name. onDataChange compares each child's name field to the query's name, ignoring case,
 * and stops with onFailure on a match. Otherwise it picks a key, writes query.toMap() there and
 * reports the write result through onSuccess or onFailure. A cancelled read goes straight to
 * onFailure.
 */
package app.query.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

public final class QueryCreateListener implements ValueEventListener {
	public final MiguelQuery query;
	public final QueryWriteCallback callback;

	public QueryCreateListener(MiguelQuery query, QueryWriteCallback callback) {
		this.query = query;
		this.callback = callback;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		String id;

		if (dataSnapshot.exists()) {
			try {
				for (DataSnapshot data : dataSnapshot.getChildren()) {
					String name = (String) data.child("name").getValue();
					if (name != null && name.equalsIgnoreCase(query.getName())) {
						callback.onFailure("MIGUEL FIREBASE: Name already used");

						return;
					}
				}
			} catch (Exception ex) {
				// An exception while scanning is only printed, so the create still goes ahead
				// without a complete name check.
				ex.printStackTrace();
			}

			// push() here only generates a unique key; nothing is written until setValue below.
			id = FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE_ADMIN).push().getKey();
		} else {
			// When the snapshot does not exist, the node is stored under the fixed key "0".
			id = "0";
		}

		FirebaseDatabase.getInstance().getReference()
				.child(MiguelQuery.TABLE_ADMIN)
				.child(id).setValue(query.toMap(), (databaseError, databaseReference) -> {
					if (databaseError == null) {
						callback.onSuccess();
					} else {
						callback.onFailure("MIGUEL FIREBASE: Create Error");
					}
				});
	}

	@Override
	public void onCancelled(DatabaseError error) {
		callback.onFailure("MIGUEL FIREBASE: Read Error");
	}
}
