/*
 * Application subclass whose onCreate only runs the base class setup.
 */
package com.ixmerix.calltekky.global;

import android.app.Application;

public class XCargoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
