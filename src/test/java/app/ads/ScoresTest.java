package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.dialog.ColorCount;
import app.dialog.PurchaseDialog;
import app.screen.GameScreen;
import app.screen.MainMenuScreen;

import billing.Billing;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.android.gms.games.GamesService;

import interstitial.Interstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tk.aleksdev.shift.android.Launch;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    @Before
    public void reset() {
        new AdsTest().reset();
        GamesService.bestScores.clear();
        Billing.setPaidForTest(false);
    }

    @Test
    public void leaderboardsButtonSignsInThenShowsThem() {
        Launch l = AdsTest.start();
        MainMenuScreen menu = (MainMenuScreen) l.game.getScreen();
        // The first tap both signs in and starts the leaderboards activity, so one tap must leave
        // a signed-in player and a started intent.
        l.tap(menu.leaderboardsButton);
        assertTrue(GamesService.isSignedIn());
        Intent shown = shadowOf(l.activity).getNextStartedActivity();
        assertEquals(GamesService.ACTION_SHOW_LEADERBOARDS, shown.getAction());
        // seconds(0) still draws one frame, which lets the menu update before the ads button is
        // checked.
        l.seconds(0);
        assertFalse(menu.adsButton.hasParent());
        // Already signed in, a second tap goes straight to showing the leaderboards again.
        l.tap(menu.leaderboardsButton);
        assertEquals(GamesService.ACTION_SHOW_LEADERBOARDS, shadowOf(l.activity).getNextStartedActivity().getAction());
        // Answering the first intent with RESULT_RECONNECT_REQUIRED must sign the player out.
        shadowOf(l.activity).receiveResult(shown, ScoreService.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(GamesService.isSignedIn());
    }

    @Test
    public void gameOverScoreReachesItsLeaderboardAndIsShared() {
        Launch l = AdsTest.start();
        l.tap(((MainMenuScreen) l.game.getScreen()).fiveColorsButton);
        l.seconds(2);
        GameScreen screen = (GameScreen) l.game.getScreen();
        // Setting the score and firing onNoMoves by hand ends the game, and 42 must reach the
        // five-colour leaderboard.
        screen.board.setScore(42);
        screen.board.listener.onNoMoves();
        assertEquals(Integer.valueOf(42), GamesService.getBestScore("leaderboard-five-colors"));
        l.seconds(1);
        l.tap(l.button(screen.gameOverMenu, "share"));
        Intent chooser = shadowOf(l.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must carry both the score and the colour count; the text is passed as the
        // failure message.
        assertTrue(text, text.contains("42") && text.contains("5"));
    }

    @Test
    public void scoresReachLeaderboardsFromTenInTheThreeModes() {
        Launch l = AdsTest.start();
        // Both calls are dropped: 9 is below ten and a null mode has no leaderboard. The 10 that
        // follows is the lowest score that is kept.
        l.activity.submitScore(ColorCount.FOUR_COLORS, 9);
        l.activity.submitScore(null, 50);
        assertTrue(GamesService.bestScores.isEmpty());
        l.activity.submitScore(ColorCount.SIX_COLORS, 10);
        assertEquals(Integer.valueOf(10), GamesService.getBestScore("leaderboard-six-colors"));
    }

    @Test
    public void cartSignsInThenBuysAndRestores() {
        Launch l = AdsTest.start();
        MainMenuScreen menu = (MainMenuScreen) l.game.getScreen();
        l.tap(menu.cartButton);
        assertTrue(GamesService.isSignedIn());
        // While signing in, the first tap opens no PurchaseDialog; buy taps the cart again to open
        // it.
        assertNull(dialog(l));
        // With billing unpaid, a purchase stores no flag and leaves ads on.
        buy(l);
        assertFalse(AdsTest.prefs().hasStoredFlag());
        assertFalse(l.game.isAdFree());
        Billing.setPaidForTest(true);
        buy(l);
        assertTrue(AdsTest.prefs().hasStoredFlag());
        assertTrue(l.game.isPurchased());
        // Requests are cleared so that only what follows is seen: after a game over, a purchased
        // game must request no interstitial.
        Interstitial.requested.clear();
        l.game.getEvents().onGameOver();
        ((AdManager) l.activity.getAdController()).loadIfNeeded();
        assertTrue(Interstitial.requested.isEmpty());
        // Restoring while billing reports unpaid must turn ads back on.
        Billing.setPaidForTest(false);
        l.game.restorePurchases();
        assertFalse(l.activity.adsRemoved());
    }

    /**
     * Taps the cart, then the dialog button labelled with the "purchase" string, then waits 0.5 s
     * (16 frames) for the result.
     */
    private static void buy(Launch l) {
        l.tap(((MainMenuScreen) l.game.getScreen()).cartButton);
        l.tap(l.button(dialog(l), l.game.strings().get("purchase")));
        l.seconds(0.5f);
    }

    /**
     * Only the stage's top-level actors are searched; null means no purchase dialog is open.
     */
    private static Group dialog(Launch l) {
        for (Actor a : l.game.getStage().getActors()) if (a instanceof PurchaseDialog) return (Group) a;
        return null;
    }
}
