/*
 * Gets its stored preferences from MyApplication, starts the GameContext with itself as the
 * platform, and answers the game's platform calls from those preferences, the interstitial
 * controller, the ad controller and the billing helper. The ad controller exists only after
 * createAds has run, which happens at start when an age is stored or when setAge stores one, so
 * every ad call checks it for null first.
 */
package tk.aleksdev.shift.android;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import app.ads.AdController;
import app.ads.AdManager;
import app.ads.InterstitialController;
import app.ads.LauncherPrefs;
import app.dialog.ColorCount;
import app.game.GameContext;

import billing.Billing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import game.PlatformServices;

/** Starts the game and gives it the Android side: ads, sign-in, leaderboards, billing, sharing. */
public class AndroidLauncher extends AndroidApplication implements PlatformServices {
    private LauncherPrefs prefs;
    private InterstitialController interstitialController;
    private AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication made these in its own onCreate, which runs before any activity's.
        prefs = ((MyApplication) getApplication()).getPrefs();
        interstitialController = new InterstitialController(this);
        initialize(new GameContext(this), new AndroidApplicationConfiguration());
        // The ads read the game's sound setting, so they start once the game is created.
        if (prefs.getAge() > 0) Gdx.app.postRunnable(this::createAds);
    }

    /** AdManager reads the stored age when it is built. */
    private void createAds() {
        // createAds can be reached from the render thread through postRunnable, so the AdManager
        // is built on the Android UI thread here.
        runOnUiThread(() -> adController = new AdManager(this));
    }

    public AdController getAdController() {
        return adController;
    }

    @Override
    protected void onPause() {
        super.onPause();
        interstitialController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interstitialController.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        interstitialController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean adsRemoved() {
        // The flag set by a paid purchase or by a restore stands for ads being removed.
        return prefs.hasStoredFlag();
    }

    @Override
    public void showInterstitial() {
        if (adController != null) adController.showInterstitial();
    }

    @Override
    public void showAds() {
        if (adController != null) adController.loadAd();
    }

    @Override
    public void settingsChanged() {
        if (adController != null) adController.updateVolume();
    }

    @Override
    public int getAge() {
        return prefs.getAge();
    }

    @Override
    public void setAge(int age) {
        prefs.setAge(age);
        // The age is stored first, since the AdManager reads it when built; calling setAge again
        // builds another AdManager.
        createAds();
    }

    @Override
    public boolean isSignedIn() {
        return interstitialController.dialogs.isSignedIn();
    }

    @Override
    public void signIn(Runnable then) {
        interstitialController.dialogs.signIn(then);
    }

    @Override
    public void showLeaderboards() {
        interstitialController.onDismiss();
    }

    @Override
    public void submitScore(ColorCount mode, int score) {
        interstitialController.onReward(mode, score);
    }

    @Override
    public boolean isCartEnabled() {
        return true;
    }

    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // No active network gives null, which counts as not available.
        return info != null && info.isConnected();
    }

    @Override
    public void purchase(Runnable then) {
        Billing.purchase(this, paid -> {
            // The flag is only set on a paid result, but then runs either way.
            if (paid) prefs.setStoredFlag(true);
            if (then != null) then.run();
        });
    }

    @Override
    public void restorePurchases() {
        // Whatever value queryOwned reports is stored, so a restore can clear the flag as well as
        // set it.
        Billing.queryOwned(this, prefs::setStoredFlag);
    }

    @Override
    public void shareScore(int score, ColorCount mode) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // A score of 120 with a mode whose count is 4 gives the text "My score: 120 with 4
        // colours".
        send.putExtra(Intent.EXTRA_TEXT, "My score: " + score + " with " + mode.getColorCount() + " colours");
        startActivity(Intent.createChooser(send, null));
    }
}
