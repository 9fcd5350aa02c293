package tk.aleksdev.shift.android;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.game.GameContext;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.GLThreadStandIn;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts AndroidLauncher under Robolectric with the device stand-ins and plays its frames. */
public final class Launch {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final GameContext game;

    public Launch() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        GLThreadStandIn.start(activity, 1080, 1920);
        // Read only after setup and the GL start, when the game has been created.
        game = GameContext.getInstance();
    }

    public void seconds(float seconds) {
        // (int)(seconds × 30) + 1 frames, so 0 gives 1 frame, 0.5 gives 16 and 2.5 gives 76. There
        // is always at least one frame, so queued input is handled.
        GLThreadStandIn.frames(activity, (int) (seconds * 30) + 1);
    }

    public void key(int keycode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        // One frame after the key's down and up lets the game act on it.
        seconds(0);
    }

    /** Touches down at the first stage point, moves to the second and lifts there. */
    public void drag(float x, float y, float toX, float toY) {
        View view = ((AndroidGraphics) activity.getGraphics()).getView();
        // Touch events need view pixels, so stage points are turned into screen coordinates.
        Vector2 from = game.getStage().stageToScreenCoordinates(new Vector2(x, y));
        Vector2 to = game.getStage().stageToScreenCoordinates(new Vector2(toX, toY));
        long time = SystemClock.uptimeMillis();
        // All three events share one down time, with the move 50 ms later and the lift at 100 ms.
        // A frame after each lets the stage see each step separately.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        seconds(0);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        seconds(0);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to.x, to.y, 0));
        seconds(0);
    }

    /** The app goes to the background and back, a GL thread drawing frames meanwhile. */
    public void pauseAndResume() {
        AtomicBoolean paused = new AtomicBoolean();
        // Frames keep being drawn on another thread while the activity pauses. The flag is set
        // only after controller.pause returns, and the join ensures no frame is still running when
        // resume starts.
        Thread gl = new Thread(() -> { while (!paused.get()) GLThreadStandIn.frames(activity, 1); });
        gl.start();
        controller.pause();
        paused.set(true);
        try { gl.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        controller.resume();
        seconds(0);
    }

    public void tap(Actor actor) {
        // A tap is a zero-length drag at the actor's centre in stage coordinates.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        drag(at.x, at.y, at.x, at.y);
    }

    /** The button in group whose text or style name is name. */
    public Button button(Group group, String name) {
        for (Actor a : group.getChildren()) {
            if (!(a instanceof Button)) continue;
            // Matches either the name the skin finds for the button's style or a TextButton's
            // text. Only direct children are searched; the first match wins, and null means none.
            if (name.equals(game.getAssets().getSkin().find(((Button) a).getStyle()))
                    || a instanceof TextButton && name.contentEquals(((TextButton) a).getText())) return (Button) a;
        }
        return null;
    }

    /** The current screen, then each shown actor on the stage with its text or style name. */
    public String describe() {
        StringBuilder out = new StringBuilder(game.getScreen().getClass().getSimpleName()).append('\n');
        describe(game.getStage().getRoot(), "", out);
        return out.toString();
    }

    private void describe(Actor actor, String indent, StringBuilder out) {
        // An invisible actor is skipped along with its whole subtree.
        if (!actor.isVisible()) return;
        out.append(indent).append(actor.getClass().getSimpleName());
        if (actor instanceof Label) out.append(" \"").append(((Label) actor).getText()).append('"');
        if (actor instanceof TextButton) out.append(" \"").append(((TextButton) actor).getText()).append('"');
        if (actor instanceof Button) out.append(" [").append(game.getAssets().getSkin().find(((Button) actor).getStyle())).append(']');
        out.append('\n');
        // Buttons are not descended into; their own line already shows their text and style.
        if (actor instanceof Group && !(actor instanceof Button)) {
            for (Actor child : ((Group) actor).getChildren()) describe(child, indent + "  ", out);
        }
    }
}
