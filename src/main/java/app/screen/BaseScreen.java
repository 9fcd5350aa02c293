/*
 * Base for screens that share the context's one Stage: show() sizes a root group to the context's
 * screen bounds, render() clears the screen and steps and draws the stage, and hide() empties both
 * root and stage. Subclasses build inputMux, and applyInput() installs it as the active input
 * processor.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.game.GameContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

public abstract class BaseScreen extends ScreenAdapter {
  public final GameContext game;
  public Group root = new Group();
  public final Stage stage;
  public InputProcessor inputMux;

  public BaseScreen(GameContext game) {
    this.game = game;
    stage = game.getStage();
  }

  @Override
  public void show() {
    // Root follows the current screen bounds, so subclass layout must run after super.show().
    root.setSize(game.getScreenBounds().width, game.getScreenBounds().height);
    root.setPosition(game.getScreenBounds().x, game.getScreenBounds().y);
  }

  @Override
  public void render(float delta) {
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    Gdx.gl.glClearColor(25f / 255f, 25f / 255f, 30f / 255f, 1f);
    // Delta is capped at 0.033 s, so after a long stall the stage's actions advance by at most one
    // 30 fps frame.
    stage.act(Math.min(delta, 0.033f));
    stage.draw();
  }

  @Override
  public void hide() {
    root.clear();
    stage.clear();
  }

  public void applyInput() {
    Gdx.input.setInputProcessor(inputMux);
  }
}
