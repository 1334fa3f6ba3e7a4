/*
 * Adds navigation-drawer handling: a back press first closes an open drawer, and on every resume
 * the drawer's menu groups are shown by the current user's role. Views and ids are looked up by
 * resource name at runtime. Any exception during a lookup is printed, after which back falls to
 * the default handling and the menu update stops.
 */
package app.activity;

import android.view.Gravity;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.user.rule.RuledUser;
import app.selection.SelectionActivity;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;

public abstract class DrawerActivity extends SelectionActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public void onBackPressed() {

        try {

            String packageName = getPackageName();

            // The id is resolved from its name in this app's package; when no open drawer is
            // found, the normal back handling runs.
            DrawerLayout drawer = findViewById(getResources().getIdentifier("drawer_layout", "id", packageName));

            if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {

                drawer.closeDrawer(Gravity.START);
            } else {

                super.onBackPressed();
            }
        } catch (Exception e) {

            e.printStackTrace();

            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNavigationMenu();
    }

    /**
     * Both groups are hidden first, so each stays hidden unless a current user has the matching
     * role; for example, an admin who is not a super user sees only the query group.
     */
    public void updateNavigationMenu() {

        try {

            String packageName = getPackageName();

            int navigationId = getResources().getIdentifier("nav_view", "id", packageName);
            int menuQueryId = getResources().getIdentifier("nav_miguel_query_menu", "id", packageName);
            int menuUserId = getResources().getIdentifier("nav_user_menu", "id", packageName);

            NavigationView navigationView = findViewById(navigationId);
            Menu menu = null;

            if (navigationView != null) {

                menu = navigationView.getMenu();
                menu.setGroupVisible(menuQueryId, false);
                menu.setGroupVisible(menuUserId, false);
            }

            if (getApplication() instanceof FirebaseApplication) {

                RuledUser user = ((FirebaseApplication)getApplication()).currentUser;

                if (user != null) {

                    if (menu != null) {

                        menu.setGroupVisible(menuQueryId, user.isAdmin());
                    }

                    if (menu != null) {

                        menu.setGroupVisible(menuUserId, user.isSuperUser());
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
