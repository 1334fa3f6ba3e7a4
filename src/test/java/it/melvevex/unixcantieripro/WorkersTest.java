/*
 * Robolectric tests of the workers screen and the helpers behind it. A one-time setup sets
 * standin.* system properties to a fresh temp file path and a signed-in account. One test drives
 * the UI through AppDriver, adding, editing, searching, validating and deleting with undo, and
 * then reads that file. The other tests call the cost parser and formatter, the search
 * highlighter, the decimal watcher and the worker ordering directly.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.decimal.DecimalTextWatcher;
import app.util.MiguelUtils;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

/** Main > Workers, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    /**
     * Shared by the whole class: set once in setup and read back at the end of the UI test.
     */
    private static File database;

    @BeforeClass
    public static void signedInWithAnEmptyDatabase() throws Exception {
        database = File.createTempFile("workers", ".json");
        // Deleting the file keeps only its unique path, so nothing exists there until the app
        // writes it.
        database.delete();
        // Set in @BeforeClass, so they are in place before any AppDriver starts.
        System.setProperty("standin.database", database.getPath());
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
        System.setProperty("standin.signedin", "true");
    }

    /**
     * Starts and ends on the workers list, so calls can follow one another.
     */
    private static void add(AppDriver app, String name, String cost) {
        app.tap("efab_add");
        app.type("til_name", name);
        app.type("til_cost", cost);
        app.menu("menu_action_save");
    }

    @Test
    public void listSearchAddEditDeleteWithUndo() throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        app.tap("Workers");
        add(app, "mario", "120");
        add(app, "Anna", "95,5");
        // Names sort alphabetically and the lowercase name is shown capitalized; the comma in 95,5
        // is read as a decimal point.
        assertTrue(app.screen(), app.screen().contains("Anna\n€ 95.50\nMario\n€ 120.00\n"));

        app.tap("Mario");
        app.type("til_cost", "130.5");
        app.menu("menu_action_save");
        assertTrue(app.screen(), app.screen().contains("Mario\n€ 130.50\n"));

        // Only the name without the letters an drops out; the empty search then clears the filter.
        app.search("an");
        assertFalse(app.screen(), app.screen().contains("Mario"));
        app.search("");

        app.tap("efab_add");
        app.menu("menu_action_save");
        // An empty form is not saved, and back leaves it.
        assertTrue(app.screen(), app.screen().contains("Required field"));
        app.back();
        app.waitFor(3000); // the "Saved" bar has gone

        app.longPress("Anna");
        app.tap("ll_delete");
        // Delete drops the row at once, and the Cancel tap brings it back.
        assertFalse(app.screen(), app.screen().contains("Anna"));
        app.tap("Cancel");
        assertTrue(app.screen(), app.screen().contains("Anna"));

        app.longPress("Anna");
        app.tap("ll_delete");
        app.waitFor(4000);
        String stored = new String(Files.readAllBytes(database.toPath()), "UTF-8");
        assertFalse(stored, stored.contains("Anna"));
        // With no Cancel, the name is gone from the file after the wait, and the edited cost is
        // kept as the typed string 130.5, not 130.50.
        assertTrue(stored, stored.contains("\"130.5\""));
    }

    @Test
    public void searchHighlightsTheMatchInTheShownName() {
        // a Hangul syllable is longer once decomposed
        Spanned shown = (Spanned) MiguelUtils.highlightMatches(RuntimeEnvironment.getApplication(), "rossi", "한 Rossi");
        // Matching ignores case, and the single span must use the shown text's offsets: the match
        // sits at 2 to 7.
        BackgroundColorSpan[] spans = shown.getSpans(0, shown.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Rossi", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void costIsParsedRoundedAndFormatted() {
        assertEquals(95.5, MiguelUtils.parseRoundedDouble("95,5"), 0);
        // 12.345 rounds to 12.35, and text that is not a number gives 0.
        assertEquals(12.35, MiguelUtils.parseRoundedDouble("12.345"), 0);
        assertEquals(0, MiguelUtils.parseRoundedDouble("abc"), 0);
        MiguelWorker worker = new MiguelWorker();
        assertEquals("0.00", worker.getDailyCostNonNull());
        worker.setDaily_cost("95,5");
        assertEquals("95.50", worker.getDailyCostNonNull());
        MiguelWorker blank = new MiguelWorker();
        blank.setDaily_cost(" ");
        MiguelWorker other = new MiguelWorker();
        other.setDaily_cost("10.504");
        // 95.50 + 0 for the blank cost + 10.50 = 106.0; the unrounded sum of 106.004 would miss
        // the 1e-9 tolerance.
        assertEquals(106.0, MiguelWorker.getTotal(Arrays.asList(worker, blank, other)), 1e-9);
    }

    @Test
    public void decimalWatcherKeepsOneSeparatorAndTwoDecimals() {
        // An EditText needs a context, here an Activity that Robolectric builds and sets up.
        EditText edit = new EditText(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        DecimalTextWatcher watcher = new DecimalTextWatcher(edit);
        watcher.editText.addTextChangedListener(watcher);
        // Each pair is input, then shown text: decimals are cut, not rounded, a leading separator
        // gains a 0, a second separator is dropped, and a leading zero goes unless it stands
        // alone.
        String[][] cases = {{"3,456", "3,45"}, {",456", "0,45"}, {"12,,", "12,"}, {"1.234,5", "1.23"},
                {"0123", "123"}, {"7.5", "7.5"}, {"0", "0"}};
        for (String[] c : cases) {
            edit.setText(c[0]);
            assertEquals(c[0], c[1], edit.getText().toString());
        }
    }

    @Test
    public void workersSortByNameWithNoNameFirst() {
        List<MiguelWorker> workers = new ArrayList<>();
        for (String name : new String[] {"Mario", null, "Anna"}) {
            MiguelWorker worker = new MiguelWorker();
            worker.setName(name);
            workers.add(worker);
        }
        // MiguelWorker's natural order puts the null name before the others.
        Collections.sort(workers);
        assertEquals(null, workers.get(0).getName());
        assertEquals("Anna", workers.get(1).getName());
        assertEquals("Mario", workers.get(2).getName());
    }
}
