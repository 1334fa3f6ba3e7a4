/*
 * Declares no methods; WorkStageLoadCallback casts it to the work-stages edit activity.
 */
package app.firebase.query;

public interface WorkStageListView {
}
