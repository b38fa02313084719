/*
 * Keeps a static handle to the running application, counts launches in its own preferences file
 * and looks up string arrays by resource type and name at run time.
 */
package com.syvenia.mdlExtension;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    private int launchCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getStringArray rely on this, so both work only after onCreate has run.
        instance = this;

        //起動回数を数えて保存する
        SharedPreferences prefs = this.getSharedPreferences("AppLaunch", MODE_PRIVATE);
        // A first launch reads the default 0 and stores 1; each process start adds one.
        this.launchCount = prefs.getInt("LAUNCH_COUNT", 0) + 1;
        prefs.edit().putInt("LAUNCH_COUNT", this.launchCount).apply();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public int getLaunchCount() {
        return this.launchCount;
    }

    //種類と名前でリソースの文字列配列を取得する
    public static String[] getStringArray(String type, String name) {
        Resources res = instance.getResources();
        // getIdentifier gives 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException.
        return res.getStringArray(res.getIdentifier(name, type, instance.getPackageName()));
    }
}
