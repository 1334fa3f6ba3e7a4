package app.query.sync;

import c.e.c.j.DataSnapshot;
import c.e.c.j.DatabaseError;
import c.e.c.j.FirebaseDatabase;
import c.e.c.j.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

/**
 * The query's own record is skipped by id, so keeping the current name is not a clash.
 */
public final class QueryUpdateListener implements ValueEventListener {
	public final MiguelQuery query;
	public final QueryWriteCallback callback;

	public QueryUpdateListener(MiguelQuery query, QueryWriteCallback callback) {
		this.query = query;
		this.callback = callback;
	}

	@Override
	public void onDataChange(DataSnapshot dataSnapshot) {
		if (!dataSnapshot.a.c_4.isEmpty()) {
			try {
				for (DataSnapshot data : dataSnapshot.b()) {
					String dataId = data.c();
					String name = (String) data.a("name").d();
					// Both the id and the name are compared ignoring case.
					if (dataId != null && !dataId.equalsIgnoreCase(query.get_id())
							&& name != null && name.equalsIgnoreCase(query.getName())) {
						callback.onFailure("MIGUEL FIREBASE: Name already used");

						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The whole record under uta_query_admin/<get_id()> is replaced with query.toMap().
		FirebaseDatabase.a().b()
				.c("uta_query_admin")
				.c(query.get_id())
				.g(query.toMap(), (databaseError, databaseReference) -> {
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
