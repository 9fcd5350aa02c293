/*
 * Shows a full-screen tutorial picture with two captions and an OK button, and takes over input
 * while it is visible. show() adds the dialog to the stage and points Gdx.input at a multiplexer
 * of the stage and a key handler. OK, Back and Escape all go through closeTutorial. It turns
 * continuous rendering on, fades the dialog out, calls game.assets().release(), removes the dialog
 * and hands input back through the current screen's applyInput.
 */
package app.dialog;

import static app.game.GameContext.unitSize;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.GameContext;
import app.game.core.SoundEffect;
import app.screen.BaseScreen;

public class TutorialDialog extends Group {

    public final GameContext game;
    public final InputProcessor inputMultiplexer;

    public TutorialDialog(GameContext game) {
        this.game = game;
        setSize(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());

        NinePatch semitransparent = game.assets().skin().getPatch("semitransparent");
        Image backgroundImage = new Image(semitransparent);
        backgroundImage.setFillParent(true);

        addActor(backgroundImage);

        Texture tutorTexture = game.assets().tutorialTexture();
        Image tutorImage = new Image(tutorTexture);
        tutorImage.setSize(unitSize, 1.7777f * unitSize);
        tutorImage.setPosition((Gdx.graphics.getWidth() - tutorImage.getWidth()) / 2,
                game.getTargetArea().y + game.getTargetArea().height / 2f - tutorImage.getHeight() / 2f);
        addActor(tutorImage);

        Label tutor1Label = new Label(game.strings().get("tutor1"),
                game.assets().skin(), "small_gray");
        tutor1Label.setAlignment(Align.center);
        tutor1Label.setWrap(true);
        tutor1Label.setWidth(tutorImage.getWidth() * 0.9f);
        // Both captions are inset 5% on each side of the picture. This one sits at 80% of its
        // height, the second at 27%.
        tutor1Label.setPosition(tutorImage.getX() + tutorImage.getWidth() * 0.05f,
                tutorImage.getY() + tutorImage.getHeight() * 0.8f);

        Label tutor2Label = new Label(game.strings().get("tutor2"),
                game.assets().skin(), "small_gray");
        tutor2Label.setAlignment(Align.center);
        tutor2Label.setWrap(true);
        tutor2Label.setWidth(tutorImage.getWidth() * 0.9f);
        tutor2Label.setPosition(tutorImage.getX() + tutorImage.getWidth() * 0.05f,
                tutorImage.getY() + tutorImage.getHeight() * 0.27f);

        ImageButton okButton = new ImageButton(game.assets().skin(), "ok");
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sounds().play(SoundEffect.CLICK);
                Gdx.graphics.setContinuousRendering(true);
                closeTutorial();
            }
        });
        okButton.setSize(0.266666f * unitSize, 0.1777777f * unitSize);
        // The button sits 12% up the picture, below the second caption.
        okButton.setPosition((Gdx.graphics.getWidth() - okButton.getWidth()) / 2,
                tutorImage.getY() + tutorImage.getHeight() * 0.12f);

        addActor(tutor1Label);
        addActor(tutor2Label);
        addActor(okButton);

        // The stage gets events first; the key adapter then consumes every key and closes the
        // tutorial on Back or Escape.
        inputMultiplexer = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    closeTutorial();
                }
                return true;
            }
        });
    }

    /**
     * Input is handed back at once rather than after the fade. The cast requires the current
     * screen to be a BaseScreen.
     */
    private void closeTutorial() {
        // Clearing a running fade-in lets the fade-out take over; a repeated close just restarts
        // the sequence.
        clearActions();
        // Rendering goes back to continuous whether the tutorial closes by button or by key.
        Gdx.graphics.setContinuousRendering(true);
        addAction(sequence(fadeOut(0.4f), new RunnableAction() {
            // runs once the fade has finished, before the dialog is removed
            @Override
            public void run() {
                game.assets().release();
            }
        }, Actions.removeActor()));
        ((BaseScreen) game.currentScreen()).applyInput();
    }

    public void show() {
        clearActions();
        setColor(1f, 1f, 1f, 0f);
        addAction(fadeIn(0.4f));
        game.getStage().addActor(this);
        // From here until closeTutorial, input goes to the stage first and then to the key
        // adapter.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }
}
