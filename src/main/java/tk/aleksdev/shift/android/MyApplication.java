/*
 * Creates the LauncherPrefs that AndroidLauncher reads in its onCreate, and refreshes the app
 * shortcuts once when the process starts.
 */
package tk.aleksdev.shift.android;

import android.app.Application;

import app.ads.LauncherPrefs;
import app.shortcut.ShortcutHandler;

public class MyApplication extends Application {
    private LauncherPrefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new LauncherPrefs(this);
        ShortcutHandler.create(this).refresh();
    }

    public LauncherPrefs getPrefs() {
        return prefs;
    }
}
