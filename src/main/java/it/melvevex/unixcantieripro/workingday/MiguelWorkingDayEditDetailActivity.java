/*
 * Edits one WorkingDay under a parent record: its date, its workers, a construction site, a work
 * task and the hours from which the day's costs come. After onPostCreate three loads run in a
 * chain, each started by the previous callback: workers, then construction sites, then work tasks.
 * The loaded lists back the add-worker dialog and the two spinners, whose positions map back to
 * the lists on save. Edits to the hours, and worker changes through refreshHourText, run
 * afterTextChanged, which recomputes the day and shows its three costs. onSave writes the form
 * into the query and creates or updates it.
 */
package it.melvevex.unixcantieripro.workingday;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources2.StringRes;
import app.firebase.query.WorkSiteListView;
import app.firebase.query.WorkTaskView;
import app.firebase.query.WorkerView;
import app.workingdays.model.WorkingDay;
import app.query.edit.EditDetailBaseActivity;
import app.splash.dialog.MessageDialogFragment;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiguelWorkingDayEditDetailActivity extends EditDetailBaseActivity implements View.OnClickListener, WorkSiteListView, WorkTaskView, WorkerView, TextWatcher {

    /**
     * Its text holds the day's date in display form, and onSave parses the date back from there.
     */
    public ExtendedFloatingActionButton dateButton;
    public LinearLayout workersLayout;
    public Spinner constructionSiteSpinner;
    public Spinner workTaskSpinner;
    public TextInputLayout hourLayout;
    public TextInputLayout dayCostLayout;
    public TextInputLayout hourlyCostLayout;
    public TextInputLayout dayTotalLayout;

    public AdView adView;

    /**
     * Set by the first non-empty workers load and used as the pool for the add-worker dialog;
     * while it is null, tapping the add row does nothing.
     */
    public List<MiguelWorker> workers;
    /**
     * The same list is handed to the construction site spinner's adapter, so a spinner position is
     * an index into it.
     */
    public List<MiguelWorkSite> constructionSites;
    /**
     * The same list is handed to the work task spinner's adapter, so a spinner position is an
     * index into it.
     */
    public List<MiguelWorkTask> workTasks;

    @Override
    public MiguelQuery createQuery() {
        return new WorkingDay();
    }

    @Override
    public void onSave() {
        WorkingDay item = null;
        // A day with no workers is never saved: the message dialog below is shown instead and item
        // stays null.
        if (((WorkingDay) query).getWorkers() != null && !((WorkingDay) query).getWorkers().isEmpty()) {
            if (AppHelper.checkRequired(this, hourLayout)) {
                item = (WorkingDay) query;
                // The date is read back from the button text, which setupContent and the date
                // picker keep in display form.
                item.setDateFromDisplay(dateButton.getText().toString());
                // getSelectedItemPosition returns -1 when the spinner has nothing selected, for
                // example when a load returned nothing and no adapter was set; that value is
                // passed on as is.
                int selectedPosition = constructionSiteSpinner.getSelectedItemPosition();
                item.setConstructionSite(constructionSites, selectedPosition);
                selectedPosition = workTaskSpinner.getSelectedItemPosition();
                item.setWorkTask(workTasks, selectedPosition);
                String hour = null;
                if (hourLayout.getEditText() != null) {
                    hour = hourLayout.getEditText().getText().toString();
                }
                // The same raw hours text is handed to setHourAndCost as afterTextChanged does, so
                // the saved costs match those on screen.
                item.setHourAndCost(hour);
            }
        } else {
            try {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                        0,
                        null,
                        getString(R.string.add_a_least_worker),
                        null,
                        false);
                dialog.show(getSupportFragmentManager(), "DialogConfirmMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Like the worker screen, nothing is sent without a non-blank parent id, and a day with a
        // non-blank id is updated instead of created.
        if (item != null && fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            if (item.get_id() != null && !item.get_id().trim().isEmpty()) {
                AppHelper.update((FirebaseApplication) getApplication(), fatherQuery.get_id(), item, this);
            } else {
                AppHelper.create((FirebaseApplication) getApplication(), fatherQuery.get_id(), item, this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the date button is handled here; the add-worker row has its own listener set in
        // onCreate.
        if (view.getId() == dateButton.getId()) {
            final String oldDate = dateButton.getText().toString();
            // Start the picker at the date shown on the button
            Date date = AppHelper.parseDisplayDate(oldDate);
            // The picker reports a zero-based month, and it is passed to formatDisplayDate as
            // received.
            DatePickerDialog.OnDateSetListener listener = (datePicker, year, month, dayOfMonth) -> {
                String newDate = AppHelper.formatDisplayDate(dayOfMonth, month, year);
                dateButton.setText(newDate);
            };
            // date picker dialog
            AppHelper.showDatePicker(this, date, listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_miguel_working_day_edit_detail;
        super.onCreate(savedInstanceState);

        dateButton = findViewById(R.id.efab_date);
        dateButton.setOnClickListener(this);
        LinearLayout addWorker = findViewById(R.id.ll_add_worker);
        // The add-worker row uses a method reference, so its clicks never reach onClick.
        addWorker.setOnClickListener(this::onAddWorkerClick);
        workersLayout = findViewById(R.id.ll_workers);
        constructionSiteSpinner = findViewById(R.id.s_construction_site);
        workTaskSpinner = findViewById(R.id.s_work_task);
        hourLayout = findViewById(R.id.til_hour);

        dayCostLayout = findViewById(R.id.til_day_cost);
        // Each of the three cost fields gets its own currency label, all set to the same symbol.
        TextView currencyDayCost = findViewById(R.id.tv_currency_day_cost);
        currencyDayCost.setText(StringRes.euro_symb);

        hourlyCostLayout = findViewById(R.id.til_hourly_cost);
        TextView currencyHourlyCost = findViewById(R.id.tv_currency_hourly_cost);
        currencyHourlyCost.setText(StringRes.euro_symb);

        dayTotalLayout = findViewById(R.id.til_day_total);
        TextView currencyDayTotal = findViewById(R.id.tv_currency_day_total);
        currencyDayTotal.setText(StringRes.euro_symb);

        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // In edit mode the title shows the day's date.
        if (isEditMode) {
            setTitle(((WorkingDay) query).getDateForDisplay());
        }

        AppHelper.loadBanner(this, adView);

        // The bar stays visible until onWorkTasksLoaded hides it at the end of the load chain.
        progressBar.setVisibility(View.VISIBLE);
        // Load the workers
        AppHelper.loadWorkers((FirebaseApplication) getApplication(), MiguelWorker.TABLE_WORKERS_ID, this);
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();

        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof WorkingDay) {
            query = (WorkingDay) getIntent().getSerializableExtra("QUERY_KEY");
        }
    }

    @Override
    public void setupContent() {
        String date = ((WorkingDay) query).getDateForDisplay();

        dateButton.setText(date);
        // Each worker already on the day gets a chip through the same addWorkerChip used by the
        // add dialog.
        ArrayList<MiguelWorker> dayWorkers = ((WorkingDay) query).getWorkers();
        if (dayWorkers != null && !dayWorkers.isEmpty()) {
            for (MiguelWorker worker : dayWorkers) {
                addWorkerChip(worker);
            }
        }

        // This may run before the site and task lists have arrived; onWorkTasksLoaded selects
        // again once both spinners have adapters.
        selectSpinnerPositions((WorkingDay) query);

        String hour = ((WorkingDay) query).getHours();
        if (hourLayout.getEditText() != null) {
            // The watcher is attached before setText, so setting the stored hours at once fills
            // the three cost fields.
            hourLayout.getEditText().addTextChangedListener(this);
            hourLayout.getEditText().setText(hour);
        }
    }

    @Override
    public void onWorkersLoaded(List<MiguelWorker> workers) {
        // An empty list ends the chain here: sites and tasks are not loaded and the progress bar
        // keeps showing.
        if (!workers.isEmpty()) {
            this.workers = workers;
            // Load the construction sites
            AppHelper.loadWorkSites((FirebaseApplication) getApplication(), MiguelWorkSite.TABLE_WORK_SITE_ID, this);
        }
    }

    /**
     * Appends a closable chip for worker to workersLayout and makes the layout visible. The worker
     * is stored as the chip's tag so onChipCloseClick can find it again. The day's worker list is
     * not touched here; callers update it themselves.
     */
    public final void addWorkerChip(MiguelWorker worker) {
        Chip chip = new Chip(this, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        chip.setLayoutParams(params);
        chip.setChipBackgroundColorResource(R.color.colorPrimary);
        chip.setText(worker.toStringForDisplay(this));
        chip.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        chip.setCloseIconVisible(true);
        chip.setCloseIconTintResource(android.R.color.white);
        chip.setTag(worker);
        chip.setOnCloseIconClickListener(this::onChipCloseClick);
        workersLayout.setVisibility(View.VISIBLE);
        workersLayout.addView(chip);
    }

    @Override
    public void onWorkSitesLoaded(List<MiguelWorkSite> workSites) {
        // As with workers, an empty list stops the chain before work tasks are loaded.
        if (!workSites.isEmpty()) {
            this.constructionSites = workSites;
            // Spinner positions line up with constructionSites, which onSave relies on.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, workSites);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            constructionSiteSpinner.setAdapter(adapter);
            // Load the work tasks
            AppHelper.loadWorkTasks((FirebaseApplication) getApplication(), MiguelWorkTask.TABLE_WORK_TASK_ID, this);
        }
    }

    @Override
    public void onWorkTasksLoaded(List<MiguelWorkTask> workTasks) {
        if (!workTasks.isEmpty()) {
            this.workTasks = workTasks;
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, workTasks);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            workTaskSpinner.setAdapter(adapter);
            // Positions are chosen only now that both spinners have their lists, and this ends the
            // load chain.
            selectSpinnerPositions((WorkingDay) query);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void onAddWorkerClick(View view) {
        if (workers != null) {
            // Workers not yet added to this day
            final List<MiguelWorker> items = ((WorkingDay) query).getWorkersWithoutAdded(workers);
            // A null or empty result means every loaded worker is already on the day, so a message
            // is shown instead of the picker.
            if (items != null && !items.isEmpty()) {
                // workerNames follows the order of items, so the dialog's which index picks the
                // same entry in items.
                String[] workerNames = MiguelWorker.listToArrayName(this, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(workerNames, (dialogInterface, which) -> onWorkerSelected(items, dialogInterface, which));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                //There isn't more workers to add
                try {
                    MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                            99,
                            null,
                            getString(R.string.add_empty_worker),
                            null,
                            false);
                    dialog.show(getSupportFragmentManager(), "DialogConfirmMessage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void onChipCloseClick(View view) {
        if (view.getTag() instanceof MiguelWorker) {
            MiguelWorker worker = (MiguelWorker) view.getTag();
            WorkingDay item = ((WorkingDay) query);

            // -1 means the tagged worker is not on the day, and then the chip is left in place.
            int index = item.getWorkerIndex(worker);
            if (index != -1) {
                try {
                    workersLayout.removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The layout is hidden once its last chip is gone, the reverse of addWorkerChip
                // making it visible.
                if (workersLayout.getChildCount() == 0) {
                    workersLayout.setVisibility(View.GONE);
                }
                // Removing a worker changes the day's costs, so the hours text is re-set
                // afterwards.
                item.removeWorker(index);
                refreshHourText();
            }
        }
    }

    /**
     * Selects the spinner entries that match the day's stored site and task. A -1 from either
     * lookup leaves that spinner unchanged, and passing false to setSelection turns off the
     * animation.
     */
    public final void selectSpinnerPositions(WorkingDay workingDay) {
        int constructionSitesIndex = workingDay.getConstructionSiteIndex(constructionSites);
        if (constructionSitesIndex != -1) {
            constructionSiteSpinner.setSelection(constructionSitesIndex, false);
        }

        int tasksIndex = workingDay.getWorkTaskIndex(workTasks);
        if (tasksIndex != -1) {
            workTaskSpinner.setSelection(tasksIndex, false);
        }
    }

    /**
     * which indexes availableWorkers. The chosen worker is found again in workers by equality, then
     * added as a chip and to the day, and the costs are recomputed.
     */
    public void onWorkerSelected(List availableWorkers, DialogInterface dialogInterface, int which) {
        //Actual worker index
        int actualWorkerIndex = workers.indexOf(availableWorkers.get(which));
        if (workers != null) {
            // The worker is taken from the full loaded list, not from the filtered list the dialog
            // showed.
            MiguelWorker curWorker = workers.get(actualWorkerIndex);

            addWorkerChip(curWorker);
            ((WorkingDay) query).addWorker(curWorker);
            // The costs depend on the day's workers, so the hours watcher is run again.
            refreshHourText();
        }
    }

    @Override
    public void onWorkersError(String message) {
        // Only this exact message gets a guidance dialog; any other message shows a short toast
        // and closes the screen.
        if ("MIGUEL FIREBASE: No result".equals(message)) {
            try {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                        1,
                        null,
                        getString(R.string.add_first_worker),
                        null,
                        true);
                dialog.show(getSupportFragmentManager(), "DialogConfirmMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onWorkTasksError(String message) {
        // Handled like onWorkersError, with the work task message.
        if ("MIGUEL FIREBASE: No result".equals(message)) {
            try {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                        3,
                        null,
                        getString(R.string.add_first_work_task),
                        null,
                        true);
                dialog.show(getSupportFragmentManager(), "DialogConfirmMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onWorkSitesError(String message) {
        // Handled like onWorkersError, with the construction site message.
        if ("MIGUEL FIREBASE: No result".equals(message)) {
            try {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                        2,
                        null,
                        getString(R.string.add_first_construction_site),
                        null,
                        true);
                dialog.show(getSupportFragmentManager(), "DialogConfirmMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Left empty; the costs are updated only in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every change of the hours text, including the setText calls in setupContent and
     * refreshHourText. Each run rewrites all three cost fields from the day.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        ((WorkingDay) query).setHourAndCost(editable.toString());
        // setHourAndCost has already updated the day, so these getters return the costs for the
        // new hours. The cost fields carry no watcher from this activity, so setting them does not
        // call back into this method.
        final String dayCost = ((WorkingDay) query).getDayCostNonNull();
        if (dayCostLayout.getEditText() != null) {
            dayCostLayout.getEditText().setText(dayCost);
        }
        final String hourlyCost = ((WorkingDay) query).getHourlyCostNonNull();
        if (hourlyCostLayout.getEditText() != null) {
            hourlyCostLayout.getEditText().setText(hourlyCost);
        }
        final String dayTotal = ((WorkingDay) query).getDayTotalNonNull();
        if (dayTotalLayout.getEditText() != null) {
            dayTotalLayout.getEditText().setText(dayTotal);
        }
    }

    public final void refreshHourText() {
        // Re-set the hours so the text watcher recomputes the costs
        if (hourLayout.getEditText() != null) {
            // With hours "8", afterTextChanged runs once for "" and once for "8", so the costs
            // shown at the end are computed from 8 hours and the current workers.
            String hour = hourLayout.getEditText().getText().toString();
            hourLayout.getEditText().setText("");
            hourLayout.getEditText().setText(hour);
        }
    }
}
