package app.selection;

import b.w.d.n0;

public class SelectionChangeObserver extends n0.b_2<Long> {
    public final SelectionActivity activity;

    public SelectionChangeObserver(SelectionActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void b() {
        activity.updateSelectionUi();
    }
}
