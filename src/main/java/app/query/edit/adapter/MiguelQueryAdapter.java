/*
 * Shows MiguelQuery items as selectable cards in a RecyclerView, each with a name and a URL line,
 * hiding either line when its value is null or blank. onCreateViewHolder inflates one row per
 * holder, and onBindViewHolder fills it, highlights the inherited filterText inside the name and
 * wires card taps to clickListener. filterItems builds the name-filtered subset. Selection state
 * passes through the inherited bindSelectionState into QueryViewHolder.bindSelection, which
 * activates the card.
 */
package app.query.edit.adapter;

import android.app.Activity;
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
import app.util.MiguelUtils;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiguelQueryAdapter extends SelectableAdapter
{
	/**
	 * Receives card taps; while it is null, onBindViewHolder attaches no tap handler to the card.
	 */
	public OnQueryClickListener clickListener;

	/**
	 * Used as the context for MiguelUtils.highlightMatches when a name is bound.
	 */
	public Activity activity;

	public interface OnQueryClickListener
	{
		void onQueryClick(int position, MiguelQuery query);
	}

	public MiguelQueryAdapter(Activity activity, List<MiguelQuery> items)
	{
		// The superclass keeps the list as items, which onBindViewHolder and filtering read.
		super(items);
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		// Inflate the appropriate layout file
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.miguel_query_edit_adapter, parent, false);

		// Create the view holder
		return new QueryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		QueryViewHolder holder = (QueryViewHolder) viewHolder;

		// Do not do anything if the item list is null
		if (items == null)
		{
			return;
		}

		// The bind position doubles as the selection key, cast to long for bindSelectionState.
		int adapterPosition = position;
		final MiguelQuery query = (MiguelQuery) items.get(adapterPosition);

		// Check item is not null
		if (query != null)
		{
			// Set selection style
			setRippleBackground(holder.cardView);

			// Set click listener on card view
			if (clickListener != null)
			{
				// The lambda captures position and query at bind time, so a tap reports the row as
				// it was last bound.
				holder.cardView.setOnClickListener((v) ->
				{
					// A tap reaches clickListener only when there is no selectionTracker or when
					// its hasSelection() returns false.
					if (selectionTracker == null || !selectionTracker.hasSelection())
					{
						clickListener.onQueryClick(position, query);
					}
				});
			}

			// Bind selection state
			bindSelectionState(adapterPosition, query, (long) adapterPosition, holder);

			// Name
			String name = query.getName();
			if (name == null || name.trim().isEmpty())
			{
				holder.nameText.setVisibility(View.GONE);
			}
			else
			{
				// Matches of filterText inside the name are highlighted, so a filtered list shows
				// why each row matched.
				holder.nameText.setText(MiguelUtils.highlightMatches(activity, filterText, name));
				holder.nameText.setVisibility(View.VISIBLE);
			}

			// URL
			String url = query.getUrl();
			if (url == null || url.trim().isEmpty())
			{
				holder.urlText.setVisibility(View.GONE);
			}
			else
			{
				holder.urlText.setVisibility(View.VISIBLE);
				holder.urlText.setText(url);
			}
		}
	}

	/**
	 * Keeps, in list order, the items whose name passes MiguelUtils.matchesSearch against
	 * filterText. It returns null instead of an empty list both when items is null and when
	 * nothing matches, so callers must treat null as no results. The list must hold no null
	 * elements, because getName is called on each one.
	 */
	@Override
	public List filterItems(ArrayList items, String filterText)
	{
		ArrayList<MiguelQuery> filtered;

		if (items != null)
		{
			filtered = new ArrayList<MiguelQuery>();
			Iterator<MiguelQuery> iterator = items.iterator();
			MiguelQuery item;

			while (iterator.hasNext())
			{
				item = iterator.next();
				if (MiguelUtils.matchesSearch(item.getName(), filterText))
				{
					filtered.add(item);
				}
			}

			if (filtered.isEmpty())
			{
				filtered = null;
			}
		}
		else
		{
			filtered = null;
		}

		return filtered;
	}

	public static class QueryViewHolder extends SelectableViewHolder
	{
		public CardView cardView;
		public TextView nameText;
		public TextView urlText;

		public QueryViewHolder(View itemView)
		{
			super(itemView, false);
			cardView = itemView.findViewById(IdRes.card_view);
			nameText = itemView.findViewById(IdRes.tv_value);
			urlText = itemView.findViewById(IdRes.tv_value_url);
		}

		/**
		 * Stores the position as the item key in selectionDetails and mirrors the activated flag
		 * onto the card.
		 */
		@Override
		public void bindSelection(int position, boolean isActivated, Object item)
		{
			MiguelQuery query = (MiguelQuery) item;

			// Update the selection details
			selectionDetails.itemKey = position;

			// Set card view state
			cardView.setActivated(isActivated);
		}
	}
}
