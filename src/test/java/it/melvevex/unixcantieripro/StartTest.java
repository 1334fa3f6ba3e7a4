package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The launcher (splash) opens the main screen, which signed out shows its signed-out view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenSignedOut() {
        AppDriver app = new AppDriver();
        Activity main = app.start();

        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        // The toolbar's drawer button opens the drawer with its items.
        app.tap("Open navigation drawer");
        app.waitFor(500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Sign in from the menu to see your data") && screen.contains("Settings"));
    }
}
