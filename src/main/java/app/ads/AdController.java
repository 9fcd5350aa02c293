/*
 * Declares three ad operations: volume update, loading, and showing an interstitial.
 */
package app.ads;

public interface AdController
{
   void updateVolume();
   void loadAd();
   void showInterstitial();
}
