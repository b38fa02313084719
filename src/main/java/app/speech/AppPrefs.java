/*
 * Preference access that opens its parent's default store through the single-argument PrefsStore
 * constructor.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("DefaultLocale")
public class AppPrefs extends PrefsStore {
    @SuppressLint("WrongConstant")
    public AppPrefs(Activity activity, String prefixKey) {
        super(activity);
    }
}
