package app.firebase.query;

import c.e.c.j.u;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds work tasks from a snapshot's children, sorted by MiguelWorkTask's natural order.
 */
public final class WorkTaskQueryListener implements u {


    public final WorkTaskView view;

    public WorkTaskQueryListener(WorkTaskView view) {

        this.view = view;
    }

    @Override
    public void x(c.e.c.j.b_2 firebaseError) {

        view.showError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void R(c.e.c.j.a_2 dataSnapshot) {

        List<MiguelWorkTask> workTasks = new ArrayList<>();

        WorkTaskTypeIndicator typeIndicator = new WorkTaskTypeIndicator();

        for (Object child : dataSnapshot.b())  {

            c.e.c.j.a_2 postDataSnapshot = (c.e.c.j.a_2) child;

            try {

                // A child that fails to deserialize is logged and skipped.
                MiguelWorkTask workTask = (MiguelWorkTask) c.e.c.j.y.a1.p.a_2.b(postDataSnapshot.a.c_4.getValue(), typeIndicator);

                if (workTask != null) {

                    workTask.set_id(postDataSnapshot.c());

                    workTasks.add(workTask);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!workTasks.isEmpty()) {

            // Sorted rather than reversed, so the snapshot order is not kept.
            Collections.sort(workTasks);
        }

        if (!workTasks.isEmpty()) {

            view.showWorkTasks(workTasks);
        } else {

            // An empty result, including when all children failed, is reported as an error.
            view.showError( "MIGUEL FIREBASE: No result");
        }
    }
}
