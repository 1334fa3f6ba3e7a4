/*
 * Adds, renames and deletes work tasks through the UI, then checks that the working-day form
 * offers the saved tasks in its spinner. A worker and a site are written first, because the
 * working-day picker loads workers, then sites, then tasks.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Main > Work tasks, and the working day's task picker. */
@RunWith(RobolectricTestRunner.class)
public class WorkTasksTest {

    /**
     * Signs in as u1 before the app starts, and the records below are written under that uid.
     */
    @BeforeClass
    public static void signedIn() {
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
        System.setProperty("standin.signedin", "true");
    }

    /**
     * Types the name and saves from the menu; used both for adding and for renaming.
     */
    private static void save(AppDriver app, String name) {
        app.type("til_name", name);
        app.menu("menu_action_save");
    }

    @Test
    public void listAddRenameDeleteWithUndoAndTheWorkingDayPicksThem() {
        // The working day's picker loads workers, then sites, then tasks: one of each is there.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // push() gives each record a generated key under u1.
        root.child("uc_workers").child("u1").push().setValue(Collections.singletonMap("name", "Mario"));
        root.child("uc_sites").child("u1").push().setValue(Collections.singletonMap("name", "Scuola"));
        AppDriver app = new AppDriver();
        app.start();
        app.tap("Work tasks");
        assertTrue(app.screen(), app.screen().contains("No data"));

        app.tap("efab_add");
        // Saved in lower case and shown capitalised. The list is then in name order, Intonaco
        // before Scavo.
        save(app, "scavo");
        app.tap("efab_add");
        save(app, "Intonaco");
        assertTrue(app.screen(), app.screen().contains("Intonaco\nScavo\n"));

        app.tap("Scavo");
        save(app, "Demolizione");
        // Renaming Scavo to Demolizione puts it ahead of Intonaco, matching name order.
        assertTrue(app.screen(), app.screen().contains("Demolizione\nIntonaco\n"));

        app.tap("efab_add");
        // A name of a single space counts as empty, so saving is refused.
        save(app, " ");
        assertTrue(app.screen(), app.screen().contains("Required field"));
        // Going back leaves the unsaved form without adding a row.
        app.back();
        app.waitFor(3000); // the "Saved" bar has gone

        app.longPress("Intonaco");
        app.tap("ll_delete");
        assertFalse(app.screen(), app.screen().contains("Intonaco"));
        app.tap("Cancel");
        assertTrue(app.screen(), app.screen().contains("Demolizione\nIntonaco\n"));

        app.back();
        app.tap("Working days");
        app.tap("efab_add");
        Spinner tasks = (Spinner) app.find("s_work_task");
        // The spinner lists exactly the two remaining tasks, in the same order as the task list.
        assertEquals(2, tasks.getCount());
        assertEquals("Demolizione", String.valueOf(tasks.getItemAtPosition(0)));
        assertEquals("Intonaco", String.valueOf(tasks.getItemAtPosition(1)));
    }
}
