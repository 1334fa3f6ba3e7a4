/*
 * Loads working days from a Realtime Database snapshot into the working-days edit activity. The
 * view is cast to MiguelWorkingDaysEditActivity, so it must be that activity. Each child is read
 * with the working-day type indicator and tagged with its key as id. The reversed list becomes the
 * activity's items and updateList runs, while a cancelled read or an empty list calls onError.
 */
package app.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.workingday.MiguelWorkingDaysEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkingDayQueryListener implements ValueEventListener {

    public final WorkingDayView view;

    public WorkingDayQueryListener(WorkingDayView view) {

        this.view = view;
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {

        ((MiguelWorkingDaysEditActivity)view).onError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        List queries = new ArrayList<>();

        WorkingDayTypeIndicator typeIndicator = new WorkingDayTypeIndicator();

        for (DataSnapshot postDataSnapshot : dataSnapshot.getChildren())  {

            // A child that fails to deserialize is printed and skipped, so one bad record does not
            // drop the others.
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
            // Reversal puts the last child first: days d1, d2, d3 arrive as d3, d2, d1.
            Collections.reverse(queries);
        }

        // An empty result goes to onError, which drops the items and shows the empty layout.
        if (!queries.isEmpty()) {

            MiguelWorkingDaysEditActivity activity = (MiguelWorkingDaysEditActivity)view;

            // A fresh copy replaces the list before updateList redraws it.
            activity.items = new ArrayList<>(queries);

            activity.updateList();
        } else {

           ((MiguelWorkingDaysEditActivity)view).onError("MIGUEL FIREBASE: No result");
        }
    }
}
