package app.firebase.query;

import c.e.c.j.u;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds work sites from a snapshot's children and reports them in reverse snapshot order.
 */
public final class WorkSiteQueryListener implements u {

    public final WorkSiteListView view;

    public WorkSiteQueryListener(WorkSiteListView view) {

        this.view = view;
    }

    @Override
    public void x(c.e.c.j.b_2 firebaseError) {

        view.showError("MIGUEL FIREBASE: Error call database");
    }

    @Override
    public void R(c.e.c.j.a_2 dataSnapshot) {

        List<MiguelWorkSite> workSites = new ArrayList<>();

        WorkSiteTypeIndicator typeIndicator = new WorkSiteTypeIndicator();

        for (Object child : dataSnapshot.b())  {

            c.e.c.j.a_2 postDataSnapshot = (c.e.c.j.a_2) child;

            try {

                // A child that fails to deserialize is logged and skipped, so one bad record does
                // not drop the rest.
                MiguelWorkSite workSite = (MiguelWorkSite) c.e.c.j.y.a1.p.a_2.b(postDataSnapshot.a.c_4.getValue(), typeIndicator);

                if (workSite != null) {

                    // The id is assigned after deserializing, replacing any id held in the stored
                    // value.
                    workSite.set_id(postDataSnapshot.c());

                    workSites.add(workSite);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!workSites.isEmpty()) {
            // Reversed so the last child comes first; for example, A, B, C shows as C, B, A.
            Collections.reverse(workSites);
        }

        if (!workSites.isEmpty()) {

            view.showWorkSites(workSites);
        } else {

            // An empty result, including when every child failed, is reported as an error rather
            // than as an empty list.
            view.showError("MIGUEL FIREBASE: No result");
        }
    }
}
