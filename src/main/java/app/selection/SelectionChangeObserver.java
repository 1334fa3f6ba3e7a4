/*
 * Forwards every change in the tracker's selection to the activity's updateSelectionUi, so the
 * toolbar follows the tracker.
 */
package app.selection;

import androidx.recyclerview.selection.SelectionTracker;

public class SelectionChangeObserver extends SelectionTracker.SelectionObserver<Long> {
    public final SelectionActivity activity;

    public SelectionChangeObserver(SelectionActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onSelectionChanged() {
        activity.updateSelectionUi();
    }
}
