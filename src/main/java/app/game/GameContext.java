/*
 * Builds the stage, preferences, strings, assets, sounds and ad counter in create, shows the main
 * menu, and puts an age gate over it when no age is stored. Screens reach it through the static
 * instance the constructor sets, and most platform methods pass straight to the PlatformServices
 * it was built with. Layout sizes sit in static fields that create and resize refresh first. Each
 * of the two screens is built on first use and reused after that.
 */
package app.game;

import app.dialog.AgeGateDialog;
import app.dialog.ColorCount;
import app.dialog.PooledSprite;
import app.game.core.GameAssets;
import app.game.core.InterstitialAdController;
import app.game.core.ScreenHolder;
import app.game.core.SoundManager;
import app.screen.GameScreen;
import app.screen.MainMenuScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import game.PlatformServices;

/**
 * The game: owns the stage, assets, sounds, strings and preferences, switches between the main
 * menu and the game screen, and hands platform requests on to PlatformServices.
 */
public class GameContext extends Game {
    /** One layout size in pixels, set together on create and resize. */
    public static int unitSize, unit, screenSize;
    public static Integer boardSize = 0;

    /**
     * Set by the constructor, so getInstance returns null until a GameContext exists and returns
     * the latest one built after that.
     */
    private static GameContext instance;

    public final PlatformServices platform;
    /**
     * One rectangle for the whole run: setSizes resets it in place, so anything holding it from
     * getScreenBounds or getTargetArea sees later sizes.
     */
    private final Rectangle screenBounds = new Rectangle();
    private Stage stage;
    private Preferences preferences;
    private I18NBundle strings;
    private GameAssets assets;
    private SoundManager sounds;
    private ScreenHolder boardFactory;
    private InterstitialAdController events;
    /**
     * Four colours until setColorCount picks another; submitScore reports under whatever mode is
     * current.
     */
    private ColorCount mode = ColorCount.FOUR_COLORS;
    private MainMenuScreen mainMenu;
    private GameScreen gameScreen;

    public GameContext(PlatformServices platform) {
        this.platform = platform;
        instance = this;
    }

    public static GameContext getInstance() {
        return instance;
    }

    @Override
    public void create() {
        // Sizes come first, so the static layout fields hold the real screen size before any
        // screen is built.
        setSizes(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Back is the game's own key: menus and screens handle it, and the main menu leaves.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        stage = new Stage(new ScreenViewport());
        preferences = Gdx.app.getPreferences("GameContext");
        strings = I18NBundle.createBundle(Gdx.files.internal("strings"));
        assets = new GameAssets(this);
        assets.loadAll();
        sounds = new SoundManager(assets, this);
        boardFactory = new ScreenHolder(this);
        events = new InterstitialAdController(platform);
        // The menu is set before the gate is added, so the gate is put on the stage after the menu
        // is shown.
        goHome();
        // An age of 0 means none is stored yet, so the gate is shown to ask for one.
        if (platform.getAge() == 0) {
            AgeGateDialog ageGate = new AgeGateDialog(this);
            stage.addActor(ageGate);
            ageGate.show();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Static sizes are refreshed before the viewport and the current screen hear of the new
        // size, so the screen's resize already sees them; true recentres the camera.
        setSizes(width, height);
        stage.getViewport().update(width, height, true);
        super.resize(width, height);
    }

    /** The width, or less where the screen is too short for the board between its labels. */
    private void setSizes(int width, int height) {
        screenBounds.set(0, 0, width, height);
        // Example: 1080 by 1920 gives min(1080, 1075.2), cast down to 1075, stored in all four
        // fields.
        unitSize = unit = screenSize = boardSize = (int) Math.min(width, height * 0.56f);
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, while the stage and assets it may use still
        // exist.
        super.dispose();
        stage.dispose();
        assets.dispose();
    }

    public void goHome() {
        if (mainMenu == null) mainMenu = new MainMenuScreen(this);
        setScreen(mainMenu);
    }

    public void setColorCount(ColorCount colorCount) {
        // The mode is stored before setScreen, so the game screen's show sees the chosen colour
        // count.
        mode = colorCount;
        if (gameScreen == null) gameScreen = new GameScreen(this);
        setScreen(gameScreen);
    }

    public ColorCount getMode() {
        return mode;
    }

    /** Leaves the program. */
    public void onBackPressed() {
        Gdx.app.exit();
    }

    public void goBack() {
        onBackPressed();
    }

    public Screen currentScreen() {
        return getScreen();
    }

    public void onConsentRequired() {
        refreshAdsButton();
    }

    /** The main menu's ads button follows sign-in. */
    public void refreshAdsButton() {
        // postRunnable moves the work onto the render thread, since callers such as
        // ScoreService.signIn may run off it.
        Gdx.app.postRunnable(() -> {
            // Checked when the runnable runs, so the menu is only touched if it is still the shown
            // screen by then.
            if (getScreen() == mainMenu) mainMenu.refreshAdsButton();
        });
    }

    public void settingsChanged() {
        platform.settingsChanged();
    }

    /** A game ended or was given up: that is the action the interstitials count. */
    public void submitScore(int score) {
        events.recordAction();
        platform.submitScore(mode, score);
    }

    public void showLeaderboards() {
        platform.showLeaderboards();
    }

    public boolean isSignedIn() {
        return platform.isSignedIn();
    }

    public void signIn(Runnable then) {
        platform.signIn(then);
    }

    public void showAds() {
        platform.showAds();
    }

    public boolean isCartEnabled() {
        return platform.isCartEnabled();
    }

    public boolean isNetworkAvailable() {
        return platform.isNetworkAvailable();
    }

    /** The platform's level: on Android, the API level. */
    public int getLevel() {
        return Gdx.app.getVersion();
    }

    public boolean isPurchased() {
        return platform.adsRemoved();
    }

    public boolean isAdFree() {
        return platform.adsRemoved();
    }

    public void purchase(Runnable then) {
        platform.purchase(then);
    }

    public void restorePurchases() {
        platform.restorePurchases();
    }

    public void shareScore(int score, ColorCount mode) {
        platform.shareScore(score, mode);
    }

    public void setAge(int age) {
        platform.setAge(age);
    }

    public InterstitialAdController getEvents() {
        return events;
    }

    public InterstitialAdController getAdTimer() {
        return events;
    }

    public Stage getStage() {
        return stage;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Rectangle getScreenBounds() {
        return screenBounds;
    }

    public Rectangle getTargetArea() {
        return screenBounds;
    }

    public ScreenHolder getBoardFactory() {
        return boardFactory;
    }

    /**
     * Hands out the pool held in the ScreenHolder's screenFactory field rather than a new one.
     */
    public Pool<PooledSprite> getTilePool() {
        return boardFactory.screenFactory;
    }

    public I18NBundle strings() {
        return strings;
    }

    public I18NBundle getStrings() {
        return strings;
    }

    public I18NBundle getTexts() {
        return strings;
    }

    public GameAssets assets() {
        return assets;
    }

    public GameAssets getAssets() {
        return assets;
    }

    public SoundManager sounds() {
        return sounds;
    }

    public SoundManager getSounds() {
        return sounds;
    }

    public SoundManager getSound() {
        return sounds;
    }

    public SoundManager getSettings() {
        return sounds;
    }
}
