/*
 * Key-value storage on Android SharedPreferences where every int, long and date is saved as a
 * string and parsed back on read. The preferences handle is static, so the most recently
 * constructed instance decides which store every instance reads and writes.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsStore {
    private static SharedPreferences prefs;

    @SuppressLint("WrongConstant")
    public PrefsStore(Activity activity) {
        prefs = activity.getSharedPreferences("DataSave", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    public PrefsStore(Activity activity, String storeName) {
        prefs = activity.getSharedPreferences(storeName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * Dates use the pattern yyyy/MM/dd HH:mm:ss in the default time zone; a missing key or an
     * unparseable value returns default_val.
     */
    public Date getDate(String name, Date default_val) {
        Date result = default_val;

        try {
            String str = getString(name, "");
            if (!str.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                result = format.parse(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getInt(String name, int default_val) {
        String value = prefs.getString(name, "");
        // A stored non-numeric string makes parseInt throw NumberFormatException; only an absent
        // or empty value gives the default.
        if (value.equals("")) {
            return default_val;
        }
        return Integer.parseInt(value);
    }

    public long getLong(String name, long default_val) {
        // Same rule as getInt, using Long.parseLong.
        String value = prefs.getString(name, "");
        if (value.equals("")) {
            return default_val;
        }
        return Long.parseLong(value);
    }

    public String getString(String name, String default_val) {
        return prefs.getString(name, default_val);
    }

    public void putDate(String name, Date data) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        putString(name, format.format(data));
    }

    public void putInt(String name, int data) {
        putString(name, String.valueOf(data));
    }

    public void putLong(String name, long data) {
        putString(name, String.valueOf(data));
    }

    @SuppressLint("ApplySharedPref")
    public void putString(String name, String data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, data);
        // commit persists the edit before returning.
        editor.commit();
        editor.apply();
    }
}
