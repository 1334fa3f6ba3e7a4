/*
 * Holds a query record: id, name, url, search position, typed mapping values and functions.
 * Identity rests on _id, which equals compares, listToMap uses as its key, and compareTo sorts
 * descending. Derived getters scan mappingValues for an address, phone numbers or display names,
 * and scan functions for their names. setFunctionsWithValue treats this object's functions as
 * templates and gives every listed query its own set, with share parameters bound to that query's
 * mapping values. Subclasses override toMap to write their own fields.
 */
package it.melvevex.miguelxlibrary.firebase.mlquery.model;

import android.content.Context;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import app.resources2.StringRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class MiguelQuery implements Serializable, Comparable<MiguelQuery> {
    
    public static final String TABLE_ADMIN = "uta_query_admin";
    public static final String TABLE = "uta_query";
    
    @SerializedName("_id")
    public String _id;
    @SerializedName("functions")
    public ArrayList<MiguelQueryFunction> functions;
    @SerializedName("mappingValues")
    public ArrayList<MiguelQueryObject> mappingValues;
    @SerializedName("name")
    public String name;
    /**
     * A position that updateSearchIndexAfterDelete shifts when an earlier position is removed.
     */
    @SerializedName("search_index")
    public int search_index;
    @SerializedName("url")
    public String url;
    
    /**
     * Keyed by _id, so a duplicate id keeps the last query and a null id becomes a null key. The
     * values are the query objects themselves, not their toMap output.
     */
    @Exclude
    public static Map<String, Object> listToMap(List<MiguelQuery> queries) {
        HashMap<String, Object> result = new HashMap<>();
        for (MiguelQuery query : queries)
            result.put(query.get_id(), query);
        return result;
    }
    
    @Override
    @Exclude
    public boolean equals(Object obj) {
        // Only ids are compared. The result is false when the other id is null, even if this id is
        // null too.
        if (obj instanceof MiguelQuery) {
            MiguelQuery miguelQuery = (MiguelQuery) obj;
            if (miguelQuery.get_id() != null)
                return miguelQuery.get_id().equals(this._id);
        }
        return false;
    }
    
    /**
     * Returns the first address-typed value that is not blank, "null" or "-" after trimming, and
     * returns it untrimmed. Returns null when no value qualifies.
     */
    @Exclude
    public String getAndress() {
        if (this.mappingValues != null && !this.mappingValues.isEmpty()) {
            for (MiguelQueryObject mappingValue : this.mappingValues)
                if (mappingValue.isAnAdressType()) {
                    String address = mappingValue.getValue();
                    if (address != null && !address.trim().isEmpty() && !"null".equalsIgnoreCase(address.trim()) &&
                            !"-".equalsIgnoreCase(address.trim()))
                        return mappingValue.getValue();
                }
        }
        return null;
    }
    
    /**
     * Non-blank names are joined with ",\n". Gives "" when functions exist but every name is
     * blank, and null when there are no functions.
     */
    @Exclude
    public String getFunctionDescription() {
        if (this.functions != null && !this.functions.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (MiguelQueryFunction miguelQueryFunction : this.functions) {
                String functionName = miguelQueryFunction.getName();
                if (functionName != null && !functionName.trim().isEmpty()) {
                    if (stringBuilder.length() > 0)
                        stringBuilder.append(",\n");
                    stringBuilder.append(functionName);
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }
    
    public ArrayList<MiguelQueryFunction> getFunctions() {
        return this.functions;
    }
    
    /**
     * Display names in list order, with null names kept in place. Null when there are no mapping
     * values.
     */
    @Exclude
    public String[] getMappingArray() {
        if (this.mappingValues != null && !this.mappingValues.isEmpty()) {
            String[] result = new String[this.mappingValues.size()];
            for (int i = 0; i < this.mappingValues.size(); i++)
                result[i] = this.mappingValues.get(i).getDisplay_name();
            return result;
        }
        return null;
    }
    
    /**
     * Non-blank names are joined with ", ". Only an absent or empty list gives the
     * add_one_parameter text; blank names alone give "".
     */
    @Exclude
    public String getMappingDescription(Context context) {
        if (this.mappingValues != null && !this.mappingValues.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (MiguelQueryObject mappingValue : this.mappingValues) {
                String mappingValueName = mappingValue.getDisplay_name();
                if (mappingValueName != null && !mappingValueName.trim().isEmpty()) {
                    if (stringBuilder.length() > 0)
                        stringBuilder.append(", ");
                    stringBuilder.append(mappingValueName);
                }
            }
            return stringBuilder.toString();
        }
        return context.getString(StringRes.add_one_parameter);
    }
    
    public ArrayList<MiguelQueryObject> getMappingValues() {
        return this.mappingValues;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Returns getPhoneNumbers() of the first phone-typed mapping value whose value is not blank,
     * "null" or "-". Otherwise the method returns null.
     */
    @Exclude
    public List<String> getPhoneNumbers() {
        if (this.mappingValues != null && !this.mappingValues.isEmpty()) {
            ArrayList<String> result = new ArrayList<>();
            for (MiguelQueryObject mappingValue : this.mappingValues)
                if (mappingValue.isAPhoneType()) {
                    String phone = mappingValue.getValue();
                    if (phone != null && !phone.trim().isEmpty() && !"null".equalsIgnoreCase(phone.trim()) &&
                            !"-".equalsIgnoreCase(phone.trim()))
                        return mappingValue.getPhoneNumbers();
                }
            if (!result.isEmpty())
                return result;
        }
        return null;
    }
    
    public int getSearch_index() {
        return this.search_index;
    }
    
    public String getUrl() {
        return this.url;
    }
    
    public String get_id() {
        return this._id;
    }
    
    public void setFunctions(ArrayList<MiguelQueryFunction> functions) {
        this.functions = functions;
    }
    
    /**
     * Each query in the list gets its functions replaced, and the same list is returned mutated.
     * WhatsApp-share templates get rebound parameters and hidden functions are kept as they are.
     * Every other kind is dropped. With no functions on this object, the list comes back
     * untouched.
     */
    @Exclude
    public List<MiguelQuery> setFunctionsWithValue(List<MiguelQuery> queries) {
        if (this.functions != null && !this.functions.isEmpty())
            for (MiguelQuery miguelQuery : queries) {
                ArrayList<MiguelQueryFunction> shares = new ArrayList<>();
                ArrayList<MiguelQueryFunction> hiddenFunctions = new ArrayList<>();
                for (MiguelQueryFunction function : this.functions) {
                    // A new object is built from the template for each query, so setting share
                    // parameters below acts on it and not on the template reused for the next
                    // query.
                    MiguelQueryFunction miguelQueryFunction = new MiguelQueryFunction(function);
                    if (miguelQueryFunction.isAShareViaWhatsApp()) {
                        ArrayList<MiguelQueryObject> shareMessageParameters = miguelQueryFunction.getShare_message_parameters();
                        
                        // Replaces the message parameters with the matching values of this query
                        ArrayList<MiguelQueryObject> arrangedShareMessageParams = new ArrayList<>();
                        int indexOfValue;
                        for (MiguelQueryObject queryObjectForMessageParams : shareMessageParameters) {
                            // Matching uses MiguelQueryObject.equals through indexOf. Template
                            // parameters with no match are dropped, and the kept ones follow
                            // template order. The query's mappingValues must be non-null once a
                            // share function exists.
                            indexOfValue = miguelQuery.getMappingValues().indexOf(queryObjectForMessageParams);
                            if (indexOfValue != -1)
                                arrangedShareMessageParams.add(miguelQuery.getMappingValues().get(indexOfValue));
                        }
                        
                        miguelQueryFunction.setShare_message_parameters(arrangedShareMessageParams);
                        
                        shares.add(miguelQueryFunction);
                    } else if (miguelQueryFunction.isAHiddenFunction())
                        hiddenFunctions.add(miguelQueryFunction);
                }
                
                // Hidden functions come first, then shares.
                ArrayList<MiguelQueryFunction> newFunctions = new ArrayList<>();
                if (!hiddenFunctions.isEmpty())
                    newFunctions.addAll(hiddenFunctions);
                if (!shares.isEmpty())
                    newFunctions.addAll(shares);
                miguelQuery.setFunctions(newFunctions);
            }
        return queries;
    }
    
    public void setMappingValues(ArrayList<MiguelQueryObject> mappingValues) {
        this.mappingValues = mappingValues;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setSearch_index(int search_index) {
        this.search_index = search_index;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void set_id(String _id) {
        this._id = _id;
    }
    
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("functions", this.functions);
        result.put("mappingValues", this.mappingValues);
        result.put("name", this.name);
        result.put("search_index", this.search_index);
        result.put("url", this.url);
        return result;
    }
    
    /**
     * Example with search_index 5: deleting 3 gives 4, deleting 5 resets it to 0, and deleting 7
     * leaves 5.
     */
    @Exclude
    public void updateSearchIndexAfterDelete(int deletedPosition) {
        if (deletedPosition == this.search_index)
            this.search_index = 0;
        else if (deletedPosition < this.search_index)
            this.search_index--;
    }
    
    /**
     * Compares the other id against this one, so ids sort in descending order. A query without an
     * id sorts after those with one.
     */
    @Override
    @Exclude
    public int compareTo(MiguelQuery o) {
        if (this._id == null) return o.get_id() == null ? 0 : 1;
        // Example: this "a" and other "b" give "b".compareTo("a") > 0, so "a" sorts after "b".
        // When only the other lacks an id, -1 keeps this first.
        return o.get_id() != null ? o.get_id().compareTo(this._id) : -1;
    }
}
