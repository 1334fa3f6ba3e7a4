/*
 * Callback for WorkSiteQueryListener: receives the loaded work sites or an error message.
 */
package app.firebase.query;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;

import java.util.List;

public interface WorkSiteListView {

    void onWorkSitesError(String message);
    void onWorkSitesLoaded(List<MiguelWorkSite> workSites);
}
