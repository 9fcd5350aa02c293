// Stand-in for the ads SDK's interstitial load callback.
package interstitial;

import adsdk.AdLoadFailure;

public abstract class InterstitialLoadCallback {

    public abstract void onLoadSucceeded(Interstitial ad);

    public abstract void onLoadFailed(AdLoadFailure error);
}
