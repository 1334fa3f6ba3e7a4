/*
 * Callback for WorkTaskQueryListener: receives the sorted tasks or an error message.
 */
package app.firebase.query;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;

import java.util.List;

public interface WorkTaskView {

    void onWorkTasksLoaded(List<MiguelWorkTask> workTasks);
    void onWorkTasksError(String message);
}
