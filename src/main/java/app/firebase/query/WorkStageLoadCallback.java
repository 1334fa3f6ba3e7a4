package app.firebase.query;

import c.e.c.j.u;

import app.workingdays.model.WorkStage;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.workstage.MiguelWorkStagesEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads work stages into MiguelWorkStagesEditActivity. The view must be that activity, or the
 * casts throw.
 */
public final class WorkStageLoadCallback implements u {

    public final WorkStageListView view;

    public WorkStageLoadCallback(WorkStageListView view) {

        this.view = view;
    }

    @Override
    public void x(c.e.c.j.b_2 firebaseError) {

        ((MiguelWorkStagesEditActivity)view).showErrorMessage("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void R(c.e.c.j.a_2 dataSnapshot) {

        List queries = new ArrayList<>();

        WorkStageTypeIndicator typeIndicator = new WorkStageTypeIndicator();

        for (Object child : dataSnapshot.b())  {

            c.e.c.j.a_2 postDataSnapshot = (c.e.c.j.a_2) child;

            try {

                // The value is deserialized as WorkStage and held as MiguelQuery. A child that
                // fails is logged and skipped.
                MiguelQuery query = (WorkStage) c.e.c.j.y.a1.p.a_2.b(postDataSnapshot.a.c_4.getValue(), typeIndicator);

                if (query != null) {

                    query.set_id(postDataSnapshot.c());

                    queries.add(query);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!queries.isEmpty()) {
            // Reversed so the last child in the snapshot comes first.
            Collections.reverse(queries);
        }

        // An empty result leaves the previous queryList in place and only shows an error.
        if (!queries.isEmpty()) {

            MiguelWorkStagesEditActivity activity = (MiguelWorkStagesEditActivity)view;

            // A fresh copy replaces the list before refreshList redraws it.
            activity.queryList = new ArrayList<>(queries);

            activity.refreshList();
        } else {

            ((MiguelWorkStagesEditActivity)view).showErrorMessage("MIGUEL FIREBASE: No result");
        }
    }
}
