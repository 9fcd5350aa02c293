/*
 * Builds and runs the main menu screen. The constructor creates the logo and buttons, sizes them
 * from GameContext.unit and wires their click handlers. show() lays them out on root, adds the
 * ones the current state allows, installs the input chain and starts animateIn(). Picking a colour
 * count plays a click, cuts input and calls fadeOutThen(), whose stage action runs the selection
 * 0.9 seconds later, once every fade has ended. firstShow makes the logo drop in from the centre
 * only the first time; later shows slide it down from the height fadeOutThen left it at.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import app.game.GameContext;

import app.dialog.ColorCount;
import app.dialog.PurchaseDialog;

import app.game.core.SoundEffect;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;

/**
 * Main menu: logo, three colour-count buttons, leaderboards, cart, ads and sound buttons. Actors
 * are placed in show() and then animated in.
 */
public class MainMenuScreen extends BaseScreen {

    public final Image logo;
    public final TextButton fourColorsButton;
    public final TextButton fiveColorsButton;
    public final TextButton sixColorsButton;
    public final ImageButton leaderboardsButton;
    public final ImageButton cartButton;
    public final ImageButton adsButton;
    public final ImageButton soundButton;

    /**
     * True until animateIn() first runs, so the long logo intro and the extra button delay happen
     * once per screen instance.
     */
    public boolean firstShow;

    @SuppressWarnings("Convert2Lambda")
    public MainMenuScreen(final GameContext game) {
        super(game);

        final AtlasRegion logoRegion = this.game.getAssets().getAtlas().findRegion("logo");
        logo = new Image(logoRegion);

        fourColorsButton = new TextButton(this.game.getStrings().get("FOUR_COLORS"), this.game.getAssets().getSkin(), "big_green");
        fiveColorsButton = new TextButton(this.game.getStrings().get("FIVE_COLORS"), this.game.getAssets().getSkin(), "big_amber");
        sixColorsButton = new TextButton(this.game.getStrings().get("SIX_COLORS"), this.game.getAssets().getSkin(), "big_red");

        leaderboardsButton = new ImageButton(this.game.getAssets().getSkin(), "leaderboards");
        cartButton = new ImageButton(this.game.getAssets().getSkin(), "cart");
        adsButton = new ImageButton(this.game.getAssets().getSkin(), "conf_ads");

        soundButton = new ImageButton(this.game.getAssets().getSkin(), "sound_main");

        firstShow = true;

        // The logo is 2.5 times as wide as it is high (0.6667 / 0.2667), scaled by unit like every
        // other size here.
        logo.setSize(GameContext.unit * 0.66666f, GameContext.unit * 0.26666668f);

        // Shifts the label downward while a colour button is held, giving a pressed-in look.
        fourColorsButton.getStyle().pressedOffsetY = -GameContext.unit * 0.008680556f;
        fiveColorsButton.getStyle().pressedOffsetY = -GameContext.unit * 0.008680556f;
        sixColorsButton.getStyle().pressedOffsetY = -GameContext.unit * 0.008680556f;

        // Button height in pixels, truncated to int, from which the widths below are derived. For
        // example, with unit 1000, h = 213 and w = (int)(213 * 2.5) = 532.
        final int h = (int) (GameContext.unit * 0.213f);

        fourColorsButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSounds().play(SoundEffect.CLICK);

                // The selection is deferred to the fade's callback, so setColorCount is called
                // only once the menu has faded out.
                fadeOutThen(() -> select(game));
                // Input is cut off once the fade starts, so a second tap cannot start another fade
                // or selection. show() restores inputMux.
                Gdx.input.setInputProcessor(null);
            }

            // Sets the four-colour choice on the shared GameContext; the five- and six-colour
            // listeners follow the same pattern with their own enum value.
            public static void select(GameContext game) { game.setColorCount(ColorCount.FOUR_COLORS); }
        });

        fiveColorsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSounds().play(SoundEffect.CLICK);

                fadeOutThen(() -> select(game));
                Gdx.input.setInputProcessor(null);
            }

            private static void select(GameContext game) { game.setColorCount(ColorCount.FIVE_COLORS); }
        });

        sixColorsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSounds().play(SoundEffect.CLICK);

                fadeOutThen(() -> select(game));
                Gdx.input.setInputProcessor(null);
            }

            private static void select(GameContext game) { game.setColorCount(ColorCount.SIX_COLORS); }
        });

        leaderboardsButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSounds().play(SoundEffect.CLICK);
                game.showLeaderboards();
            }
        });

        cartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSounds().play(SoundEffect.CLICK);

                // Only on Android is a signed-out player sent to signIn (with null) first; on
                // other platforms, or once signed in, the purchase dialog opens directly.
                if (!game.isSignedIn() && Gdx.app.getType() == Application.ApplicationType.Android) {
                    game.signIn(null);
                } else {
                    new PurchaseDialog(game).show();
                }
            }
        });

        adsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSounds().play(SoundEffect.CLICK);
                game.showAds();
            }
        });

        soundButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag is flipped before the click is played, so the click goes out under the
                // new setting; show() syncs the checked state from the same flag.
                game.getSounds().setEnabled(!game.getSounds().isEnabled());
                game.getSounds().play(SoundEffect.CLICK);
            }
        });

        // The colour buttons and the leaderboards button share one 2.5:1 size, so they stack as a
        // uniform centred column.
        final int w = (int) (h * 2.5f);

        fourColorsButton.setSize(w, h);
        fiveColorsButton.setSize(w, h);
        sixColorsButton.setSize(w, h);

        leaderboardsButton.setSize(w, h);

        // One square size for the cart, ads and sound buttons, kept as a float unlike w and h.
        final float s = GameContext.unit * 0.1777f;
        cartButton.setSize(s, s);
        adsButton.setSize(s, s);

        soundButton.setSize(s, s);

        // Order matters: the multiplexer stops at the first processor that returns true, so the
        // pointer filter runs before the stage, and the key adapter only sees keys the stage left
        // unhandled.
        inputMux = new InputMultiplexer(new InputAdapter() {
            // Swallows input from any pointer beyond the first
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Returning false for pointer 0 lets the first finger through to the stage;
                // returning true ends the chain for any extra finger.
                return pointer > 0;
            }
        }, stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.BACK || keycode == Keys.ESCAPE) game.onBackPressed();
                // Returns true for every key, not only Back and Escape, so no key event goes
                // beyond this adapter.
                return true;
            }
        });
    }

    /**
     * Sets every button to zero alpha, then fades each in on a stagger; dt pushes the whole
     * stagger back behind the logo intro on the first show.
     */
    private void animateIn() {
        float dt = 0;
        fourColorsButton.setColor(1, 1, 1, 0);
        fiveColorsButton.setColor(1, 1, 1, 0);
        sixColorsButton.setColor(1, 1, 1, 0);
        leaderboardsButton.setColor(1, 1, 1, 0);
        cartButton.setColor(1, 1, 1, 0);
        adsButton.setColor(1, 1, 1, 0);
        soundButton.setColor(1, 1, 1, 0);

        if (firstShow) {
            logo.setColor(1, 1, 1, 0);
            // The arguments are evaluated now, so logo.getX()/getY() are the position show() set
            // just before this call.
            logo.addAction(Actions.sequence(
                    Actions.moveTo(logo.getX(), (root.getHeight() - logo.getHeight()) / 2),
                    Actions.fadeIn(0.2f),
                    Actions.delay(0.1f),
                    Actions.moveTo(logo.getX(), logo.getY(), 0.7f, Interpolation.swing)));

            firstShow = false;
            // The intro takes 0.2 fade + 0.1 delay + 0.7 move = 1.0 s. With dt at 0.9, the
            // four-colour button starts fading at 1.0 s, just as the logo settles, five and six
            // follow at 1.1 and 1.2 s, and the other four buttons at 1.3 s.
            dt = 0.9f;
        } else {
            // 0.84 is the height fadeOutThen moves the logo to, and 0.75 is its resting height
            // from show().
            logo.setPosition((root.getWidth() - logo.getWidth()) / 2, root.getHeight() * 0.84f);
            logo.addAction(Actions.moveTo((root.getWidth() - logo.getWidth()) / 2, root.getHeight() * 0.75f, 0.8f, Interpolation.swing));
        }

        fourColorsButton.addAction(Actions.sequence(Actions.delay(0.1f + dt), Actions.fadeIn(0.5f)));
        fiveColorsButton.addAction(Actions.sequence(Actions.delay(0.2f + dt), Actions.fadeIn(0.5f)));
        sixColorsButton.addAction(Actions.sequence(Actions.delay(0.3f + dt), Actions.fadeIn(0.5f)));

        leaderboardsButton.addAction(Actions.sequence(Actions.delay(0.4f + dt), Actions.fadeIn(0.5f)));

        cartButton.addAction(Actions.sequence(Actions.delay(0.4f + dt), Actions.fadeIn(0.5f)));
        adsButton.addAction(Actions.sequence(Actions.delay(0.4f + dt), Actions.fadeIn(0.5f)));

        soundButton.addAction(Actions.sequence(Actions.delay(0.4f + dt), Actions.fadeIn(0.5f)));
    }

    @Override
    public void show() {
        super.show();

        // Resyncs the toggle with the sound setting each time the screen becomes visible.
        soundButton.setChecked(game.getSounds().isEnabled());

        // Layout uses fractions of root height for the actors' bottom edges: logo at 0.75, colour
        // buttons at 0.52, 0.39 and 0.26, and leaderboards at 0.13, each centred horizontally.
        logo.setPosition((root.getWidth() - logo.getWidth()) / 2, root.getHeight() * 0.75f);
        fourColorsButton.setPosition((root.getWidth() - fourColorsButton.getWidth()) / 2, root.getHeight() * 0.52f);
        fiveColorsButton.setPosition((root.getWidth() - fiveColorsButton.getWidth()) / 2, root.getHeight() * 0.39f);
        sixColorsButton.setPosition((root.getWidth() - sixColorsButton.getWidth()) / 2, root.getHeight() * 0.26f);
        leaderboardsButton.setPosition((root.getWidth() - leaderboardsButton.getWidth()) / 2, root.getHeight() * 0.13f);
        // The cart sits flush in the bottom-left corner and the sound button flush in the
        // bottom-right.
        cartButton.setPosition(0, 0);
        soundButton.setPosition((root.getWidth() - soundButton.getWidth()), 0);

        root.addActor(logo);
        root.addActor(fourColorsButton);
        root.addActor(fiveColorsButton);
        root.addActor(sixColorsButton);
        root.addActor(leaderboardsButton);

        // With the cart present, the ads button is centred along the bottom edge; otherwise it
        // takes the free bottom-left corner.
        if (game.isCartEnabled()) {
            root.addActor(cartButton);
            adsButton.setPosition((root.getWidth() / 2 - adsButton.getWidth() / 2), 0);
        } else {
            adsButton.setPosition(0, 0);
        }

        // The ads button appears only for a signed-out player with a network connection who is
        // past level 13; refreshAdsButton() applies the same rule later.
        if (!game.isSignedIn() && game.isNetworkAvailable() && game.getLevel() > 13)
            root.addActor(adsButton);

        root.addActor(soundButton);
        stage.addActor(root);

        Gdx.input.setInputProcessor(inputMux);

        // Must follow the layout above, because animateIn() reads the logo position set there as
        // its move-back target.
        animateIn();
    }

    /**
     * Removes the ads button when signed in, and otherwise adds it back to root under the
     * conditions show() uses.
     */
    public void refreshAdsButton() {
        // Unlike show(), this never checks the cart, so the button keeps whatever position show()
        // last gave it.
        if (game.isSignedIn())
            adsButton.remove();
        else if (game.isNetworkAvailable() && game.getLevel() > 13)
            root.addActor(adsButton);
    }

    /**
     * Moves the logo up to 0.84 of root height and fades every button out. The colour buttons go
     * bottom-up, six at 0.1 s, five at 0.2 s and four at 0.3 s, each over 0.5 s, while the other
     * buttons start fading at once.
     */
    public final void fadeOutThen(Runnable onComplete) {
        logo.addAction(Actions.moveTo((root.getWidth() - logo.getWidth()) / 2, root.getHeight() * 0.84f, 0.8f, Interpolation.swing));

        fourColorsButton.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeOut(0.5f)));
        fiveColorsButton.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(0.5f)));
        sixColorsButton.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeOut(0.5f)));

        leaderboardsButton.addAction(Actions.sequence(Actions.fadeOut(0.5f)));

        cartButton.addAction(Actions.sequence(Actions.fadeOut(0.5f)));
        adsButton.addAction(Actions.sequence(Actions.fadeOut(0.5f)));

        soundButton.addAction(Actions.sequence(Actions.fadeOut(0.5f)));

        // The latest fade ends at 0.3 + 0.5 = 0.8 s and the logo move also ends at 0.8 s, so the
        // 0.9 s delay runs onComplete only after all motion has stopped.
        stage.addAction(Actions.sequence(Actions.delay(0.9f), new RunnableAction() {
            @Override
            public void run() {
                onComplete.run();
            }
        }));
    }
}
