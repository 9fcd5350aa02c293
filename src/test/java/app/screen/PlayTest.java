/*
 * Robolectric tests that play the game through Launch. The menu's colour buttons open a
 * GameScreen, keys and drags slide the board, no-moves opens the game-over menu, the pause menu
 * resumes, restarts and goes home, a leave-and-return restores the save, and sound switches from
 * both menus. start fixes app volume, best scores and the stored age before launching, then plays
 * 2 s. open and play set screen, which later assertions read; sounds counts plays by reaching into
 * the Robolectric SoundPool shadow through reflection.
 */
package app.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.dialog.BoardTest;
import app.dialog.TutorialDialog;
import app.game.core.SoundEffect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.games.GamesService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import tk.aleksdev.shift.android.Launch;
import tk.aleksdev.shift.android.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    Launch launch;
    GameScreen screen;

    @Before
    public void start() {
        // Starting from volume 1 lets the sound test see it drop to 0.01 and come back.
        MobileAds.appVolume = 1;
        GamesService.bestScores.clear();
        ((MyApplication) RuntimeEnvironment.getApplication()).getPrefs().setAge(30);
        launch = new Launch();
        // Two seconds is 61 frames, enough for the main menu to be showing before a test taps it.
        launch.seconds(2);
    }

    /** Opens the game by the colour button; the first game's tutorial is closed by back. */
    void play(Button colours) {
        // Closes the tutorial with back only if it opened, then waits 2.5 s so the board is ready
        // for input.
        open(colours);
        if (tutorial() != null) launch.key(Keys.BACK);
        launch.seconds(2.5f);
    }

    void open(Button colours) {
        launch.tap(colours);
        // After 1.5 s (46 frames) the screen must already be a GameScreen, or the cast fails.
        launch.seconds(1.5f);
        screen = (GameScreen) launch.game.getScreen();
    }

    MainMenuScreen menu() {
        return (MainMenuScreen) launch.game.getScreen();
    }

    /**
     * Only the stage's top-level actors are searched; null means no tutorial is shown.
     */
    TutorialDialog tutorial() {
        for (Actor a : launch.game.getStage().getActors()) if (a instanceof TutorialDialog) return (TutorialDialog) a;
        return null;
    }

    /**
     * Reads the private soundPool behind the loaded click sound, takes its Robolectric shadow and
     * returns the size of that shadow's private playedSounds list. Tests compare the count before
     * and after an action.
     */
    int sounds() throws Exception {
        Object sound = launch.game.getAssets().getSound(SoundEffect.CLICK.getPath());
        Field pool = sound.getClass().getDeclaredField("soundPool"), played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        pool.setAccessible(true);
        played.setAccessible(true);
        return ((List<?>) played.get(Shadow.extract(pool.get(sound)))).size();
    }

    @Test
    public void coloursOpenTheirGameWithTheTutorialAndBackLeaves() {
        open(menu().fourColorsButton);
        assertEquals(4, screen.board.colorCount);
        // The save must begin with 64 cell entries, each -1 or 0–3, and a new game has a tile at
        // (1,1).
        assertTrue(screen.board.serialize().matches("((-1|[0-3]),){64}.*") && !screen.board.cells[1][1].isEmpty());
        assertNotNull(tutorial());
        launch.key(Keys.BACK);
        launch.seconds(0.5f);
        assertNull(tutorial());
        // Closing the tutorial must hand input back to the screen's multiplexer.
        assertSame(screen.inputMux, Gdx.input.getInputProcessor());
        // The tutorial image is unloaded once the dialog closes.
        assertFalse(launch.game.getAssets().assets.isLoaded("tutor.png"));
        launch.tap(screen.helpButton);
        launch.tap(launch.button(tutorial(), "ok"));
        launch.seconds(0.5f);
        assertNull(tutorial());
        assertSame(screen.inputMux, Gdx.input.getInputProcessor());
        // Home leads to the main menu; back there finishes the activity once the main looper runs
        // its queued work.
        launch.tap(screen.pauseButton);
        launch.tap(launch.button(screen.pauseMenu, "home"));
        launch.seconds(1.5f);
        launch.key(Keys.BACK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.activity.isFinishing());
    }

    @Test
    public void keysAndDragsSlideClearAndScore() throws Exception {
        play(menu().fiveColorsButton);
        // Row 1 holds 0s at columns 1, 2 and 4. After the left slide the three are cleared for 3²
        // = 9, and the 1 at (3,3) moves to (3,2).
        BoardTest.fill(screen.board, "........" + ".00.0..." + "........" + "...1...." + "........" + "........" + "........" + "........");
        int sounds = sounds();
        launch.key(Keys.DPAD_LEFT);
        // The slide must add exactly two plays to the count.
        assertEquals(sounds + 2, sounds());
        assertEquals("9", screen.scoreLabel.getText().toString());
        assertEquals("9", screen.bestLabel.getText().toString());
        assertTrue(screen.board.cells[1][1].isEmpty());
        assertEquals(1, screen.board.cells[3][2].getTile().getSlot());
        // Dragging 300 down from the board's centre in stage coordinates slides down. The 1 moves
        // from row 3 to row 4, and row 0 is refilled.
        float x = screen.board.getX() + 400, y = screen.board.getY() + 400;
        launch.drag(x, y, x, y - 300);
        assertEquals(1, screen.board.cells[4][2].getTile().getSlot());
        for (int i = 1; i < 7; i++) assertFalse(screen.board.cells[0][i].isEmpty());
    }

    @Test
    public void noMovesEndsTheGame() {
        play(menu().fiveColorsButton);
        // FULL has no groups, so the right key ends the game. With score and best both 99, the
        // record label shows.
        BoardTest.fill(screen.board, BoardTest.FULL);
        screen.board.setScore(99);
        screen.board.updateBest(99);
        launch.key(Keys.DPAD_RIGHT);
        launch.seconds(0.3f);
        GameScreen.GameOverMenu over = screen.gameOverMenu;
        assertEquals("99", over.scoreResultLabel.getText().toString());
        assertEquals("New record!", over.newRecordLabel.getText().toString());
        // 0.3 s after game over the record label is drawn above half scale.
        assertTrue(over.newRecordLabel.getFontScaleX() > 0.5f);
        assertEquals(99, (int) GamesService.getBestScore("leaderboard-five-colors"));
        assertEquals(1, launch.game.getEvents().showCount);
        // play starts a new game, which takes the game-over menu off the stage and zeroes the
        // score.
        launch.tap(launch.button(over, "play"));
        launch.seconds(2.5f);
        assertNull(over.getStage());
        assertEquals(0, screen.board.getScore());
        assertFalse(screen.board.cells[1][1].isEmpty());
        // The second game over scores 0, below the best of 99, so the record label is empty.
        BoardTest.fill(screen.board, BoardTest.FULL);
        launch.key(Keys.DPAD_RIGHT);
        assertEquals("", over.newRecordLabel.getText().toString());
        // Back after share returns to the main menu.
        launch.tap(launch.button(over, "share"));
        launch.key(Keys.BACK);
        assertTrue(launch.game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void pauseMenuResumesRestartsAndGoesHome() {
        play(menu().sixColorsButton);
        launch.tap(screen.pauseButton);
        assertTrue(screen.pauseMenu.getStage() != null && screen.menuOpen);
        // The "big_play" button resumes; input must go back to the screen's multiplexer.
        launch.tap(launch.button(screen.pauseMenu, "big_play"));
        launch.seconds(0.5f);
        assertNull(screen.pauseMenu.getStage());
        assertSame(screen.inputMux, Gdx.input.getInputProcessor());
        // Back opens the pause menu, and a second back closes it.
        launch.key(Keys.BACK);
        assertNotNull(screen.pauseMenu.getStage());
        launch.key(Keys.BACK);
        launch.seconds(0.5f);
        assertNull(screen.pauseMenu.getStage());
        // Going to the background reopens the pause menu and saves the board under the mode's
        // name.
        launch.pauseAndResume();
        assertNotNull(screen.pauseMenu.getStage());
        assertEquals(screen.board.serialize(), launch.game.getPreferences().getString("SIX_COLORS"));
        // 88 is set before restarting so that the restart's submission can be checked.
        screen.board.setScore(88);
        launch.tap(launch.button(screen.pauseMenu, "restart"));
        // Back and cancel each close only the confirmation and leave input on the pause menu's
        // multiplexer.
        launch.key(Keys.BACK);
        assertSame(screen.pauseMenu.inputMux, Gdx.input.getInputProcessor());
        launch.tap(launch.button(screen.pauseMenu, "restart"));
        launch.tap(launch.button(screen.pauseMenu.restartConfirm, "cancel"));
        assertSame(screen.pauseMenu.inputMux, Gdx.input.getInputProcessor());
        launch.tap(launch.button(screen.pauseMenu, "restart"));
        // Confirming submits 88 to the six-colour leaderboard and starts a new game with score 0.
        launch.tap(launch.button(screen.pauseMenu.restartConfirm, "ok"));
        launch.seconds(2.5f);
        assertEquals(88, (int) GamesService.getBestScore("leaderboard-six-colors"));
        assertEquals(0, screen.board.getScore());
        assertNull(screen.pauseMenu.getStage());
        assertSame(screen.inputMux, Gdx.input.getInputProcessor());
    }

    @Test
    public void leavingAndComingBackRestoresTheGameUnlessItsSaveIsStale() {
        play(menu().fourColorsButton);
        BoardTest.fill(screen.board, "........" + ".0......" + "........" + "...3...." + "........" + "........" + "........" + "...1....");
        screen.board.setScore(7);
        // Kept to check that reopening the mode brings back the exact saved board.
        String state = screen.board.serialize();
        launch.tap(screen.pauseButton);
        launch.tap(launch.button(screen.pauseMenu, "home"));
        launch.seconds(1.5f);
        play(menu().fourColorsButton);
        assertEquals(state, screen.board.serialize());
        assertEquals("7", screen.scoreLabel.getText().toString());
        launch.tap(screen.pauseButton);
        launch.tap(launch.button(screen.pauseMenu, "home"));
        launch.seconds(1.5f);
        // Rewriting FOUR_COLORS_TIME to 1 makes the save count as stale, so the next open starts a
        // new game: (3,3) empty and score 0.
        launch.game.getPreferences().putInteger("FOUR_COLORS_TIME", 1).flush();
        play(menu().fourColorsButton);
        assertTrue(screen.board.cells[3][3].isEmpty());
        assertEquals("0", screen.scoreLabel.getText().toString());
    }

    @Test
    public void soundSwitchesFromBothMenus() throws Exception {
        int sounds = sounds();
        // Switching sound off in the menu stores SOUND false and lowers the ad volume to 0.01.
        launch.tap(menu().soundButton);
        assertFalse(launch.game.getPreferences().getBoolean("SOUND", true));
        assertEquals(0.01f, MobileAds.appVolume, 0);
        play(menu().fourColorsButton);
        launch.key(Keys.DPAD_UP);
        // While muted, neither the taps nor the slide add to the play count.
        assertEquals(sounds, sounds());
        launch.tap(screen.pauseButton);
        launch.tap(launch.button(screen.pauseMenu, "sound"));
        assertTrue(launch.game.getPreferences().getBoolean("SOUND", false));
        assertEquals(1, MobileAds.appVolume, 0);
        // After sound is switched back on from the pause menu, exactly one more play is counted.
        assertEquals(sounds + 1, sounds());
    }
}
