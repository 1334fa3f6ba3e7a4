package app.user.rule;

import c.e.c.j.g_2;
import c.e.c.j.k_2;
import c.e.d.r.b_2;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

import java.util.HashMap;
import java.util.Map;

@k_2
public class RuledUser extends MiguelUser {

    /**
     * Rule codes are stored as strings. A null rule grants nothing, and SUPER_USER implies both
     * admin and access.
     */
    @g_2 public static final String ACCESS_GRANTED = "0";
    @g_2 public static final String ADMINISTRATOR = "1";
    @g_2 public static final String SUPER_USER = "99";
    @b_2("rule") public String rule;

    public RuledUser() {}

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
        // The copy starts with no rule, so haveAccess() and isAdmin() are false until a rule is
        // set.
        this.rule = null;
    }

    public RuledUser(MiguelUser item, String name, String rule){
        this(item);
        this.name = name;
        this.rule = rule;
    }

    public String getRule() { return rule; }

    public void setRule(String rule) { this.rule = rule; }

    @g_2
    public boolean haveAccess(){
        return ACCESS_GRANTED.equals(rule)
                || isSuperUser()
                || isAdmin();
    }

    @g_2
    public void setHaveAccess(){
        rule = ACCESS_GRANTED;
    }

    @g_2
    public boolean isAdmin(){
        return isSuperUser()
                || ADMINISTRATOR.equals(rule);
    }

    @g_2
    public void setIsAdmin(){
        rule = ADMINISTRATOR;
    }

    @g_2
    public boolean isSuperUser(){ return SUPER_USER.equals(rule); }

    @Override
    @g_2
    public Map<String, Object> toMap() {
        // email and phoneNumber are omitted when null, while firebaseKey, name and rule are always
        // written, even as null.
        HashMap<String, Object> result = new HashMap<>();
        if(email != null) result.put("email", email);
        result.put("firebaseKey", firebaseKey);
        result.put("name", name);
        if(phoneNumber != null) result.put("phoneNumber", phoneNumber);
        result.put("rule", rule);
        return result;
    }
}
