/*
 * Extends AdListener with activity pause, resume and activity result callbacks.
 */
package app.ads;

import app.game.core.AdListener;

import android.content.Intent;

public interface LifecycleListener extends AdListener
{
   void onPause();

   void onResume();

   void onActivityResult(int requestCode, int resultCode, Intent data);
}
