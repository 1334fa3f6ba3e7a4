/*
 * Shows a list of users to an admin and opens an edit screen for the row that is tapped.
 * onPostCreate calls refreshViews, and refreshViews calls loadUsers when the content view is
 * visible. loadUsers checks network, sign-in and the current user's admin flag, then reads
 * "uc_user_for_read" once through a UserListListener bound to this activity. showUserList renders
 * items when there are any and otherwise falls back to showMessage, which switches to the empty
 * refresh layout. An OK result from the edit screen triggers a reload.
 */
package it.melvevex.miguelxlibrary.view.migueluser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppHelper;
import app.util.SessionHelper;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.user.firebase.callback.AccessListView;
import app.user.firebase.callback.UserListListener;
import app.user.firebase.callback.UserListView;
import app.user.rule.RuledUser;
import app.selection.SearchableListActivity;
import app.useredit.adapter.UserListAdapter;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

import java.util.List;

public class MiguelUserActivity extends SearchableListActivity<RuledUser>
    implements UserListView, AccessListView {

  /**
   * swipeRefreshLayout wraps the list and noValueRefresh wraps the empty state; loadUsers and
   * showMessage each show one and hide the other.
   */
  public RecyclerView valueRecycler;
  public SwipeRefreshLayout noValueRefresh;

  public List<MiguelUser> users;

  /**
   * Row picked by a tap, set by the adapter's click listener and consumed by startEditActivity.
   */
  public RuledUser selectedAccess;

  /**
   * Does nothing when no row is selected; clearing the selection after launch means a repeated
   * call without a new tap starts nothing.
   */
  public final void startEditActivity() {
    Intent intent = new Intent(this, MiguelUserEditActivity.class);
    if (selectedAccess != null) {
      intent.putExtra("MIGUEL_USER_ACCESS_KEY", selectedAccess);
      // 88 is the request code of the edit screen, checked in onActivityResult
      startActivityForResult(intent, 88);
      selectedAccess = null;
    }
  }

  /**
   * Switches to the empty state. items is nulled and the adapter detached so old rows are not left
   * on screen, and search is hidden because there is nothing to filter.
   */
  public void showMessage(String message) {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
      swipeRefreshLayout.setVisibility(View.GONE);
    }
    noValueRefresh.setRefreshing(false);
    noValueRefresh.setVisibility(View.VISIBLE);
    items = null;
    if (listAdapter != null) {
      listAdapter.notifyDataSetChanged();
    }
    if (valueRecycler != null) {
      valueRecycler.setAdapter(null);
    }
    if (searchMenuItem != null) {
      searchMenuItem.setVisible(false);
    }
  }

  /**
   * A fresh adapter is built on each call. A null or empty items list falls through to showMessage
   * with an empty string.
   */
  public final void showUserList() {
    if (items != null && !items.isEmpty()) {
      listAdapter = new UserListAdapter(this, items);
      valueRecycler.setAdapter(listAdapter);
      ((UserListAdapter) listAdapter).itemClickListener = (position, user) -> {
        selectedAccess = user;
        startEditActivity();
      };
      if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setRefreshing(false);
      }
      if (searchMenuItem != null) {
        searchMenuItem.setVisible(true);
      }
    } else {
      showMessage("");
    }
  }

  @Override public void refreshViews() {
    super.refreshViews();
    // When contentView is not visible, no database read is made and the spinners are left as they
    // are.
    if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
      loadUsers();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from the edit screen reloads, so a cancelled edit keeps the current list.
    if (requestCode == 88 && RESULT_OK == resultCode) {
      loadUsers();
    }
  }

  /**
   * While the list is refreshing, back stops the spinner and redraws the current items. While the
   * empty state is refreshing, back only stops the spinner. Otherwise the screen closes.
   */
  @Override public void onBackPressed() {
    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
      showUserList();
    } else if (noValueRefresh != null && noValueRefresh.isRefreshing()) {
      noValueRefresh.setRefreshing(false);
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // These flags and the title are assigned before super.onCreate, so they are already set while
    // the base class's onCreate runs.
    isRootScreen = false;
    emptyWhenNoUser = true;
    searchEnabled = true;
    title = getString(StringRes.miguel_query_up);
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.miguel_user_activity);
    toolbar = findViewById(IdRes.toolbar);
    setupToolbar();
    if (toolbar != null) {
      toolbar.setTitle(title);
    }
    emptyView = findViewById(IdRes.tv_logout);
    refreshView = findViewById(IdRes.srl_no_access);
    contentView = findViewById(IdRes.ll_login);
    swipeRefreshLayout = findViewById(IdRes.srl_value);
    // Both pull-to-refresh gestures run the same refreshViews path.
    swipeRefreshLayout.setOnRefreshListener(this::refreshViews);
    noValueRefresh = findViewById(IdRes.srl_no_value);
    noValueRefresh.setOnRefreshListener(this::refreshViews);
    valueRecycler = findViewById(IdRes.rv_value);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    valueRecycler.setLayoutManager(linearLayoutManager);
  }

  @Override public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The first load happens here, after onCreate has found every view.
    refreshViews();
  }

  /**
   * The list spinner starts before any check, and every failing branch goes through showMessage,
   * which stops it. A single-value read means later database changes are not pushed here; a pull
   * to refresh reads again.
   */
  public final void loadUsers() {
    noValueRefresh.setRefreshing(false);
    noValueRefresh.setVisibility(View.GONE);
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setVisibility(View.VISIBLE);
      swipeRefreshLayout.setRefreshing(true);
    }
    FirebaseApplication application = (FirebaseApplication) getApplication();
    try {
      if (AppHelper.isNetworkAvailable(application)) {
        if(SessionHelper.isSignedIn()) {
          RuledUser currentUser = application.currentUser;
          if(currentUser != null) {
            if (currentUser.isAdmin()) {
              DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("uc_user_for_read");
              reference.addListenerForSingleValueEvent(new UserListListener(this));
            } else {
              showMessage("MIGUEL FIREBASE: No user access");
            }
          } else {
            showMessage("MIGUEL FIREBASE: No user access");
          }
        } else {
          showMessage("MIGUEL FIREBASE: No user login");
        }
      } else {
        showMessage("MIGUEL FIREBASE: No internet connection");
      }
    } catch (Exception e) {
      e.printStackTrace();
      showMessage("MIGUEL FIREBASE: Unkonw error");
    }
  }
}
