/*
 * Removes a batch of saved queries from the Realtime Database in one transaction and reports the
 * result to the screen that started it. The callback is cast to EditListBaseActivity, so it must
 * be one, and every list element is cast to MiguelQuery.
 */
package app.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import app.query.edit.EditListBaseActivity;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.List;

/**
 * A transaction that writes null at each query's id, taken as a child path under the transaction
 * root, and then commits the updated root.
 */
public final class DeleteQueriesTransaction implements Transaction.Handler {

    public final List queries;
    public final DeleteQueryView callback;

    public DeleteQueriesTransaction(List queries, DeleteQueryView callback) {

        this.queries = queries;
        this.callback = callback;
    }

    @Override
    public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot snapshot) {

        // Only the error is checked: a null error leads to onQueriesDeleted, and any error leads
        // to a fixed message.
        if (firebaseError == null) {

            ((EditListBaseActivity)callback).onQueriesDeleted();
        } else {

            ((EditListBaseActivity)callback).showMessage("MIGUEL FIREBASE: Delete error");
        }
    }

    /**
     * Firebase may run this handler more than once if the data changes meanwhile; writing null
     * gives the same result each time. An empty list commits the root unchanged.
     */
    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {

        for (Object obj : queries) {

            MiguelQuery query = (MiguelQuery)obj;

            String path = query.get_id();

            mutableData.child(path).setValue(null);

        }

        return Transaction.success(mutableData);
    }
}
