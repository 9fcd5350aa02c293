/*
 * Builds a full-screen overlay that offers to buy or restore the purchase, or shows a note that it
 * is already owned. The constructor picks one of those two layouts from game.isPurchased(), so an
 * existing dialog does not change if that state changes later. show() attaches the dialog to the
 * game's stage and fades it in. Every button path ends in dismiss(), which fades it out and
 * removes it. The input processor is left as it is.
 */
package app.dialog;

import static app.game.GameContext.unitSize;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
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

public class PurchaseDialog extends Group {

    public final GameContext game;

    public PurchaseDialog(GameContext game) {

        this.game = game;

        // The group spans the screen, so the child positions below are screen coordinates.
        setSize(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());

        Image semitransparent = new Image(game.assets().skin().getPatch("semitransparent"));
        semitransparent.setFillParent(true);

        Image menuBg = new Image(game.assets().patch("menu_bg"));
        menuBg.setSize(0.82f * unitSize, 0.82f * unitSize);
        // Centers a square panel 0.82 units wide on the screen.
        menuBg.setPosition((Gdx.graphics.getWidth() - menuBg.getWidth()) / 2,
                (Gdx.graphics.getHeight() - menuBg.getHeight()) / 2);

        ImageButton exitButton = new ImageButton(game.assets().skin(), "exit");
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sounds().play(SoundEffect.CLICK);
                dismiss();
            }
        });
        exitButton.setSize(0.1777f * unitSize, 0.1777f * unitSize);
        // Places the exit button in the panel's top-right corner.
        exitButton.setPosition(menuBg.getRight() - exitButton.getWidth(),
                menuBg.getTop() - exitButton.getHeight());

        Label purchText = new Label(game.strings().get("purchase_dialog_text"),
                game.assets().skin(), "medium_gray");
        purchText.setAlignment(Align.center);
        purchText.setWrap(true);
        purchText.setWidth(menuBg.getWidth() * 0.8f);
        // Centered across the screen, starting 0.63 units above the panel's bottom edge.
        purchText.setPosition(Gdx.graphics.getWidth() / 2f - purchText.getWidth() / 2,
                menuBg.getY() + 0.63f * unitSize);

        // In this order the dim layer draws first, and the exit button and text draw over the
        // panel.
        addActor(semitransparent);
        addActor(menuBg);
        addActor(exitButton);
        addActor(purchText);

        if (game.isPurchased()) {
            Label alreadyPurchLabel = new Label(game.strings().get("already_purchased"),
                    game.assets().skin(), "medium_gray");
            alreadyPurchLabel.setAlignment(Align.center);
            alreadyPurchLabel.setWrap(true);
            alreadyPurchLabel.setWidth(0.9f * menuBg.getWidth());
            alreadyPurchLabel.setPosition((Gdx.graphics.getWidth() - alreadyPurchLabel.getWidth())
                    / 2, menuBg.getY() + 0.3f * unitSize);

            addActor(alreadyPurchLabel);
        } else {
            TextButton restoreButton = new TextButton(game.strings().get("restore"),
                    game.assets().skin(), "big_amber");
            restoreButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.sounds().play(SoundEffect.CLICK);
                    game.restorePurchases();
                    // dismiss() follows the request directly, so the dialog starts closing once
                    // restorePurchases returns.
                    dismiss();
                }
            });
            restoreButton.setSize(0.64f * unitSize, 0.213333f * unitSize);
            restoreButton.setPosition((Gdx.graphics.getWidth() - restoreButton.getWidth()) / 2,
                    menuBg.getY() + 0.3f * unitSize);

            TextButton purchaseButton = new TextButton(game.strings().get("purchase"),
                    game.assets().skin(), "big_green");
            purchaseButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.sounds().play(SoundEffect.CLICK);
                    game.purchase(null);
                    dismiss();
                }
            });
            purchaseButton.setSize(0.64f * unitSize, 0.213333f * unitSize);
            purchaseButton.setPosition((Gdx.graphics.getWidth() - purchaseButton.getWidth()) / 2,
                    menuBg.getY() + 0.08f * unitSize);

            addActor(restoreButton);
            addActor(purchaseButton);
        }
    }

    public void dismiss() {
        // Clearing actions first keeps an unfinished fade-in from running alongside the fade-out.
        clearActions();
        addAction(sequence(fadeOut(0.4f), Actions.removeActor()));
    }

    public void show() {
        clearActions();
        // Alpha is set to zero first, so fadeIn starts from invisible on every show.
        setColor(1f, 1f, 1f, 0f);
        addAction(fadeIn(0.9f));
        game.getStage().addActor(this);
    }
}
