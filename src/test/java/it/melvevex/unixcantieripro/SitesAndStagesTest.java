/*
 * Adds, lists, edits and deletes construction sites and stages through the UI, and checks the date
 * conversions between the stored and the shown form. The class setup points the database at a
 * fresh temp file and signs in, so both UI tests share that data. The site test reads the file at
 * the end to check what was stored.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import app.util.AppHelper;

/** Main > Construction sites and Main > Construction site stages, with their dates. */
@RunWith(RobolectricTestRunner.class)
public class SitesAndStagesTest {
    /**
     * Path of the JSON file that backs the database for the whole class.
     */
    private static File database;

    @BeforeClass
    public static void signedInWithAnEmptyDatabase() throws Exception {
        // Creates the file only to get a unique name, then deletes it so the app starts with no
        // database file rather than an empty one.
        database = File.createTempFile("sites", ".json");
        database.delete();
        System.setProperty("standin.database", database.getPath());
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
        System.setProperty("standin.signedin", "true");
    }

    /**
     * Fills the add form: the name, then the start and end dates answered in the pickers in
     * yyyy-MM-dd form, then saves from the menu.
     */
    private static void add(AppDriver app, String name, String start, String end) {
        app.tap("efab_add");
        app.type("til_name", name);
        app.tap("efab_start_date");
        app.answerPicker(start);
        app.tap("efab_end_date");
        app.answerPicker(end);
        app.menu("menu_action_save");
    }

    @Test
    public void sitesAddedListedNewestFirstAndEditedWithTheStartEndRule() throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        app.tap("Construction sites");
        add(app, "casa rossi", "2026-03-01", "2026-06-30");
        add(app, "Scuola", "2026-02-01", "2026-02-28");
        // The newest site is listed first, a lower-case name is shown with each word capitalised,
        // and dates show as dd/MM/yyyy.
        assertTrue(app.screen(), app.screen().contains(
                "Scuola\n01/02/2026\n28/02/2026\nCasa Rossi\n01/03/2026\n30/06/2026\n"));

        app.tap("Scuola");
        app.tap("efab_start_date");
        app.answerPicker("2026-04-15"); // after the end: the end follows
        assertTrue(app.screen(), app.screen().contains("Start date\n15/04/2026\nEnd date\n15/04/2026\n"));
        app.tap("efab_end_date");
        app.answerPicker("2026-04-01"); // before the start: the start follows
        assertTrue(app.screen(), app.screen().contains("Start date\n01/04/2026\nEnd date\n01/04/2026\n"));
        app.menu("menu_action_save");
        // The saved row keeps the dates that were moved together during the edit.
        assertTrue(app.screen(), app.screen().contains("Scuola\n01/04/2026\n01/04/2026\n"));

        // Saving an empty add form is refused with a required-field error.
        app.tap("efab_add");
        app.menu("menu_action_save");
        assertTrue(app.screen(), app.screen().contains("Required field"));

        String stored = new String(Files.readAllBytes(database.toPath()), "UTF-8");
        // The file is checked for the edited site's start and the other site's end, both kept in
        // yyyy-MM-dd form.
        assertTrue(stored, stored.contains("\"start_date\": \"2026-04-01\""));
        assertTrue(stored, stored.contains("\"end_date\": \"2026-06-30\""));
    }

    @Test
    public void stagesAddedAndOneDeletedComesBackOnUndo() {
        AppDriver app = new AppDriver();
        app.start();
        app.tap("Construction site stages");
        add(app, "Fondamenta", "2026-03-02", "2026-03-20");
        add(app, "Tetto", "2026-05-10", "2026-05-20");
        assertTrue(app.screen(), app.screen().contains(
                "Tetto\n10/05/2026\n20/05/2026\nFondamenta\n02/03/2026\n20/03/2026\n"));
        app.waitFor(3000); // the "Saved" bar has gone

        // A long press selects the row and shows the delete action. Deleting removes the row at
        // once, and Cancel on the undo bar restores it with its dates.
        app.longPress("Fondamenta");
        app.tap("ll_delete");
        assertFalse(app.screen(), app.screen().contains("Fondamenta"));
        app.tap("Cancel");
        assertTrue(app.screen(), app.screen().contains("Fondamenta\n02/03/2026\n20/03/2026\n"));
    }

    @Test
    public void datesConvertBetweenStoredAndShownForm() {
        assertEquals("01/03/2026", AppHelper.toDisplayDate("2026-03-01"));
        assertEquals("2026-03-01", AppHelper.toStoredDate("01/03/2026"));
        assertNull(AppHelper.toDisplayDate(null));
        assertNull(AppHelper.toStoredDate(null));
        // Text that is not a date comes back unchanged from toStoredDate.
        assertEquals("not a date", AppHelper.toStoredDate("not a date"));
        assertEquals("01/03/2026", AppHelper.formatDisplayDate(1, 2, 2026)); // the picker's month counts from 0
        assertEquals(new GregorianCalendar(2026, 2, 1).getTime(), AppHelper.parseDisplayDate("01/03/2026"));
        // An empty string cannot be parsed, so the result is null.
        assertNull(AppHelper.parseDisplayDate(""));
    }
}
