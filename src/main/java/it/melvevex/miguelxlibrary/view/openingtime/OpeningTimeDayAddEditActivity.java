/*
 * Lets the user edit a week of opening times one day at a time and returns the whole week as JSON
 * to the caller. onPostCreate reads the list from the "EDIT_KEY" extra, or builds a default week
 * when it is missing or empty. It then fills the spinner with localized day names from Monday to
 * Sunday and shows the selected day's fields. The time fields take no keyboard input: gaining
 * focus opens a 24-hour TimePickerDialog, and its listener checks the picked time against the
 * other filled fields before writing it. The shared state is openingTimes, selectedDayIndex and
 * the changed flag. When that flag is set, switching days first saves the day being left through
 * saveOpeningTime, and invalid input keeps the old day selected. The save menu stores the shown
 * day, serializes the list, returns RESULT_OK and finishes.
 */
package it.melvevex.miguelxlibrary.view.openingtime;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import app.util.AppHelper;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.shared.core.R;

import app.util.AnnotationExclusionStrategy;
import app.util.MiguelUtils;

import app.splash.dialog.MessageDialogFragment;
import app.openingtime.OpeningTimeListType;

import app.activity.BaseActivity;

import it.melvevex.miguelxlibrary.firebase.openingtime.OpeningTime;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity for editing the opening times of each day of the week
 */
public class OpeningTimeDayAddEditActivity extends BaseActivity
        implements CompoundButton
        .OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener{

    /**
     * Copies the day currently shown to every day of the week; see onClick.
     */
    public ExtendedFloatingActionButton equalDayForAllWeekButton;
    /**
     * Spinner positions 0 to 6 are used directly as indexes into openingTimes, in the Monday-first
     * order built in onPostCreate.
     */
    public Spinner daySpinner;
    /**
     * The four time fields are filled only through the pickers, with text from
     * MiguelUtils.formatTime that is compared as "HH:mm".
     */
    public EditText openingEdit;
    public EditText afternoonClosureEdit;
    public EditText afternoonOpeningEdit;
    public EditText closureEdit;
    public CheckBox closedCheckBox;
    /**
     * Each delete icon clears one time field and marks the day as changed.
     */
    public ImageView deleteOpeningIcon;
    public ImageView deleteAfternoonClosureIcon;
    public ImageView deleteAfternoonOpeningIcon;
    public ImageView deleteClosureIcon;

    /**
     * One entry per weekday, indexed like the spinner. It is null until onPostCreate runs, and
     * saveOpeningTime and the equal-week button replace it with a new list rather than editing it
     * in place.
     */
    public List<OpeningTime> openingTimes;

    /**
     * Day whose values are on screen. Inside onItemSelected it still names the day being left,
     * while the position argument names the new one.
     */
    public int selectedDayIndex = 0;
    /**
     * Set by pickers, delete icons and checkbox changes. It tells onItemSelected to save the day
     * being left before showing another.
     */
    public boolean changed = false;
    //enables the order check in the closure time picker
    public boolean timePickerEnabled = true;

    /**
     * Method for fill the fields with the values saved for every day of week
     * */
    public final void refreshFields(){
        // Reads the entry at the spinner position; a closed day shows four empty fields. Any
        // exception, such as an index past the list, is only printed and leaves the fields as they
        // were.
        try {
            if(openingTimes != null){
                // Uses the spinner position rather than selectedDayIndex; at the calls in
                // onItemSelected both are equal because the index is updated first.
                int position = daySpinner.getSelectedItemPosition();
                OpeningTime item = openingTimes.get(position);

                if(item != null){
                    boolean isClosed = item.isClosed();
                    // A change of checked state runs onCheckedChanged, which enables or disables
                    // the time fields. Since the box now matches the stored isClosed value, that
                    // handler does not set changed.
                    closedCheckBox.setChecked(isClosed);

                    if(!isClosed){
                        openingEdit.setText(item.getOpenTime());
                        afternoonClosureEdit.setText(item.getPauseTime());
                        afternoonOpeningEdit.setText(item.getPauseEndTime());
                        closureEdit.setText(item.getClosedTime());
                    }
                    else {
                        openingEdit.setText("");
                        afternoonClosureEdit.setText("");
                        afternoonOpeningEdit.setText("");
                        closureEdit.setText("");
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A closed day keeps its time fields disabled, so no picker can be opened for it.
        openingEdit.setEnabled(!isChecked);
        afternoonOpeningEdit.setEnabled(!isChecked);
        afternoonClosureEdit.setEnabled(!isChecked);
        closureEdit.setEnabled(!isChecked);

        // Changed is flagged only when the box differs from the stored state of selectedDayIndex.
        // For example, refreshing a stored closed day sets the box to true, equal to isClosed, so
        // nothing is marked.
        if(openingTimes != null){
            OpeningTime currentOpeningTime = openingTimes.get(selectedDayIndex);
            if(currentOpeningTime != null && currentOpeningTime.isClosed() != isChecked){
                changed = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the five views that use this activity as their click
        // listener.
        if(v.getId() == equalDayForAllWeekButton.getId()){
            if(openingTimes != null){
                int position =  daySpinner.getSelectedItemPosition();
                // Saves the shown day first; a null result means invalid input, for which
                // saveOpeningTime has already shown a dialog, and the list is then left as it was.
                OpeningTime openingTime = saveOpeningTime(position);
                if(openingTime != null){
                    // Replaces the whole list with the week built from that single day. The fields
                    // need no refresh because the shown day already holds those values.
                    openingTimes = OpeningTime.getEqualWeekList(openingTime);
                }
            }
        }
        else if(v.getId() == deleteOpeningIcon.getId()){
            // Marking the day as changed makes a later day switch save the cleared field.
            openingEdit.setText("");
            changed = true;
        }
        else if(v.getId() == deleteAfternoonClosureIcon.getId()){
            afternoonClosureEdit.setText("");
            changed = true;
        }
        else if(v.getId() == deleteAfternoonOpeningIcon.getId()){
            afternoonOpeningEdit.setText("");
            changed = true;
        }
        else if(v.getId() == deleteClosureIcon.getId()){
            closureEdit.setText("");
            changed = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so any use of it there already sees false.
        isRootScreen = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opening_time_day_add_edit_activity);

        //riferimenti agli elementi
        daySpinner = findViewById(R.id.sp_day_of_week);
        // Once onPostCreate sets the adapter, the spinner's initial selection also arrives through
        // onItemSelected.
        daySpinner.setOnItemSelectedListener(this);

        TextInputLayout openingTextInputLayout = findViewById(R.id.til_opening);
        // getEditText can return null, in which case the field gets no keyboard or focus setup;
        // the same check follows for the other three fields.
        openingEdit = openingTextInputLayout.getEditText();
        if(openingEdit != null) {
            // disabilita l'input da tastiera (Android L e successivi)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setShowSoftInputOnFocus exists from API 21, hence the version check; the focus
                // listener opens a picker instead of the keyboard.
                openingEdit.setShowSoftInputOnFocus(false);
            }

            // Each field gets its own focus listener, which opens a picker bound to that field's
            // order rules.
            openingEdit.setOnFocusChangeListener(openingFocusListener);
        }

        TextInputLayout afternoonClosureTextInputLayout = findViewById(R.id.til_afternoon_closure);
        afternoonClosureEdit = afternoonClosureTextInputLayout.getEditText();
        if(afternoonClosureEdit != null) {
            // disabilita l'input da tastiera (Android L e successivi)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                afternoonClosureEdit.setShowSoftInputOnFocus(false);
            }

            afternoonClosureEdit.setOnFocusChangeListener(afternoonClosureFocusListener);
        }

        TextInputLayout afternoonOpeningTextInputLayout = findViewById(R.id.til_afternoon_opening);
        afternoonOpeningEdit = afternoonOpeningTextInputLayout.getEditText();
        if(afternoonOpeningEdit != null) {
            // disabilita l'input da tastiera (Android L e successivi)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                afternoonOpeningEdit.setShowSoftInputOnFocus(false);
            }

            afternoonOpeningEdit.setOnFocusChangeListener(afternoonOpeningFocusListener);
        }

        TextInputLayout closureTextInputLayout = findViewById(R.id.til_closure);
        closureEdit = closureTextInputLayout.getEditText();
        if (closureEdit != null) {
            // disabilita l'input da tastiera (Android L e successivi)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                closureEdit.setShowSoftInputOnFocus(false);
            }

            closureEdit.setOnFocusChangeListener(closureFocusListener);
        }

        // The delete icons, checkbox and equal-week button all report to this activity.
        deleteOpeningIcon = findViewById(R.id.iv_delete_opening);
        deleteOpeningIcon.setOnClickListener(this);

        deleteAfternoonClosureIcon = findViewById(R.id.iv_delete_afternoon_closure);
        deleteAfternoonClosureIcon.setOnClickListener(this);

        deleteAfternoonOpeningIcon = findViewById(R.id.iv_delete_afternoon_opening);
        deleteAfternoonOpeningIcon.setOnClickListener(this);

        deleteClosureIcon = findViewById(R.id.iv_delete_closure);
        deleteClosureIcon.setOnClickListener(this);

        closedCheckBox = findViewById(R.id.cb_closed);
        closedCheckBox.setOnCheckedChangeListener(this);

        equalDayForAllWeekButton = findViewById(R.id.efab_day_for_all_week);
        equalDayForAllWeekButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.standard_abm_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With unsaved edits, the day being left is saved before the new day is shown.
        if(changed){
            OpeningTime openingTime = saveOpeningTime(selectedDayIndex);
            // Invalid input: the spinner is put back on the old day without animation. That
            // selection change comes back through this method with changed now false, so the else
            // branch reloads the old day's stored values.
            if(openingTime == null){
                changed = false;
                daySpinner.setSelection(selectedDayIndex, false);
            }
            else {
                // Saved successfully, so the new position becomes the current day and its stored
                // values are loaded.
                selectedDayIndex = position;
                changed = false;

                //riempi i campi con i valori per il giorno selezionato
                refreshFields();
            }
        }
        else {
            // Nothing to save; just switch the index and load the new day.
            selectedDayIndex = position;
            changed = false;

            //riempi i campi con i valori per il giorno selezionato
            refreshFields();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId() == R.id.menu_action_save){
            if(openingTimes != null){
                int position =  daySpinner.getSelectedItemPosition();
                // The shown day is saved first; on a null result an error dialog is already up and
                // the activity stays open.
                OpeningTime openingTime = saveOpeningTime(position);
                if(openingTime != null){
                    String responseJson = null;
                    if(openingTimes != null){
                        try {
                            // GSON configuration and initialization
                            AnnotationExclusionStrategy excludeStrategy = new AnnotationExclusionStrategy();
                            Gson gson = (new GsonBuilder()).addSerializationExclusionStrategy
                                    (excludeStrategy).addDeserializationExclusionStrategy(excludeStrategy).create();
                            responseJson = gson.toJson(openingTimes);
                            // An empty string becomes null. A serialization failure also leaves
                            // null, so the caller then gets a null extra.
                            if(responseJson != null && responseJson.isEmpty()){
                                responseJson = null;
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    //set intent
                    Intent intent = new Intent();
                    // The result goes back under the same extra name the activity reads its input
                    // from.
                    intent.putExtra("EDIT_KEY", responseJson);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            // Consumed even when saving failed, so the base class never handles the save item.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound the views, so daySpinner and the fields exist here.
        Intent intent = getIntent();

        //inizializza la lista di orari di apertura
        openingTimes = null;
        if(intent != null){
            try {
                // A missing extra gives null, and Gson.fromJson returns null for null input, so
                // the default week is built. Parse errors are printed and also leave null.
                String responseJson = intent.getStringExtra("EDIT_KEY");
                // GSON configuration and initialization
                AnnotationExclusionStrategy excludeStrategy = new AnnotationExclusionStrategy();
                Type type = new OpeningTimeListType().getType();
                Gson gson = (new GsonBuilder()).addSerializationExclusionStrategy
                        (excludeStrategy).addDeserializationExclusionStrategy(excludeStrategy).create();

                openingTimes = gson.fromJson(responseJson, type);

                // An empty list is treated like a missing one, so the spinner always has a full
                // week to index.
                if(openingTimes != null && openingTimes.isEmpty()){
                    openingTimes = null;
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        //se la lista è vuota init
        if(openingTimes == null){
            // The default week comes from OpeningTime.initWeekList, given a fresh empty list.
            openingTimes = new ArrayList<>();
            openingTimes = OpeningTime.initWeekList(openingTimes);
        }

        //riempi lo spinner con i nomi di ciascun giorno della settimana
        List<String> listDayOfWeek = new ArrayList<>();
        // Positions 1 to 7 stand for Monday to Sunday, and each name is taken from the date of
        // that weekday in the current week.
        for (int idx = 1; idx <= 7; idx++){
            String dayOfWeek = null;
            try {
                Locale locale = Locale.getDefault();

                // ottieni la data corrente
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", locale);
                Calendar calendar = Calendar.getInstance();
                int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                // Maps Calendar's Sunday=1 to Saturday=7 numbering to Monday=1 to Sunday=7. For
                // example, on a Wednesday DAY_OF_WEEK is 4, so currentPosition is 3; for idx 1 the
                // calendar moves back 2 days to Monday, and for idx 7 it moves forward 4 days to
                // Sunday.
                int currentPosition = (currentDayOfWeek == Calendar.SUNDAY ? 7 : currentDayOfWeek - 1);

                //aumenta o decrementa il calendario per ottenere la data corretta da visualizzare
                if(currentPosition != idx) {
                    calendar.add(Calendar.DATE, (idx - currentPosition));
                }

                dayOfWeek = dateFormat.format(calendar.getTime());
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Blank or failed names are not added. Spinner positions line up with the seven list
            // entries only when all seven names are produced.
            if(dayOfWeek != null && !dayOfWeek.trim().isEmpty()){
                listDayOfWeek.add(dayOfWeek);
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listDayOfWeek);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(adapter);

        //simula un click per aprire il dropdown menu
        daySpinner.postDelayed(() -> {
            try {
                daySpinner.performClick();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }, 500);

        //riempi i campi con i valori per il giorno selezionato
        refreshFields();
    }

    /**
     * Method for saving a change of opening time in List<OpeningTime> openingTimes
     * @return OpeningTime object to save, or null if the fields are not valid
     */
    public final OpeningTime saveOpeningTime(int position){
        // Builds a new OpeningTime for the position from the fields and puts it into a copy of the
        // list, which then replaces openingTimes. It returns the new item, or null when validation
        // or anything else fails; failures show a dialog and leave the list untouched.
        OpeningTime item = null;
        try {
            List<OpeningTime> updatedList = new ArrayList<>(openingTimes);
            // The item starts empty, so only values set below reach the list, and nothing from the
            // old entry is carried over.
            item = new OpeningTime(position);

            // A closed day stores only the closed flag; any times on screen are dropped.
            if(closedCheckBox.isChecked()){
                item.setClosed(true);
                updatedList.set(position, item);
                openingTimes = updatedList;
                // Toasts and dialogs are shown only while the activity is not finishing.
                if(!isFinishing()) {
                    //visualizza una toast
                    Toast.makeText(OpeningTimeDayAddEditActivity.this, R.string.complete_save, Toast.LENGTH_SHORT).show();
                }
                return item;
            }

            String openTime = openingEdit.getText().toString();
            String closedTime = closureEdit.getText().toString();

            // Opening and closure times are required. The pause pair is optional and kept only
            // when both fields are filled: with 09:00, 13:00, an empty afternoon opening and
            // 19:00, the day is saved as 09:00 to 19:00 with no pause.
            if(!openTime.trim().isEmpty()){
                if(!closedTime.trim().isEmpty()){
                    item.setOpenTime(openTime);
                    item.setClosedTime(closedTime);

                    String afternoonClosureTime = afternoonClosureEdit.getText().toString();
                    String afternoonOpeningTime = afternoonOpeningEdit.getText().toString();
                    //L'orario di apertura e chiusura pomeridiana vengono settati solo se entrambi hanno un valore
                    if (!afternoonClosureTime.trim().isEmpty() && !afternoonOpeningTime.trim().isEmpty()) {
                        item.setPauseTime(afternoonClosureTime);
                        item.setPauseEndTime(afternoonOpeningTime);
                    }
                    updatedList.set(position, item);
                    openingTimes = updatedList;
                    if(!isFinishing()) {
                        //visualizza una toast
                        Toast.makeText(OpeningTimeDayAddEditActivity.this, R.string.complete_save, Toast.LENGTH_SHORT).show();
                    }
                    return item;
                }
                else if(!isFinishing()){
                    //Aprire DialogMessage con scritto che deve essere inserito l'orario di chiusura
                    MessageDialogFragment.newInstance(34, null, getString(R.string.select_closure), null, false)
                            .show(getSupportFragmentManager(), "DialogConfirmMessage");
                }
            }
            else if(!isFinishing()){
                //Aprire DialogMessage con scritto che deve essere inserito l'orario di apertura
                MessageDialogFragment.newInstance(34, null, getString(R.string.select_opening), null, false)
                        .show(getSupportFragmentManager(), "DialogConfirmMessage");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Reached when the opening or closure time is missing or an exception was caught.
        return null;
    }

    /**
     * The time fields act as buttons: gaining focus opens a picker seeded with the field's current
     * value.
     */
    public View.OnFocusChangeListener openingFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            try {
                // Focus moves to the container so the field loses it again; a later tap can then
                // regain focus and reopen the picker.
                if (gainFocus && view.getId() == openingEdit.getId()) {
                    //prende il focus per togliere il focus dalla textField e quindi, nascondere la tastiera virtuale
                    findViewById(R.id.ll_opening_time).requestFocus();
                    AppHelper.hideKeyboard(OpeningTimeDayAddEditActivity.this);

                    String openingTextTime = openingEdit.getText().toString();
                    // The current text is parsed to preset the picker's hour and minute.
                    int hour = MiguelUtils.parseHour(openingTextTime);
                    int minute = MiguelUtils.parseMinute(openingTextTime);
                    OpeningPickerListener timeListener = new OpeningPickerListener();
                    // The last argument selects the 24-hour view, matching the "HH:mm" text used
                    // everywhere.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(OpeningTimeDayAddEditActivity.this, timeListener, hour, minute, true);
                    timePickerDialog.show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Same pattern as openingFocusListener, bound to the afternoon closure field and its picker
     * rules.
     */
    public View.OnFocusChangeListener afternoonClosureFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            try {
                if (gainFocus && view.getId() == afternoonClosureEdit.getId()) {
                    //prende il focus per togliere il focus dalla textField e quindi, nascondere la tastiera virtuale
                    findViewById(R.id.ll_opening_time).requestFocus();
                    AppHelper.hideKeyboard(OpeningTimeDayAddEditActivity.this);

                    String afternoonClosureTextTime = afternoonClosureEdit.getText().toString();
                    int hour = MiguelUtils.parseHour(afternoonClosureTextTime);
                    int minute = MiguelUtils.parseMinute(afternoonClosureTextTime);
                    AfternoonClosurePickerListener timeListener = new AfternoonClosurePickerListener();
                    TimePickerDialog timePickerDialog = new TimePickerDialog(OpeningTimeDayAddEditActivity.this, timeListener, hour, minute, true);
                    timePickerDialog.show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Same pattern as openingFocusListener, bound to the afternoon opening field and its picker
     * rules.
     */
    public View.OnFocusChangeListener afternoonOpeningFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            try {
                if (gainFocus && view.getId() == afternoonOpeningEdit.getId()) {
                    //prende il focus per togliere il focus dalla textField e quindi, nascondere la tastiera virtuale
                    findViewById(R.id.ll_opening_time).requestFocus();
                    AppHelper.hideKeyboard(OpeningTimeDayAddEditActivity.this);

                    String afternoonOpeningTextTime = afternoonOpeningEdit.getText().toString();
                    int hour = MiguelUtils.parseHour(afternoonOpeningTextTime);
                    int minute = MiguelUtils.parseMinute(afternoonOpeningTextTime);
                    AfternoonOpeningPickerListener timeListener = new AfternoonOpeningPickerListener();
                    TimePickerDialog timePickerDialog = new TimePickerDialog(OpeningTimeDayAddEditActivity.this, timeListener, hour, minute, true);
                    timePickerDialog.show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Same pattern as openingFocusListener, bound to the closure field and its picker rules.
     */
    public View.OnFocusChangeListener closureFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            try {
                if (gainFocus && view.getId() == closureEdit.getId()) {
                    //prende il focus per togliere il focus dalla textField e quindi, nascondere la tastiera virtuale
                    findViewById(R.id.ll_opening_time).requestFocus();
                    AppHelper.hideKeyboard(OpeningTimeDayAddEditActivity.this);

                    String closureTextTime = closureEdit.getText().toString();
                    int hour = MiguelUtils.parseHour(closureTextTime);
                    int minute = MiguelUtils.parseMinute(closureTextTime);
                    ClosurePickerListener timeListener = new ClosurePickerListener();
                    TimePickerDialog timePickerDialog = new TimePickerDialog(OpeningTimeDayAddEditActivity.this, timeListener, hour, minute, true);
                    timePickerDialog.show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for picker of hour of day in open time
     */
    public class OpeningPickerListener implements TimePickerDialog.OnTimeSetListener {
        /**
         * The opening time must come before every filled later field. Empty fields keep the
         * default -1, which never triggers the >= 0 test.
         */
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            //Control restriction on hours
            String pickedTime = MiguelUtils.formatTime(hourOfDay, minute);
            String afternoonClosureTime = afternoonClosureEdit.getText().toString();
            String afternoonOpeningTime = afternoonOpeningEdit.getText().toString();
            String closureTime = closureEdit.getText().toString();

            // When all three other fields are empty, any time is accepted.
            if(!afternoonOpeningTime.trim().isEmpty() || !afternoonClosureTime.trim().isEmpty() || !closureTime.trim().isEmpty()){
                int afternoonClosureComparison = -1;
                if(!afternoonClosureTime.trim().isEmpty()){
                    afternoonClosureComparison = MiguelUtils.compareDates(pickedTime, afternoonClosureTime, "HH:mm");
                }
                int afternoonOpeningComparison = -1;
                if(!afternoonOpeningTime.trim().isEmpty()) {
                    afternoonOpeningComparison = MiguelUtils.compareDates(pickedTime, afternoonOpeningTime, "HH:mm");
                }
                int closureComparison = -1;
                if(!closureTime.trim().isEmpty()) {
                    closureComparison = MiguelUtils.compareDates(pickedTime, closureTime, "HH:mm");
                }

                // A result of zero or more against any filled later field rejects the pick, so an
                // equal time is rejected too. The field and the changed flag are left as they
                // were.
                if(afternoonClosureComparison >= 0 || afternoonOpeningComparison >= 0 || closureComparison >= 0){
                    //Open DialogMessage for reporting an error
                    MessageDialogFragment.newInstance(34, null, getString(R.string.wrong_later_closure), null, false)
                            .show(getSupportFragmentManager(), "DialogConfirmMessage");
                    return;
                }
            }

            //Set the hour and minute to open time
            openingEdit.setText(pickedTime);
            // Only an accepted pick marks the day as changed.
            changed = true;
        }
    }

    /**
     * Listener for picker of hour of day in afternoon closure time
     */
    public class AfternoonClosurePickerListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            //Control restriction on hours
            String pickedTime = MiguelUtils.formatTime(hourOfDay, minute);
            String openingTime = openingEdit.getText().toString();
            String afternoonOpeningTime = afternoonOpeningEdit.getText().toString();
            String closureTime = closureEdit.getText().toString();

            if(!openingTime.trim().isEmpty() || !afternoonOpeningTime.trim().isEmpty() || !closureTime.trim().isEmpty()){
                // The default 1 passes the <= 0 test against an empty opening field, and the
                // default -1 passes the >= 0 tests against empty later fields.
                int openingComparison = 1;
                if(!openingTime.trim().isEmpty()){
                    openingComparison = MiguelUtils.compareDates(pickedTime, openingTime, "HH:mm");
                }
                int afternoonOpeningComparison = -1;
                if(!afternoonOpeningTime.trim().isEmpty()){
                    afternoonOpeningComparison = MiguelUtils.compareDates(pickedTime, afternoonOpeningTime, "HH:mm");
                }
                int closureComparison = -1;
                if(!closureTime.trim().isEmpty()){
                    closureComparison = MiguelUtils.compareDates(pickedTime, closureTime, "HH:mm");
                }

                // The afternoon closure must come before the afternoon opening and the closure;
                // these are checked first, so this message wins when both rules fail.
                if(afternoonOpeningComparison >= 0 || closureComparison >= 0){
                    //Open DialogMessage for reporting an error
                    MessageDialogFragment.newInstance(34, null, getString(R.string.wrong_later_closure), null, false)
                            .show(getSupportFragmentManager(), "DialogConfirmMessage");
                    return;
                }

                // It must also come after the opening time; an equal time is rejected.
                if(openingComparison <= 0){
                    //Open DialogMessage for reporting an error
                    MessageDialogFragment.newInstance(34, null, getString(R.string.wrong_earlier_open), null, false)
                            .show(getSupportFragmentManager(), "DialogConfirmMessage");
                    return;
                }
            }

            //Set the hour and minute to afternoon closure time
            afternoonClosureEdit.setText(pickedTime);
            changed = true;
        }
    }

    /**
     * Listener for picker of hour of day in afternoon opening time
     */
    public class AfternoonOpeningPickerListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            //Control restriction on hours
            String pickedTime = MiguelUtils.formatTime(hourOfDay, minute);
            String openingTime = openingEdit.getText().toString();
            String afternoonClosureTime = afternoonClosureEdit.getText().toString();
            String closureTime = closureEdit.getText().toString();

            if(!openingTime.trim().isEmpty() || !afternoonClosureTime.trim().isEmpty() || !closureTime.trim().isEmpty()){
                // The afternoon opening must come after the opening and the afternoon closure and
                // before the closure. The defaults of 1 and -1 make empty fields pass.
                int openingComparison = 1;
                if(!openingTime.trim().isEmpty()){
                    openingComparison = MiguelUtils.compareDates(pickedTime, openingTime, "HH:mm");
                }
                int afternoonClosureComparison = 1;
                if(!afternoonClosureTime.trim().isEmpty()){
                    afternoonClosureComparison = MiguelUtils.compareDates(pickedTime, afternoonClosureTime, "HH:mm");
                }
                int closureComparison = -1;
                if(!closureTime.trim().isEmpty()){
                    closureComparison = MiguelUtils.compareDates(pickedTime, closureTime, "HH:mm");
                }

                // The later-bound error is checked before the earlier-bound one, so only one
                // dialog appears per pick.
                if(closureComparison >= 0){
                    //Open DialogMessage for reporting an error
                    MessageDialogFragment.newInstance(34, null, getString(R.string.wrong_later_closure), null, false)
                            .show(getSupportFragmentManager(), "DialogConfirmMessage");
                    return;
                }

                if(openingComparison <= 0 || afternoonClosureComparison <= 0){
                    //Open DialogMessage for reporting an error
                    MessageDialogFragment.newInstance(34, null, getString(R.string.wrong_earlier_open), null, false)
                            .show(getSupportFragmentManager(), "DialogConfirmMessage");
                    return;
                }
            }

            //Set the hour and minute to afternoon opening time
            afternoonOpeningEdit.setText(pickedTime);
            changed = true;
        }
    }

    /**
     * Listener for picker of hour of day in closure time
     */
    public class ClosurePickerListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            //Control restriction on hours
            String pickedTime = MiguelUtils.formatTime(hourOfDay, minute);
            // The order check runs only while timePickerEnabled is true; otherwise any picked time
            // is written.
            if (timePickerEnabled) {
                String openingTime = openingEdit.getText().toString();
                String afternoonClosureTime = afternoonClosureEdit.getText().toString();
                String afternoonOpeningTime = afternoonOpeningEdit.getText().toString();

                if (!openingTime.trim().isEmpty() || !afternoonClosureTime.trim().isEmpty() || !afternoonOpeningTime.trim().isEmpty()) {
                    // The closure must come after all three other filled fields; an empty field
                    // keeps 1 and passes the <= 0 test.
                    int openingComparison = 1;
                    if(!openingTime.trim().isEmpty()){
                        openingComparison = MiguelUtils.compareDates(pickedTime, openingTime, "HH:mm");
                    }
                    int afternoonClosureComparison = 1;
                    if(!afternoonClosureTime.trim().isEmpty()){
                        afternoonClosureComparison = MiguelUtils.compareDates(pickedTime, afternoonClosureTime, "HH:mm");
                    }
                    int afternoonOpeningComparison = 1;
                    if(!afternoonOpeningTime.trim().isEmpty()) {
                        afternoonOpeningComparison = MiguelUtils.compareDates(pickedTime, afternoonOpeningTime, "HH:mm");
                    }

                    // Equal times count as errors too, since the test includes zero.
                    if (openingComparison <= 0 || afternoonClosureComparison <= 0 || afternoonOpeningComparison <= 0) {
                        //Open DialogMessage for reporting an error
                        MessageDialogFragment.newInstance(34, null, getString(R.string.wrong_earlier_open), null, false)
                                .show(getSupportFragmentManager(), "DialogConfirmMessage");
                        return;
                    }
                }
            }

            //Set the hour and minute to closure time
            closureEdit.setText(pickedTime);
            // Writes the closure and marks the day as changed, whether or not the order check ran.
            changed = true;
        }
    }
}
