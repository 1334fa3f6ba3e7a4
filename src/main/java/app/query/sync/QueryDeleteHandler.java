package app.query.sync;

import c.e.b.d.i.a.w92;
import c.e.c.j.DataSnapshot;
import c.e.c.j.DatabaseError;
import c.e.c.j.MutableData;
import c.e.c.j.a0.n;
import c.e.c.j.s;
import c.e.c.j.t;
import c.e.c.j.y.a1.o;
import c.e.c.j.y.e0;
import c.e.c.j.y.s0;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditActivity;

import java.util.List;

/**
 * Each query's child under the transaction root is cleared in a single transaction.
 */
public final class QueryDeleteHandler implements s {
	public final List<MiguelQuery> queries;
	public final QueryEditView editView;

	public QueryDeleteHandler(List<MiguelQuery> queries, QueryEditView editView) {
		this.queries = queries;
		this.editView = editView;
	}

	/**
	 * This uses only the query ids and the current data, so running it again gives the same
	 * result.
	 */
	@Override
	public t doTransaction(MutableData mutableData) {
		// Clear the child node of every query to delete
		for (MiguelQuery query : queries) {
			String id = query.get_id();
			o.b(id);
			e0 holder = mutableData.a;
			// The query id is resolved as a child path under the transaction's path.
			c.e.c.j.y.l path = mutableData.b.w(new c.e.c.j.y.l(id));
			s0.e(path, holder.a.Y(path).getValue());
			s0.e(path, null);
			Object value = c.e.c.j.y.a1.p.a_2.f(null);
			o.d(value);
			n node = w92.a(value);
			// The child's node is replaced with the node built from a null value.
			holder.a = holder.a.J0(path, node);
		}

		e0 holder = mutableData.a;
		c.e.c.j.y.l path = mutableData.b;
		n node = holder.a.Y(path);

		return new t(true, node, null);
	}

	@Override
	public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
		// Success is judged by databaseError alone. committed is not checked. editView must be a
		// MiguelQueryEditActivity.
		if (databaseError == null) {
			((MiguelQueryEditActivity) editView).onQueriesDeleted();
		} else {
			((MiguelQueryEditActivity) editView).showError("MIGUEL FIREBASE: Delete error");
		}
	}
}
