// Stand-in for androidx.recyclerview:recyclerview-selection 1.1.0 (not served).
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Tells the tracker which item, if any, lies under a touch. */
public abstract class ItemDetailsLookup<K> {

    /** The details of the item under the event, or null. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** The item under the event, when it has a selection key; else null. */
    final ItemDetails<K> keyedItemAt(MotionEvent e) {
        ItemDetails<K> item = getItemDetails(e);
        return item != null && item.getSelectionKey() != null ? item : null;
    }

    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        public abstract K getSelectionKey();

        /** true when a tap here selects the item even while nothing is selected. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
