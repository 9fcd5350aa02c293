/*
 * Bridges game reward and dialog events to a ScoreService. Rewards of at least 10 are submitted
 * under a per-mode label, dismissal shows scores after signing in if needed, and pause and
 * activity results are forwarded.
 */
package app.ads;

import app.dialog.ColorCount;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import tk.aleksdev.shift.android.R;

public class InterstitialController implements LifecycleListener {

   public final Map<Object, Object> noLabels = Collections.emptyMap();
   public final EnumMap<ColorCount, String> modeLabels = new EnumMap<>(ColorCount.class);

   public final ScoreService dialogs;

   public InterstitialController(Activity activity)
   {
      modeLabels.put(ColorCount.FOUR_COLORS, activity.getString(R.string.reward_label_four));
      modeLabels.put(ColorCount.FIVE_COLORS, activity.getString(R.string.reward_label_five));
      modeLabels.put(ColorCount.SIX_COLORS, activity.getString(R.string.reward_label_six));

      dialogs = new ScoreService(activity);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      dialogs.handleResult(requestCode, resultCode, data);
   }

   @Override
   public void onReward(ColorCount colorCount, int rewardAmount) {
      if(rewardAmount < 10) return;
      String label = null;
      // Only the three color counts mapped in the constructor have labels; any other value yields
      // null and nothing is submitted. Example: onReward(FIVE_COLORS, 25) submits 25 under the
      // five-color label, while a reward of 9 returns early.
      if(modeLabels.containsKey(colorCount)) label = modeLabels.get(colorCount);
      if(label != null) dialogs.submitScore(label, rewardAmount);
   }

   @Override
   public void onDismiss()
   {
      if (dialogs.isSignedIn())
      {
         dialogs.showScores();
      }
      else {
         dialogs.signIn(this.dialogs::showScores);
      }
   }

   @Override
   public void onPause()
   {
      dialogs.pause();
   }

   @Override
   public void onResume()
   {}

}
