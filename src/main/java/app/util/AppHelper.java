package app.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.firebase.ui.auth.AuthUI;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.consent.ConsentChangeListener;
import app.consent.ConsentFormLoader;
import app.consent.ConsentUpdateListener;
import app.firebase.query.QueryView;
import app.firebase.query.WorkSiteListView;
import app.firebase.query.WorkSiteQueryListener;
import app.firebase.query.WorkTaskQueryListener;
import app.firebase.query.WorkTaskView;
import app.firebase.query.WorkerQueryListener;
import app.firebase.query.WorkerView;
import app.query.edit.EditDetailBaseActivity;
import app.query.sync.MiguelQueryTypeToken;
import app.query.sync.QueryCallback;
import app.query.sync.QueryListLoader;
import app.query.sync.QueryListRefresher;
import app.resources2.StringRes;
import app.user.firebase.callback.UserEditCallback;
import app.user.firebase.callback.UserEditView;
import app.user.rule.RuledUser;
import app.workingdays.model.WorkStage;
import app.workingdays.model.WorkingDay;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's own helpers: network check, keyboard, dates, required fields, ads and consent,
 * sign-in and sign-out, and the Firebase reads and writes of the lists and detail screens.
 * Data is kept per user under "<table>/<uid>/<id>".
 */
public final class AppHelper {

    // Dates are stored in the first form and shown in the second.
    private static final String STORED_DATE_FORMAT = "yyyy-MM-dd";
    private static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy";

    // The node that followUserAccess last registered the application on, so that the next call can remove it.
    private static DatabaseReference userAccessReference;
    private static ValueEventListener userAccessListener;

    private AppHelper() {
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hides the soft keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a date picker that starts at the given date, or at today when the date is null.
     */
    public static void showDatePicker(Context context, Date date, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Parses a shown date ("dd/MM/yyyy"); null when the text is blank or not a date.
     */
    public static Date parseDisplayDate(String displayDate) {
        return MiguelUtils.parseDate(displayDate, DISPLAY_DATE_FORMAT);
    }

    /**
     * Formats a date picker's result for display. The month is 0-based, as the picker gives it.
     */
    public static String formatDisplayDate(int dayOfMonth, int month, int year) {
        return String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth, month + 1, year);
    }

    /**
     * Stored date to shown date; null stays null and text that is not a date is returned as it is.
     */
    public static String toDisplayDate(String storedDate) {
        return storedDate == null ? null : MiguelUtils.convertDateFormat(storedDate, STORED_DATE_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * Shown date to stored date; null stays null and text that is not a date is returned as it is.
     */
    public static String toStoredDate(String displayDate) {
        return displayDate == null ? null : MiguelUtils.convertDateFormat(displayDate, DISPLAY_DATE_FORMAT, STORED_DATE_FORMAT);
    }

    /**
     * Required field: true when the layout's text is not blank, which also clears its error;
     * otherwise the layout shows the error and false is returned.
     */
    public static boolean checkRequired(Activity activity, TextInputLayout layout) {
        EditText editText = layout.getEditText();
        if (editText != null && !editText.getText().toString().trim().isEmpty()) {
            layout.setError(null);
            return true;
        }
        layout.setError(activity.getString(StringRes.required_field));
        return false;
    }

    /**
     * Opens the dialer on the number.
     */
    public static void dial(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Loads a banner. Non-personalized ads are asked for ("npa" = "1") when that is the kept
     * consent.
     */
    public static void loadBanner(Activity activity, AdView adView) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (ConsentInformation.getInstance(activity).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(builder.build());
    }

    /**
     * Consent flow: updates the consent information and, when the answer needs it, loads and
     * shows the consent form for privacyUrl. The outcome goes to listener. The last flag is not
     * read.
     */
    public static void requestConsent(Context context, ConsentChangeListener listener, String privacyUrl, String[] publisherIds,
                          boolean flag) {
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds,
                new ConsentUpdateListener(new ConsentFormLoader(context, listener, privacyUrl)));
    }

    /**
     * Starts the sign-in screen, whose result comes back to the activity under requestCode. The
     * e-mail provider is the one offered; the layout and the flags are not read.
     */
    public static void startSignIn(Activity activity, CoordinatorLayout coordinatorLayout, boolean flag1, int requestCode,
                          boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        List<AuthUI.IdpConfig> providers = new ArrayList<>();
        providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
        Intent intent = AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).build();
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Signs out; the listener hears the end of it.
     */
    public static void signOut(Activity activity, OnCompleteListener<Void> listener) {
        AuthUI.getInstance().signOut(activity).addOnCompleteListener(listener);
    }

    /**
     * Makes the application's currentUser follow the signed-in user: the application listens to
     * uc_user_access/<uid> while a user is signed in; signed out, currentUser is null.
     */
    public static void followUserAccess(Context context) {
        FirebaseApplication application = (FirebaseApplication) context.getApplicationContext();
        if (userAccessReference != null) {
            userAccessReference.removeEventListener(userAccessListener);
            userAccessReference = null;
            userAccessListener = null;
        }
        String uid = SessionHelper.currentUid();
        if (uid != null) {
            userAccessReference = FirebaseDatabase.getInstance().getReference().child("uc_user_access").child(uid);
            userAccessListener = application;
            userAccessReference.addValueEventListener(application);
        } else {
            application.currentUser = null;
        }
    }

    /**
     * Table id to table name; null for an id that names no table.
     */
    public static String tableName(String tableId) {
        if (MiguelWorker.TABLE_WORKERS_ID.equals(tableId)) return MiguelWorker.TABLE_WORKERS;
        if (WorkingDay.TABLE_WORKING_DAY_ID.equals(tableId)) return WorkingDay.TABLE_WORKING_DAY;
        if (MiguelWorkSite.TABLE_WORK_SITE_ID.equals(tableId)) return MiguelWorkSite.TABLE_WORK_SITE;
        if (WorkStage.TABLE_WORK_STAGE_ID.equals(tableId)) return WorkStage.TABLE_WORK_STAGE;
        if (MiguelWorkTask.TABLE_WORK_TASK_ID.equals(tableId)) return MiguelWorkTask.TABLE_WORK_TASK;
        return null;
    }

    /**
     * The snapshot's children as queries, each with its key as id. A child that cannot be read
     * is skipped; the list is never null.
     */
    public static List<MiguelQuery> toQueries(DataSnapshot dataSnapshot) {
        List<MiguelQuery> queries = new ArrayList<>();
        MiguelQueryTypeToken typeIndicator = new MiguelQueryTypeToken();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            try {
                MiguelQuery query = child.getValue(typeIndicator);
                if (query != null) {
                    query.set_id(child.getKey());
                    queries.add(query);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return queries;
    }

    /**
     * Loads every query of uta_query_admin once.
     */
    public static void loadAdminQueries(FirebaseApplication application, QueryCallback callback) {
        try {
            if (isNetworkAvailable(application)) {
                if (SessionHelper.isSignedIn()) {
                    if (application.currentUser != null) {
                        FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE_ADMIN)
                                .addListenerForSingleValueEvent(new QueryListLoader(callback));
                    } else {
                        callback.onError("MIGUEL FIREBASE: No user access");
                    }
                } else {
                    callback.onError("MIGUEL FIREBASE: No user login");
                }
            } else {
                callback.onError("MIGUEL FIREBASE: No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    /**
     * Loads once the queries granted to the user, kept under uta_query/<uid>.
     */
    public static void loadUserQueries(FirebaseApplication application, RuledUser access, QueryCallback callback) {
        try {
            if (isNetworkAvailable(application)) {
                if (SessionHelper.isSignedIn()) {
                    if (application.currentUser != null) {
                        FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE).child(access.getUid())
                                .addListenerForSingleValueEvent(new QueryListRefresher(callback));
                    } else {
                        callback.onError("MIGUEL FIREBASE: No user access");
                    }
                } else {
                    callback.onError("MIGUEL FIREBASE: No user login");
                }
            } else {
                callback.onError("MIGUEL FIREBASE: No internet connection");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    /**
     * Completion of the user's access write. When it succeeded, the user's query selection is
     * written under uta_query/<uid> (removed when there is none); the view hears the end of it.
     */
    public static void saveUserQueries(FirebaseApplication application, RuledUser user, List<MiguelQuery> selectedQueries,
                          UserEditView view, DatabaseError databaseError, DatabaseReference reference) {
        UserEditCallback callback = new UserEditCallback(view);
        if (databaseError != null) {
            callback.onFailure(databaseError.getMessage());
            return;
        }
        try {
            FirebaseDatabase.getInstance().getReference().child(MiguelQuery.TABLE).child(user.getUid())
                    .setValue(selectedQueries != null ? MiguelQuery.listToMap(selectedQueries) : null,
                            (error, ref) -> {
                                if (error == null) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure(error.getMessage());
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("MIGUEL FIREBASE: Unkonw error");
        }
    }

    /**
     * Completion of the user's access write when no query selection goes with it.
     */
    public static void onUserAccessSaved(UserEditView view, DatabaseError databaseError, DatabaseReference reference) {
        UserEditCallback callback = new UserEditCallback(view);
        if (databaseError == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(databaseError.getMessage());
        }
    }

    /**
     * Loads the signed-in user's workers once.
     */
    public static void loadWorkers(FirebaseApplication application, String tableId, WorkerView view) {
        try {
            String error = checkUserTable(application, tableId);
            if (error == null) {
                userTable(tableId).addListenerForSingleValueEvent(new WorkerQueryListener(view));
            } else {
                view.onWorkersError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onWorkersError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    /**
     * Loads the signed-in user's construction sites once.
     */
    public static void loadWorkSites(FirebaseApplication application, String tableId, WorkSiteListView view) {
        try {
            String error = checkUserTable(application, tableId);
            if (error == null) {
                userTable(tableId).addListenerForSingleValueEvent(new WorkSiteQueryListener(view));
            } else {
                view.onWorkSitesError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onWorkSitesError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    /**
     * Loads the signed-in user's work tasks once.
     */
    public static void loadWorkTasks(FirebaseApplication application, String tableId, WorkTaskView view) {
        try {
            String error = checkUserTable(application, tableId);
            if (error == null) {
                userTable(tableId).addListenerForSingleValueEvent(new WorkTaskQueryListener(view));
            } else {
                view.onWorkTasksError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onWorkTasksError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    /**
     * Creates the item under a new key of the signed-in user's table.
     */
    public static void create(FirebaseApplication application, String tableId, MiguelQuery item, QueryView view) {
        save(application, tableId, item, view, null);
    }

    /**
     * Replaces the item, kept under its id in the signed-in user's table.
     */
    public static void update(FirebaseApplication application, String tableId, MiguelQuery item, QueryView view) {
        save(application, tableId, item, view, item.get_id());
    }

    // Writes item.toMap() to <table>/<uid>/<id>, or under a new key when id is null. A saved item
    // closes the detail screen with RESULT_OK, so that the list reloads; anything else goes to
    // the screen's showError.
    private static void save(FirebaseApplication application, String tableId, MiguelQuery item, QueryView view,
                             String id) {
        EditDetailBaseActivity activity = (EditDetailBaseActivity) view;
        try {
            String error = checkUserTable(application, tableId);
            if (error == null) {
                DatabaseReference reference = id != null ? userTable(tableId).child(id) : userTable(tableId).push();
                reference.setValue(item.toMap(), (databaseError, ref) -> {
                    if (databaseError == null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.showError(id != null ? "MIGUEL FIREBASE: Update Error" : "MIGUEL FIREBASE: Create Error");
                    }
                });
            } else {
                activity.showError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showError("MIGUEL FIREBASE: Unkonw error");
        }
    }

    // The checks that every read and write of a user's table runs in order: the message of the
    // first that fails, or null when the network, the signed-in user and the table are there.
    private static String checkUserTable(Context context, String tableId) {
        if (!isNetworkAvailable(context)) {
            return "MIGUEL FIREBASE: No internet connection";
        }
        String uid = SessionHelper.currentUid();
        if (uid == null || uid.trim().isEmpty()) {
            return "MIGUEL FIREBASE: No user login";
        }
        String table = tableName(tableId);
        if (table == null || table.trim().isEmpty()) {
            return "MIGUEL FIREBASE: No table matched";
        }
        return null;
    }

    // <table>/<uid> of the signed-in user, once checkUserTable has passed.
    private static DatabaseReference userTable(String tableId) {
        return FirebaseDatabase.getInstance().getReference().child(tableName(tableId)).child(SessionHelper.currentUid());
    }
}
