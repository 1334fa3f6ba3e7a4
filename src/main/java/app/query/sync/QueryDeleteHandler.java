/*
 * Deletes a set of query nodes in one Firebase transaction and then tells the edit screen the
 * outcome. doTransaction sets the child keyed by each query's id to null, which removes it, and
 * then commits. onComplete calls onQueriesDeleted when there is no error and showError otherwise.
 * The QueryEditView must be a MiguelQueryEditActivity, because both outcomes cast to it.
 */
package app.query.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditActivity;

import java.util.List;

public final class QueryDeleteHandler implements Transaction.Handler {
	public final List<MiguelQuery> queries;
	public final QueryEditView editView;

	public QueryDeleteHandler(List<MiguelQuery> queries, QueryEditView editView) {
		this.queries = queries;
		this.editView = editView;
	}

	@Override
	public Transaction.Result doTransaction(MutableData mutableData) {
		// Clear the child node of every query to delete
		for (MiguelQuery query : queries) {
			String id = query.get_id();
			mutableData.child(id).setValue(null);
		}

		// Firebase may run doTransaction again if the data changes before the commit, so the
		// result depends only on mutableData and the fixed list.
		return Transaction.success(mutableData);
	}

	@Override
	public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
		// Only databaseError decides the outcome; neither committed nor currentData is read.
		if (databaseError == null) {
			((MiguelQueryEditActivity) editView).onQueriesDeleted();
		} else {
			((MiguelQueryEditActivity) editView).showError("MIGUEL FIREBASE: Delete error");
		}
	}
}
