// Stand-in for the ads SDK's interstitial: no network; a unit fills unless it is in failingUnits.
package interstitial;

import adsdk.AdLoadFailure;
import adsdk.AdRequestSpec;
import adsdk.FullScreenListener;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Interstitial {

    public static final Set<String> failingUnits = new HashSet<>();
    /** Unit ids in request order. */
    public static final List<String> requested = new ArrayList<>();

    public final String unitId;
    private FullScreenListener listener;

    private Interstitial(String unitId) {
        this.unitId = unitId;
    }

    public static void load(Context context, String unitId, AdRequestSpec request,
                            InterstitialLoadCallback callback) {
        requested.add(unitId);
        // Calls back before load returns, unlike the real SDK, which calls back asynchronously.
        if (failingUnits.contains(unitId)) {
            callback.onLoadFailed(new AdLoadFailure("No fill for " + unitId));
        } else {
            callback.onLoadSucceeded(new Interstitial(unitId));
        }
    }

    public void setFullScreenListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener != null) {
            // Nothing is displayed, and dismissal follows at once without user action.
            listener.onAdShown();
            listener.onAdDismissed();
        }
    }
}
