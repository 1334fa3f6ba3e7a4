/*
 * Edits one MiguelQueryFunction for the caller. The caller passes the owning query under
 * MIGUEL_QUERY_KEY and, when editing, the function under QUERY_KEY. The type spinner's position is
 * the function type: compared with SHARE_MESSAGE_KEY, HIDDEN_FUNCTION_KEY and BACKEND_CALL_KEY, it
 * picks which of three sections showTypeSection shows and which fields the save action checks.
 * onPostCreate fills the views from the function, and the share section keeps chips, the
 * function's parameter list and placeholders in the message text in step. Save writes the fields
 * into the function and returns it with IS_EDITABLE_KEY. The query's mapping values feed both the
 * share-parameter picker and the if-parameter spinner.
 */
package it.melvevex.miguelxlibrary.view.miguelquery.addedit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StandardIds;
import app.resources2.StringRes;
import app.activity.BaseActivity;

import app.util.AppHelper;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryFunction;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MiguelQueryEditFunctionActivity extends BaseActivity {

    public TextInputLayout nameLayout;
    public TextInputLayout shareMessageLayout;
    public Spinner typeSpinner;

    public LinearLayout shareWhatsappLayout;
    public LinearLayout hiddenFunctionLayout;
    public LinearLayout backendCallLayout;

    /**
     * Holds one chip per share-message parameter; made visible when a chip is added and hidden
     * when the last one is removed.
     */
    public LinearLayout haveParameterLayout;
    /**
     * Value typed for the hidden function; on save it becomes the value of the chosen mapping
     * value.
     */
    public TextInputLayout haveParameterInputLayout;
    public Spinner ifParameterSpinner;
    public Spinner thenParameterSpinner;

    /**
     * Owning query, read here only for its mapping values; null if the intent lacked it.
     */
    public MiguelQuery query;
    /**
     * Function being edited, or a new one. Its share parameters change as chips are added or
     * removed, while name, type and the other fields are written only on save.
     */
    public MiguelQueryFunction function;

    /**
     * True when the function came from the intent; returned as IS_EDITABLE_KEY so the caller
     * replaces the entry instead of appending it.
     */
    public boolean editing;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isRootScreen = false;

        emptyWhenNoUser = true;

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.miguel_query_edit_function_activity);

        toolbar = findViewById(IdRes.toolbar);
        setupToolbar();

        emptyView = findViewById(IdRes.tv_logout);

        refreshView = findViewById(IdRes.srl_no_access);
        contentView = findViewById(IdRes.ll_login);

        nameLayout = findViewById(IdRes.til_function_name);
        typeSpinner = findViewById(IdRes.s_function_type);
        // Spinner positions are used as type codes, so this array's order must match the
        // MiguelQueryFunction type constants.
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this, ArrayRes.miguel_query_funtions,
                android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerArrayAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only toggles section visibility, so repeated calls leave the entered values
                // untouched.
                showTypeSection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        shareWhatsappLayout = findViewById(IdRes.ll_share_whatsapp);
        shareMessageLayout = shareWhatsappLayout.findViewById(IdRes.til_share_message);
        haveParameterLayout = shareWhatsappLayout.findViewById(IdRes.ll_chips_parameter_to_share);
        LinearLayout addParameterToShare = shareWhatsappLayout.findViewById(IdRes.ll_add_parameter_to_share);
        addParameterToShare.setOnClickListener(view -> pickShareParameter(view));

        hiddenFunctionLayout = findViewById(IdRes.ll_hidden_function);
        ifParameterSpinner = hiddenFunctionLayout.findViewById(IdRes.s_if_parameter_value);
        haveParameterInputLayout = hiddenFunctionLayout.findViewById(IdRes.til_have_parameter_value);
        thenParameterSpinner = hiddenFunctionLayout.findViewById(IdRes.s_then_parameter_value);
        ArrayAdapter<CharSequence> thenParameterAdapter = ArrayAdapter.createFromResource(this, ArrayRes.miguel_query_hidden_funtion,
                android.R.layout.simple_spinner_item);
        thenParameterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The then-spinner position is saved as func_query_object_type, so this array's order is
        // part of the stored data.
        thenParameterSpinner.setAdapter(thenParameterAdapter);

        backendCallLayout = findViewById(IdRes.ll_backend_call);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StandardIds.standard_abm_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menu_action_save) {
            // Stays null when a required field fails, which keeps the screen open; the menu event
            // is consumed either way.
            Serializable toReturn = null;
            if (AppHelper.checkRequired(this, nameLayout)) {
                // Name and type are written into the function object even if the type-specific
                // check below then fails.
                MiguelQueryFunction function = this.function;
                String name = null;
                if (nameLayout.getEditText() != null) {
                    name = nameLayout.getEditText().getText().toString();
                }
                int type = typeSpinner.getSelectedItemPosition();
                function.setName(name);
                // The type is stored as text, e.g. spinner position 1 becomes "1".
                function.setType("" + type);
                // Types 0 and 1 check their fields; a backend call (2) has none to check.
                if (type == MiguelQueryFunction.SHARE_MESSAGE_KEY) {
                    if (AppHelper.checkRequired(this, shareMessageLayout)) {
                        String message = null;
                        if (shareMessageLayout.getEditText() != null) {
                            message = shareMessageLayout.getEditText().getText().toString();
                        }
                        function.setShare_message(message);
                        toReturn = function;
                    }
                } else if (type == MiguelQueryFunction.HIDDEN_FUNCTION_KEY) {
                    if (AppHelper.checkRequired(this, haveParameterInputLayout)) {
                        // The if-spinner lists getMappingArray, so its position is used as an
                        // index into getMappingValues; when the index is out of range, nothing is
                        // returned.
                        int index = ifParameterSpinner.getSelectedItemPosition();
                        ArrayList<MiguelQueryObject> parameters = query.getMappingValues();
                        if (parameters != null && parameters.size() > index) {
                            MiguelQueryObject queryObject = parameters.get(index);
                            if (haveParameterInputLayout.getEditText() != null) {
                                // The chosen mapping value gets the typed value and is then stored
                                // on the function.
                                queryObject.setValue(haveParameterInputLayout.getEditText().getText().toString());
                                function.setFunc_query_object(queryObject);
                            }
                            function.setFunc_query_object_type("" + thenParameterSpinner.getSelectedItemPosition());
                            toReturn = function;
                        }
                    }
                } else if (type == MiguelQueryFunction.BACKEND_CALL_KEY) {
                    toReturn = function;
                }
            }
            if (toReturn != null) {
                // editing tells the caller whether to replace the old entry or add a new one.
                setResult(RESULT_OK, new Intent().putExtra("QUERY_KEY", toReturn).putExtra("IS_EDITABLE_KEY", editing));
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Default result, so leaving by back or through the error branch reports a cancel.
        setResult(RESULT_CANCELED);
        refreshViews();

        // get the query object that can be passed here
        if (getIntent() != null && getIntent().getSerializableExtra("MIGUEL_QUERY_KEY") instanceof MiguelQuery) {
            query = (MiguelQuery) getIntent().getSerializableExtra("MIGUEL_QUERY_KEY");
            if (query == null) {
                Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The if-spinner gets its entries only when the query arrived and has a mapping array.
            String[] array = query.getMappingArray();
            if (null != array) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ifParameterSpinner.setAdapter(adapter);
            }
        }

        // now, the query function we want to edit
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelQueryFunction) {
            function = (MiguelQueryFunction) getIntent().getSerializableExtra("QUERY_KEY");
        }
        // Editing is decided only by whether a function arrived under QUERY_KEY.
        if (null != function) {
            setTitle(function.getName());
            editing = true;
        } else { // a new object is created
            setTitle(StringRes.add_value);
            function = new MiguelQueryFunction();
            editing = false;
        }


        // A new function has no name or message yet, which leaves both fields empty.
        String name = function.getName();
        String shareMessage = function.getShare_message();

        if (nameLayout.getEditText() != null) {
            nameLayout.getEditText().setText(name);
        }
        if (shareMessageLayout.getEditText() != null) {
            shareMessageLayout.getEditText().setText(shareMessage);
        }

        int type = function.getTypeIndex();
        // false skips the selection animation; showTypeSection is called directly so the right
        // section shows at once.
        typeSpinner.setSelection(type, false);
        showTypeSection(type);

        // add the share message parameter chips
        ArrayList<MiguelQueryObject> parameters = function.getShare_message_parameters();
        if (parameters != null && !parameters.isEmpty()) {
            // addShareParameterChip does not touch the function's list, so rebuilding chips here
            // does not add duplicates to it.
            for (MiguelQueryObject parameter : parameters) {
                addShareParameterChip(parameter);
            }
        }

        MiguelQueryObject funcQueryObject = function.getFunc_query_object();
        if (funcQueryObject != null && query.getMappingValues() != null && !query.getMappingValues().isEmpty()) {
            // indexOf uses equals to find the stored object's position, which is also its
            // if-spinner position because both come from the query's mapping values; the
            // then-spinner is restored from the stored type index.
            int index = query.getMappingValues().indexOf(funcQueryObject);
            ifParameterSpinner.setSelection(index, false);
            if (haveParameterInputLayout.getEditText() != null) {
                haveParameterInputLayout.getEditText().setText(funcQueryObject.getValue());
            }
            thenParameterSpinner.setSelection(function.getFuncQueryObjectTypeIndex(), false);
        }
    }

    /**
     * The chip's tag holds the parameter so removeShareParameterChip can find its index; the
     * layout is made visible on each add.
     */
    public final void addShareParameterChip(MiguelQueryObject parameter) {
        Chip chip = new Chip(MiguelQueryEditFunctionActivity.this, null);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        chip.setLayoutParams(lparams);
        chip.setText(parameter.getDisplay_name());
        chip.setCloseIconVisible(true);
        chip.setTag(parameter);
        chip.setOnCloseIconClickListener(view -> removeShareParameterChip(view));
        haveParameterLayout.setVisibility(View.VISIBLE);
        haveParameterLayout.addView(chip);
    }

    public void pickShareParameter(View view) {
        if (query != null) {
            String[] array = query.getMappingArray();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The picked position comes from getMappingArray and is used as an index into
            // getMappingValues, so both must be in the same order.
            builder.setItems(array, (dialogInterface, which) -> onMappingPicked(dialogInterface, which));
            builder.create().show();
        }
    }

    /**
     * which is the row tapped in the list from getMappingArray. Each pick adds a chip, adds the
     * parameter to the function and appends one VALUE_FOR_PARAMETER_KEY placeholder to the end of
     * the message text.
     */
    public void onMappingPicked(DialogInterface dialogInterface, int which) {
        ArrayList<MiguelQueryObject> parameters = query.getMappingValues();
        if (parameters != null && !parameters.isEmpty()) {
            MiguelQueryObject queryObject = parameters.get(which);
            addShareParameterChip(queryObject);
            function.addShareMessageParameter(queryObject);
            EditText editText = shareMessageLayout.getEditText();
            if (editText != null) {
                String valueToSet = editText.getText().toString() + MiguelQueryFunction.VALUE_FOR_PARAMETER_KEY;
                editText.setText(valueToSet);
            }
        }
    }

    public final void removeShareParameterChip(View view) {
        if (view.getTag() instanceof MiguelQueryObject) {
            MiguelQueryObject queryObject = (MiguelQueryObject) view.getTag();
            // indexOf uses equals; with two equal parameters, the first one's index is used. A
            // chip whose parameter is not in the list is ignored.
            int index = function.getShare_message_parameters().indexOf(queryObject);
            if (index != -1) {
                try {
                    haveParameterLayout.removeView(view);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (haveParameterLayout.getChildCount() == 0) {
                    haveParameterLayout.setVisibility(View.GONE);
                }
                // remove the param from the share message
                EditText editText = shareMessageLayout.getEditText();
                if (editText != null) {
                    // The same index goes to removeParamKey and removeShareMessageParameter, so
                    // text and list are trimmed at one position, e.g. removing the second of three
                    // chips passes 1.
                    String newValue = MiguelQueryFunction.removeParamKey(editText.getText().toString(), index);
                    editText.setText(newValue);
                }
                // Done after the text update, which still needs the index from before the removal.
                function.removeShareMessageParameter(index);
            }
        }
    }

    /**
     * Hides all three sections, then shows at most one; a type matching no constant leaves all
     * hidden.
     */
    public final void showTypeSection(int type) {
        // function type
        shareWhatsappLayout.setVisibility(View.GONE);
        hiddenFunctionLayout.setVisibility(View.GONE);
        backendCallLayout.setVisibility(View.GONE);
        if (type == MiguelQueryFunction.SHARE_MESSAGE_KEY) {
            shareWhatsappLayout.setVisibility(View.VISIBLE);
        } else if (type == MiguelQueryFunction.HIDDEN_FUNCTION_KEY) {
            hiddenFunctionLayout.setVisibility(View.VISIBLE);
        } else if (type == MiguelQueryFunction.BACKEND_CALL_KEY) {
            backendCallLayout.setVisibility(View.VISIBLE);
        }
    }
}
