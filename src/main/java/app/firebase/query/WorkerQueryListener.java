package app.firebase.query;

import c.e.c.j.u;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds workers from a snapshot's children, sorted by MiguelWorker's natural order.
 */
public final class WorkerQueryListener implements u {

    public final WorkerView view;

    public WorkerQueryListener(WorkerView view) {

        this.view = view;
    }

    @Override
    public void x(c.e.c.j.b_2 firebaseError) {

        view.showError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void R(c.e.c.j.a_2 dataSnapshot) {

        List<MiguelWorker> workers = new ArrayList<>();

        WorkerTypeIndicator typeIndicator = new WorkerTypeIndicator();

        for (Object child : dataSnapshot.b())  {

            c.e.c.j.a_2 postDataSnapshot = (c.e.c.j.a_2) child;

            try {

                // A child that fails to deserialize is logged and skipped.
                MiguelWorker worker = (MiguelWorker) c.e.c.j.y.a1.p.a_2.b(postDataSnapshot.a.c_4.getValue(), typeIndicator);

                if (worker != null) {

                    worker.set_id(postDataSnapshot.c());

                    workers.add(worker);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!workers.isEmpty()) {

            // Sorted rather than reversed, so the snapshot order is not kept.
            Collections.sort(workers);
        }

        if (!workers.isEmpty()) {

            view.showWorkers(workers);
        } else {

            // An empty result, including when all children failed, is reported as an error.
            view.showError( "MIGUEL FIREBASE: No result");
        }
    }
}
