/*
 * Reacts to a shown interstitial. When it appears, the manager's pending ad is cleared and the
 * game's ad timer is reset; when it is dismissed, loading restarts at the first ad unit; show
 * failures are ignored.
 */
package app.ads;

import adsdk.AdFailure;
import adsdk.FullScreenListener;

import app.game.GameContext;

public class FullScreenCallback extends FullScreenListener
{
   private final AdManager adManager;

   public FullScreenCallback(AdManager adManager) {
      super();
      this.adManager = adManager;
   }

   @Override
   public void onAdDismissed() {
      adManager.loadFromFirstUnit();
   }

   @Override
   public void onAdFailedToShow(AdFailure adError) {
   }

   @Override
   public void onAdShown() {
      adManager.pendingAd = null;
      GameContext.getInstance().getAdTimer().reset();
   }
}
