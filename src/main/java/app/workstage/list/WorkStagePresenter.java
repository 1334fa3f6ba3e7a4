package app.workstage.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.MiguelUtils;
import app.workingdays.model.WorkStage;
import app.worksite.list.WorkSiteAdapter;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.List;

/**
 * Work-stage cards: the work-site rows, selection and search, bound from a WorkStage and its layout.
 * While any item is selected, a tap toggles selection instead of opening the item.
 */
public class WorkStagePresenter extends WorkSiteAdapter {

    public WorkStagePresenter(Activity activity, List<MiguelQuery> data) {
        super(activity, data);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkSiteViewHolder holder, int position) {
        if (this.items != null) {

            // Get the item at the bound position
            int adapterPosition = position;
            // The position argument, which is right even while adapter updates are pending,
            // indexes the items and is passed to the listener and selection binding.
            WorkStage data = (WorkStage) this.items.get(adapterPosition);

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
                    CharSequence workStageName = MiguelUtils.highlightMatches(this.activity, this.filterText, name);
                    holder.nameText.setText(workStageName);
                    holder.nameText.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }

                // Both date rows are always visible and show whatever text the item formats.
                String startDateString = data.getStartDateForDisplay();
                holder.startDateText.setVisibility(View.VISIBLE);
                holder.startDateText.setText(startDateString);

                String endDateString = data.getEndDateForDisplay();
                holder.endDateText.setVisibility(View.VISIBLE);
                holder.endDateText.setText(endDateString);
            }
        }
    }

    @NonNull
    @Override
    public WorkSiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.activity_miguel_work_stage_edit_adapter, parent, false);
        return new WorkSiteViewHolder(view);
    }
}
