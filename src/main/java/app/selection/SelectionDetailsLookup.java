/*
 * Tells the selection library which row a touch falls on by returning that row holder's selection
 * details.
 */
package app.selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.ItemDetailsLookup;

public class SelectionDetailsLookup extends ItemDetailsLookup<Long> {

    public RecyclerView recyclerView;
    public SelectionDetailsLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    public ItemDetails<Long> getItemDetails(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) return null; // Return null if no view is found at the touch location
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // A holder that is not a SelectableViewHolder returns null, so the library handles the
        // touch as if no item were under it.
        if (holder instanceof SelectableViewHolder<?>)
            return ((SelectableViewHolder<?>) holder).selectionDetails;
        else
            return null;
    }
}
