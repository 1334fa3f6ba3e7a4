/*
 * A MiguelUser with an access rule string, used for Firebase reads and for Gson. The rule codes
 * rank super user above administrator above plain access, so each check also accepts the stronger
 * codes: a super user is also an admin and has access, and an admin has access. The copy
 * constructors build it from a plain MiguelUser, and toMap gives the fields that are written back.
 */
package app.user.rule;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class RuledUser extends MiguelUser {

    @Exclude public static final String ACCESS_GRANTED = "0";
    @Exclude public static final String ADMINISTRATOR = "1";
    @Exclude public static final String SUPER_USER = "99";
    /**
     * Null means no rule: haveAccess, isAdmin and isSuperUser all return false.
     */
    @SerializedName("rule") public String rule;

    public RuledUser() {}

    /**
     * Copies the user's fields one by one; the rule starts as null, which means no access.
     */
    public RuledUser(MiguelUser item){
        this();
        this._id = item.get_id();
        this.editeAt = item.getEditeAt();
        this.email = item.getEmail();
        this.firebaseInstanceId = item.getFirebaseInstanceId();
        this.firebaseKey = item.getFirebaseKey();
        this.language = item.getLanguage();
        this.name = item.getName();
        this.phoneNumber = item.getPhoneNumber();
        this.surname = item.getSurname();
        this.token = item.getToken();
        this.uid = item.getUid();
        this.user_name = item.getUser_name();
        this.versionCodeApp = item.getVersionCodeApp();
        this.rule = null;
    }

    /**
     * The name comes from the access entry and replaces the user's own name.
     */
    public RuledUser(MiguelUser item, String name, String rule){
        this(item);
        this.name = name;
        this.rule = rule;
    }

    public String getRule() { return rule; }

    public void setRule(String rule) { this.rule = rule; }

    @Exclude
    public boolean haveAccess(){
        return ACCESS_GRANTED.equals(rule)
                || isSuperUser()
                || isAdmin();
    }

    @Exclude
    public void setHaveAccess(){
        rule = ACCESS_GRANTED;
    }

    @Exclude
    public boolean isAdmin(){
        return isSuperUser()
                || ADMINISTRATOR.equals(rule);
    }

    @Exclude
    public void setIsAdmin(){
        rule = ADMINISTRATOR;
    }

    @Exclude
    public boolean isSuperUser(){ return SUPER_USER.equals(rule); }

    @Override
    @Exclude
    public Map<String, Object> toMap() {
        // Only these five keys are produced; email and phoneNumber are left out when null, but
        // firebaseKey, name and rule are put even when null.
        HashMap<String, Object> result = new HashMap<>();
        if(email != null) result.put("email", email);
        result.put("firebaseKey", firebaseKey);
        result.put("name", name);
        if(phoneNumber != null) result.put("phoneNumber", phoneNumber);
        result.put("rule", rule);
        return result;
    }
}
