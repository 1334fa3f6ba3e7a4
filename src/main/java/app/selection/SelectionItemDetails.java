/*
 * Selection details for one row. The key also serves as the position, which matches
 * SelectionKeyProvider.
 */
package app.selection;

import android.view.MotionEvent;

import androidx.recyclerview.selection.ItemDetailsLookup;

public class SelectionItemDetails extends ItemDetailsLookup.ItemDetails<Long> {
    public boolean selectionHotspot = false;
    /**
     * Returned by getSelectionKey(). It stays 0 until a bindSelection implementation sets it.
     */
    public long itemKey;

    public SelectionItemDetails(boolean isSelectionHotspot) {
        selectionHotspot = isSelectionHotspot;
    }
    public SelectionItemDetails() {}

    @Override
    public int getPosition() {
        return (int) itemKey;
    }

    @Override
    public Long getSelectionKey() {
        return itemKey;
    }

    @Override
    public boolean inSelectionHotspot(MotionEvent e) {
        // True lets a single tap start selection on this row. UserViewHolder passes false, so
        // there a long press starts selection.
        return selectionHotspot;
    }

}
