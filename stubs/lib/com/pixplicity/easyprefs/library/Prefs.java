// Stand-in for com.pixplicity.easyprefs.library.Prefs of the EasyPrefs library (not served with
// getString(key)): static access to the app's default SharedPreferences, set up once from the
// Application with new Prefs.Builder().setContext(this).build().
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private static SharedPreferences sPrefs;

    private Prefs() {
    }

    /** Returns the stored string, or "" when the key is unset. */
    public static String getString(String key) {
        return sPrefs.getString(key, "");
    }

    public static long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    /** Opens the app's default preferences file ("<package>_preferences", private). */
    public static class Builder {
        private Context mContext;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public void build() {
            sPrefs = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
        }
    }
}
