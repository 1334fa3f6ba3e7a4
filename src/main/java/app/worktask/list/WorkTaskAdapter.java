package app.worktask.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.MiguelUtils;
import app.worker.list.WorkerAdapter;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.List;

/**
 * Work-task cards: the worker rows, selection and search, bound from a MiguelWorkTask (name only)
 * and its layout. While any item is selected, a tap toggles selection instead of opening the item.
 */
public class WorkTaskAdapter extends WorkerAdapter {

    public WorkTaskAdapter(Activity activity, List<MiguelQuery> data) {
        super(activity, data);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerViewHolder holder, int position) {
        if (this.items != null) {

            // Get the item at the bound position
            int adapterPosition = position;
            // The position argument, which is right even while adapter updates are pending,
            // indexes the items and is passed to the listener and selection binding.
            MiguelWorkTask data = (MiguelWorkTask) this.items.get(adapterPosition);

            if (data != null) {
                // Set the card background to ripple
                this.setRippleBackground(holder.cardView);

                // Bind item listeners when a host is set, otherwise bind the selection state
                if (this.host != null) {
                    this.bindItemListeners(holder, holder.cardView, adapterPosition, data);
                } else {
                    this.bindSelectionState(adapterPosition, data, (long) adapterPosition, holder);
                }

                // Bind name
                String name = data.getName();
                // Null, empty or whitespace-only names hide the row instead of showing blank text.
                if ((name != null) && (!name.trim().isEmpty())) {
                    CharSequence workTaskName = MiguelUtils.highlightMatches(this.activity, this.filterText, name);
                    holder.nameText.setText(workTaskName);
                    holder.nameText.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public WorkerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.activity_miguel_work_task_edit_adapter, parent, false);
        return new WorkerViewHolder(view);
    }
}
