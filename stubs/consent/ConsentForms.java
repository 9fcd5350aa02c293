// Stand-in for the consent SDK's forms: no UI; a form completes unless formError is set.
package consent;

import android.app.Activity;
import android.content.Context;

public class ConsentForms {

    public interface OnFormDismissed {
        void onDismissed(ConsentError error);
    }

    /** Reported by every form; null means the form was completed. */
    public static ConsentError formError;
    public static int optionsFormShown;

    public static ConsentInfo getConsentInfo(Context context) {
        return new ConsentInfo();
    }

    public static void loadFormIfRequired(Activity activity, OnFormDismissed listener) {
        // Completing a required form gives consent.
        if (ConsentInfo.status == ConsentInfo.RequirementStatus.REQUIRED && formError == null) {
            ConsentInfo.adsAllowed = true;
        }
        listener.onDismissed(formError);
    }

    public static void showOptionsForm(Activity activity, OnFormDismissed listener) {
        optionsFormShown++;
        listener.onDismissed(formError);
    }
}
