/*
 * Turns a Realtime Database snapshot into a list of work sites for a WorkSiteListView. Each child
 * is deserialized, given its key as id and collected. The list is then reversed and delivered,
 * while an empty result or a cancelled read goes to onWorkSitesError.
 */
package app.firebase.query;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkSiteQueryListener implements ValueEventListener {

    public final WorkSiteListView view;

    public WorkSiteQueryListener(WorkSiteListView view) {

        this.view = view;
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {

        view.onWorkSitesError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        List<MiguelWorkSite> workSites = new ArrayList<>();

        WorkSiteTypeIndicator typeIndicator = new WorkSiteTypeIndicator();

        for (DataSnapshot postDataSnapshot : dataSnapshot.getChildren())  {

            // A child that fails to deserialize is printed and skipped, so one bad record does not
            // drop the others.
            try {

                MiguelWorkSite workSite = postDataSnapshot.getValue(typeIndicator);

                if (workSite != null) {

                    workSite.set_id(postDataSnapshot.getKey());

                    workSites.add(workSite);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!workSites.isEmpty()) {
            // Reversal puts the last child first: children a, b, c arrive as c, b, a.
            Collections.reverse(workSites);
        }

        // An empty list, whether from no children or only unreadable ones, is reported as no
        // result instead of an empty load.
        if (!workSites.isEmpty()) {

            view.onWorkSitesLoaded(workSites);
        } else {

            view.onWorkSitesError("MIGUEL FIREBASE: No result");
        }
    }
}
