/*
 * Covers the admin user screen. It checks how users who signed in are merged with their access
 * records, searching and granting admin, the drawer groups of the newly made admin, the refresh
 * after admin rights are lost, and the mapping from rule strings to access flags. Records are
 * written straight into uc_user_access and uc_user_for_read before the screen opens. The signed-in
 * account is switched by setting the signin property and calling signInStandInAccount.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.user.rule.RuledUser;
import app.util.AppHelper;
import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserActivity;

/**
 * Admin user rights: a super user lists the users who signed in, each merged with its
 * access record, searches, makes one admin and saves; that user then sees the query group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserRightsTest {

    /**
     * Signs in as u9, whose access record the first test stores with rule 99.
     */
    @BeforeClass
    public static void signedInSuperUser() {
        System.setProperty("standin.signin", "u9;sara@example.com;Sara");
        System.setProperty("standin.signedin", "true");
    }

    /**
     * Builds a user record; a null uid or rule leaves that key out, so records can lack either
     * one.
     */
    private static Map<String, Object> user(String uid, String name, String email, String rule) {
        Map<String, Object> user = new HashMap<>();
        if (uid != null) user.put("uid", uid);
        user.put("name", name);
        user.put("email", email);
        if (rule != null) user.put("rule", rule);
        return user;
    }

    private static Menu menu(AppDriver app) {
        return ((NavigationView) app.current().findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void superUserMakesAUserAdmin() {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        // The access records carry the shown names and the rules. For example, u2 is stored as
        // Bruno Rossi here, while its read record says Bruno.
        db.child("uc_user_access/u9").setValue(user(null, "Sara", "sara@example.com", "99"));
        db.child("uc_user_access/u2").setValue(user(null, "Bruno Rossi", "bruno@example.com", "0"));
        db.child("uc_user_access/u3").setValue(user(null, "Carla", "carla@example.com", "0"));
        db.child("uc_user_for_read/u9").setValue(user("u9", "Sara", "sara@example.com", null));
        db.child("uc_user_for_read/u2").setValue(user("u2", "Bruno", "bruno@example.com", null));
        db.child("uc_user_for_read/u3").setValue(user("u3", "Carla", "carla@example.com", null));
        // k4 has no uid field and no access record.
        db.child("uc_user_for_read/k4").setValue(user(null, "Dino", "dino@example.com", null));
        db.child("uta_query_admin/q1/name").setValue("Contacts");
        AppDriver app = new AppDriver();
        app.start();
        // Opens the user screen through the drawer item's action; settle then lets the list load.
        menu(app).performIdentifierAction(R.id.nav_miguel_user, 0);
        app.settle();

        // merged: the access record's name and rule, the super user left out, a user without an
        // access record (and without uid) last with no rule
        List<String> merged = new ArrayList<>();
        // items holds the merged list that the screen shows.
        for (RuledUser user : ((MiguelUserActivity) app.current()).items) {
            merged.add(user.getName() + "=" + user.getRule());
        }
        // u9 itself is left out, names and rules come from the access records, and k4 comes last
        // with a null rule.
        assertEquals("[Bruno Rossi=0, Carla=0, Dino=null]", merged.toString());
        // The search filters the list by name, and an empty search brings back the full list.
        app.search("Car");
        assertTrue(app.screen().contains("Carla") && !app.screen().contains("Bruno Rossi"));
        app.search("");
        app.tap("Bruno Rossi");
        // Rule 0 shows access on and admin off. Checking admin and saving returns to the user
        // list.
        assertTrue(app.screen(), app.screen().contains("[x] Access enabled\n[ ] Administrator\n"));
        app.tap("cv_user_access_admin");
        app.menu("menu_action_save");
        assertEquals("MiguelUserActivity", app.current().getClass().getSimpleName());
        app.back();
        menu(app).performIdentifierAction(R.id.nav_miguel_user, 0);
        app.settle();
        app.tap("Bruno Rossi");
        // Reopening from the drawer reloads the list, so the checked admin box shows that the save
        // was stored.
        assertTrue(app.screen(), app.screen().contains("[x] Access enabled\n[x] Administrator\n"));
        app.back();
        app.back();

        // Bruno signs in: the session follows the signed-in user (AppHelper.followUserAccess, as after the sign-in screen)
        FirebaseAuth.getInstance().signOut();
        System.setProperty("standin.signin", "u2;bruno@example.com;Bruno");
        // Switches the session to u2; followUserAccess then reads that user's rule, as happens
        // after sign-in.
        FirebaseAuth.getInstance().signInStandInAccount();
        AppHelper.followUserAccess(RuntimeEnvironment.getApplication());
        // Opening a screen and coming back makes main rebuild its drawer. With rule 1, the query
        // group shows and the user group does not.
        app.tap("Workers");
        app.back();
        assertTrue(menu(app).findItem(R.id.nav_miguel_query).isVisible());
        assertFalse(menu(app).findItem(R.id.nav_miguel_user).isVisible());
    }

    @Test
    public void theListStopsLoadingForAUserWhoIsNoLongerAdmin() {
        // Signs in as a separate super user, u5, so the first test's records stay untouched.
        FirebaseAuth.getInstance().signOut();
        System.setProperty("standin.signin", "u5;eva@example.com;Eva");
        FirebaseAuth.getInstance().signInStandInAccount();
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("uc_user_access/u5").setValue(user(null, "Eva", "eva@example.com", "99"));
        db.child("uc_user_for_read/u6").setValue(user("u6", "Franco", "franco@example.com", null));
        AppDriver app = new AppDriver();
        app.start();
        // Opens the user screen directly by intent, without the drawer.
        MiguelUserActivity screen = (MiguelUserActivity) app.open(new Intent(app.current(), MiguelUserActivity.class));
        assertTrue(app.screen(), app.screen().contains("Franco"));

        // a pull to refresh whose answer comes after the rights were taken away
        screen.refreshViews();
        ((FirebaseApplication) screen.getApplication()).currentUser.setRule("0");
        // The refresh started while the user was an admin, then the in-memory rule dropped to 0
        // before the answer was handled; after settling, the spinner must be off.
        app.settle();
        assertFalse(screen.swipeRefreshLayout.isRefreshing());

        // the next pull, by a user who is not an admin
        db.child("uc_user_access/u5/rule").setValue("0");
        // Now the stored rule is 0 as well. Once that arrives, a new pull ends at once and shows
        // the empty-refresh view.
        app.settle();
        screen.refreshViews();
        app.settle();
        assertFalse(screen.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, screen.noValueRefresh.getVisibility());
        // Restores the u9 session that the class setup signed in.
        FirebaseAuth.getInstance().signOut();
        System.setProperty("standin.signin", "u9;sara@example.com;Sara");
        FirebaseAuth.getInstance().signInStandInAccount();
    }

    @Test
    public void ruledUserRules() {
        RuledUser user = new RuledUser();
        // Each expected string holds the access, admin and super-user flags. Null and an unknown
        // rule such as "7" grant nothing, "0" grants access only, "1" access and admin, and "99"
        // all three.
        String[] rules = {null, "0", "1", "99", "7"};
        String[] expected = {"---", "a--", "aa-", "aas", "---"};
        for (int i = 0; i < rules.length; i++) {
            user.setRule(rules[i]);
            assertEquals(rules[i], expected[i], (user.haveAccess() ? "a" : "-") + (user.isAdmin() ? "a" : "-") + (user.isSuperUser() ? "s" : "-"));
        }
        // setIsAdmin writes "1", and setHaveAccess writes "0" even after admin was set, so the
        // second call lowers the rights.
        user.setIsAdmin();
        assertEquals("1", user.getRule());
        user.setHaveAccess();
        assertEquals("0", user.getRule());
    }
}
