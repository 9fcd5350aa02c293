package app.game.core;

import game.PlatformServices;

public class InterstitialAdController {
    public int actionCount = 0;
    public int showCount = 0;
    public final PlatformServices platform;

    public InterstitialAdController(PlatformServices platform) {
        this.platform = platform;
    }

    public void recordAction() {
        actionCount++;
    }

    /**
     * showCount counts calls past the ads check, not shown ads. The first call always shows, since
     * 0 % 3 == 0; with actions recorded, calls 1, 4, 7 show.
     */
    public void maybeShowInterstitial() {
        if (platform.adsRemoved()) {
            return;
        }
        // every third call, or while no action has been recorded
        if (showCount % 3 == 0 || actionCount < 1) {
            platform.showInterstitial();
        }
        // Advances even when nothing was shown.
        showCount++;
    }

    public void showIfNoActions() {
        if (platform.adsRemoved()) {
            return;
        }
        if (actionCount == 0) {
            platform.showInterstitial();
        }
    }

    /** A game ended with no moves left. */
    public void onGameOver() {
        maybeShowInterstitial();
    }

    /** The player left a game for the main menu. */
    public void onGameExit() {
        showIfNoActions();
    }

    /** A shown ad restarts the count of actions since the last ad. */
    public void reset() {
        actionCount = 0;
    }
}
