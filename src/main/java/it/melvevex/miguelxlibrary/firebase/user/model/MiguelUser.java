/*
 * Models an app user record with identity, contact, device and bookkeeping fields, readable by
 * Gson through SerializedName and by Firebase through public fields and getters. The constructor
 * stamps creation-time defaults. createFirebaseKey derives a database key from the email or the
 * phone number. toMap gives a key-value form of most fields, and the display helpers fall back
 * from name to a localized placeholder and from email to phone number.
 */
package it.melvevex.miguelxlibrary.firebase.user.model;

import android.content.Context;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import app.resources2.StringRes;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Firebase skips properties in stored data that have no matching member here.
 */
@IgnoreExtraProperties
public class MiguelUser implements Serializable {

    @SerializedName("_id")
    public String _id;

    @SerializedName("user_name")
    public String user_name;
    @SerializedName("name")

    public String name;
    @SerializedName("surname")

    public String surname;
    @SerializedName("email")

    public String email;
    @SerializedName("phoneNumber")

    public String phoneNumber;
    @SerializedName("language")
    public String language;
    @SerializedName("firebaseKey")
    public String firebaseKey;
    @SerializedName("firebaseInstanceId")
    public String firebaseInstanceId;
    @SerializedName("token")

    public String token;
    @SerializedName("editeAt")

    public long editeAt;

    @SerializedName("uid")

    public String uid;


    @SerializedName("versionCodeApp")

    public long versionCodeApp;

    /**
     * Field key for curiosity_count, kept as a constant, because toMap leaves that field out.
     */
    @Exclude
    public static String CURIOSITY_COUNT_KEY = "curiosity_count";


    @SerializedName("curiosity_count")

    public int curiosity_count;


    /**
     * Sets editeAt to the current epoch milliseconds, language to the default locale's language
     * code such as "it", and versionCodeApp to a fixed constant. If reading the locale throws, the
     * error is printed and language stays null.
     */
    public MiguelUser() {

        this.editeAt = Calendar.getInstance().getTimeInMillis();
        try {
            this.language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.versionCodeApp = 20200726L;
    }

    public long getVersionCodeApp() {
        return versionCodeApp;
    }

    public void setVersionCodeApp(long versionCodeApp) {
        this.versionCodeApp = versionCodeApp;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCuriosity_count() {
        return curiosity_count;
    }

    public void setCuriosity_count(int curiosity_count) {
        this.curiosity_count = curiosity_count;
    }


    /**
     * Returns name when it is non-blank, otherwise the localized string for a user who has not
     * logged in; surname plays no part.
     */
    @Exclude
    public String getNameToDisplay(final Context context) {
        String nameUser = name;
        if (nameUser != null && !nameUser.trim().isEmpty()) {
            return nameUser;
        }
        return context.getString(StringRes.user_access_no_login);

    }

    public String getEmail() {
        return email;
    }


    @Exclude
    public void createFirebaseKey() {

        String firebaseKey = email;
        if (firebaseKey == null || firebaseKey.trim().isEmpty() || firebaseKey.equalsIgnoreCase("null")) {
            firebaseKey = phoneNumber;
        }
        if (firebaseKey != null && !firebaseKey.trim().isEmpty() && !firebaseKey.equalsIgnoreCase("null")) {
            try {
                // replaceAll takes a regex, so [, $ and . are escaped. The tokens hold only commas
                // and digits, so later steps never rewrite earlier output.
                firebaseKey = firebaseKey.replaceAll("\\[", ",5,5,");
                firebaseKey = firebaseKey.replaceAll("]", ",4,4,");
                firebaseKey = firebaseKey.replaceAll("\\$", ",3,3,");
                firebaseKey = firebaseKey.replaceAll("#", ",2,2,");
                firebaseKey = firebaseKey.replaceAll("\\.", ",1,1,");
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.firebaseKey = firebaseKey;
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    /**
     * Applies the same blank and literal "null" test as createFirebaseKey and returns null when
     * the key fails it.
     */
    @Exclude
    public String getFirebaseKeyIfOk() {

        if (firebaseKey != null && !firebaseKey.trim().isEmpty() && !firebaseKey.equalsIgnoreCase("null")) {
            return firebaseKey;
        }
        return null;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getEditeAt() {
        return editeAt;
    }

    public void setEditeAt(long editeAt) {
        this.editeAt = editeAt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getLanguage() {
        return language;
    }

    /**
     * Returns the email, else the phone number; unlike createFirebaseKey it does not treat the
     * text "null" as missing, and it may return null.
     */
    @Exclude
    public String getLoginToDisplay() {
        String login = email;
        if (login == null || login.trim().isEmpty()) {
            login = phoneNumber;
        }
        return login;

    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSurname() {
        return surname;
    }


    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getFirebaseInstanceId() {
        return firebaseInstanceId;
    }

    public void setFirebaseInstanceId(String firebaseInstanceId) {
        this.firebaseInstanceId = firebaseInstanceId;
    }


    /**
     * Keys match the SerializedName values; curiosity_count is not included.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("_id", _id);
        result.put("editeAt", editeAt);
        result.put("email", email);
        result.put("firebaseInstanceId", firebaseInstanceId);
        result.put("firebaseKey", firebaseKey);
        result.put("language", language);
        result.put("name", name);
        result.put("phoneNumber", phoneNumber);
        result.put("surname", surname);
        result.put("token", token);
        result.put("uid", uid);
        result.put("user_name", user_name);
        result.put("versionCodeApp", versionCodeApp);


        return result;
    }


}
