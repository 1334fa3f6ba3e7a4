/*
 * Edits one user's access: whether access is enabled, whether the user is an admin, and which
 * queries a non-admin may run, then writes the result to Firebase. onPostCreate reads the
 * RuledUser from the intent extra and asks AppHelper.loadAdminQueries for all queries. onResults
 * builds one switch card per query and then loads this user's queries through a
 * UserEditResultHandler. setAccessEnabled and setAdminEnabled keep the switches and the visible
 * sections consistent, and saving writes user.toMap() under "uc_user_access/<uid>". For an enabled
 * non-admin, the write's completion also saves the selected queries.
 */
package it.melvevex.miguelxlibrary.view.migueluser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.util.AppHelper;
import app.util.SessionHelper;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StandardIds;
import app.resources2.StringRes;
import app.activity.BaseActivity;
import app.query.sync.QueryCallback;
import app.user.firebase.callback.UserEditView;
import app.user.rule.RuledUser;
import app.useredit.UserEditResultHandler;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.ArrayList;
import java.util.List;

public class MiguelUserEditActivity extends BaseActivity implements QueryCallback, UserEditView {
  /**
   * Hidden whenever access is off, so admin can only be chosen for an enabled user.
   */
  public CardView adminCard;

  /**
   * Visible while a save is pending. showError hides it again, which re-enables back.
   */
  public View progressBar;

  public TextInputLayout nameLayout;
  public TextView loginText;
  public SwitchMaterial enableSwitch;
  public SwitchMaterial adminSwitch;
  public TextView backendCallText;
  public LinearLayout queryContainer;

  /**
   * User being edited. Saving mutates this same object in place before the write, so its fields
   * change even if the write later fails.
   */
  public RuledUser access;

  /**
   * All queries, in the same order as the cards in queryContainer; null until onResults runs.
   */
  public List<MiguelQuery> queries;
  /**
   * Queries granted to the user. Null means none, and setAdminEnabled checks cards from this list.
   */
  public List<MiguelQuery> selectedQueries;

  /**
   * This requires activity.access to be non-null, because setAccessEnabled reads access.isAdmin().
   */
  public static void refreshView(MiguelUserEditActivity activity) {
    String name = activity.access.getName();
    if(activity.nameLayout.getEditText() != null) {
      activity.nameLayout.getEditText().setText(name);
    }
    String message = activity.getString(StringRes.user_access_login_2p) + " " + activity.access.getLoginToDisplay();
    activity.loginText.setText(message);
    activity.setAccessEnabled(activity.access.haveAccess());
  }

  /**
   * Builds one card per query in list order. Child index i must match queries index i, because
   * saving and setAdminEnabled both map switches back by position. AppHelper.loadUserQueries is called only after
   * every card exists.
   */
  @Override public void onResults(List<MiguelQuery> allQueries) {
    queries = allQueries;
    // Clearing before inflating keeps a repeated onResults from adding a second set of cards.
    queryContainer.removeAllViewsInLayout();
    queryContainer.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(this);
    for(MiguelQuery query : allQueries) {
      CardView child = (CardView) inflater.inflate(LayoutRes.miguel_user_edit_cardview_switch, queryContainer, false);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // These margins are in pixels, as LayoutParams takes them.
      layoutParams.setMargins(48, 8, 48, 48);
      child.setLayoutParams(layoutParams);
      SwitchMaterial sw = child.findViewById(IdRes.sm_value);
      sw.setText(query.getName());
      // Tapping anywhere on the card toggles its switch.
      child.setOnClickListener((v) -> {
        sw.setChecked(!sw.isChecked());
      });
      queryContainer.addView(child);
    }

    FirebaseApplication application = (FirebaseApplication) getApplication();
    AppHelper.loadUserQueries(application, access, new UserEditResultHandler(this));
  }

  /**
   * Any failure while loading queries closes the screen with a generic toast; the error text is
   * not shown.
   */
  @Override public void onError(String error) {
    Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
    finish();
  }

  // Back is ignored while a save is in progress
  @Override public void onBackPressed() {
    if (progressBar.getVisibility() == View.GONE) {
      super.onBackPressed();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    isRootScreen = false;
    emptyWhenNoUser = true;
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.miguel_user_edit_activity);
    toolbar = findViewById(IdRes.toolbar);
    setupToolbar();
    emptyView = findViewById(IdRes.tv_logout);
    refreshView = findViewById(IdRes.srl_no_access);
    contentView = findViewById(IdRes.ll_login);
    progressBar = findViewById(IdRes.v_progress_bar);
    nameLayout = findViewById(IdRes.til_user_access_name);
    loginText = findViewById(IdRes.tv_user_access_login);
    CardView accessCard = findViewById(IdRes.cv_user_access_login);
    // The card click goes through setAccessEnabled rather than flipping the switch alone, so the
    // admin card and the query list follow the new state.
    accessCard.setOnClickListener((v) -> {
      setAccessEnabled(!enableSwitch.isChecked());
    });
    enableSwitch = accessCard.findViewById(IdRes.sm_value);
    enableSwitch.setText(StringRes.user_access_enable);
    adminCard = findViewById(IdRes.cv_user_access_admin);
    adminCard.setOnClickListener((v) -> {
      setAdminEnabled(!adminSwitch.isChecked());
    });
    adminSwitch = adminCard.findViewById(IdRes.sm_value);
    adminSwitch.setText(StringRes.user_access_admin);
    backendCallText = findViewById(IdRes.tv_user_access_call_backend);
    queryContainer = findViewById(IdRes.ll_value);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(StandardIds.standard_abm_save, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == IdRes.menu_action_save) {
      RuledUser user = null;
      // If AppHelper.checkRequired rejects the name, user stays null and nothing is written. The save action is
      // still reported as handled.
      if (AppHelper.checkRequired(this, nameLayout)) {
        user = access;
        String name = null;
        if(nameLayout.getEditText() != null) {
          name = nameLayout.getEditText().getText().toString();
        }
        user.setName(name);
        // There are three outcomes. Disabled clears the rule and the selection, admin grants every
        // query, and enabled non-admin maps checked cards back by index. For example, with queries
        // [A, B, C] and cards 0 and 2 checked, selectedQueries becomes [A, C]. With no card
        // checked it becomes null.
        if(enableSwitch.isChecked()) {
          user.setHaveAccess();
          if(adminSwitch.isChecked()) {
            user.setIsAdmin();
            selectedQueries = new ArrayList<>(queries);
          } else {
            List<MiguelQuery> selected = new ArrayList<>();
            for(int i = 0; i < queryContainer.getChildCount(); ++i) {
              View child = queryContainer.getChildAt(i);
              if(child != null) {
                SwitchMaterial sw = child.findViewById(IdRes.sm_value);
                if (sw.isChecked()) {
                  selected.add(queries.get(i));
                }
              }
            }
            if(!selected.isEmpty()) {
              selectedQueries = new ArrayList<>(selected);
            } else {
              selectedQueries = null;
            }
          }
        } else {
          user.setRule(null);
          selectedQueries = null;
        }
      }
      if(user != null) {
        // The spinner is shown before the checks. Each failing branch calls showError to hide it,
        // and on success the write's callback takes over.
        progressBar.setVisibility(View.VISIBLE);
        FirebaseApplication application = (FirebaseApplication) getApplication();
        // Only an enabled non-admin needs its query selection saved after the access record. Every
        // other case writes only the access record and reports through onUserAccessSaved.
        if(user.haveAccess() && !user.isAdmin()) {
          // The selection is captured now, so the callback uses the value from save time even if
          // selectedQueries changes before the write completes.
          List<MiguelQuery> selection = selectedQueries;
          try {
            if (AppHelper.isNetworkAvailable(application)) {
              if(SessionHelper.isSignedIn()) {
                RuledUser ruledUser = application.currentUser;
                // Writing requires a super user, while the list screen only requires admin.
                if (ruledUser != null && ruledUser.isSuperUser()) {
                  DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("uc_user_access").child(user.getUid());
                  // user is assigned twice and so is not effectively final; the lambda needs this
                  // copy.
                  RuledUser finalUser = user;
                  reference.setValue(user.toMap(),
                          (databaseError, ref) -> AppHelper.saveUserQueries(application, finalUser, selection, this, databaseError, ref));
                } else {
                  showError("MIGUEL FIREBASE: Not A SUPER USER");
                }
              } else {
                showError("MIGUEL FIREBASE: No user login");
              }
            } else {
              showError("MIGUEL FIREBASE: No internet connection");
            }
          } catch (Exception e) {
            e.printStackTrace();
            showError("MIGUEL FIREBASE: Unkonw error");
          }
        } else {
          try {
            if (AppHelper.isNetworkAvailable(application)) {
              if(SessionHelper.isSignedIn()) {
                RuledUser ruledUser = application.currentUser;
                if(ruledUser != null && ruledUser.isSuperUser()) {
                  DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("uc_user_access").child(user.getUid());
                  reference.setValue(user.toMap(),
                      (databaseError, ref) -> AppHelper.onUserAccessSaved(this, databaseError, ref));
                } else {
                  showError("MIGUEL FIREBASE: Not A SUPER USER");
                }
              } else {
                showError("MIGUEL FIREBASE: No user login");
              }
            } else {
              showError("MIGUEL FIREBASE: No internet connection");
            }
          } catch (Exception e) {
            e.printStackTrace();
            showError("MIGUEL FIREBASE: Unkonw error");
          }
        }
      }
      // The save item is reported as handled whatever the outcome of validation or the write.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The result defaults to cancelled, so the list screen reloads only if OK is set later.
    setResult(RESULT_CANCELED);
    refreshViews();
    // If the extra is missing or is not a RuledUser, access stays unset, no title is set and query
    // loading still starts.
    if(getIntent() != null && getIntent().getSerializableExtra("MIGUEL_USER_ACCESS_KEY")
            instanceof RuledUser) {
      RuledUser ruledUser = (RuledUser) getIntent().getSerializableExtra("MIGUEL_USER_ACCESS_KEY");
      access = ruledUser;
      if (access == null) {
        Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
        finish();
        return;
      } else {
        setTitle(ruledUser.getLoginToDisplay());
      }
    }
    FirebaseApplication application = (FirebaseApplication) getApplication();
    AppHelper.loadAdminQueries(application, this);
  }

  /**
   * Hides the spinner so back works again. The toast always uses the generic unknown-error text.
   */
  public void showError(String message) {
    progressBar.setVisibility(View.GONE);
    Toast.makeText(this, StringRes.unknown_error, Toast.LENGTH_SHORT).show();
  }

  /**
   * When enabling, the admin switch is restored from access.isAdmin(), not from its current state.
   * Disabling forces admin off, which also hides the query list.
   */
  public final void setAccessEnabled(boolean enabled) {
    enableSwitch.setChecked(enabled);
    if(enabled) {
      adminCard.setVisibility(View.VISIBLE);
      setAdminEnabled(access.isAdmin());
    } else {
      adminCard.setVisibility(View.GONE);
      setAdminEnabled(false);
    }
  }

  /**
   * Hides the hint and the query list first, then shows them only for an enabled non-admin. Every
   * card is unchecked, then re-checked by looking up each selected query with indexOf, so matching
   * relies on MiguelQuery equality. For example, with queries [A, B, C] and selectedQueries [C],
   * only card 2 ends up checked.
   */
  public final void setAdminEnabled(boolean admin) {
    adminSwitch.setChecked(admin);
    backendCallText.setVisibility(View.GONE);
    queryContainer.setVisibility(View.GONE);
    if(!admin && enableSwitch.isChecked()) {
      backendCallText.setVisibility(View.VISIBLE);
      queryContainer.setVisibility(View.VISIBLE);
      for(int i = 0; i < queryContainer.getChildCount(); ++i) {
        View child = queryContainer.getChildAt(i);
        if(child != null) {
          SwitchMaterial sw = child.findViewById(IdRes.sm_value);
          sw.setChecked(false);
        }
      }
      if(queries != null && selectedQueries != null) {
        for(MiguelQuery query : selectedQueries) {
          int idx = queries.indexOf(query);
          // Selected queries that are not in the list, or whose index is beyond the cards built so
          // far, are skipped.
          if(idx != -1) {
            if(idx < queryContainer.getChildCount()) {
              View child = queryContainer.getChildAt(idx);
              if(child != null) {
                SwitchMaterial sw = child.findViewById(IdRes.sm_value);
                sw.setChecked(true);
              }
            }
          }
        }
      }
    }
  }
}
