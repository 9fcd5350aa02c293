/*
 * Checks under Robolectric that the game starts on the main menu: after launch.seconds(2) the
 * current screen must cast to MainMenuScreen, whose root hangs from the stage's root and holds the
 * four-colors and sound buttons, and the printed screen description must mention [big_green].
 */
package tk.aleksdev.shift.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screen.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void startsToTheMainMenu() {
        Launch launch = new Launch();
        launch.seconds(2);
        String screen = launch.describe();
        System.out.println(screen);
        MainMenuScreen menu = (MainMenuScreen) launch.game.getScreen();
        assertEquals(launch.game.getStage().getRoot(), menu.root.getParent());
        assertTrue(menu.root.getChildren().contains(menu.fourColorsButton, true));
        assertTrue(menu.root.getChildren().contains(menu.soundButton, true));
        assertTrue(screen.contains("[big_green]"));
    }
}
