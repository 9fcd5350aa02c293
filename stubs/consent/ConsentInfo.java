// Stand-in for the consent SDK's consent information: no network; keeps the status and whether ads may be requested.
package consent;

import android.app.Activity;

public class ConsentInfo {

    public enum RequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnUpdateSuccess {
        void onUpdated();
    }

    public interface OnUpdateFailure {
        void onFailed(ConsentError error);
    }

    public static RequirementStatus status = RequirementStatus.NOT_REQUIRED;
    public static boolean adsAllowed = true;
    public static ConsentParams params;

    public RequirementStatus getRequirementStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return adsAllowed;
    }

    public void requestUpdate(Activity activity, ConsentParams params,
                              OnUpdateSuccess onSuccess, OnUpdateFailure onFailure) {
        ConsentInfo.params = params;
        onSuccess.onUpdated();
    }
}
