/*
 * Edits one MiguelQueryObject parameter: its key, display name, type and invisible flag, the texts
 * shown for boolean true and false, and a size, style and colour choice for four texts. onCreate
 * finds and wires the views, and onPostCreate loads the object from the launching intent or from
 * saved state into the form. collectQueryObject reads the form back into the shared queryObject
 * field and returns null when a required field fails. The preview, the save menu item and state
 * saving all go through it, so each writes the form into that same object. Saving hands the object
 * and the editable flag back with RESULT_OK; any other exit leaves RESULT_CANCELED.
 */
package it.melvevex.miguelxlibrary.view.miguelquery.addedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StandardIds;
import app.resources2.StringRes;
import app.activity.BaseActivity;

import app.util.AppHelper;

import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObjectTextValue;

public class MiguelQueryEditParameterActivity extends BaseActivity {

    public TextInputLayout parameterNameLayout;
    public TextInputLayout displayNameLayout;

    public LinearLayout parameterNameContainer;
    public LinearLayout displayNameContainer;
    public LinearLayout booleanParameterContainer;
    public LinearLayout booleanTrueContainer;
    public LinearLayout booleanFalseContainer;
    public LinearLayout previewContainer;

    public ImageView parameterNameToggle;

    public Spinner typeSpinner;
    /**
     * Four trios of size, style and colour spinners, one trio each for the value, the display
     * name, the true text and the false text; setupTextSpinners fills each trio and only their
     * selected positions are stored.
     */
    public Spinner sizeSpinner, displayNameSizeSpinner, booleanTrueSizeSpinner, booleanFalseSizeSpinner;
    public Spinner styleSpinner, displayNameStyleSpinner, booleanTrueStyleSpinner, booleanFalseStyleSpinner;
    public Spinner colorSpinner, displayNameColorSpinner, booleanTrueColorSpinner, booleanFalseColorSpinner;
    /**
     * Checked means invisible: collectQueryObject passes isChecked straight to setInvisible, and a
     * checked box hides the preview.
     */
    public CheckBox visibleCheckBox;
    public TextView keyTextView;
    public TextView valueTextView;
    public CardView previewCard;
    public TextInputLayout booleanTrueLayout;
    public TextInputLayout booleanFalseLayout;

    /**
     * The object being edited; collectQueryObject writes into this instance in place rather than
     * building a new one.
     */
    public MiguelQueryObject queryObject;

    /**
     * True only when the screen was started with an existing object in the QUERY_KEY extra; it is
     * returned to the caller on save.
     */
    public boolean editable;

    /**
     * Returns queryObject filled from the form, or null if the parameter name or display name
     * fails AppHelper.checkRequired. A failing true/false check also returns null, but only after
     * the key, type, flag, display name and all four style trios have already been written into
     * queryObject.
     */
    public final MiguelQueryObject collectQueryObject() {

        String key;
        String displayName;

        String textTrue, textFalse;

        if (AppHelper.checkRequired(this, parameterNameLayout) && AppHelper.checkRequired(this, displayNameLayout)) {
            MiguelQueryObject result = queryObject;

            if (parameterNameLayout.getEditText() != null) {
                key = parameterNameLayout.getEditText().getText().toString();
            } else {
                key = null;
            }

            if (displayNameLayout.getEditText() != null) {
                displayName = displayNameLayout.getEditText().getText().toString();
            } else {
                displayName = null;
            }

            result.setKey(key);
            // The type is stored as the decimal string of the spinner position, so the fourth
            // entry is saved as "3".
            result.setType(String.valueOf(typeSpinner.getSelectedItemPosition()));
            result.setInvisible(visibleCheckBox.isChecked());

            result.setValueTextView(sizeSpinner.getSelectedItemPosition(), styleSpinner.getSelectedItemPosition(), colorSpinner.getSelectedItemPosition());
            result.setTypeBooleanTrueValueTextView(booleanTrueSizeSpinner.getSelectedItemPosition(), booleanTrueStyleSpinner.getSelectedItemPosition(), booleanTrueColorSpinner.getSelectedItemPosition());
            result.setTypeBooleanFalseValueTextView(booleanFalseSizeSpinner.getSelectedItemPosition(), booleanFalseStyleSpinner.getSelectedItemPosition(), booleanFalseColorSpinner.getSelectedItemPosition());

            result.setDisplay_name(displayName);
            result.setDisplayNameTextView(displayNameSizeSpinner.getSelectedItemPosition(), displayNameStyleSpinner.getSelectedItemPosition(), displayNameColorSpinner.getSelectedItemPosition());

            // Clears errors left by an earlier attempt, since a later pass with both texts blank
            // never re-checks these fields.
            booleanTrueLayout.setErrorEnabled(false);
            booleanFalseLayout.setErrorEnabled(false);

            if (booleanTrueLayout.getEditText() != null) {
                textTrue = booleanTrueLayout.getEditText().getText().toString();
            } else {
                textTrue = null;
            }

            if (booleanFalseLayout.getEditText() != null) {
                textFalse = booleanFalseLayout.getEditText().getText().toString();
            } else {
                textFalse = null;
            }

            // The true and false texts are all or nothing: with true "Yes" and false blank, the
            // false check fails and null is returned. When both are blank, nothing is written and
            // the object keeps its earlier true/false values.
            if ((textTrue != null && !textTrue.trim().isEmpty() || (textFalse != null && !textFalse.trim().isEmpty()))) {
                if (!AppHelper.checkRequired(this, booleanTrueLayout) || !AppHelper.checkRequired(this, booleanFalseLayout)) {
                    return null;
                } else {
                    result.setType_boolean_true_value(textTrue);
                    result.setType_boolean_false_value(textFalse);
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the preview card from the current form, which runs the same checks as saving. The
     * card is shown only when collection succeeds and the parameter is not marked invisible;
     * otherwise it is hidden.
     */
    public final void updatePreview() {
        MiguelQueryObject parameter = collectQueryObject();
        if (parameter != null && !visibleCheckBox.isChecked()) {

            previewCard.setVisibility(View.VISIBLE);
            // Both icons are hidden first so that a type change never leaves a stale icon showing;
            // the address type wins over the phone type.
            ImageView phoneIcon = previewCard.findViewById(IdRes.iv_phone_number);
            phoneIcon.setVisibility(View.GONE);
            ImageView addressIcon = previewCard.findViewById(IdRes.iv_address);
            addressIcon.setVisibility(View.GONE);

            if (parameter.isAnAdressType()) {
                addressIcon.setVisibility(View.VISIBLE);
            } else if (parameter.isAPhoneType()) {
                phoneIcon.setVisibility(View.VISIBLE);
            }

            MiguelQueryObject preview = parameter.getPreviewObject();
            // The preview copy, not the edited object, is what gets rendered, with its
            // display-name settings applied to keyTextView.
            preview.setDisplayNameTextView(keyTextView);
            String key = preview.getDisplay_name();
            // A display name of "Name" shows as "Name:".
            keyTextView.setText(key + ":");

            preview.setValueTextView(valueTextView);
            String value = preview.getValueForView(this);

            valueTextView.setText(value);
        } else {
            previewCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class flags are assigned before super.onCreate so they already hold these
        // values while it runs.
        isRootScreen = false;
        emptyWhenNoUser = true;
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_query_edit_parameter_activity);
        toolbar = findViewById(IdRes.toolbar);
        setupToolbar();
        emptyView = findViewById(IdRes.tv_logout);
        refreshView = findViewById(IdRes.srl_no_access);
        contentView = findViewById(IdRes.ll_login);

        parameterNameLayout = findViewById(IdRes.til_parameter_name);
        parameterNameToggle = findViewById(IdRes.iv_parameter_name);
        parameterNameContainer = findViewById(IdRes.ll_parameter_name);
        // The three sub-views are looked up inside their own container because every trio reuses
        // the ids s_size, s_style and s_color, and a lookup on the whole activity would return the
        // first match.
        sizeSpinner = parameterNameContainer.findViewById(IdRes.s_size);
        styleSpinner = parameterNameContainer.findViewById(IdRes.s_style);
        colorSpinner = parameterNameContainer.findViewById(IdRes.s_color);

        setupTextSpinners(sizeSpinner, styleSpinner, colorSpinner);

        // Each arrow icon flips its style container between VISIBLE and GONE.
        parameterNameToggle.setOnClickListener(v -> {
            if (parameterNameContainer.getVisibility() == View.VISIBLE) {
                parameterNameContainer.setVisibility(View.GONE);
            } else {
                parameterNameContainer.setVisibility(View.VISIBLE);
            }
        });

        typeSpinner = findViewById(IdRes.s_type);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this, ArrayRes.miguel_types_array, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // Changing the type only swaps which fields are visible; the type itself is read from the
        // spinner position when the form is collected.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onTypeItemSelected(MiguelQueryEditParameterActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        displayNameLayout = findViewById(IdRes.til_displayed_as);
        ImageView displayNameToggle = findViewById(IdRes.iv_displayed_as);
        displayNameContainer = findViewById(IdRes.ll_displayed_as);
        displayNameSizeSpinner = displayNameContainer.findViewById(IdRes.s_size);
        displayNameStyleSpinner = displayNameContainer.findViewById(IdRes.s_style);
        displayNameColorSpinner = displayNameContainer.findViewById(IdRes.s_color);

        setupTextSpinners(displayNameSizeSpinner, displayNameStyleSpinner, displayNameColorSpinner);

        displayNameToggle.setOnClickListener(v -> {
            if (displayNameContainer.getVisibility() == View.VISIBLE) {
                displayNameContainer.setVisibility(View.GONE);
            } else {
                displayNameContainer.setVisibility(View.VISIBLE);
            }
        });

        // The true and false text fields are looked up under the boolean container, while their
        // toggles and style containers are found across the whole layout.
        booleanParameterContainer = findViewById(IdRes.ll_boolean_parameter);
        booleanTrueLayout = booleanParameterContainer.findViewById(IdRes.til_boolean_parameter_true);
        ImageView booleanParameterTrueToggle = findViewById(IdRes.iv_boolean_parameter_true);
        booleanTrueContainer = findViewById(IdRes.ll_boolean_parameter_true);
        booleanTrueSizeSpinner = booleanTrueContainer.findViewById(IdRes.s_size);
        booleanTrueStyleSpinner = booleanTrueContainer.findViewById(IdRes.s_style);
        booleanTrueColorSpinner = booleanTrueContainer.findViewById(IdRes.s_color);

        setupTextSpinners(booleanTrueSizeSpinner, booleanTrueStyleSpinner, booleanTrueColorSpinner);

        booleanParameterTrueToggle.setOnClickListener(v -> {
            if (booleanTrueContainer.getVisibility() == View.VISIBLE) {
                booleanTrueContainer.setVisibility(View.GONE);
            } else {
                booleanTrueContainer.setVisibility(View.VISIBLE);
            }
        });

        booleanFalseLayout = booleanParameterContainer.findViewById(IdRes.til_boolean_parameter_false);
        ImageView booleanParameterFalseToggle = findViewById(IdRes.iv_boolean_parameter_false);
        booleanFalseContainer = findViewById(IdRes.ll_boolean_parameter_false);
        booleanFalseSizeSpinner = booleanFalseContainer.findViewById(IdRes.s_size);
        booleanFalseStyleSpinner = booleanFalseContainer.findViewById(IdRes.s_style);
        booleanFalseColorSpinner = booleanFalseContainer.findViewById(IdRes.s_color);

        setupTextSpinners(booleanFalseSizeSpinner, booleanFalseStyleSpinner, booleanFalseColorSpinner);

        booleanParameterFalseToggle.setOnClickListener(v -> {
            if (booleanFalseContainer.getVisibility() == View.VISIBLE) {
                booleanFalseContainer.setVisibility(View.GONE);
            } else {
                booleanFalseContainer.setVisibility(View.VISIBLE);
            }
        });

        previewContainer = findViewById(IdRes.ll_preview);

        // Tapping the preview row refreshes the card on demand, because editing the text fields
        // does not update it.
        previewContainer.setOnClickListener(v -> {
            updatePreview();

        });

        previewCard = findViewById(IdRes.cv_preview);
        keyTextView = findViewById(IdRes.tv_key);
        valueTextView = findViewById(IdRes.tv_value);

        visibleCheckBox = findViewById(IdRes.cb_is_visible_parameter);
        // This listener also fires when onPostCreate calls setChecked with a different state, so a
        // loaded invisible parameter hides the preview row straight away.
        visibleCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                previewContainer.setVisibility(View.GONE);
                previewCard.setVisibility(View.GONE);
            } else {
                previewContainer.setVisibility(View.VISIBLE);
                updatePreview();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared save menu; its save item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(StandardIds.standard_abm_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == IdRes.menu_action_save) {
            // When the form fails a check, the screen stays open and the event is still consumed
            // by returning true.
            MiguelQueryObject parameter = collectQueryObject();

            if (parameter != null) {
                Intent result = new Intent().putExtra("QUERY_KEY", parameter).putExtra("IS_EDITABLE_KEY", editable);

                setResult(RESULT_OK, result);
                finish();

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the form into queryObject when its names pass their checks.
        collectQueryObject();
        // The object is stored even when collection returned null; it then holds the last values
        // that passed the name checks, plus any fields written before a failing true/false check.
        outState.putSerializable("FORM_KEY", queryObject);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Cancel is the default result, so leaving by any route other than a successful save
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        refreshViews();

        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQueryObject) {
            queryObject = (MiguelQueryObject) getIntent().getSerializableExtra("QUERY_KEY");
        }

        // The title and editable are decided from the intent extra alone, before any saved form
        // replaces queryObject, so a recreated add screen keeps its add title and editable false.
        if (queryObject != null) {
            setTitle(queryObject.getKey());
            editable = true;
        } else {
            setTitle(StringRes.add_value);
            queryObject = new MiguelQueryObject();
            editable = false;
        }

        // A recreated screen shows the form as onSaveInstanceState kept it, not the extra.
        if (savedInstanceState != null && savedInstanceState.getSerializable("FORM_KEY") instanceof MiguelQueryObject) {
            queryObject = (MiguelQueryObject) savedInstanceState.getSerializable("FORM_KEY");
        }

        String name = queryObject.getKey();
        String displayName = queryObject.getDisplay_name();

        if (parameterNameLayout.getEditText() != null) {
            parameterNameLayout.getEditText().setText(name);
        }

        if (displayNameLayout.getEditText() != null) {
            displayNameLayout.getEditText().setText(displayName);
        }

        MiguelQueryObjectTextValue textView = queryObject.getValue_text_view();

        // Style data can be absent; the spinners then keep their default first position, which is
        // what a later collection will store.
        if (textView != null) {
            sizeSpinner.setSelection(textView.getSizeIndex(), false);
            styleSpinner.setSelection(textView.getStyleIndex(), false);
            colorSpinner.setSelection(textView.getColorIndex(), false);
        }

        if (booleanTrueLayout.getEditText() != null) {
            String boolTrue = queryObject.getType_boolean_true_value();
            booleanTrueLayout.getEditText().setText(boolTrue);
        }

        if (booleanFalseLayout.getEditText() != null) {
            String boolFalse = queryObject.getType_boolean_false_value();
            booleanFalseLayout.getEditText().setText(boolFalse);
        }

        MiguelQueryObjectTextValue textViewTrue = queryObject.getType_boolean_true_value_text_view();

        // Same loading for the true text's style trio, with the same fallback when no style data
        // exists.
        if (textViewTrue != null) {
            booleanTrueSizeSpinner.setSelection(textViewTrue.getSizeIndex(), false);
            booleanTrueStyleSpinner.setSelection(textViewTrue.getStyleIndex(), false);
            booleanTrueColorSpinner.setSelection(textViewTrue.getColorIndex(), false);
        }

        MiguelQueryObjectTextValue textViewFalse = queryObject.getType_boolean_false_value_text_view();

        // Same loading for the false text's style trio.
        if (textViewFalse != null) {
            booleanFalseSizeSpinner.setSelection(textViewFalse.getSizeIndex(), false);
            booleanFalseStyleSpinner.setSelection(textViewFalse.getStyleIndex(), false);
            booleanFalseColorSpinner.setSelection(textViewFalse.getColorIndex(), false);
        }

        int typeIndex = queryObject.getTypeIndex();
        // The boolean fields are shown directly instead of waiting for the spinner listener, so
        // the layout is right as soon as the form is filled.
        typeSpinner.setSelection(typeIndex, false);
        updateBooleanParameterVisibility(typeIndex);

        boolean invisible = queryObject.getInvisible();
        // Set after the type so that, if the listener fires and refreshes the preview, the
        // type-based icon is already correct.
        visibleCheckBox.setChecked(invisible);

        MiguelQueryObjectTextValue displayTextView = queryObject.getDisplay_name_text_view();

        if (displayTextView != null) {
            displayNameSizeSpinner.setSelection(displayTextView.getSizeIndex(), false);
            displayNameStyleSpinner.setSelection(displayTextView.getStyleIndex(), false);
            displayNameColorSpinner.setSelection(displayTextView.getColorIndex(), false);
        }


        // A final refresh, because the display-name spinners are set after any refresh that
        // setChecked may have triggered.
        updatePreview();
    }

    /**
     * Gives one trio the same three array-resource adapters; a stored index is a position in these
     * arrays, so their entry order decides what each stored number means.
     */
    public final void setupTextSpinners(Spinner sizeSpinner, Spinner styleSpinner, Spinner colorSpinner) {

        ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(this, ArrayRes.text_size_array, android.R.layout.simple_spinner_item);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(sizeAdapter);

        ArrayAdapter<CharSequence> styleAdapter = ArrayAdapter.createFromResource(this, ArrayRes.text_style_array, android.R.layout.simple_spinner_item);
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleAdapter);

        ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(this, ArrayRes.text_color_array, android.R.layout.simple_spinner_item);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(colorAdapter);

    }

    /**
     * Static bridge from the anonymous spinner listener to the activity instance it is given.
     */
    public static void onTypeItemSelected(MiguelQueryEditParameterActivity activity, int index) {
        activity.updateBooleanParameterVisibility(index);
    }

    // Type index 7 is the boolean type: show its true/false fields instead of the value style toggle
    public final void updateBooleanParameterVisibility(int index) {
        // Other types only hide the boolean container; text already typed there is still read, and
        // checked, by collectQueryObject.
        if (index == MiguelQueryObject.BOOLEAN_INT_KEY) {
            parameterNameToggle.setVisibility(View.GONE);
            booleanParameterContainer.setVisibility(View.VISIBLE);
        } else {
            booleanParameterContainer.setVisibility(View.GONE);
            parameterNameToggle.setVisibility(View.VISIBLE);
        }
    }
}
