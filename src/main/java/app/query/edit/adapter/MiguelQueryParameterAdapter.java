/*
 * Lists query parameters (MiguelQueryObject) as cards. Each card shows a backend key with a
 * bracketed type and value description, an optional display name with its label description, edit
 * and delete icons, and either an invisible marker or a search checkbox. selectedPosition is
 * shared state: the constructor seeds it, each bind reads it to check one row's box, and the
 * checkbox listener rewrites it and rebinds all rows, so at most one box shows as checked. Edit
 * and delete taps reach clickListener cast to MiguelQueryEditDetailParametersActivity.
 */
package app.query.edit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObjectTextValue;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditDetailParametersActivity;

import java.util.List;

public class MiguelQueryParameterAdapter extends SelectableAdapter
{
	// Listener notified when the edit or delete buttons are clicked
	public interface OnParameterActionListener
	{
	}

	/**
	 * Optional; while it is null, icon taps do nothing. A non-null value must be a
	 * MiguelQueryEditDetailParametersActivity, because the handlers cast it to that type.
	 */
	public OnParameterActionListener clickListener;

	/**
	 * Index of the row whose search checkbox is checked. Unchecking any box sets it to 0, so after
	 * the rebind row 0 shows as checked if its parameter is not invisible.
	 */
	public int selectedPosition;

	public MiguelQueryParameterAdapter(List<MiguelQueryObject> items,
	                                   int selectedPosition)
	{
		super(items);
		// Seeds which row's checkbox starts checked on the first bind.
		this.selectedPosition = selectedPosition;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		// Inflate the appropriate layout file
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.miguel_query_edit_parameters_adapter, parent, false);

		// Create the view holder
		return new ParameterViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		ParameterViewHolder holder = (ParameterViewHolder) viewHolder;

		// Do not do anything if the item list is null
		if (items == null)
		{
			return;
		}

		final int adapterPosition = position;
		final MiguelQueryObject parameter = (MiguelQueryObject) items.get(adapterPosition);
		// Check item is not null
		if (parameter != null)
		{
			// Check there is a key
			String backendKey = parameter.getKey();
			// Without a key, both backend views are hidden, and no type or value description is
			// built.
			if (backendKey == null || backendKey.trim().isEmpty())
			{
				// Hide backend TextViews
				holder.backendValueText.setVisibility(View.GONE);
				holder.backendDescriptionText.setVisibility(View.GONE);
			}
			else
			{
				// Get the context
				Context context = holder.backendDescriptionText.getContext();

				// Show text matching backend value
				MiguelQueryObjectTextValue textValue = parameter.getValueTextViewForType();
				// Starts as null, may be filled from the label, and may then be replaced by the
				// boolean description below.
				String backendValueDescription = null;
				if (textValue != null)
				{
					// The label receives the backend view, and its description becomes the value
					// part of the bracketed text.
					textValue.setValue(holder.backendValueText);
					backendValueDescription = textValue.getValueDescription(context);
				}
				else
				{
					// Reset the style of textview
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						// With no label, the view is reset to small bold text, so styling left by
						// a label from an earlier bind on this reused view does not carry over.
						holder.backendValueText.setTextAppearance(android.R.style.TextAppearance_Small);
					}
					else
					{
						holder.backendValueText.setTextAppearance(context, android.R.style.TextAppearance_Small);
					}
					// Make the text bold
					holder.backendValueText.setTypeface(holder.backendValueText.getTypeface(), Typeface.BOLD);
				}

				// Check the value for boolean type and append the infos to the description
				if (parameter.isABooleanType())
				{
					// Built from whichever of the true and false labels exist. With both present
					// and values 1 and 0, it reads: <if> "1" <true description>, <if> "0" <false
					// description>, where <if> is the descr_bool_parameter_if string.
					String booleanDescription = "";
					MiguelQueryObjectTextValue textValueTrue = parameter.getType_boolean_true_value_text_view();
					if (textValueTrue != null)
					{
						StringBuilder booleanBuilder = new StringBuilder("");
						booleanDescription = booleanBuilder.append(context.getString(StringRes.descr_bool_parameter_if)).append(' ').append('"').append(parameter.getType_boolean_true_value()).append('"').append(' ').append(textValueTrue.getValueDescription(context)).toString();
					}

					MiguelQueryObjectTextValue textValueFalse = parameter.getType_boolean_false_value_text_view();
					if (textValueFalse != null)
					{
						// The separator is added only when the true part is non-blank, so a
						// false-only description does not start with a comma.
						if (!booleanDescription.trim().isEmpty())
						{
							booleanDescription = booleanDescription + ", ";
						}
						StringBuilder booleanBuilderFalse = new StringBuilder(booleanDescription);
						booleanDescription = booleanBuilderFalse.append(context.getString(StringRes.descr_bool_parameter_if)).append(' ').append('"').append(parameter.getType_boolean_false_value()).append('"').append(' ').append(textValueFalse.getValueDescription(context)).toString();
					}

					// A blank result leaves the label description from above in place.
					if (!booleanDescription.trim().isEmpty())
					{
						backendValueDescription = booleanDescription;
					}
				}

				// Set result on text view
				String backendTypeDescription = parameter.getTypeDescription(context);
				String fullDescription;
				if (backendValueDescription != null)
				{
					// With type T and value V, the text becomes (T, V); with no value part it is
					// just (T).
					fullDescription = backendTypeDescription + ", " + backendValueDescription;
				}
				else
				{
					fullDescription = backendTypeDescription;
				}
				backendValueDescription = "(" + fullDescription + ")";

				holder.backendDescriptionText.setVisibility(View.VISIBLE);
				holder.backendDescriptionText.setText(backendValueDescription);
				// Set after textValue.setValue, so the key is the text this view ends up showing.
				holder.backendValueText.setText(backendKey);
				holder.backendValueText.setVisibility(View.VISIBLE);
			}

			// Check if there is a visualized display name
			String displayName = parameter.getDisplay_name();
			// A blank display name hides both the display-name line and its description.
			if (displayName == null || displayName.trim().isEmpty())
			{
				holder.visualizedValueText.setVisibility(View.GONE);
				holder.visualizedDescriptionText.setVisibility(View.GONE);
			}
			else
			{
				// Check if there is a label
				MiguelQueryObjectTextValue textValue = parameter.getDisplay_name_text_view();
				if (textValue != null)
				{
					// The label receives the display-name view, and its description is shown in
					// parentheses beneath it.
					textValue.setValue(holder.visualizedValueText);
					// Update description
					final String visualizedDescription = "(" + textValue.getValueDescription(holder.visualizedDescriptionText.getContext()) + ")";

					holder.visualizedDescriptionText.setVisibility(View.VISIBLE);
					holder.visualizedDescriptionText.setText(visualizedDescription);
				}
				else
				{
					// With no label, the description is hidden, and the style is reset the same
					// way as the backend view.
					holder.visualizedDescriptionText.setVisibility(View.GONE);
					// Reset the style of textview
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						holder.visualizedValueText.setTextAppearance(android.R.style.TextAppearance_Small);
					}
					else
					{
						holder.visualizedValueText.setTextAppearance(holder.visualizedValueText.getContext(), android.R.style.TextAppearance_Small);
					}
					// Make the text bold
					holder.visualizedValueText.setTypeface(holder.visualizedValueText.getTypeface(), Typeface.BOLD);
				}

				// Update name
				holder.visualizedValueText.setVisibility(View.VISIBLE);
				// The display name is set last, after any styling, so it is the text this view
				// ends up showing.
				holder.visualizedValueText.setText(displayName);
			}

			// Edit
			holder.editIcon.setOnClickListener((v) ->
			{
				// The listener is read at tap time, so a listener set after binding still receives
				// taps.
				if (clickListener != null)
				{
					((MiguelQueryEditDetailParametersActivity) clickListener).editParameter(adapterPosition, parameter);
				}
			});

			// Delete
			holder.deleteIcon.setOnClickListener((v) ->
			{
				// Forwards the bound position and parameter to the activity's delete confirmation.
				if (clickListener != null)
				{
					((MiguelQueryEditDetailParametersActivity) clickListener).confirmDeleteParameter(adapterPosition, parameter);
				}
			});

			// Check if is visible
			if (parameter.getInvisible())
			{
				// Invisible parameters get the marker and no search checkbox, so they can never
				// become the selected row.
				holder.invisibleText.setVisibility(View.VISIBLE);
				holder.searchCheckBox.setVisibility(View.GONE);
			}
			else
			{
				holder.invisibleText.setVisibility(View.GONE);

				// Check if search
				final CheckBox checkBox = holder.searchCheckBox;
				checkBox.setVisibility(View.VISIBLE);

				// Check state
				checkBox.setOnCheckedChangeListener(null);
				// The previous listener is cleared just above, so these setChecked calls cannot
				// fire a listener left from an earlier bind and overwrite selectedPosition.
				if (adapterPosition == selectedPosition)
				{
					// Update search parameter
					checkBox.setChecked(true);
				}
				else
				{
					// Update search parameter
					checkBox.setChecked(false);
				}

				// Check state
				checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
				{
					if (isChecked)
					{
						// Checking this row makes it the only checked one once the list is
						// rebound.
						selectedPosition = adapterPosition;
					}
					else
					{
						// For example, unchecking row 3 sets this to 0, and the rebind then
						// unchecks row 3 and checks row 0.
						selectedPosition = 0;
					}
					// selectedPosition is updated before notifyDataSetChanged(), so rows bound afterwards read
					// the new value.
					notifyDataSetChanged();
				});
			}
		}
	}

	/**
	 * An inner class, so each holder keeps a reference to the adapter that created it.
	 */
	public class ParameterViewHolder extends SelectableViewHolder
	{
		public CardView cardView;
		public TextView backendValueText;
		public TextView backendDescriptionText;
		public TextView visualizedValueText;
		public TextView visualizedDescriptionText;
		public ImageView editIcon;
		public ImageView deleteIcon;
		public CheckBox searchCheckBox;
		public TextView invisibleText;

		public ParameterViewHolder(View itemView)
		{
			super(itemView, false);
			cardView = itemView.findViewById(IdRes.card_view);
			backendValueText = itemView.findViewById(IdRes.tv_value_backend);
			backendDescriptionText = itemView.findViewById(IdRes.tv_value_backend_description);
			visualizedValueText = itemView.findViewById(IdRes.tv_value_visualized);
			visualizedDescriptionText = itemView.findViewById(IdRes.tv_value_visualized_description);
			editIcon = itemView.findViewById(IdRes.iv_edit);
			deleteIcon = itemView.findViewById(IdRes.iv_delete);
			searchCheckBox = itemView.findViewById(IdRes.cb_search);
			invisibleText = itemView.findViewById(IdRes.tv_is_invisible);
		}

		/**
		 * Records the position as the selection key and mirrors the activated flag onto the card.
		 */
		@Override
		public void bindSelection(int position, boolean isActivated, Object item)
		{
			MiguelQueryObject parameter = (MiguelQueryObject) item;

			// Update the selection details
			selectionDetails.itemKey = position;

			// Set card view state
			cardView.setActivated(isActivated);
		}
	}
}
