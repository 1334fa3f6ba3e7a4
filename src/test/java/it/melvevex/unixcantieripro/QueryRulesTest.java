/*
 * Checks, without Android, how a query's JSON array becomes rows of mapped values and how a
 * query's functions are copied onto each row. buildMiguelQueries gets a mapping of keys and a JSON
 * array. The assertions pin down the value order, the dropping of nulls and of empty rows, the
 * null result when nothing is left, and the exception for an object that lacks a mapped key.
 * setFunctionsWithValue is checked for its order and filtering, for filling each row's message,
 * and for returning the same list it was given.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.MiguelUtils;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryFunction;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;

/** The rules that turn a query's JSON into rows (MiguelUtils.buildMiguelQueries) and give each row its functions. */
public class QueryRulesTest {

    /**
     * Builds a mapping entry whose display name is the key upper-cased, so "tel" shows as "TEL".
     * The value may be null, as in a mapping that only names keys.
     */
    private static MiguelQueryObject object(String key, String value) {
        MiguelQueryObject object = new MiguelQueryObject();
        object.setKey(key);
        object.setDisplay_name(key.toUpperCase());
        object.setValue(value);
        return object;
    }

    /**
     * The text must be a JSON array at the top level; any other value makes getAsJsonArray throw.
     */
    private static JsonArray json(String text) {
        return JsonParser.parseString(text).getAsJsonArray();
    }

    @Test
    public void buildMiguelQueries() throws Exception {
        // The mapping puts tel before nome, the reverse of the first object's field order, so the
        // assertions show that values follow the mapping and not the JSON.
        ArrayList<MiguelQueryObject> mapping = new ArrayList<>(Arrays.asList(object("tel", null), object("nome", null)));
        // The four elements are an object with an extra unmapped key "x", an object with a null
        // and a nested object, the array [1], and an object holding only nulls; two rows come out.
        List<MiguelQuery> rows = MiguelUtils.buildMiguelQueries(
                json("[{\"nome\":\"Mario\",\"tel\":333,\"x\":1}, {\"nome\":null,\"tel\":{\"a\":1}}, [1], {\"nome\":null,\"tel\":null}]"), mapping);
        // values in mapping order, with the mapping's names; null values and rows without values are left out
        assertEquals(2, rows.size());
        assertEquals("TEL", rows.get(0).getMappingValues().get(0).getDisplay_name());
        // The JSON number 333 comes back as the string "333".
        assertEquals("333", rows.get(0).getMappingValues().get(0).getValue());
        assertEquals("Mario", rows.get(0).getMappingValues().get(1).getValue());
        // The second row keeps only its tel value, because nome was null there.
        assertEquals(1, rows.get(1).getMappingValues().size());
        // A nested object is kept as its compact JSON text.
        assertEquals("{\"a\":1}", rows.get(1).getMappingValues().get(0).getValue());

        // An empty array, an empty mapping, and rows whose values are all null each give null
        // rather than an empty list.
        assertNull(MiguelUtils.buildMiguelQueries(json("[]"), mapping));
        assertNull(MiguelUtils.buildMiguelQueries(json("[{\"tel\":1}]"), new ArrayList<>()));
        assertNull(MiguelUtils.buildMiguelQueries(json("[{\"nome\":null,\"tel\":null}]"), mapping));
        // A mapped key that is absent from an object is an error and is not skipped, unlike a key
        // present with null; the message names the missing key.
        try {
            MiguelUtils.buildMiguelQueries(json("[{\"nome\":\"Mario\"}]"), mapping);
            fail();
        } catch (Exception e) {
            assertEquals("Parametro non trovato: tel", e.getMessage());
        }
    }

    @Test
    public void setFunctionsWithValue() {
        MiguelQueryFunction share = new MiguelQueryFunction();
        share.setName("Share");
        share.setType(MiguelQueryFunction.SHARE_MESSAGE_TYPE_KEY);
        share.setShare_message("Call __PAR__ at");
        share.setShare_message_parameters(new ArrayList<>(Arrays.asList(object("nome", null), object("missing", null))));
        MiguelQueryFunction hidden = new MiguelQueryFunction();
        hidden.setName("Hidden");
        hidden.setType(MiguelQueryFunction.HIDDEN_FUNCTION_TYPE_KEY);
        MiguelQueryFunction backend = new MiguelQueryFunction();
        backend.setName("Backend");
        backend.setType(MiguelQueryFunction.BACKEND_CALL__TYPE_KEY);
        MiguelQuery template = new MiguelQuery();
        template.setFunctions(new ArrayList<>(Arrays.asList(share, hidden, backend)));

        List<MiguelQuery> rows = new ArrayList<>();
        for (String name : new String[] {"Mario", "Luigi"}) {
            MiguelQuery row = new MiguelQuery();
            row.setMappingValues(new ArrayList<>(Arrays.asList(object("tel", "333"), object("nome", name))));
            rows.add(row);
        }
        assertSame(rows, template.setFunctionsWithValue(rows));
        // hidden functions first, then shares filled from each row's values; other functions dropped
        ArrayList<MiguelQueryFunction> functions = rows.get(1).getFunctions();
        assertEquals(Arrays.asList("Hidden", "Share"), Arrays.asList(functions.get(0).getName(), functions.get(1).getName()));
        assertEquals(2, functions.size());
        assertEquals("Call Mario at", rows.get(0).getFunctions().get(1).getShareMessageForIntent());
        assertEquals("Call Luigi at", functions.get(1).getShareMessageForIntent());
        assertEquals(2, share.getShare_message_parameters().size());

        // a query without functions leaves the rows as they are
        new MiguelQuery().setFunctionsWithValue(rows);
        assertEquals(2, rows.get(0).getFunctions().size());

        // a value goes into the message as it is, "$" and "\" included
        MiguelQueryFunction priced = new MiguelQueryFunction();
        priced.setShare_message("Pay __PAR__");
        priced.setShare_message_parameters(new ArrayList<>(Arrays.asList(object("price", "$5 \\ each"))));
        assertEquals("Pay $5 \\ each", priced.getShareMessageForIntent());
    }
}
