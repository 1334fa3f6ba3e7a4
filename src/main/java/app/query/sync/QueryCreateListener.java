package app.query.sync;

import c.e.c.j.DataSnapshot;
import c.e.c.j.DatabaseError;
import c.e.c.j.FirebaseDatabase;
import c.e.c.j.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

/**
 * Before writing the new record, this checks that no existing child has the same name.
 */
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

		// An empty snapshot gets id "0".
		if (!dataSnapshot.a.c_4.isEmpty()) {
			try {
				for (DataSnapshot data : dataSnapshot.b()) {
					String name = (String) data.a("name").d();
					// The name comparison ignores case. A clash reports failure and writes
					// nothing.
					if (name != null && name.equalsIgnoreCase(query.getName())) {
						callback.onFailure("MIGUEL FIREBASE: Name already used");

						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			id = Long.toString(dataSnapshot.a.c_4.k0());
		} else {
			id = "0";
		}

		// The record under uta_query_admin/<id> is replaced with query.toMap().
		FirebaseDatabase.a().b()
				.c("uta_query_admin")
				.c(id).g(query.toMap(), (databaseError, databaseReference) -> {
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
