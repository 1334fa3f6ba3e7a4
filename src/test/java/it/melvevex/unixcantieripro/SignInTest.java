/*
 * Signs in from the drawer header with a test account, then checks the signed-in drawer and the
 * signed-out view after sign-out. It also checks how the stored access rule shows or hides the
 * drawer's query and user groups. The account is set in a static block before any test runs, and
 * each test signs out in the After method so the next one begins signed out.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Sign-in from the drawer header, the five sections, sign-out, and the rule deciding the drawer groups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    static {
        // The fields are uid, email and display name separated by ';'. The static block sets them
        // before the first test starts the app.
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
    }

    private final AppDriver app = new AppDriver();

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** From the signed-out main screen: drawer, header's sign-in button, sign-in screen, back to main. */
    private void signIn() {
        app.start();
        app.tap("Open navigation drawer");
        app.waitFor(500);
        // Tapped twice, following the steps in this method's comment: once on the header's sign-in
        // button, then once on the sign-in screen.
        app.tap("efab_login");
        app.tap("efab_login");
        // Polls up to 50 times, 100 ms apart (about 5 seconds), until the greeting appears, then
        // goes back to main.
        for (int i = 0; i < 50 && !app.screen().contains("Signed in as Anna"); i++) {
            app.waitFor(100);
        }
        app.back();
    }

    @Test
    public void signInShowsTheFiveSectionsAndSignOutTheSignedOutView() {
        signIn();
        String screen = app.screen();
        for (String section : new String[] {"Workers", "Working days", "Construction sites", "Construction site stages", "Work tasks", "Anna"}) {
            assertTrue(section + "\n" + screen, screen.contains(section));
        }

        // Tapping the user's name opens the account screen, which holds the logout button.
        app.tap("Anna");
        app.tap("efab_logout");
        app.back();
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void userRuleDecidesTheDrawerGroups() {
        signIn();
        // rule -> {query group shown, user group shown}, seen each time the main screen comes back
        String[][] cases = {{"0", "false", "false"}, {"1", "true", "false"}, {"99", "true", "true"}};
        for (String[] rule : cases) {
            setRule(rule[0]);
            // The groups are read when main comes back, so each case opens and leaves a screen
            // after writing the rule.
            app.tap("Anna");
            app.back();
            Menu menu = ((NavigationView) app.current().findViewById(R.id.nav_view)).getMenu();
            assertEquals(rule[0], Boolean.parseBoolean(rule[1]), menu.findItem(R.id.nav_miguel_query).isVisible());
            assertEquals(rule[0], Boolean.parseBoolean(rule[2]), menu.findItem(R.id.nav_miguel_user).isVisible());
        }
    }

    private void setRule(String rule) {
        // Writes the rule as a string under uc_user_access/u1/rule, then waits briefly for the
        // write to arrive.
        FirebaseDatabase.getInstance().getReference().child("uc_user_access").child("u1").child("rule").setValue(rule);
        app.waitFor(50);
    }
}
