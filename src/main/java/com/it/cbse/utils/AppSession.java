/*
 * Wraps one private SharedPreferences file to store and read a single string under the key "Add".
 */
package com.it.cbse.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSession {

    private static String SHARED = "com.it.ncertallclasseshindi";
    private Context context;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public AppSession(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter.
        editor = sharedPref.edit();
    }

    public String getAdd() {
        // Returns null when nothing has been stored under the key.
        return sharedPref.getString("Add", null);
    }

    public void setAdd(String img) {
        editor.putString("Add", img);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

}
