package app.firebase.query;

import c.e.c.j.u;

import app.workingdays.model.WorkingDay;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.workingday.MiguelWorkingDaysEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads working days into MiguelWorkingDaysEditActivity. The view must be that activity, or the
 * casts throw.
 */
public final class WorkingDayQueryListener implements u {

    public final WorkingDayView view;

    public WorkingDayQueryListener(WorkingDayView view) {

        this.view = view;
    }

    @Override
    public void x(c.e.c.j.b_2 firebaseError) {

        ((MiguelWorkingDaysEditActivity)view).showErrorMessage("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void R(c.e.c.j.a_2 dataSnapshot) {

        List queries = new ArrayList<>();

        WorkingDayTypeIndicator typeIndicator = new WorkingDayTypeIndicator();

        for (Object child : dataSnapshot.b())  {

            c.e.c.j.a_2 postDataSnapshot = (c.e.c.j.a_2) child;

            try {

                // The value is deserialized as WorkingDay and held as MiguelQuery. A child that
                // fails is logged and skipped.
                MiguelQuery query = (WorkingDay) c.e.c.j.y.a1.p.a_2.b(postDataSnapshot.a.c_4.getValue(), typeIndicator);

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

            MiguelWorkingDaysEditActivity activity = (MiguelWorkingDaysEditActivity)view;

            // A fresh copy replaces the list before refreshList redraws it.
            activity.queryList = new ArrayList<>(queries);

            activity.refreshList();
        } else {

           ((MiguelWorkingDaysEditActivity)view).showErrorMessage("MIGUEL FIREBASE: No result");
        }
    }
}
