/*
 * Switches a screen between its content, refresh and empty views by sign-in state, adds the up
 * arrow on non-root screens, and can require a second back press before leaving. refreshViews
 * reads the public view fields and flags, skipping any view that is null, and onResume calls it
 * once whenever pendingRefresh is set. The intent payload goes to PayloadUtils in onCreate only on
 * a first creation, because onSaveInstanceState marks it as consumed for every later recreation.
 */
package app.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.SessionHelper;

import app.resources2.StringRes;
import app.notification.PayloadUtils;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;

public class BaseActivity extends PermissionActivity {

    public Toolbar toolbar;
    public View contentView;
    public View refreshView;
    public View emptyView;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no first
     * press is waiting.
     */
    public long lastBackPressTime = 0;
    public boolean confirmExit = false;
    /**
     * Root screens get no up arrow, and their home item falls through to the superclass.
     */
    public boolean isRootScreen = true;
    /**
     * One-shot request: onResume redraws the views and then clears it.
     */
    public boolean pendingRefresh = false;
    /**
     * When true and the app object has no current user, refreshViews shows the refresh view in
     * place of the content.
     */
    public boolean emptyWhenNoUser = false;

    /**
     * The toolbar must be assigned before this call; on a root screen or with no toolbar it does
     * nothing, so the action bar stays as it was.
     */
    public void setupToolbar() {

        if (!isRootScreen && toolbar != null) {

            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {

                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Hides all three views, then shows one of them. The empty view shows when SessionHelper.isSignedIn() is false, the
     * refresh view when a user is required but absent, and the content view otherwise.
     */
    public void refreshViews() {

        if (emptyView != null) {

            emptyView.setVisibility(View.GONE);
        }

        if (refreshView != null) {

            if (refreshView instanceof SwipeRefreshLayout) {

                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)refreshView;

                swipeRefreshLayout.setRefreshing(false);
                // Binding the listener here makes a pull gesture rerun this method, which stops
                // the spinner and picks the visible view again.
                swipeRefreshLayout.setOnRefreshListener(this::refreshViews);
            }

            refreshView.setVisibility(View.GONE);
        }

        if (contentView != null) {

            contentView.setVisibility(View.GONE);
        }

        if (!SessionHelper.isSignedIn()) {

            if (emptyView != null) {

                emptyView.setVisibility(View.VISIBLE);
            }
        } else {

            // The user check needs both the flag and a FirebaseApplication; if refreshView is null
            // the return is skipped and control falls through to show the content view.
            if (emptyWhenNoUser && (getApplication() instanceof FirebaseApplication) && ((FirebaseApplication) getApplication()).currentUser == null) {

                if (refreshView != null) {

                    refreshView.setVisibility(View.VISIBLE);

                    return;
                }
            }

            if (contentView != null) {

                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        if(confirmExit) {

            Toast toast = Toast.makeText(this, getString(StringRes.mess_toast_exit), Toast.LENGTH_LONG);

            long currentTime = System.currentTimeMillis();

            // Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and records
            // 10000; a press at 12000 is 2000 ms later, so the activity closes, while one at 14000
            // is 4000 ms later and only shows the toast again. A gap of exactly 3500 ms closes the
            // activity.
            if (currentTime - lastBackPressTime > 3500) {

                toast.show();

                lastBackPressTime = currentTime;
            } else {

                toast.cancel();

                lastBackPressTime = 0;

                finish();

                super.onBackPressed();
            }
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isRootScreen) {

            ActionBar actionBar = getSupportActionBar();

            if(actionBar != null) {

                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Process the intent payload only if it was not already consumed before a recreation
        boolean consumed = false;

        // The bundle is null on a first creation, so consumed stays false and the payload is
        // processed.
        if (savedInstanceState != null) {

            consumed = savedInstanceState.getBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT");
        }

        if (!consumed) {

            PayloadUtils.getPayload(getIntent());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Written on every save, so any recreation from this bundle skips the payload.
        savedInstanceState.putBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so it follows the same confirm-exit rule as the
        // back key.
        if(id == android.R.id.home && !isRootScreen) {

            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (pendingRefresh) {

            refreshViews();

            pendingRefresh = false;
        }
    }
}
