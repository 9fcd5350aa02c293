package app.screen;

import G0.e_2;
import G0.h_2;

import app.core.GameContext;

import h0.i_2;
import h0.n_2;
import h0.s_2;

public abstract class BaseScreen extends s_2 {
  public final GameContext game;
  public e_2 root = new e_2();
  public final h_2 stage;
  public n_2 inputMux;

  public BaseScreen(GameContext game) {
    this.game = game;
    stage = game.getStage();
  }

  @Override
  public void d() {
    // Root follows the current screen bounds, so subclass layout must run after super.d().
    root.setSize(game.getScreenBounds().width, game.getScreenBounds().height);
    root.setPosition(game.getScreenBounds().x, game.getScreenBounds().y);
  }

  @Override
  public void e(float delta) {
    // 16384: colour buffer bit
    i_2.g.Y(16384);
    i_2.g.d(25f / 255f, 25f / 255f, 30f / 255f, 1f);
    // Frame delta is capped at 0.033 s, so a long stall is handed on as one short step.
    stage.N(Math.min(delta, 0.033f));
    stage.Y();
  }

  @Override
  public void f() {
    root.clear();
    stage.W();
  }

  public void applyInput() {
    i_2.d.d(inputMux);
  }
}
