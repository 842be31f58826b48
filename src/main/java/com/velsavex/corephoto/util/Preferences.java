/*
 * Holds one app-wide wrapper around the default SharedPreferences, built from the application
 * context so no activity is retained. obtainInstance creates it and getInstance only returns it,
 * so getInstance yields null until obtainInstance has run with a non-null context.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class Preferences {

    /**
     * volatile makes the double-checked creation in obtainInstance publish a fully built object to
     * other threads.
     */
    private static volatile Preferences instance;
    private SharedPreferences preferences;
    /**
     * A single editor is reused; every put commits synchronously, so the value is stored when the
     * call returns.
     */
    private SharedPreferences.Editor editor;

    private Preferences(Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public static Preferences getInstance() {
        return Preferences.instance;
    }

    public static Preferences obtainInstance(Context context){
        if (Preferences.instance == null) {
            synchronized (Preferences.class) {
                // A null context leaves the instance unset, and null is returned.
                if (Preferences.instance == null && context != null) {
                    Preferences.instance = new Preferences(context.getApplicationContext());
                }
            }
        }
        return Preferences.instance;
    }

    public float getFloat(String key, float defVal){
        return preferences.getFloat(key, defVal);
    }

    public int getInt(String key, int defVal){
        return preferences.getInt(key, defVal);
    }

    public void setCameraId(int cameraId){
        editor.putInt("PREF_CAMERA_ID", cameraId);
        editor.commit();
    }

    public void putStringSet(String key, Set<String> values){
        editor.putStringSet(key, values);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defVal){
        return preferences.getBoolean(key, defVal);
    }

    public int getCameraId(){
        // Camera id 0 is returned until setCameraId stores another.
        return preferences.getInt("PREF_CAMERA_ID", 0);
    }

    public Set<String> getStringSet(String key, Set<String> defValsSet){
        return preferences.getStringSet(key, defValsSet);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean b) {
        editor.putBoolean(key, b);
        editor.commit();
    }
}
