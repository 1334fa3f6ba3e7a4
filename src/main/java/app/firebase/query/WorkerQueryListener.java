/*
 * Reads workers from a Realtime Database snapshot and hands them to a WorkerView, sorted by the
 * model's natural ordering. Each child gets its key as id, and a child that throws while
 * deserializing is printed and skipped. A cancelled read or an empty list goes to onWorkersError.
 */
package app.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkerQueryListener implements ValueEventListener {

    public final WorkerView view;

    public WorkerQueryListener(WorkerView view) {

        this.view = view;
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {

        view.onWorkersError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        List<MiguelWorker> workers = new ArrayList<>();

        WorkerTypeIndicator typeIndicator = new WorkerTypeIndicator();

        for (DataSnapshot postDataSnapshot : dataSnapshot.getChildren())  {

            try {

                MiguelWorker worker = postDataSnapshot.getValue(typeIndicator);

                if (worker != null) {

                    // The key is set by hand because deserializing fills only the stored fields,
                    // not the child's key.
                    worker.set_id(postDataSnapshot.getKey());

                    workers.add(worker);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!workers.isEmpty()) {

            // Natural ordering replaces the database order, so the model must be Comparable.
            Collections.sort(workers);
        }

        // No children and only unreadable children both end as no result.
        if (!workers.isEmpty()) {

            view.onWorkersLoaded(workers);
        } else {

            view.onWorkersError( "MIGUEL FIREBASE: No result");
        }
    }
}
