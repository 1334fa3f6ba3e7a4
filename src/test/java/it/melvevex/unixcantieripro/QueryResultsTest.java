/*
 * Tests the query results activity in two ways. resultsFromTheQueryId saves the helper-built query
 * to uta_query_admin/q1, pointing at a loopback HTTP server, and starts the app. It opens the
 * results screen with a MiguelQuery that holds only that id, waits for rows, and taps the share
 * function to check the chooser text. It then refreshes three times and counts live Volley
 * NetworkDispatcher threads. handleQueryResponse calls MiguelUtils.handleQueryResponse directly
 * with one good body and four failing ones, checking items and the text shown.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.volley.NetworkDispatcher;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.MiguelUtils;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryFunction;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;
import it.melvevex.miguelxlibrary.view.miguelquery.MiguelQueryBackEndActivity;

/**
 * Query results: started with only a query's id, the screen reads the query from
 * uta_query_admin, fetches its URL (a local server) and shows a row per element with the mapped
 * values and the share function; and what MiguelUtils.handleQueryResponse does with each answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueryResultsTest {

    @BeforeClass
    public static void signedInAdmin() {
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
        System.setProperty("standin.signedin", "true");
    }

    /**
     * Each parameter is a text-type mapping value. The share function reuses this helper, so its
     * parameter key nome matches the first mapping value.
     */
    private static MiguelQueryObject parameter(String key, String name) {
        MiguelQueryObject parameter = new MiguelQueryObject();
        parameter.setKey(key);
        parameter.setDisplay_name(name);
        parameter.setType(MiguelQueryObject.TEXT_KEY);
        return parameter;
    }

    private static MiguelQuery query(String url) {
        MiguelQuery query = new MiguelQuery();
        query.setName("Contacts");
        query.setUrl(url);
        query.setMappingValues(new ArrayList<>(Arrays.asList(parameter("nome", "Name"), parameter("tel", "Phone"))));
        MiguelQueryFunction share = new MiguelQueryFunction();
        share.setName("Share");
        share.setType(MiguelQueryFunction.SHARE_MESSAGE_TYPE_KEY);
        // __PAR__ marks where the share parameter's value goes; for the first row the chooser text
        // is Call followed by that row's nome value.
        share.setShare_message("Call __PAR__");
        share.addShareMessageParameter(parameter("nome", "Name"));
        query.setFunctions(new ArrayList<>(Arrays.asList(share)));
        return query;
    }

    @Test
    public void resultsFromTheQueryId() throws Exception {
        byte[] json = "[{\"nome\":\"Mario\",\"tel\":\"333\"},{\"nome\":\"Luigi\",\"tel\":\"444\"}]".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        try {
            FirebaseDatabase.getInstance().getReference().child("uc_user_access/u1/rule").setValue("1");
            // toMap gives the stored form, from which the activity must rebuild the whole query
            // knowing only the id q1.
            FirebaseDatabase.getInstance().getReference().child("uta_query_admin/q1")
                    .setValue(query("http://127.0.0.1:" + server.getAddress().getPort() + "/data.json").toMap());
            AppDriver app = new AppDriver();
            app.start();
            MiguelQuery onlyId = new MiguelQuery();
            onlyId.set_id("q1");
            app.open(new Intent(app.current(), MiguelQueryBackEndActivity.class).putExtra("QUERY_KEY", onlyId));
            for (int i = 0; i < 50 && !app.screen().contains("Luigi"); i++) {
                app.waitFor(100);
            }
            // Each row lists a label and a value for every mapping value, then an unchecked Share
            // entry, in response order.
            assertTrue(app.screen(), app.screen().contains("Name:\nMario\nPhone:\n333\n[ ] Share\nName:\nLuigi\nPhone:\n444\n[ ] Share\n"));
            app.find("Share").performClick();
            Intent chooser = shadowOf(app.current()).getNextStartedActivity();
            // The started activity is a chooser; the share intent travels in its EXTRA_INTENT,
            // with the filled message as EXTRA_TEXT.
            assertEquals("Call Mario", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

            // pulled to refresh three times: one queue's threads stay
            for (int i = 0; i < 3; i++) {
                ((MiguelQueryBackEndActivity) app.current()).refreshViews();
                app.waitFor(300);
            }
            // Polls up to 20 times at 100 ms until at most four dispatchers are alive. Four is the
            // default thread count of one Volley RequestQueue, so more would mean a refresh left
            // another queue running.
            long dispatchers = 0;
            for (int i = 0; i < 20 && (i == 0 || dispatchers > 4); i++) {
                app.waitFor(100);
                dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
            }
            assertTrue("network threads: " + dispatchers, dispatchers <= 4);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void handleQueryResponse() {
        AppDriver app = new AppDriver();
        MiguelQuery query = query("http://127.0.0.1/unused");
        // no id: the screen loads nothing by itself
        MiguelQueryBackEndActivity screen = (MiguelQueryBackEndActivity) app.open(
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MiguelQueryBackEndActivity.class).putExtra("QUERY_KEY", query));
        // The screen was opened with a query that has no id, so items are filled only by this
        // call.
        MiguelUtils.handleQueryResponse(query, screen, "[{\"nome\":\"Mario\",\"tel\":\"333\"}]");
        app.settle();
        assertEquals("Mario", screen.items.get(0).getMappingValues().get(0).getValue());
        assertEquals("Share", screen.items.get(0).getFunctions().get(0).getName());
        // Each failing body is paired with the text it must put on screen: a Message field is
        // shown as is, a missing mapped key is named, and an object without the expected array or
        // an empty array gives the generic error. After every one, items must be null.
        String[][] answers = {
                {"{\"Message\":\"Not allowed\"}", "Not allowed"},
                {"[{\"nome\":\"Mario\"}]", "Parametro non trovato: tel"},
                {"{\"rows\":[]}", "Unknow error"},
                {"[]", "Unknow error"}};
        for (String[] answer : answers) {
            MiguelUtils.handleQueryResponse(query, screen, answer[0]);
            app.settle();
            assertTrue(app.screen(), app.screen().contains(answer[1]));
            assertEquals(null, screen.items);
            app.back();
        }
    }
}
