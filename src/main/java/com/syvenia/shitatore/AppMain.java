/*
 * Application class that only defers to BaseApplication's startup.
 */
package com.syvenia.shitatore;

import com.syvenia.mdlExtension.BaseApplication;

public class AppMain extends BaseApplication {

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
