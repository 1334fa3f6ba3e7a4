/*
 * Base row holder that owns the row's selection details. Subclasses store the bound position as
 * the key in bindSelection and show the selected state.
 */
package app.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableViewHolder<T> extends RecyclerView.ViewHolder {
    public final SelectionItemDetails selectionDetails;
    public SelectableViewHolder(View itemView, boolean selectionHotSpot) {
        super(itemView);
        selectionDetails = new SelectionItemDetails(selectionHotSpot);
    }
    public abstract void bindSelection(int position, boolean selected, T item);
}
