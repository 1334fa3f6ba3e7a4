/*
 * Callback for WorkerQueryListener: receives the sorted workers or an error message.
 */
package app.firebase.query;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

import java.util.List;

public interface WorkerView {

    void onWorkersError(String message);
    void onWorkersLoaded(List<MiguelWorker> workers);
}
