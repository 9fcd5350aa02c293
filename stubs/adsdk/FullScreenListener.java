// Stand-in for the ads SDK's full-screen callback: told when an ad is shown, dismissed or fails to show.
package adsdk;

public abstract class FullScreenListener {

    public abstract void onAdDismissed();

    public abstract void onAdFailedToShow(AdFailure error);

    public abstract void onAdShown();
}
