/*
 * Reads work tasks from a Realtime Database snapshot and hands them, sorted, to a WorkTaskView.
 * Each child becomes a task that carries its key as id. Unreadable children are skipped, and a
 * cancelled read or an empty list goes to onWorkTasksError.
 */
package app.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkTaskQueryListener implements ValueEventListener {


    public final WorkTaskView view;

    public WorkTaskQueryListener(WorkTaskView view) {

        this.view = view;
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {

        view.onWorkTasksError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        List<MiguelWorkTask> workTasks = new ArrayList<>();

        WorkTaskTypeIndicator typeIndicator = new WorkTaskTypeIndicator();

        for (DataSnapshot postDataSnapshot : dataSnapshot.getChildren())  {

            // A child that throws while deserializing is printed and left out, and the rest still
            // load.
            try {

                MiguelWorkTask workTask = postDataSnapshot.getValue(typeIndicator);

                if (workTask != null) {

                    workTask.set_id(postDataSnapshot.getKey());

                    workTasks.add(workTask);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!workTasks.isEmpty()) {

            // Sorting uses the tasks' natural ordering, so the model must be Comparable; unlike
            // the work-site listener, the database's child order is not kept.
            Collections.sort(workTasks);
        }

        // Both cases, no children or only unreadable ones, end as no result.
        if (!workTasks.isEmpty()) {

            view.onWorkTasksLoaded(workTasks);
        } else {

            view.onWorkTasksError( "MIGUEL FIREBASE: No result");
        }
    }
}
