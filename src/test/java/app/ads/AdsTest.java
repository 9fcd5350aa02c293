/*
 * Runs the Android launcher under Robolectric against fake ad, consent and Play Games classes
 * whose static fields both set up each case and record what the code did. reset restores that
 * shared state before every test, and start stores an adult age so launches skip the age gate.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dialog.AgeGateDialog;
import app.game.core.InterstitialAdController;
import app.screen.GameScreen;
import app.screen.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.games.GamesService;

import consent.ConsentError;
import consent.ConsentForms;
import consent.ConsentInfo;

import game.PlatformServices;

import interstitial.Interstitial;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tk.aleksdev.shift.android.AndroidLauncher;
import tk.aleksdev.shift.android.Launch;
import tk.aleksdev.shift.android.MyApplication;
import tk.aleksdev.shift.android.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Ad unit ids in the order the ad code tries them; tests compare the requested list against
     * prefixes of it.
     */
    static final List<String> UNITS = Arrays.asList("ad-unit-1", "ad-unit-2", "ad-unit-3", "ad-unit-4",
            "ad-unit-5", "ad-unit-6", "ad-unit-7", "ad-unit-8");

    @Before
    public void reset() {
        Interstitial.failingUnits.clear();
        Interstitial.requested.clear();
        MobileAds.initialized = false;
        MobileAds.appVolume = 1;
        ConsentInfo.status = ConsentInfo.RequirementStatus.NOT_REQUIRED;
        ConsentInfo.adsAllowed = true;
        ConsentForms.formError = null;
        ConsentForms.optionsFormShown = 0;
        GamesService.signOut();
    }

    static LauncherPrefs prefs() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getPrefs();
    }

    static Launch start() {
        prefs().setAge(30);
        Launch launch = new Launch();
        launch.seconds(0);
        return launch;
    }

    @Test
    public void ageGateStoresTheAgeThenSetsUpAds() {
        Launch l = new Launch();
        l.seconds(2);
        AgeGateDialog gate = null;
        for (Actor a : l.game.getStage().getActors()) if (a instanceof AgeGateDialog) gate = (AgeGateDialog) a;
        for (String key : new String[] {"0", "ok", "1", "2", "3", "4", "<"}) l.tap(l.button(gate, key));
        assertEquals("12", gate.input);
        // Typing alone stores nothing; only the confirm button saves the age and builds the
        // AdManager.
        assertEquals(0, prefs().getAge());
        assertNull(l.activity.getAdController());
        l.tap(gate.confirmButton);
        assertEquals(12, prefs().getAge());
        assertTrue(l.activity.getAdController() instanceof AdManager);
        // A 12-year-old gets child-directed requests rated T, and loading starts with the first
        // unit.
        assertEquals(1, MobileAds.requestConfiguration.childDirectedTag);
        assertEquals("T", MobileAds.requestConfiguration.maxContentRating);
        assertEquals(UNITS.subList(0, 1), Interstitial.requested);
    }

    @Test
    public void ageCutoffs() {
        ConsentInfo.adsAllowed = false;
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        String got = "";
        for (int age : new int[] {6, 7, 11, 12, 13, 17, 18}) {
            prefs().setAge(age);
            new AdManager(activity);
            got += age + (MobileAds.requestConfiguration.childDirectedTag == 1 ? "c" : "")
                    + MobileAds.requestConfiguration.maxContentRating + (ConsentInfo.params.underAge ? "u " : " ");
        }
        // Each entry is the age, c when child-directed, the max rating, and u when under age:
        // cutoffs fall at 7, 12, 13 and 18, so for example 11 gives PG with both flags while 13
        // gives T with neither.
        assertEquals("6cGu 7cPGu 11cPGu 12cTu 13T 17T 18MA ", got);
        assertFalse(MobileAds.initialized);
    }

    @Test
    public void gameOverShowsTheInterstitialThenReloadsThroughTheUnits() {
        // With the first two units failing, start-up loading tries units 1 to 3 and keeps the ad
        // from unit 3 pending.
        Interstitial.failingUnits.addAll(UNITS.subList(0, 2));
        Launch l = start();
        AdManager ads = (AdManager) l.activity.getAdController();
        assertEquals(UNITS.subList(0, 3), Interstitial.requested);
        assertEquals("ad-unit-3", ads.pendingAd.unitId);
        l.tap(((MainMenuScreen) l.game.getScreen()).fourColorsButton);
        l.seconds(2);
        // Now every unit fails, so after the game over the reload tries all eight in order and
        // ends with nothing pending, and the action count is back at 0.
        Interstitial.failingUnits.addAll(UNITS);
        Interstitial.requested.clear();
        ((GameScreen) l.game.getScreen()).board.listener.onNoMoves();
        assertEquals(UNITS, Interstitial.requested);
        assertNull(ads.pendingAd);
        assertEquals(0, l.game.getAdTimer().actionCount);
    }

    @Test
    public void soundSettingSetsTheAdsVolume() {
        Launch l = start();
        MainMenuScreen menu = (MainMenuScreen) l.game.getScreen();
        l.tap(menu.soundButton);
        // Turning sound off sets the ads volume to 0.01; turning it back on restores 1.
        assertEquals(0.01f, MobileAds.appVolume, 0);
        l.tap(menu.soundButton);
        assertEquals(1, MobileAds.appVolume, 0);
    }

    @Test
    public void adsButtonOpensTheConsentOptionsForm() {
        Launch l = start();
        Actor adsButton = ((MainMenuScreen) l.game.getScreen()).adsButton;
        l.tap(adsButton);
        assertEquals(1, ConsentForms.optionsFormShown);
        assertNull(ShadowToast.getLatestToast());
        // A consent form error turns the next tap into a toast with the consent-flow error text.
        ConsentForms.formError = new ConsentError(1, "form");
        l.tap(adsButton);
        assertEquals(l.activity.getString(R.string.error_consent_flow), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requiredConsentReachesTheMenuAndStartsAdsOnce() {
        ConsentInfo.status = ConsentInfo.RequirementStatus.REQUIRED;
        ConsentInfo.adsAllowed = false;
        prefs().setAge(30);
        Launch l = new Launch();
        // Signed in before the launch runs, with consent required and ads not allowed.
        GamesService.signIn();
        l.seconds(0);
        // The ads button is left off the menu, and one interstitial request still goes out.
        assertFalse(((MainMenuScreen) l.game.getScreen()).adsButton.hasParent());
        assertEquals(UNITS.subList(0, 1), Interstitial.requested);
        ConsentInfo.adsAllowed = false;
        ConsentForms.formError = new ConsentError(2, "form");
        MobileAds.initialized = false;
        new AdManager(l.activity);
        assertFalse(MobileAds.initialized);
    }

    @Test
    public void interstitialFrequency() {
        int[] shows = {0};
        boolean[] removed = {false};
        // The proxy counts showInterstitial calls and answers adsRemoved from removed[0]; other
        // methods return null.
        InterstitialAdController c = new InterstitialAdController((PlatformServices) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {PlatformServices.class}, (p, m, a) -> {
                    if (m.getName().equals("showInterstitial")) shows[0]++;
                    return m.getName().equals("adsRemoved") ? removed[0] : null;
                }));
        c.onGameOver();
        c.onGameOver();
        // With no actions recorded, each game over shows an interstitial.
        assertEquals(2, shows[0]);
        c.recordAction();
        c.onGameOver();
        c.onGameExit();
        // After one recorded action, neither the next game over nor an exit shows one, but the
        // game over after that does.
        assertEquals(2, shows[0]);
        c.onGameOver();
        assertEquals(3, shows[0]);
        // After reset, an exit shows one.
        c.reset();
        c.onGameExit();
        assertEquals(4, shows[0]);
        // Once ads are removed, neither a game over nor an exit shows one.
        removed[0] = true;
        c.onGameOver();
        c.onGameExit();
        assertEquals(4, shows[0]);
    }
}
