/*
 * Static helpers for the app's screens: text cleanup and search matching; date, time and price
 * formatting and parsing; and turning back-end JSON responses into query results or messages. Most
 * methods catch their own exceptions, print the stack trace and return a fallback value such as
 * null, 0, "0" or the input. buildMiguelQueries is different: it throws when a mapped key is
 * missing. The response handlers cast the view to MiguelQueryBackEndActivity and report through
 * showResults, showMessage or showError.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.android.volley.VolleyError;

import app.resources2.ColorRes;
import app.query.sync.QueryBackEndView;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;
import it.melvevex.miguelxlibrary.view.miguelquery.MiguelQueryBackEndActivity;

import java.text.DateFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiguelUtils {

    /**
     * Uppercases the first character of each space-separated word by recursing on the text after
     * the first space; other characters are not changed. Example: "ab cd" gives "A" + "b " +
     * capitalizeWords("cd"), which is "Ab Cd". A leading space is dropped by the recursion, so "
     * ab" gives "Ab" and "a  b" gives "A B". Null or blank text is returned unchanged.
     */
    public static String capitalizeWords(String txt){
        String result = txt;
        if(txt == null || txt.trim().length() == 0) return result;
        int spaceIndex = txt.indexOf(" ");
        // Single word, or one whose only space is at the end: uppercase the first character and
        // keep the rest.
        if(spaceIndex == -1 || txt.length() - 1 == spaceIndex){
            if(txt.trim().length() != 0){
                result = txt.length() > 1 ? Character.toUpperCase(txt.charAt(0)) + txt
                        .substring(1) : "" + Character.toUpperCase(txt.charAt(0));
            }
        }
        else{
            if(spaceIndex > 0){
                result = Character.toUpperCase(txt.charAt(0)) + txt.substring(1, spaceIndex + 1)
                        + capitalizeWords(txt.substring(spaceIndex + 1));
            }
            else result = capitalizeWords(txt.substring(1));
        }
        return result;
    }

    /**
     * Trims the text and shrinks each run of whitespace to one space: "  a   b " gives "a b".
     * Null is returned as is.
     */
    public static String cleanText(String txt){
        if(txt == null) return null;
        return txt.trim().replaceAll("\\s+", " ");
    }

    /**
     * Formats the current time with the given pattern; an invalid pattern gives null.
     */
    public static String formatNow(String dateFormat){
        try{
            return new SimpleDateFormat(dateFormat, Locale.getDefault())
                    .format(Calendar.getInstance().getTime());
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns now.compareTo(date): positive when now is after the input, negative when before. It
     * returns 0 when they are equal or when the input cannot be parsed. Now is formatted and
     * re-parsed with the same pattern, so it keeps only the pattern's precision. With
     * "dd/MM/yyyy", any time today compares as 0 against today's date.
     */
    public static int compareWithNow(String dateInput, String dateFormat){
        Date date = parseDate(dateInput, dateFormat);
        if(date != null){
            Date dateNow = null;
            try{
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                dateNow = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            }catch(Exception e){
                e.printStackTrace();
            }
            if(dateNow != null) return dateNow.compareTo(date);
        }
        return 0;
    }

    /**
     * Returns the sign of the first date compared with the second. It also gives 0 when either
     * date fails to parse, so 0 does not prove the dates are equal.
     */
    public static int compareDates(String dateInput, String dateInput2, String dateFormat){
        Date date = parseDate(dateInput, dateFormat);
        if(date != null){
            Date date2 = parseDate(dateInput2, dateFormat);
            if(date2 != null) return date.compareTo(date2);
        }
        return 0;
    }

    /**
     * Two decimals in the default locale, so 3.5 gives "3.50" or "3,50"; null gives "0" with no
     * decimals.
     */
    public static String formatPrice(Double price){
        String result = "0";
        try{
            if(price != null) result = String.format(Locale.getDefault(), "%.2f", price);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a SpannableString with a blue background on each match. The input is returned
     * unchanged when either string is blank, when nothing matches, or when anything throws.
     */
    public static CharSequence highlightMatches(Context context, String keyword, String inputText){
        try{
            if(keyword != null && keyword.trim().length() > 0
                    && inputText != null && inputText.trim().length() > 0
            ){
                // Accents are stripped and case is folded, so "Café" matches "cafe". The keyword
                // is not normalized, so it must already be lowercase and unaccented. Each character
                // is normalized alone, and origins keeps, for each normalized character, the index
                // of the character it came from: normalizing can change the length.
                StringBuilder normalizedBuilder = new StringBuilder();
                ArrayList<Integer> origins = new ArrayList<>();
                for(int i = 0; i < inputText.length(); i++){
                    String part = Normalizer.normalize(String.valueOf(inputText.charAt(i)), Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                            .toLowerCase(Locale.getDefault());
                    normalizedBuilder.append(part);
                    for(int j = 0; j < part.length(); j++) origins.add(i);
                }
                String textNormalized = normalizedBuilder.toString();
                int matchIndex = textNormalized.indexOf(keyword);
                if(matchIndex >= 0){
                    SpannableString output = new SpannableString(inputText);
                    while(matchIndex >= 0){
                        // Indexes found in the normalized text are mapped back to the original.
                        int matchEnd = matchIndex + keyword.length();
                        int start = origins.get(matchIndex);
                        int end = origins.get(matchEnd - 1) + 1;
                        output.setSpan(new BackgroundColorSpan(ContextCompat.getColor(
                                context, ColorRes.blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The search resumes after the match, so matches never overlap: "aa" in
                        // "aaa" highlights only the first two characters.
                        matchIndex = textNormalized.indexOf(keyword, matchEnd);
                    }
                    return output;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return inputText;
    }

    /**
     * Null or blank input, or text that does not fit the pattern, gives null. SimpleDateFormat is
     * lenient by default, so out-of-range fields roll over instead of failing.
     */
    public static Date parseDate(String dateInput, String dateFormat){
        Date date = null;
        try{
            if(dateInput != null && dateInput.trim().length() > 0)
                date = new SimpleDateFormat(dateFormat, Locale.getDefault()).parse(dateInput);
        }catch(Exception e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Case-insensitive: true if the text starts with the keyword or any space-separated word
     * contains it. Example: "John Smith" with "mit" is true through "smith". An empty keyword
     * matches any non-null text.
     */
    public static boolean matchesSearch(String text, String keyword) {
        if (text == null || keyword == null) return false;
        try {
            Locale locale = Locale.getDefault();
            String textCompare = text.toLowerCase(locale);
            String keywordCompare = keyword.toLowerCase(locale);
            if (textCompare.startsWith(keywordCompare)) return true;
            String[] words = textCompare.split(" ");
            for (String word : words) {
                if (word.contains(keywordCompare)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Parses with the input pattern and formats with the output pattern. Any failure, including
     * null input or a bad pattern, returns dateStr unchanged.
     */
    public static String convertDateFormat(String dateStr, String dateFormatInput, String dateFormatOutput){
        String output = dateStr;
        try{
            DateFormat formatInput = new SimpleDateFormat(dateFormatInput, Locale.getDefault());
            SimpleDateFormat formatOutput = new SimpleDateFormat(dateFormatOutput, Locale.getDefault());
            Date date = formatInput.parse(dateStr);
            if(date != null) output = formatOutput.format(date);
        }catch(Exception e){
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Accepts a comma as the decimal mark and rounds to two places: "3,456" becomes 3.456, then
     * round(345.6) is 346, giving 3.46. Because every comma becomes a dot, "1.234,5" turns into
     * "1.234.5", which does not parse and gives 0, as do null and blank input.
     */
    public static double parseRoundedDouble(String doubleInput){
        double output = 0;
        try{
            if(doubleInput != null && !doubleInput.trim().isEmpty())
                output = Math.round(Double.parseDouble(doubleInput.replaceAll(",", ".")) * 100.0) / 100.0;
        }catch(Exception e){
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Turns each JSON element into a MiguelQuery whose mapping values are that element's fields
     * named in mappingList, in mappingList order. Fields holding JSON null are skipped, while a
     * missing key throws for that key and stops the whole build. Returns null when the array is
     * empty, when the mapping list is null or empty, or when no element gives any value.
     */
    public static ArrayList<MiguelQuery> buildMiguelQueries
            (JsonArray responseArray, ArrayList<MiguelQueryObject> mappingList)
            throws Exception{
        ArrayList<MiguelQuery> miguelQueryList = null;
        if(responseArray.size() > 0 && mappingList != null && !mappingList.isEmpty()){
            miguelQueryList = new ArrayList<>();
            for(JsonElement item : responseArray){
                ArrayList<MiguelQueryObject> mappingValues = new ArrayList<>();
                for(MiguelQueryObject mappingObj : mappingList){
                    String mappingKey = mappingObj.getKey();
                    try{
                        // throw null raises a NullPointerException, which the catch below turns
                        // into the same missing-parameter exception.
                        if(item == null) throw null;
                        // Elements that are not objects add no values, so the isEmpty check below
                        // drops them.
                        if(item instanceof JsonObject){
                            JsonElement mappingField = item.getAsJsonObject().get(mappingKey);
                            if(mappingField != null){
                                if(!(mappingField instanceof JsonNull)){
                                    String mappingValue;
                                    try{
                                        // If getAsString() throws, the field's toString() is used instead.
                                        mappingValue = mappingField.getAsString();
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                        mappingValue = mappingField.toString();
                                    }
                                    mappingValues.add(new MiguelQueryObject(mappingObj, mappingValue));
                                }

                            }
                            else throw new Exception("Parametro non trovato: " + mappingKey);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        // Every failure, including the inner missing-key one, is rethrown with the
                        // key in its message, so callers can tell which key failed.
                        throw new Exception("Parametro non trovato: " + mappingKey);
                    }
                }
                if(!mappingValues.isEmpty()){
                    MiguelQuery query = new MiguelQuery();
                    query.setMappingValues(mappingValues);
                    miguelQueryList.add(query);
                }
            }
            if(miguelQueryList.isEmpty()) return null;
        }
        return miguelQueryList;
    }

    /**
     * Pads each part with a leading zero below 10: 9 and 5 give "09:05".
     */
    public static String formatTime(int hours, int minutes){
        String pattern = "%s:%s";
        String minPrefix = minutes < 10 ? "0" : "";
        String hourPrefix = hours < 10 ? "0" : "";
        return String.format(pattern, hourPrefix + hours, minPrefix + minutes);
    }

    /**
     * Only a 5-character string is split at ':', so "09:30" gives 9. Null or any other length
     * gives the current hour. A 5-character string that does not parse, such as "ab:cd", gives 0.
     */
    public static int parseHour(String timeInput){
        int hours = 0;
        try{
            if(timeInput != null && timeInput.length() == 5){
                String[] values = timeInput.split(":");
                hours = Integer.parseInt(values[0]);
            }
            else hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }catch(Exception e){
            e.printStackTrace();
        }
        return hours;
    }

    /**
     * Same rules as parseHour, but reads the part after ':'; "09:30" gives 30. A 5-character
     * string without ':' has no values[1], so it throws and gives 0.
     */
    public static int parseMinute(String timeInput){
        int minutes = 0;
        try{
            if(timeInput != null && timeInput.length() == 5){
                String[] values = timeInput.split(":");
                minutes = Integer.parseInt(values[1]);
            }
            else minutes = Calendar.getInstance().get(Calendar.MINUTE);
        }catch(Exception e){
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * A JSON array is mapped with the query's mapping values, and if any rows result they become
     * the screen's items and are shown. An object with a Message field shows that text as an
     * error. An exception with a message, including a missing-key one from buildMiguelQueries,
     * shows that message. Anything else, such as an empty array or an object without Message, ends
     * in "Unknow error".
     */
    public static void handleQueryResponse(MiguelQuery query, QueryBackEndView view, String response){
        try{
            JsonElement jsonResponse = JsonParser.parseString(response);
            if(jsonResponse instanceof JsonArray){
                ArrayList<MiguelQuery> requestQueryList =
                        buildMiguelQueries(jsonResponse.getAsJsonArray(), query.getMappingValues());
                if(requestQueryList != null){
                    ((MiguelQueryBackEndActivity)view).items =
                            ((MiguelQueryBackEndActivity)view).miguelQuery.setFunctionsWithValue(requestQueryList);
                    ((MiguelQueryBackEndActivity)view).showResults();
                    return;
                }
            }
            else if(jsonResponse instanceof JsonObject){
                JsonElement exceptionObj = jsonResponse.getAsJsonObject().get("Message");
                if(exceptionObj != null){
                    ((MiguelQueryBackEndActivity)view).showError(exceptionObj.getAsString());
                    return;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            if(e.getMessage() != null){
                ((MiguelQueryBackEndActivity)view).showError(e.getMessage());
                return;
            }
        }
        ((MiguelQueryBackEndActivity)view).showError("Unknow error");
    }

    /**
     * Prefers the error's message and falls back to toString, so an error with no message still
     * shows its class name.
     */
    public static void handleQueryError(QueryBackEndView view, VolleyError error){
        String errorMessage;
        if(error.getMessage() != null) errorMessage = error.getMessage();
        else errorMessage = error.toString();
        ((MiguelQueryBackEndActivity)view).showError(errorMessage);
    }

    /**
     * Shows the response as JSON indented by 4 spaces. A top-level array is wrapped as
     * {"android_query_result": [...]} so it prints as an object. Text that cannot be parsed is
     * shown raw as a message when it is not blank; otherwise the exception message, or "Unknow
     * error", is shown as an error.
     */
    public static void handleJsonResponse(QueryBackEndView view, String response){
        try{
            JsonElement jsonResponse = JsonParser.parseString(response);
            JSONObject newResponse = null;
            if(jsonResponse instanceof JsonArray){
                JsonElement jsonArray = jsonResponse.getAsJsonArray();
                // Gson elements are rebuilt as org.json objects from their text, because
                // org.json's toString(4) produces the indented output.
                JSONArray jsonArrayResult = new JSONArray(jsonArray.toString());
                newResponse = new JSONObject();
                newResponse.put("android_query_result", jsonArrayResult);
            }
            else if(jsonResponse instanceof JsonObject){
                JsonElement jsonObject = jsonResponse.getAsJsonObject();
                newResponse = new JSONObject(jsonObject.toString());
            }
            // Responses that are neither an array nor an object are ignored
            if(newResponse != null)
                ((MiguelQueryBackEndActivity)view).showMessage(newResponse.toString(4));
            return;
        }catch(Exception e){
            e.printStackTrace();
            if(response != null && !response.trim().isEmpty()){
                ((MiguelQueryBackEndActivity)view).showMessage(response);
                return;
            }
            if(e.getMessage() != null){
                ((MiguelQueryBackEndActivity)view).showError(e.getMessage());
                return;
            }
        }
        ((MiguelQueryBackEndActivity)view).showError("Unknow error");
    }

    /**
     * Picks the message the same way as handleQueryError.
     */
    public static void handleJsonError(QueryBackEndView view, VolleyError error){
        String errorMessage;
        if(error.getMessage() != null) errorMessage = error.getMessage();
        else errorMessage = error.toString();
        ((MiguelQueryBackEndActivity)view).showError(errorMessage);
    }
}
