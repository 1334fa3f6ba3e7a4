/*
 * Loads work stages from a Realtime Database snapshot straight into the work-stages edit activity.
 * The view is cast to MiguelWorkStagesEditActivity, so it must be that activity. Each child is
 * read with the work-stage type indicator and tagged with its key as id, and the reversed list is
 * handed to the activity. A cancelled read or an empty result calls the activity's onError.
 */
package app.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.workstage.MiguelWorkStagesEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkStageLoadCallback implements ValueEventListener {

    public final WorkStageListView view;

    public WorkStageLoadCallback(WorkStageListView view) {

        this.view = view;
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {

        ((MiguelWorkStagesEditActivity)view).onError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        List queries = new ArrayList<>();

        WorkStageTypeIndicator typeIndicator = new WorkStageTypeIndicator();

        for (DataSnapshot postDataSnapshot : dataSnapshot.getChildren())  {

            // An unreadable child is printed and skipped, and the loop moves on to the next one.
            try {

                MiguelQuery query = postDataSnapshot.getValue(typeIndicator);

                if (query != null) {

                    // The key is copied in because deserializing reads only the stored fields, not
                    // the child's own key.
                    query.set_id(postDataSnapshot.getKey());

                    queries.add(query);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!queries.isEmpty()) {
            // Example: children with keys k1, k2, k3 end up in the order k3, k2, k1.
            Collections.reverse(queries);
        }

        // An empty result leaves the previous items in place and only shows an error.
        if (!queries.isEmpty()) {

            MiguelWorkStagesEditActivity activity = (MiguelWorkStagesEditActivity)view;

            // A fresh copy replaces the list before updateList redraws it.
            activity.items = new ArrayList<>(queries);

            activity.updateList();
        } else {

            ((MiguelWorkStagesEditActivity)view).onError("MIGUEL FIREBASE: No result");
        }
    }
}
