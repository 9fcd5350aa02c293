// Stands in for the Play Games SDK's app-shortcuts activity; its manifest entry points to the
// game's Play Games shortcuts resource.
package com.google.android.gms.games.internal.v2.appshortcuts;

import android.app.Activity;

public class PlayGamesAppShortcutsActivity extends Activity {
}
