/*
 * A data model for a query function whose string type selects one of three kinds: a message shared
 * via WhatsApp, a hidden function acting on a query object, or a backend call. It is read and
 * written through the Firebase Realtime Database and Gson, so persisted fields carry
 * @SerializedName and helper methods carry @Exclude. The share message is a template in which each
 * "__PAR__" is filled, left to right, from share_message_parameters. Separate methods fill it with
 * real values for sending or with display names for preview. The numeric string fields are also
 * used as indexes into Android string-array resources to build localized descriptions.
 */
package it.melvevex.miguelxlibrary.firebase.mlquery.model;

import android.content.Context;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import it.melvevex.miguelxlibrary.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

@IgnoreExtraProperties
public class MiguelQueryFunction implements Serializable {

    /**
     * The int keys mirror the string TYPE_KEY constants that are compared against the type field.
     */
    @Exclude
    public static final int SHARE_MESSAGE_KEY = 0;

    @Exclude
    public static final int HIDDEN_FUNCTION_KEY = 1;

    @Exclude
    public static final int BACKEND_CALL_KEY = 2;

    @Exclude
    public static final String SHARE_MESSAGE_TYPE_KEY = "0";

    @Exclude
    public static final String HIDDEN_FUNCTION_TYPE_KEY = "1";

    @Exclude
    public static final String BACKEND_CALL__TYPE_KEY = "2";

    /**
     * This placeholder is also passed to replaceFirst as a regex; it contains no regex
     * metacharacters, so it matches literally.
     */
    public static final String VALUE_FOR_PARAMETER_KEY = "__PAR__";
    /**
     * A prefix for the temporary numbered markers "__PAR<i>__" that removeParamKey uses to single
     * out one placeholder.
     */
    public static final String VALUE_FOR_PARAMETER_PATTERN_KEY = "__PAR";
    @Exclude
    public static final String FUNC_QUERY_OBJECT_TYPE_ALL_BLOCKED_KEY = "0";

    @Exclude
    public boolean isAShareViaWhatsApp(){
        if(SHARE_MESSAGE_TYPE_KEY.equals(type))
            return true;
        return false;
    }

    @Exclude
    public boolean isAHiddenFunction(){
        if(HIDDEN_FUNCTION_TYPE_KEY.equals(type))
            return true;
        return false;
    }

    // Removes the placeholder at the given position, leaving the other placeholders in place.
    @Exclude
    public static String removeParamKey(String baseString, int paramKeyIndex){
        // Example with index 1 on "a__PAR__b__PAR__c__PAR__": the first loop gives
        // "a__PAR0__b__PAR1__c__PAR__", and the second loop gives "a__PAR__bc__PAR__".
        String result = baseString;
        // Index 0 is the first match, so a single replaceFirst is enough.
        if(paramKeyIndex==0){
            return result.replaceFirst(VALUE_FOR_PARAMETER_KEY,"");
        }
        // Numbers the first paramKeyIndex+1 placeholders so the target can be found without also
        // matching the ones before it.
        for(int i=0;i<=paramKeyIndex;i++){
            result = result.replaceFirst(VALUE_FOR_PARAMETER_KEY, VALUE_FOR_PARAMETER_PATTERN_KEY+i+"__");

        }

        // Restores the numbered markers to "__PAR__", except the target, which becomes empty.
        // Placeholders after the target were never renamed.
        for(int i=0;i<=paramKeyIndex;i++){
            String replaceKey = i==paramKeyIndex?"":VALUE_FOR_PARAMETER_KEY;
            result = result.replaceFirst(VALUE_FOR_PARAMETER_PATTERN_KEY+i+"__", replaceKey);
        }
        return result;
    }

    @Exclude
    public String getTypeDescription(Context context){
        // The type string is an index into this array. Null, blank, non-numeric or out-of-range
        // values fall back to element 0, because the exceptions are caught and
        // selectedTypeDescription stays null.
        String [] functionsType = context.getResources().getStringArray(R.array.miguel_query_funtions);
        String selectedTypeDescription = null;
        try {
            if(!(type==null || type.trim().isEmpty()))
                selectedTypeDescription = functionsType[Integer.parseInt(type)];
        }catch (Exception e){
            e.printStackTrace();
        }
        String textHead = context.getString(R.string.type_2p);
        if(selectedTypeDescription!=null)
            return textHead+" "+selectedTypeDescription;
        return textHead+" "+functionsType[0];
    }

    @Exclude
    public int getFuncQueryObjectTypeIndex(){
        // Returns 0 when the field is null, blank or not an integer. No range check is made here.
        int index=0;
        try {
            if(!(func_query_object_type==null || func_query_object_type.trim().isEmpty()))
                index = Integer.parseInt(func_query_object_type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return index;
    }

    @Exclude
    public int getTypeIndex(){
        // Works the same way as getFuncQueryObjectTypeIndex, but on type.
        int index=0;
        try {
            if(!(type==null || type.trim().isEmpty()))
                index = Integer.parseInt(type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return index;
    }

    @Exclude
    public String getShareMessageToString(ArrayList<MiguelQueryObject> queryParameters){
        // Any failed precondition returns share_message unchanged, which may be null.
        if(SHARE_MESSAGE_TYPE_KEY.equals(type) && !(share_message==null || share_message.trim().isEmpty())){
            if(!(share_message_parameters==null || share_message_parameters.isEmpty() || queryParameters==null || queryParameters.isEmpty())){
                String remaining = share_message;
                int count =0;
                int index = -1;
                boolean allParam = false;
                // Counts placeholders by skipping past each match. For "Hi __PAR__, order __PAR__"
                // the count is 2.
                do{
                    index = remaining.indexOf(MiguelQueryFunction.VALUE_FOR_PARAMETER_KEY);
                    if(index!=-1){
                        count++;
                        index+=(VALUE_FOR_PARAMETER_KEY.length());
                        remaining = remaining.substring(index);
                    }
                }while(index!=-1);

                // Placeholders are substituted only when their count exactly matches the parameter
                // count; otherwise the raw template is returned.
                if(count>0 && count == share_message_parameters.size())
                    allParam=true;

                if(allParam){
                    String message = share_message;
                    for (MiguelQueryObject sharedMessageParam : share_message_parameters){
                        if(sharedMessageParam!=null){
                            // Finds the live value by the equals method of MiguelQueryObject, not
                            // by position, so queryParameters may come in any order.
                            int valueIndex = queryParameters.indexOf(sharedMessageParam);
                            if(valueIndex!=-1){
                                String value = queryParameters.get(valueIndex).getValue();
                                if(!(value==null || value.trim().isEmpty())){
                                    // quoteReplacement stops "$" or "\" in user values from being
                                    // read as group references.
                                    message = message.replaceFirst(MiguelQueryFunction.VALUE_FOR_PARAMETER_KEY, Matcher.quoteReplacement(value));
                                }
                            }
                        }
                    }
                    return message;
                }
            }
        }

        return share_message;
    }

    /**
     * Firebase needs a public no-argument constructor to deserialize snapshots into this class.
     */
    public MiguelQueryFunction() { }

    /**
     * A shallow copy: func_query_object and the share_message_parameters list are the same
     * instances as in source, so adding or removing parameters on either object changes both.
     */
    public MiguelQueryFunction(MiguelQueryFunction source) {
        this();
        this.name = source.getName();
        this.func_query_object = source.getFunc_query_object();
        this.func_query_object_type = source.getFunc_query_object_type();
        this.share_message = source.getShare_message();
        this.share_message_parameters = source.getShare_message_parameters();
        this.type = source.getType();
    }

    @Exclude
    public Map<String, Object> toMap() {
        // The keys repeat the @SerializedName names so the map matches the stored field layout.
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("func_query_object",func_query_object);
        result.put("func_query_object_type",func_query_object_type);
        result.put("share_message",share_message);
        result.put("share_message_parameters",share_message_parameters);
        result.put("type",type);
        return result;
    }

    @Exclude
    public void addShareMessageParameter(MiguelQueryObject miguelQueryObject){
        // Creates the list on first use, because Firebase or Gson may leave it null.
        if(share_message_parameters==null)
            share_message_parameters = new ArrayList<>();
        share_message_parameters.add(miguelQueryObject);
    }

    @Exclude
    public void removeShareMessageParameter(int index){
        // An index at or beyond the size is ignored rather than thrown.
        if(share_message_parameters!=null && share_message_parameters.size()>index)
            share_message_parameters.remove(index);
    }

    @Exclude
    public String getShareMessageForDiplay(Context context){
        StringBuilder stringBuilder = new StringBuilder()
                .append(context.getString(R.string.share_message_whatsapp)).append(":\n");
        String copyShareMessage = share_message;
        if(!(share_message_parameters==null || share_message_parameters.isEmpty())){
            for(MiguelQueryObject parameterSharedMessage : share_message_parameters){
                // Wraps each display name in "__" so the preview shows which parameter goes where,
                // e.g. "__City__".
                String replaceValue = "__"+parameterSharedMessage.getDisplay_name()+"__";
                // When parameters outnumber placeholders, the extra ones are appended to the end
                // of the message.
                if(copyShareMessage.contains(VALUE_FOR_PARAMETER_KEY)){
                    copyShareMessage = copyShareMessage.replaceFirst(VALUE_FOR_PARAMETER_KEY,Matcher.quoteReplacement(replaceValue));
                }else
                    copyShareMessage+=replaceValue;
            }
        }
        stringBuilder.append(copyShareMessage);
        return stringBuilder.toString();
    }

    @Exclude
    public String getShareMessageForIntent(){
        String copyShareMessage = share_message;
        if(!(share_message_parameters==null || share_message_parameters.isEmpty())){
            for(MiguelQueryObject parameterSharedMessage : share_message_parameters){
                String replaceValue = parameterSharedMessage.getValue();
                // A null value becomes an empty string so that the placeholder is still consumed
                // and the output contains no "null".
                if (replaceValue == null) replaceValue = "";
                if(copyShareMessage.contains(VALUE_FOR_PARAMETER_KEY)){
                    copyShareMessage = copyShareMessage.replaceFirst(VALUE_FOR_PARAMETER_KEY,Matcher.quoteReplacement(replaceValue));
                }else
                    copyShareMessage+=replaceValue;
            }
        }
        return copyShareMessage;

    }

    @Override
    @Exclude
    public boolean equals(Object obj) {
        // Equality is by name only and ignores case. A null name on the other object counts as "",
        // while a null name on this object never equals anything.
        if(obj instanceof MiguelQueryFunction){
            String compName = ((MiguelQueryFunction)obj).getName();
            if(compName==null)
                compName="";
            return compName.equalsIgnoreCase(name);
        }
        return false;
    }

    @Exclude
    public String getHiddenFnctionForDiplay(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        // Builds "if <name> have <value>, then <option>" from resources, choosing the option by
        // getFuncQueryObjectTypeIndex. With no query object, the result is empty.
        if(func_query_object!=null){
            stringBuilder.append(context.getString(R.string.if_parameter_value)).append(" \"").append(func_query_object.getDisplay_name()).append("\" ");
            stringBuilder.append(context.getString(R.string.have_parameter_value)).append(" \"").append(func_query_object.getValue()).append("\", ");
            stringBuilder.append(context.getString(R.string.then_parameter_value)).append(" \"");
            int optionIndex =   getFuncQueryObjectTypeIndex();
            String[] options = context.getResources().getStringArray(R.array
                    .miguel_query_hidden_funtion);
            stringBuilder.append(options[optionIndex]).append("\"");
        }
        return stringBuilder.toString();
    }

    @Exclude
    public boolean isAFuncQueryObjectTypeAllBlockedKey(){
        // Compares the string directly, so null or "00" do not match, even though
        // getFuncQueryObjectTypeIndex parses both to 0.
        if(FUNC_QUERY_OBJECT_TYPE_ALL_BLOCKED_KEY.equals(func_query_object_type))
            return true;
        return false;
    }

    @SerializedName("name")
    public String name;
    @SerializedName("func_query_object")
    public MiguelQueryObject func_query_object;
    @SerializedName("func_query_object_type")
    public String func_query_object_type;
    @SerializedName("share_message")
    public String share_message;
    @SerializedName("share_message_parameters")
    public ArrayList<MiguelQueryObject> share_message_parameters ;
    @SerializedName("type")
    public String type;

    public String getName() {
        return name;
    }

    public MiguelQueryObject getFunc_query_object() {
        return func_query_object;
    }

    public String getFunc_query_object_type() {
        return func_query_object_type;
    }

    public String getShare_message() {
        return share_message;
    }

    public ArrayList<MiguelQueryObject> getShare_message_parameters() {
        return share_message_parameters;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFunc_query_object(MiguelQueryObject func_query_object) {
        this.func_query_object = func_query_object;
    }

    public void setFunc_query_object_type(String func_query_object_type) {
        this.func_query_object_type = func_query_object_type;
    }

    public void setShare_message(String share_message) {
        this.share_message = share_message;
    }

    public void setShare_message_parameters(ArrayList<MiguelQueryObject> share_message_parameters) {
        this.share_message_parameters = share_message_parameters;
    }

    public void setType(String type) {
        this.type = type;
    }

}
