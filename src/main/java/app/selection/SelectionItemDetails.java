package app.selection;

import b.w.d.s;

public class SelectionItemDetails extends s.a_2<Long> {
    public boolean selectionHotspot = false;
    /**
     * Returned by a(). It stays 0 until a bindSelection implementation sets it.
     */
    public long itemKey;

    public SelectionItemDetails(boolean isSelectionHotspot) {
        selectionHotspot = isSelectionHotspot;
    }
    public SelectionItemDetails() {}

    @Override
    public Long a() {
        return itemKey;
    }

}
