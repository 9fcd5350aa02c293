package game;

import app.dialog.ColorCount;

/**
 * What the game asks of the platform it runs on: ads, sign-in and leaderboards, purchases,
 * sharing and the stored age.
 */
public interface PlatformServices {
    boolean adsRemoved();

    void showInterstitial();

    void showAds();

    void settingsChanged();

    int getAge();

    void setAge(int age);

    boolean isSignedIn();

    void signIn(Runnable then);

    void showLeaderboards();

    void submitScore(ColorCount mode, int score);

    boolean isCartEnabled();

    boolean isNetworkAvailable();

    void purchase(Runnable then);

    void restorePurchases();

    void shareScore(int score, ColorCount mode);
}
