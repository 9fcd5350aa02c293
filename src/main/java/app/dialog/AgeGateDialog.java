/*
 * Shows a centered numeric keypad that collects an age of up to three digits, stores it through
 * the game context on confirm, then fades itself out. The constructor builds every actor once.
 * show() saves the current input processor, installs a multiplexer of the stage plus a key
 * handler, and fades the dialog in after a delay; closing puts the saved processor back. The digit
 * and back buttons edit the shared input string through appendDigit and deleteDigit, which also
 * fade the back and confirm buttons in on the first digit and out when the string becomes empty.
 */
package app.dialog;

import static app.game.GameContext.unitSize;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.GameContext;
import app.game.core.SoundEffect;

public class AgeGateDialog extends Group {

    public final Label inputLabel;
    public final TextButton backButton;
    public final ImageButton confirmButton;

    /**
     * Digits typed so far. appendDigit keeps it free of leading zeros and at most three characters
     * long, so Integer.parseInt on confirm sees a value from 1 to 999.
     */
    public String input = "";
    /**
     * Optional callback run after the age is stored; confirm skips it when null.
     */
    public Runnable onConfirm;

    /**
     * Recorded by show() and handed back to Gdx.input when the dialog closes, so show() has to run
     * before any close.
     */
    public InputProcessor previousInput;
    public final InputProcessor inputMultiplexer;

    public AgeGateDialog(GameContext game) {
        // The stage comes first, so its buttons get events before the fallback adapter. The
        // adapter returns true for every key, and Escape or Back asks the game to go back rather
        // than closing the dialog.
        inputMultiplexer = new InputMultiplexer(game.getStage(), new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    game.goBack();
                }
                return true;
            }
        });

        setSize(unitSize * 0.95f, unitSize * 1.6f);
        // Centers the panel using the raw screen size from Gdx.graphics.
        setPosition((Gdx.graphics.getWidth() - getWidth()) / 2f,
                (Gdx.graphics.getHeight() - getHeight()) / 2f);

        NinePatch semitransparent = game.assets().skin().getPatch("semitransparent");
        Image background = new Image(semitransparent);
        background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The dim layer is screen-sized but is a child of the smaller panel, so it is shifted by
        // half the size difference to cover the whole screen behind the panel. Being added first,
        // it draws beneath everything else.
        background.setPosition(getWidth() / 2f - background.getWidth() / 2f,
                getHeight() / 2f - background.getHeight() / 2f);
        addActor(background);

        NinePatch menuBg = game.assets().patch("menu_bg");
        Image menuBgImage = new Image(menuBg);
        menuBgImage.setFillParent(true);
        addActor(menuBgImage);

        Label ageText = new Label(game.strings().get("age_request"),
                game.assets().skin(), "medium_gray");
        ageText.setSize(0.9f * getWidth(), 0.3f * unitSize);
        ageText.setWrap(true);
        ageText.setAlignment(Align.center);
        ageText.setPosition(getWidth() / 2f - ageText.getWidth() / 2f, getHeight() * 0.81f);
        addActor(ageText);

        NinePatch frameImage = game.assets().patch("frame");
        Image ageFrame = new Image(frameImage);
        ageFrame.setSize(0.578f * unitSize, 0.15f * unitSize);
        ageFrame.setPosition(getWidth() / 2f - ageFrame.getWidth() / 2f, getHeight() * 0.71f);
        addActor(ageFrame);

        inputLabel = new Label(input, game.assets().skin(), "score");
        inputLabel.setWidth(0.7f * unitSize);
        inputLabel.setHeight(0.15f * unitSize);
        inputLabel.setWrap(true);
        inputLabel.setAlignment(Align.center);
        inputLabel.setPosition(getWidth() * 0.15f, ageFrame.getY());
        addActor(inputLabel);

        backButton = new TextButton("<", game.assets().skin(), "big_transparent");
        backButton.setSize(unitSize * 0.15f, unitSize * 0.15f);
        // Sits inside the right end of the age frame, vertically centered on it.
        backButton.setPosition(ageFrame.getRight() - unitSize * 0.15f,
                ageFrame.getY() + ageFrame.getHeight() / 2f - backButton.getHeight() / 2f);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sounds().play(SoundEffect.CLICK);
                deleteDigit();
            }
        });
        // Starts fully transparent; appendDigit fades it in once there is a digit to delete.
        backButton.setColor(1f, 1f, 1f, 0f);
        addActor(backButton);

        //add digit buttons
        int buttonSize = (int) (0.17222223f * unitSize);
        for (int i = 1; i < 10; i++) {
            int screenX;
            int screenY;

            // Lays out 1 to 9 as a 3x3 grid read top-down. For i = 7, row 6/3 = 2 and column 6%3 =
            // 0, so 7 sits one spacing left of center and two spacings below the first row, which
            // is at 0.56 of the height.
            screenY = (i - 1) / 3;
            screenX = (i - 1) % 3;

            TextButton digitButton = new TextButton(Integer.toString(i),
                    game.assets().skin(), "frame");
            digitButton.setSize(buttonSize, buttonSize);
            digitButton.setPosition(
                    getWidth() / 2 + (screenX - 1) * buttonSize * 1.2f - digitButton.getWidth() / 2,
                    getHeight() * 0.56f - screenY * buttonSize * 1.2f);
            // Copy of i, because the anonymous listener can only capture an effectively final
            // variable.
            int value = i;
            digitButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.sounds().play(SoundEffect.CLICK);
                    appendDigit(value);
                }
            });
            addActor(digitButton);
        }

        TextButton zeroButton = new TextButton("0",
                game.assets().skin(), "frame");
        zeroButton.setSize(buttonSize, buttonSize);
        // Zero takes the middle column of a fourth row, directly below 8.
        zeroButton.setPosition(getWidth() / 2 - zeroButton.getWidth() / 2,
                getHeight() * 0.56f - 3 * buttonSize * 1.2f);
        zeroButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sounds().play(SoundEffect.CLICK);
                appendDigit(0);
            }
        });
        addActor(zeroButton);

        confirmButton = new ImageButton(game.assets().skin(), "ok");
        confirmButton.setSize(0.256f * unitSize, 0.17f * unitSize);
        confirmButton.setPosition(getWidth() / 2 - confirmButton.getWidth() / 2, getHeight() * 0.03f);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sounds().play(SoundEffect.CLICK);
                // With empty input the press only plays the click, and the dialog stays open.
                if (!input.isEmpty()) {
                    game.setAge(Integer.parseInt(input));
                    if (onConfirm != null) {
                        onConfirm.run();
                        // Cleared after running, so a later confirm cannot fire the same callback
                        // twice.
                        onConfirm = null;
                    }
                    closeAndRestoreInput();
                }
            }
        });
        // Hidden until the first digit, like the back button.
        confirmButton.setColor(1f, 1f, 1f, 0f);
        addActor(confirmButton);
    }

    private void closeAndRestoreInput() {
        // Drops any running fade-in before fading out and removing the dialog. Key handling
        // returns to the saved processor right away, not after the fade.
        clearActions();
        addAction(sequence(fadeOut(0.4f), Actions.removeActor()));
        Gdx.input.setInputProcessor(previousInput);
    }

    public final void appendDigit(int digit) {
        // Pressing 0 on empty input, or any digit after three digits such as 1, 2, 5, leaves the
        // text unchanged.
        if (digit == 0 && input.isEmpty()) {
            return;
        }
        if (input.length() == 3) {
            return;
        }
        input += digit;
        inputLabel.setText(input);
        // Clearing first stops a pending fade-out from deleteDigit, so the buttons end fully
        // visible.
        backButton.clearActions();
        backButton.addAction(fadeIn(0.5f));
        confirmButton.clearActions();
        confirmButton.addAction(fadeIn(0.5f));
    }

    public final void deleteDigit() {
        if (!input.isEmpty()) {
            input = input.substring(0, input.length() - 1);
            inputLabel.setText(input);
            // The buttons hide only when the last digit is removed.
            if (input.isEmpty()) {
                confirmButton.clearActions();
                confirmButton.addAction(fadeOut(0.3f));
                backButton.clearActions();
                backButton.addAction(fadeOut(0.3f));
            }
        }
    }

    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    public void show() {
        previousInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
        clearActions();
        // Alpha starts at zero, so the dialog stays invisible for the 1.2 second delay and then
        // fades in over 0.5 seconds.
        setColor(1f, 1f, 1f, 0f);
        addAction(sequence(delay(1.2f), fadeIn(0.5f)));
    }
}
