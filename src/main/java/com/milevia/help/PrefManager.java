/*
 * Wraps one private SharedPreferences file. Flags read as false and strings as null when absent.
 * User and company records are stored as JSON strings through Gson, under keys the caller chooses.
 * Writes use apply, so they reach memory at once and disk later. clear wipes every key, the login
 * flags included.
 */
package com.milevia.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.milevia.model.Company;
import com.milevia.model.User;

/**
 * The app's settings in one SharedPreferences file: the login flags, plain strings, and the
 * customer ("data") and company records, kept as JSON.
 */
public class PrefManager {
    /**
     * Every instance opens this same file, so all of them see the same values.
     */
    private static final String PREF_NAME = "desifarm";
    private final SharedPreferences pref;
    private final Gson gson = new Gson();

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() { return pref.getBoolean("isLogin", false); }

    public void setLogin(boolean value) { pref.edit().putBoolean("isLogin", value).apply(); }

    public boolean isSubLogin() { return pref.getBoolean("isSubLogin", false); }

    /**
     * Reads the same flag as isSubLogin, under a second name.
     */
    public boolean getSubLogin() { return isSubLogin(); }

    public void setSubLogin(boolean value) { pref.edit().putBoolean("isSubLogin", value).apply(); }

    public boolean isEmail() { return pref.getBoolean("isEmail", false); }

    public boolean isContactDetail() { return pref.getBoolean("isContactDetail", false); }

    public String getString(String key) { return pref.getString(key, null); }

    public void setString(String key, String value) { pref.edit().putString(key, value).apply(); }

    /**
     * Parses the JSON written by setSerializString. With nothing under the key, Gson is handed
     * null and returns null, so callers must check.
     */
    public User.UserData getSerializString(String key) {
        return gson.fromJson(pref.getString(key, null), User.UserData.class);
    }

    public void setSerializString(String key, User.UserData value) { setString(key, gson.toJson(value)); }

    public Company.CompanyData getSerializeCompany(String key) {
        return gson.fromJson(pref.getString(key, null), Company.CompanyData.class);
    }

    public void setSerializeCompany(String key, Company.CompanyData value) { setString(key, gson.toJson(value)); }

    public void clear() { pref.edit().clear().apply(); }
}
