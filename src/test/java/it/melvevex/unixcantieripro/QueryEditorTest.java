/*
 * End-to-end tests of the admin query editor. Each writes user access and queries into the
 * Firebase Realtime Database, starts the app as signed-in user u1, opens the drawer's query entry,
 * and drives the screens by view id or visible text through AppDriver. Results are checked on
 * screen and by reading the database back with read. adminEditsQueries covers renaming, deleting
 * with undo, building a new query against a loopback HTTP server, and losing the menu entry when
 * the access rule drops to 0. The other tests cover two overlapping deletes, plus a search
 * parameter, a backend-call function and a recreated activity.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditActivity;
import it.melvevex.miguelxlibrary.view.miguelquery.addedit.MiguelQueryEditDetailParametersActivity;

/**
 * Admin query editor, from the drawer's query group: rename a query, delete it and undo;
 * add a query with a URL on a local server, two parameters and a share function, test it (raw
 * JSON); a non-admin sees no query group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueryEditorTest {

    /**
     * Runs once before all tests. Both properties apply to every test in the class, giving a
     * signed-in user whose id u1 matches the uc_user_access entry each test writes.
     */
    @BeforeClass
    public static void signedInAdmin() {
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
        System.setProperty("standin.signedin", "true");
    }

    @Test
    public void adminEditsQueries() throws Exception {
        // Two JSON objects served as the query's response; the test later waits until the second
        // object's name appears on screen.
        byte[] json = "[{\"nome\":\"Mario\",\"tel\":\"333\"},{\"nome\":\"Luigi\",\"tel\":\"444\"}]".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back into the query URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        try {
            DatabaseReference db = FirebaseDatabase.getInstance().getReference();
            // Rule 1 for u1 makes the query group visible in the drawer; setting it to 0 at the
            // end hides it again.
            db.child("uc_user_access/u1/rule").setValue("1");
            Map<String, Object> other = new HashMap<>();
            other.put("name", "Other");
            other.put("url", "http://127.0.0.1/other");
            Map<String, Object> key = new HashMap<>();
            key.put("key", "nome");
            // mappingValues is stored as a list of maps with a key field, the same shape later
            // read back as mappingValues/1/key.
            other.put("mappingValues", Collections.singletonList(key));
            db.child("uta_query_admin/q2").setValue(other);
            AppDriver app = new AppDriver();
            app.start();
            assertTrue(menu(app).findItem(R.id.nav_miguel_query).isVisible());
            menu(app).performIdentifierAction(R.id.nav_miguel_query, 0);
            app.settle();

            app.tap("Other");
            app.type("til_visualized_name", "Renamed");
            app.menu("menu_action_save");
            app.waitFor(3000); // the "Saved" snackbar covers the delete bar until it goes
            app.longPress("Renamed");
            app.tap("ll_delete");
            // Right after the delete the row is gone from the screen. Cancel brings it back, and
            // the database still holds the renamed entry.
            assertFalse(app.screen(), app.screen().contains("Renamed"));
            app.tap("Cancel");
            assertTrue(app.screen(), app.screen().contains("Renamed"));
            assertEquals("Renamed", read(app, "uta_query_admin/q2/name").getValue());

            app.tap("efab_add");
            app.type("til_visualized_name", "Contacts");
            app.type("til_backend_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/data.json");
            // Parameters are added on their own screen: each pass adds one with efab_add and saves
            // it, and the save after the loop leaves that screen.
            app.tap("cv_add_parameter");
            for (String[] parameter : new String[][] {{"nome", "Name"}, {"tel", "Phone"}}) {
                app.tap("efab_add");
                app.type("til_parameter_name", parameter[0]);
                app.type("til_displayed_as", parameter[1]);
                app.menu("menu_action_save");
            }
            app.menu("menu_action_save");
            app.tap("cv_add_parameters_function");
            app.tap("efab_add_functions");
            app.type("til_function_name", "Share");
            app.type("til_share_message", "Call ");
            // Picking Name adds it to the share message. The saved text Call __PAR__ and the
            // stored key nome show that the message keeps a placeholder while the key goes to a
            // separate list.
            app.tap("ll_add_parameter_to_share");
            app.tap("Name");
            app.waitFor(200);
            app.menu("menu_action_save");
            app.menu("menu_action_save");
            app.tap("efab_test_url");
            // Polls up to 50 times at 100 ms, about five seconds, for the server's answer before
            // asserting.
            for (int i = 0; i < 50 && !app.screen().contains("Luigi"); i++) {
                app.waitFor(100);
            }
            // The test screen shows the raw response wrapped in an android_query_result array,
            // pretty-printed with a space after each colon.
            assertTrue(app.screen(), app.screen().contains("\"android_query_result\": [") && app.screen().contains("\"nome\": \"Luigi\""));
            app.back();
            app.menu("menu_action_save");
            assertTrue(app.screen(), app.screen().contains("Contacts"));
            DataSnapshot saved = null;
            // A query added in the editor gets a generated key, so it is found by name. If no name
            // matches, saved stays null and the next line throws NullPointerException.
            for (DataSnapshot query : read(app, "uta_query_admin").getChildren()) {
                if ("Contacts".equals(query.child("name").getValue())) saved = query;
            }
            assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/data.json", saved.child("url").getValue());
            assertEquals("tel", saved.child("mappingValues/1/key").getValue());
            assertEquals("Call __PAR__", saved.child("functions/0/share_message").getValue());
            assertEquals("nome", saved.child("functions/0/share_message_parameters/0/key").getValue());

            // The rule changes while the app runs, and the drawer menu reflects it after going
            // back.
            db.child("uc_user_access/u1/rule").setValue("0");
            app.back();
            assertFalse(menu(app).findItem(R.id.nav_miguel_query).isVisible());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Seeds each name as a query keyed by that same name, with two mapping values (nome and tel),
     * and grants rule 1. It then starts the app and opens the query list. Because the key equals
     * the name, tests can read uta_query_admin/<name> directly.
     */
    private static AppDriver openQueries(String... names) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("uc_user_access/u1/rule").setValue("1");
        for (String name : names) {
            Map<String, Object> query = new HashMap<>();
            query.put("name", name);
            query.put("url", "http://127.0.0.1/" + name);
            Map<String, Object> nome = new HashMap<>();
            nome.put("key", "nome");
            nome.put("display_name", "Name");
            Map<String, Object> tel = new HashMap<>();
            tel.put("key", "tel");
            tel.put("display_name", "Phone");
            query.put("mappingValues", Arrays.asList(nome, tel));
            db.child("uta_query_admin/" + name).setValue(query);
        }
        AppDriver app = new AppDriver();
        app.start();
        menu(app).performIdentifierAction(R.id.nav_miguel_query, 0);
        app.settle();
        return app;
    }

    @Test
    public void aSecondDeleteWhileTheUndoShowsDeletesBoth() {
        AppDriver app = openQueries("Alpha", "Beta", "Gamma");
        app.longPress("Alpha");
        app.tap("ll_delete");
        // Beta is long-pressed and deleted at once, while the first undo is still going away
        MiguelQueryEditActivity screen = (MiguelQueryEditActivity) app.current();
        // Reads items and selectionTracker straight from the activity; the selection key is the
        // item's index in items, as a long.
        for (MiguelQuery query : screen.items) {
            if ("Beta".equals(query.getName())) screen.selectionTracker.select((long) screen.items.indexOf(query));
        }
        // Clicking the view directly, right after the first delete, makes the two deletes overlap.
        // The 4 s wait lets any pending undo run out before the database is read.
        screen.findViewById(R.id.ll_delete).performClick();
        app.waitFor(4000);
        DataSnapshot queries = read(app, "uta_query_admin");
        // Only Gamma may remain, so the second delete must not cancel or lose the first.
        assertFalse(queries.hasChild("Alpha") || queries.hasChild("Beta"));
        assertTrue(queries.hasChild("Gamma"));
    }

    @Test
    public void searchParameterBackendCallAndATurnedScreen() {
        AppDriver app = openQueries("Delta");
        app.tap("Delta");
        app.tap("cv_add_parameter");
        RecyclerView parameters = ((MiguelQueryEditDetailParametersActivity) app.current()).recyclerView;
        // Ticks cb_search on the second parameter row, tel. The save stores this as search_index
        // 1, and selectedPosition stays 1 after a third parameter is added.
        parameters.getChildAt(1).findViewById(R.id.cb_search).performClick();
        app.settle();
        app.tap("efab_add");
        app.type("til_parameter_name", "mail");
        app.type("til_displayed_as", "Mail");
        // The typed name and label must survive the activity being recreated.
        app.recreate();
        assertTrue(app.screen(), app.screen().contains("mail\n") && app.screen().contains("Mail\n"));
        app.menu("menu_action_save");
        assertEquals(1, ((MiguelQueryEditDetailParametersActivity) app.current()).adapter.selectedPosition);
        app.menu("menu_action_save");

        app.tap("cv_add_parameters_function");
        app.tap("efab_add_functions");
        app.type("til_function_name", "Reload");
        app.pick("s_function_type", "Backend call");
        app.menu("menu_action_save");
        assertTrue(app.screen(), app.screen().contains("Reload\n(Type: Backend call)\n"));
        app.menu("menu_action_save");
        app.menu("menu_action_save");
        DataSnapshot saved = read(app, "uta_query_admin/Delta");
        // The new parameter is the third mapping value, index 2, after nome and tel.
        assertEquals("mail", saved.child("mappingValues/2/key").getValue());
        assertEquals(1L, ((Number) saved.child("search_index").getValue()).longValue());
        // A function typed Backend call is stored with type "2", a string.
        assertEquals("2", saved.child("functions/0/type").getValue());
    }

    private static Menu menu(AppDriver app) {
        return ((NavigationView) app.current().findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Registers a single-value listener and waits 50 ms for it. out[0] stays null if the callback
     * has not run by then, and also on onCancelled.
     */
    private static DataSnapshot read(AppDriver app, String path) {
        DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        app.waitFor(50);
        return out[0];
    }
}
