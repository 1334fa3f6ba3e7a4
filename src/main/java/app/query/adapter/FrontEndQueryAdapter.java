/*
 * Shows each MiguelQuery as a card holding only its name. A card click goes to clickListener while
 * no selection is active, and the selection state is handed to the inherited bindSelectionState
 * with the position as key.
 */
package app.query.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.List;

public class FrontEndQueryAdapter extends SelectableAdapter{

    public interface OnQueryClickListener {
        void onItemClick(int position, MiguelQuery query);
    }

    /**
     * Optional, and read at bind time, so it must be set before cards are bound for their clicks
     * to be reported.
     */
    public OnQueryClickListener clickListener;

    public FrontEndQueryAdapter(List list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.miguel_object_adapter, parent, false);
        return new FrontEndViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FrontEndViewHolder viewHolder = (FrontEndViewHolder) holder;
        if (items != null) {
            // The item is read at the position argument, while the click callback reports the
            // card's adapter position at the time of the click.
            final int actualPosition = position;
            final MiguelQuery query = (MiguelQuery) items.get(actualPosition);
            if (query != null) {
                setRippleBackground(viewHolder.cardView);
                if (clickListener != null) {
                    viewHolder.cardView.setOnClickListener(view -> {
                        // While the selection tracker holds a selection, clicks are not forwarded
                        // to the listener.
                        if (selectionTracker == null || !selectionTracker.hasSelection()) {
                            clickListener.onItemClick(viewHolder.getAdapterPosition(), query);
                        }
                    });
                }
                // The position serves both as the list index and, widened to long, as the
                // selection key.
                bindSelectionState(actualPosition, query, (long) actualPosition, viewHolder);
                String name = query.getName();
                if (name != null) {
                    if (!name.trim().isEmpty()) {
                        viewHolder.valueView.setVisibility(View.VISIBLE);
                        viewHolder.valueView.setText(name);
                        // Returning here skips the GONE below, which covers a null, empty or blank
                        // name.
                        return;
                    }
                }
                viewHolder.valueView.setVisibility(View.GONE);
            }
        }
    }

    public class FrontEndViewHolder extends SelectableViewHolder {

        public CardView cardView;

        public TextView valueView;

        public FrontEndViewHolder(View itemView) {
            super(itemView, false);
            cardView = itemView.findViewById(IdRes.card_view);
            valueView = itemView.findViewById(IdRes.tv_value);
        }

        @Override
        public void bindSelection(int position, boolean isActivated, Object object) {
            MiguelQuery query = (MiguelQuery) object;
            // Matches the key bound in onBindViewHolder: the position, not an id of the query.
            selectionDetails.itemKey = position;
            cardView.setActivated(isActivated);
        }
    }
}
