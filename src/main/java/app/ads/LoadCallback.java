/*
 * Receives interstitial load results for AdManager. A loaded ad becomes the manager's pendingAd,
 * while a failure clears it and asks the manager to load the next ad unit in its list.
 */
package app.ads;

import adsdk.AdLoadFailure;

import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

public class LoadCallback extends InterstitialLoadCallback {

   private final AdManager adManager;

   public LoadCallback(AdManager adManager) {
      super();
      this.adManager = adManager;
   }

   public void onAdLoaded(Interstitial interstitialAd){
      adManager.pendingAd = interstitialAd;
   }

   @Override
   public void onLoadSucceeded(Interstitial ad) {
      onAdLoaded(ad);
   }

   @Override
   public void onLoadFailed(AdLoadFailure loadAdError) {
      adManager.pendingAd = null;
      // try the next ad unit
      adManager.loadAtIndex(adManager.attemptIndex.incrementAndGet());
   }
}
