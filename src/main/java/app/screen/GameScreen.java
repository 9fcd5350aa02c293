/*
 * Runs one play session on a board. The constructor builds the board, the header widgets and a
 * three-way input multiplexer, and show() lays them out on root, restores the saved state for the
 * current mode and fades them in. Board callbacks keep the best and score labels current and open
 * GameOverMenu when no moves remain. Pause, restart-confirm and game-over overlays are created
 * lazily and swap in their own input multiplexers over the shared stage while open. Board state is
 * stored in preferences under the mode name, together with its hashCode, on pause and when leaving
 * for home.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.actions.PulseAction;
import app.game.GameContext;
import app.dialog.Board;
import app.dialog.BoardListener;
import app.dialog.TutorialDialog;
import app.game.core.SoundEffect;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class GameScreen extends BaseScreen {
  /**
   * True while the pause or game-over overlay is up; set by PauseMenu.open and
   * GameOverMenu.showResult, and cleared by their close methods and by show().
   */
  public boolean menuOpen = false;
  public final Board board;
  public final Image logo;
  public final TextButton helpButton;
  public final TextButton pauseButton;
  public final Label bestLabel;
  public final Label scoreLabel;
  public final Label messageLabel;
  /**
   * Overlays are built on first use and then reused, so their widgets and listeners are created
   * once per screen.
   */
  public GameScreen.GameOverMenu gameOverMenu;
  public GameScreen.PauseMenu pauseMenu;

  public GameScreen(GameContext game) {
    super(game);
    board = game.getBoardFactory().create();
    // These callbacks read bestLabel and scoreLabel, which are assigned further down this
    // constructor, so they depend on the board not firing any event before construction ends.
    board.setListener(
        new BoardListener() {
          @Override
          public void onBestChanged(int best) {
            bestLabel.setText(String.valueOf(best));
          }

          @Override
          public void onScoreChanged(int score) {
            scoreLabel.setText(String.valueOf(score));
          }

          // The final score is submitted before the result overlay appears; the overlay is built
          // on the first game over and reused afterwards.
          @Override
          public void onNoMoves() {
            if (gameOverMenu == null) {
              gameOverMenu = new GameScreen.GameOverMenu();
            }
            game.submitScore(board.getScore());
            gameOverMenu.showResult();
          }
        });

    AtlasRegion logoRegion = game.getAssets().getAtlas().findRegion("logo");
    logo = new Image(logoRegion);
    // Sizes scale with boardSize: for a 300-unit board the logo is 200 wide and 80 tall.
    logo.setSize(GameContext.boardSize * 0.66666f, GameContext.boardSize * 0.26666668f);

    helpButton = new TextButton("?", game.getAssets().getSkin(), "big_transparent");
    pauseButton = new TextButton("II", game.getAssets().getSkin(), "big_transparent");
    // Both header buttons are square at 17.7% of the board side, about 53 units for a 300-unit
    // board.
    helpButton.setSize(GameContext.boardSize * 0.177f, GameContext.boardSize * 0.177f);
    pauseButton.setSize(GameContext.boardSize * 0.177f, GameContext.boardSize * 0.177f);

    helpButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            game.getSound().play(SoundEffect.CLICK);
            TutorialDialog tutorialDialog = new TutorialDialog(game);
            tutorialDialog.show();
          }
        });

    pauseButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            game.getSound().play(SoundEffect.CLICK);
            showPauseMenu();
          }
        });

    bestLabel = new Label("0", game.getAssets().getSkin(), "best");
    scoreLabel = new Label("0", game.getAssets().getSkin(), "score");
    messageLabel = new Label("", game.getAssets().getSkin(), "default_dark");
    // 1: centred
    bestLabel.setAlignment(1);
    scoreLabel.setAlignment(1);
    messageLabel.setAlignment(1);

    // The multiplexer offers each event in array order, so touches reach the gesture detector
    // before stage widgets, and key presses reach the adapter only when neither earlier processor
    // consumes them.
    InputProcessor[] processors = new InputProcessor[3];
    processors[0] = new GestureDetector(board);
    processors[1] = stage;
    processors[2] =
        new InputAdapter() {
          @Override
          public boolean keyDown(int keycode) {
            // Escape and Back open the pause menu, and the arrow keys slide the board; every key
            // is reported as handled.
            if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
              showPauseMenu();
            } else if (keycode == Input.Keys.LEFT) {
              board.slideLeft();
            } else if (keycode == Input.Keys.RIGHT) {
              board.slideRight();
            } else if (keycode == Input.Keys.UP) {
              board.slideUp();
            } else if (keycode == Input.Keys.DOWN) {
              board.slideDown();
            }

            return true;
          }
        };

    inputMux = new InputMultiplexer(processors);
  }

  @Override
  public void pause() {
    // The pause menu opens on app pause only if no overlay is already showing, so an open
    // game-over or pause overlay is left as it is; the board is saved in either case.
    super.pause();
    if (!menuOpen) {
      showPauseMenu();
    }
    saveGame();
  }

  @Override
  public void show() {
    super.show();
    // A freshly laid-out screen starts with no menu. super.show() must run first, since the positions
    // below read root's size.
    menuOpen = false;

    // Vertical positions are fractions of root height: with an 800-tall root the logo sits at y
    // 672, the buttons at 704, best at 640, score at 584, the board at 128 and the message at 64.
    logo.setPosition((root.getWidth() - logo.getWidth()) / 2, root.getHeight() * 0.84f);
    helpButton.setPosition(0, root.getHeight() * 0.88f);
    pauseButton.setPosition(root.getWidth() - pauseButton.getWidth(), root.getHeight() * 0.88f);
    // Each label spans root's full width, so centred alignment places its text in the middle of
    // the screen.
    bestLabel.setWidth(root.getWidth());
    scoreLabel.setWidth(root.getWidth());
    messageLabel.setWidth(root.getWidth());

    bestLabel.setPosition(0, root.getHeight() * 0.80f);
    scoreLabel.setPosition(0, root.getHeight() * 0.73f);
    messageLabel.setPosition(0, root.getHeight() * 0.08f);
    board.setSize(GameContext.boardSize, GameContext.boardSize);
    board.setPosition((root.getWidth() - board.getWidth()) / 2, root.getHeight() * 0.16f);
    board.setColorCount(game.getMode().getColorCount());

    // The mode's name is used both as this text key and as the preferences key in saveGame and
    // restoreSavedGame.
    messageLabel.setText(game.getTexts().get(game.getMode().name()));

    restoreSavedGame();

    root.addActor(board);
    root.addActor(logo);
    root.addActor(helpButton);
    root.addActor(pauseButton);
    root.addActor(bestLabel);
    root.addActor(scoreLabel);
    root.addActor(messageLabel);

    // hide() clears root and the stage, so every show() re-adds these actors from scratch.
    stage.addActor(root);
    Gdx.input.setInputProcessor(inputMux);
    animateEntrance();

    // The tutorial opens automatically only while the TUTOR preference is absent or true. The
    // false written here is not flushed at this point, so it reaches storage on the next flush,
    // for example in saveGame.
    if (game.getPreferences().getBoolean("TUTOR", true)) {
      TutorialDialog tutorialDialog = new TutorialDialog(game);
      tutorialDialog.show();
      game.getPreferences().putBoolean("TUTOR", false);
    }
  }

  /**
   * Both labels and the board's best are reset to 0 first, so no numbers from an earlier session
   * stay on screen before the board loads or restarts.
   */
  public final void restoreSavedGame() {
    scoreLabel.setText("0");
    bestLabel.setText("0");
    board.updateBest(0);
    String saveState = game.getPreferences().getString(game.getMode().name(), "");
    // the saved state is used only if its stored hash still matches
    int storedHash = game.getPreferences().getInteger(game.getMode().name() + "_TIME", 0);
    if (storedHash == saveState.hashCode()) {
      board.loadState(saveState);
    } else {
      // No matching save, so the board is restarted with false, unlike startNewGame, which passes
      // true.
      board.restart(false);
    }
  }

  /**
   * The running score is submitted before it is zeroed, so a game abandoned part-way through is
   * still reported.
   */
  public final void startNewGame() {
    game.submitScore(board.getScore());
    board.setScore(0);
    board.restart(true);
  }

  /**
   * Writes the serialized board under the mode name and its hashCode under mode_TIME, the pair
   * restoreSavedGame compares; flush() persists both, along with any other pending preference
   * changes.
   */
  public final void saveGame() {
    String currentState = board.serialize();
    game.getPreferences().putString(game.getMode().name(), currentState);
    game.getPreferences().putInteger(game.getMode().name() + "_TIME", currentState.hashCode());
    game.getPreferences().flush();
  }

  /**
   * Zeroes alpha on the widgets, then fades them in staggered: help, pause and best at once, score
   * after 0.1 s, board after 0.2 s and message after 0.3 s, each over 0.5 s. The logo is not
   * faded.
   */
  public final void animateEntrance() {
    helpButton.setColor(1, 1, 1, 0);
    pauseButton.setColor(1, 1, 1, 0);
    bestLabel.setColor(1, 1, 1, 0);
    scoreLabel.setColor(1, 1, 1, 0);

    helpButton.addAction(Actions.fadeIn(0.5f));
    pauseButton.addAction(Actions.fadeIn(0.5f));
    bestLabel.addAction(Actions.fadeIn(0.5f));
    scoreLabel.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeIn(0.5f)));
    board.setColor(1, 1, 1, 0);
    board.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.5f)));
    messageLabel.setColor(1, 1, 1, 0);
    messageLabel.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.5f)));
  }

  /**
   * Fades start between 0.4 s and 0.7 s and each lasts 0.4 s, so the last one ends at 1.1 s; the
   * stage action waits 1.15 s, after every fade has finished, before going home. toFront keeps the
   * score label drawn above its siblings while it fades.
   */
  public final void animateExit() {
    scoreLabel.toFront();
    helpButton.addAction(Actions.sequence(Actions.delay(0.4f), Actions.fadeOut(0.4f)));
    pauseButton.addAction(Actions.sequence(Actions.delay(0.4f), Actions.fadeOut(0.4f)));
    bestLabel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.4f)));
    scoreLabel.addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.4f)));
    board.addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.4f)));
    messageLabel.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeOut(0.4f)));
    stage.addAction(
        Actions.sequence(
            Actions.delay(1.15f),
            new RunnableAction() {
              @Override
              public void run() {
                game.goHome();
                game.getEvents().onGameExit();
              }
            }));
  }

  /**
   * open() re-adds the menu to the stage and takes input each time, whether the menu is new or
   * reused.
   */
  public final void showPauseMenu() {
    if (pauseMenu == null) {
      pauseMenu = new GameScreen.PauseMenu();
    }

    pauseMenu.open();
  }

  /**
   * Confirmation overlay shown over the pause menu: a full-window tint, a panel half the board
   * tall, a prompt and OK/Cancel buttons. It is sized from the graphics window, not from root's
   * bounds.
   */
  public class RestartConfirmMenu extends Group {
    public final InputProcessor inputMux;

    public RestartConfirmMenu() {
      setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      NinePatch patch = game.getAssets().getSkin().getPatch("semitransparent");
      Image bgTint = new Image(patch);
      bgTint.setFillParent(true);
      addActor(bgTint);

      NinePatch bgRegion = game.getAssets().getPatch("menu_bg");
      Actor bg = new Image(bgRegion);
      // For a 300-unit board the panel is 246 by 150, centred in the window.
      bg.setSize(GameContext.boardSize * 0.82f, GameContext.boardSize * 0.5f);
      bg.setPosition((Gdx.graphics.getWidth() - bg.getWidth()) / 2, (Gdx.graphics.getHeight() - bg.getHeight()) / 2);
      addActor(bg);

      Label lbConfirm =
          new Label(game.getTexts().get("restart_game"), game.getAssets().getSkin(), "default_gray");
      lbConfirm.setAlignment(1);
      lbConfirm.setWidth(Gdx.graphics.getWidth());
      lbConfirm.setPosition(0, bg.getY() + GameContext.boardSize.floatValue() * 0.35f);

      Actor okBtn = new ImageButton(game.getAssets().getSkin(), "ok");
      okBtn.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              // Overlays switch to on-demand rendering once they are shown, so OK restores
              // continuous rendering, closes both overlays, starts a fresh game and hands input
              // back to the screen's multiplexer.
              Gdx.graphics.setContinuousRendering(true);
              close();
              pauseMenu.close();
              startNewGame();
              applyInput();
            }
          });
      Actor cancelBtn = new ImageButton(game.getAssets().getSkin(), "cancel");
      cancelBtn.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              // The pause menu stays open underneath, so Cancel gives input back to it.
              close();
              Gdx.input.setInputProcessor(pauseMenu.inputMux);
            }
          });

      okBtn.setSize(GameContext.boardSize * 0.32f, GameContext.boardSize * 0.21333334f);
      cancelBtn.setSize(GameContext.boardSize * 0.32f, GameContext.boardSize * 0.21333334f);
      // The two buttons together are 0.64 of the board wide, and btnMargin centres that pair: with
      // a 480-wide window and a 300-unit board, (480 - 192) / 2 = 144, placing OK at x 144 and
      // Cancel at 240.
      float btnMargin = (getWidth() - (GameContext.boardSize * 0.64f)) / 2;
      okBtn.setPosition(btnMargin, bg.getY() + GameContext.boardSize.floatValue() * 0.08f);
      cancelBtn.setPosition(btnMargin + okBtn.getWidth(), bg.getY() + GameContext.boardSize.floatValue() * 0.08f);
      addActor(lbConfirm);
      addActor(okBtn);
      addActor(cancelBtn);

      // The stage comes first so the buttons get touches; the key adapter consumes every key, and
      // Back or Escape acts like Cancel.
      InputProcessor[] processors = new InputProcessor[2];
      processors[0] = stage;
      processors[1] =
          new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
              if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                close();
                Gdx.input.setInputProcessor(pauseMenu.inputMux);
              }
              return true;
            }
          };

      inputMux = new InputMultiplexer(processors);
    }

    /**
     * clearActions drops any fade-out and removal still pending from an earlier close. The overlay
     * then fades in over 0.4 s and takes input, and after 1 s the queued action switches to
     * on-demand rendering and requests one more frame, so no frames are redrawn while the overlay
     * sits still.
     */
    private void showConfirm() {
      clearActions();
      addAction(
          Actions.sequence(
              Actions.delay(1.0f),
              new RunnableAction() {
                @Override
                public void run() {
                  Gdx.graphics.setContinuousRendering(false);
                  Gdx.graphics.requestRendering();
                }
              }));
      setColor(1, 1, 1, 0);
      addAction(Actions.fadeIn(0.4f));
      stage.addActor(this);
      Gdx.input.setInputProcessor(inputMux);
    }

    /**
     * Fades out and then removes itself from the stage; clearing actions first stops a queued
     * switch to on-demand rendering from running after close.
     */
    public void close() {
      clearActions();
      addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
    }
  }

  /**
   * Pause overlay: a square panel with the mode title, a resume button three buttons wide and,
   * below it, a row of restart, sound and home buttons.
   */
  public class PauseMenu extends Group {
    public RestartConfirmMenu restartConfirm;
    public final Label titleLabel;
    public final ImageButton soundButton;
    public final InputProcessor inputMux;

    public PauseMenu() {
      setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      NinePatch patch = game.getAssets().getSkin().getPatch("semitransparent");
      Image bgTint = new Image(patch);
      bgTint.setFillParent(true);
      addActor(bgTint);

      NinePatch bgRegion = game.getAssets().getPatch("menu_bg");
      Actor bg = new Image(bgRegion);
      bg.setSize(GameContext.boardSize * 0.82f, GameContext.boardSize * 0.82f);
      bg.setPosition((Gdx.graphics.getWidth() - bg.getWidth()) / 2, (Gdx.graphics.getHeight() - bg.getHeight()) / 2);
      addActor(bg);

      titleLabel = new Label("", game.getAssets().getSkin(), "default_gray");
      titleLabel.setAlignment(1);
      titleLabel.setWidth(Gdx.graphics.getWidth());
      titleLabel.setPosition(0, bg.getY() + GameContext.boardSize.floatValue() * 0.7f);

      soundButton = new ImageButton(game.getAssets().getSkin(), "sound");
      soundButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              // Flips the sound setting; the button's checked state is synced from that setting
              // each time the menu opens.
              game.getSound().setEnabled(!game.getSound().isEnabled());
              game.getSound().play(SoundEffect.CLICK);
            }
          });
      Actor playButton = new ImageButton(game.getAssets().getSkin(), "big_play");
      playButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              // Resume: back to continuous rendering, fade the menu out and return input to the
              // game's multiplexer.
              Gdx.graphics.setContinuousRendering(true);
              close();
              applyInput();
            }
          });
      Actor restartButton = new ImageButton(game.getAssets().getSkin(), "restart");
      restartButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              if (restartConfirm == null) {
                restartConfirm = new RestartConfirmMenu();
              }

              restartConfirm.showConfirm();
            }
          });
      Actor homeButton = new ImageButton(game.getAssets().getSkin(), "home");
      homeButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              // Input is dropped first so no taps land during the exit fade; the board is saved
              // before the screen animates out and goes home.
              Gdx.input.setInputProcessor(null);
              saveGame();
              close();
              animateExit();
            }
          });

      // Resume is three buttons wide, and the row below starts at its x, so restart, sound and
      // home together span the same width: a 300-unit board gives 64-unit buttons and a 192-wide
      // resume button.
      float buttonSize = GameContext.boardSize * 0.213333f;
      playButton.setSize(buttonSize * 3, buttonSize);
      restartButton.setSize(buttonSize, buttonSize);
      soundButton.setSize(buttonSize, buttonSize);
      homeButton.setSize(buttonSize, buttonSize);
      playButton.setPosition((getWidth() - playButton.getWidth()) / 2, bg.getY() + GameContext.boardSize.floatValue() * 0.35f);
      restartButton.setPosition(playButton.getX(), bg.getY() + GameContext.boardSize.floatValue() * 0.08f);
      soundButton.setPosition(
              playButton.getX() + restartButton.getWidth(), bg.getY() + GameContext.boardSize.floatValue() * 0.08f);
      homeButton.setPosition(
              playButton.getX() + (2 * restartButton.getWidth()), bg.getY() + GameContext.boardSize.floatValue() * 0.08f);
      addActor(titleLabel);
      addActor(playButton);
      addActor(restartButton);
      addActor(soundButton);
      addActor(homeButton);

      InputProcessor[] processors = new InputProcessor[2];
      processors[0] = stage;
      processors[1] =
          new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
              // Back or Escape resumes like the play button, but without the click sound.
              if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                close();
                applyInput();
              }

              return true;
            }
          };

      inputMux = new InputMultiplexer(processors);
    }

    /**
     * Syncs the sound toggle and refreshes the title for the current mode, then fades in over 0.4
     * s and takes input; the action queued for 1 s switches to on-demand rendering once the fade
     * has finished.
     */
    private void open() {
      soundButton.setChecked(game.getSound().isEnabled());
      // Set here and cleared in close(); pause() checks it to avoid reopening.
      menuOpen = true;
      clearActions();
      titleLabel.setText(game.getTexts().get(game.getMode().name()));
      addAction(
          Actions.sequence(
              Actions.delay(1.0f),
              new RunnableAction() {
                @Override
                public void run() {
                  Gdx.graphics.setContinuousRendering(false);
                  Gdx.graphics.requestRendering();
                }
              }));
      setColor(1, 1, 1, 0);
      addAction(Actions.fadeIn(0.4f));
      stage.addActor(this);
      Gdx.input.setInputProcessor(inputMux);
    }

    public void close() {
      menuOpen = false;
      clearActions();
      // Pairs with the setContinuousRendering(false) call queued in open(). clearActions above keeps that queued call
      // from running after close.
      Gdx.graphics.setContinuousRendering(true);
      addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
    }
  }

  /**
   * Game-over overlay: the final score, a pulsing new-record line when a record was set, and play,
   * share and home buttons.
   */
  public class GameOverMenu extends Group {
    public final Image panel;
    public final Label scoreResultLabel;
    public final Label newRecordLabel;
    public final InputProcessor inputMux;

    public GameOverMenu() {
      setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      NinePatch patch = game.getAssets().getSkin().getPatch("semitransparent");
      Image bgTint = new Image(patch);
      bgTint.setFillParent(true);
      addActor(bgTint);

      NinePatch bgRegion = game.getAssets().getPatch("menu_bg");
      panel = new Image(bgRegion);
      panel.setSize(GameContext.boardSize * 0.82f, GameContext.boardSize * 0.82f);
      panel.setPosition((Gdx.graphics.getWidth() - panel.getWidth()) / 2, (Gdx.graphics.getHeight() - panel.getHeight()) / 2);
      addActor(panel);

      Label noMovesLabel = new Label("", game.getAssets().getSkin(), "default_gray");
      noMovesLabel.setText(game.getTexts().get("no_moves"));
      noMovesLabel.setAlignment(1);
      noMovesLabel.setWidth(Gdx.graphics.getWidth());
      noMovesLabel.setPosition(0, panel.getY() + GameContext.boardSize.floatValue() * 0.7f);
      scoreResultLabel = new Label("", game.getAssets().getSkin(), "score");
      scoreResultLabel.setAlignment(1);
      scoreResultLabel.setWidth(Gdx.graphics.getWidth());
      // showResult always moves this label to y 0.55 or 0.49 above the panel, so the 0.4 set here
      // is only an initial value.
      scoreResultLabel.setPosition(0, panel.getY() + GameContext.boardSize.floatValue() * 0.4f);
      newRecordLabel = new Label("", game.getAssets().getSkin(), "medium_gray");
      newRecordLabel.setAlignment(1);
      newRecordLabel.setWidth(Gdx.graphics.getWidth());
      newRecordLabel.setPosition(0, panel.getY() + GameContext.boardSize.floatValue() * 0.43f);
      Actor playButton = new ImageButton(game.getAssets().getSkin(), "play");
      playButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              Gdx.graphics.setContinuousRendering(true);
              close();
              applyInput();
              // startNewGame zeroes the score and restarts the board after the overlay has closed
              // and the game's input is back.
              startNewGame();
            }
          });
      Actor shareButton = new ImageButton(game.getAssets().getSkin(), "share");
      shareButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              game.shareScore(board.getScore(), game.getMode());
            }
          });
      Actor homeButton = new ImageButton(game.getAssets().getSkin(), "home");
      homeButton.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              game.getSound().play(SoundEffect.CLICK);
              Gdx.input.setInputProcessor(null);
              saveGame();
              close();
              animateExit();
            }
          });

      float buttonSize = GameContext.boardSize * 0.21333334f;
      playButton.setSize(buttonSize, buttonSize);
      shareButton.setSize(buttonSize, buttonSize);
      homeButton.setSize(buttonSize, buttonSize);
      // Three equal buttons centred in the window: for a 480-wide window and 64-unit buttons the
      // margin is (480 - 192) / 2 = 144, giving x 144, 208 and 272.
      float margin = (getWidth() - (buttonSize * 3)) / 2;
      playButton.setPosition(margin, panel.getY() + GameContext.boardSize.floatValue() * 0.08f);
      shareButton.setPosition(playButton.getWidth() + margin, panel.getY() + GameContext.boardSize.floatValue() * 0.08f);
      homeButton.setPosition(
          margin + (playButton.getWidth() * 2), panel.getY() + GameContext.boardSize.floatValue() * 0.08f);
      addActor(noMovesLabel);
      addActor(newRecordLabel);
      addActor(scoreResultLabel);
      addActor(playButton);
      addActor(shareButton);
      addActor(homeButton);

      InputProcessor[] processors = new InputProcessor[2];
      processors[0] = stage;
      processors[1] =
          new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
              // Back or Escape goes straight home without the exit animation, saving the board
              // first.
              if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                close();
                Gdx.input.setInputProcessor(null);
                saveGame();
                game.goHome();
              }

              return true;
            }
          };

      inputMux = new InputMultiplexer(processors);
    }

    private void showResult() {
      menuOpen = true;
      clearActions();
      // A record is a positive score equal to the board's best, for example 120 with a best of
      // 120; a score of 0 never counts. With a record the score moves up to 0.55 of the board to
      // leave room below it for the record text at 0.43, and otherwise it sits at 0.49.
      if (board.getScore() > 0 && board.getScore() == board.getBest()) {
        game.getSound().play(SoundEffect.RECORD);
        newRecordLabel.setText(game.getTexts().get("new_record"));
        scoreResultLabel.setPosition(
            0, panel.getY() + GameContext.boardSize.floatValue() * 0.55f);
      } else {
        game.getSound().play(SoundEffect.GAME_OVER);
        newRecordLabel.setText("");
        scoreResultLabel.setPosition(
            0, panel.getY() + GameContext.boardSize.floatValue() * 0.49f);
      }

      // The two pulses alternate forever between scale 1.0 and 0.9, 0.5 s each, so one full pulse
      // takes 1 s.
      PulseAction pulseUp = Actions.action(PulseAction.class);
      pulseUp.setTargetScale(1.0f);
      pulseUp.setDuration(0.5f);
      PulseAction pulseDown = Actions.action(PulseAction.class);
      pulseDown.setTargetScale(0.9f);
      pulseDown.setDuration(0.5f);
      newRecordLabel.setFontScale(0.5f);
      newRecordLabel.setScale(0.5f);
      newRecordLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(pulseUp, pulseDown)));
      scoreResultLabel.setText("" + board.getScore());
      addAction(
          Actions.sequence(
              Actions.delay(1.0f),
              new RunnableAction() {
                @Override
                public void run() {
                  Gdx.graphics.setContinuousRendering(false);
                  Gdx.graphics.requestRendering();
                }
              }));
      setColor(1, 1, 1, 0);
      addAction(Actions.fadeIn(0.4f));
      // The overlay is on the stage and holds input before the game-over event is reported.
      stage.addActor(this);
      Gdx.input.setInputProcessor(inputMux);
      game.getEvents().onGameOver();
    }

    public void close() {
      menuOpen = false;
      // The endless pulse is cleared here; otherwise the next showResult would stack a second
      // repeat on the same label.
      newRecordLabel.clearActions();
      clearActions();
      Gdx.graphics.setContinuousRendering(true);
      addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
    }
  }
}
