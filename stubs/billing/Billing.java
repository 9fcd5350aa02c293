// Stand-in for the app store's billing service: it answers unpaid; only a test's own call to
// setPaidForTest makes it answer paid.
package billing;

import android.app.Activity;

import java.util.function.Consumer;

public final class Billing {
    private static boolean paid;

    private Billing() { }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Buys the ad removal; the listener hears whether it is paid. */
    public static void purchase(Activity activity, Consumer<Boolean> onResult) {
        onResult.accept(paid);
    }

    /** Looks up what the player owns; the listener hears whether the ad removal is owned. */
    public static void queryOwned(Activity activity, Consumer<Boolean> onResult) {
        onResult.accept(paid);
    }
}
