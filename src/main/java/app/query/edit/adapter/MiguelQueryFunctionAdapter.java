/*
 * Lists MiguelQueryFunction entries as cards showing a name, a bracketed type description, an
 * optional line for a share message or a hidden function, and edit and delete icons.
 * onCreateViewHolder inflates one row per holder, and onBindViewHolder fills it and wires the
 * icons. Icon taps pass the bound position and function to clickListener, cast to
 * MiguelQueryEditDetailFunctionsActivity. The listener interface declares no methods, so that cast
 * is the only way callbacks reach the screen.
 */
package app.query.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryFunction;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditDetailFunctionsActivity;

import java.util.List;

public class MiguelQueryFunctionAdapter extends SelectableAdapter
{
	// Listener notified when the edit or delete buttons are clicked
	public interface OnFunctionActionListener
	{
	}

	/**
	 * Optional; while it is null, both icon taps do nothing. A non-null value must be a
	 * MiguelQueryEditDetailFunctionsActivity, because the tap handlers cast it to that type.
	 */
	public OnFunctionActionListener clickListener;


	public MiguelQueryFunctionAdapter(List items)
	{
		// Elements must be MiguelQueryFunction instances, because onBindViewHolder casts each item
		// it binds.
		super(items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		// Inflate the appropriate layout file
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.miguel_query_edit_functions_adapter, parent, false);

		// Create the view holder
		return new FunctionViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		FunctionViewHolder holder = (FunctionViewHolder) viewHolder;

		// Do not do anything if the item list is null
		if (items == null)
		{
			return;
		}

		// Declared final so the edit and delete lambdas can capture the position this row was
		// bound at.
		final int adapterPosition = position;
		final MiguelQueryFunction function = (MiguelQueryFunction) items.get(adapterPosition);
		// Check item is not null
		if (function != null)
		{
			// This context feeds the localized type description and the share or hidden-function
			// text.
			final Context context = holder.descriptionText.getContext();

			// Name
			String name = function.getName();
			// A blank name also hides the type description, so a nameless function shows neither
			// line.
			if (name == null || name.trim().isEmpty())
			{
				holder.nameText.setVisibility(View.GONE);
				holder.descriptionText.setVisibility(View.GONE);
			}
			else
			{
				holder.nameText.setText(name);
				holder.nameText.setVisibility(View.VISIBLE);

				// Type description
				String descriptionName = function.getTypeDescription(context);
				// The type description is wrapped in parentheses, so a description D is shown as
				// (D).
				StringBuilder builder = new StringBuilder();
				builder.append("(");
				builder.append(descriptionName);
				builder.append(")");
				String description = builder.toString();

				holder.descriptionText.setText(description);
				holder.descriptionText.setVisibility(View.VISIBLE);
			}

			// Hidden first because holders are reused; a row bound earlier for a share function
			// would otherwise keep its old line.
			holder.visualizedDescriptionText.setVisibility(View.GONE);
			// The share check comes first, so a function that passes both checks shows only its
			// share message.
			if (function.isAShareViaWhatsApp())
			{
				String functionDescription = function.getShareMessageForDiplay(context);
				holder.visualizedDescriptionText.setText(functionDescription);
				holder.visualizedDescriptionText.setVisibility(View.VISIBLE);
			}
			else if (function.isAHiddenFunction())
			{
				String functionDescription = function.getHiddenFnctionForDiplay(context);
				holder.visualizedDescriptionText.setText(functionDescription);
				holder.visualizedDescriptionText.setVisibility(View.VISIBLE);
			}

			// Edit
			holder.editIcon.setOnClickListener((v) ->
			{
				// The listener is read at tap time rather than at bind time, so a listener set
				// after binding still receives taps.
				if (clickListener != null)
				{
					((MiguelQueryEditDetailFunctionsActivity) clickListener).editFunction(adapterPosition, function);
				}
			});

			// Delete
			holder.deleteIcon.setOnClickListener((v) ->
			{
				if (clickListener != null)
				{
					((MiguelQueryEditDetailFunctionsActivity) clickListener).confirmDeleteFunction(adapterPosition, function);
				}
			});
		}
	}

	/**
	 * An inner class, so each holder keeps a reference to the adapter that created it.
	 */
	public class FunctionViewHolder extends SelectableViewHolder
	{
		public CardView cardView;
		public TextView nameText;
		public TextView descriptionText;
		public TextView visualizedDescriptionText;
		public ImageView editIcon;
		public ImageView deleteIcon;

		public FunctionViewHolder(View itemView)
		{
			super(itemView, false);
			cardView = itemView.findViewById(IdRes.card_view);
			nameText = itemView.findViewById(IdRes.tv_value);
			descriptionText = itemView.findViewById(IdRes.tv_value_description);
			visualizedDescriptionText = itemView.findViewById(IdRes.tv_value_visualized_description);
			editIcon = itemView.findViewById(IdRes.iv_edit);
			deleteIcon = itemView.findViewById(IdRes.iv_delete);
		}

		/**
		 * Records the position as the selection key and mirrors the activated flag onto the card.
		 */
		@Override
		public void bindSelection(int position, boolean isActivated, Object item)
		{
			MiguelQueryFunction function = (MiguelQueryFunction) item;

			// Update the selection details
			selectionDetails.itemKey = position;

			// Set card view state
			cardView.setActivated(isActivated);
		}
	}
}
