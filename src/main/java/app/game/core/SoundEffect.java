package app.game.core;

/**
 * Names each sound the game plays and the file it is loaded from. GameAssets queues every path and
 * SoundManager plays them by path.
 */
public enum SoundEffect {
    CLICK("sounds/click.mp3"),
    RECORD("sounds/record.mp3"),
    GAME_OVER("sounds/game_over.mp3"),
    CLEAR_1("sounds/clear1.mp3"),
    CLEAR_2("sounds/clear2.mp3"),
    CLEAR_3("sounds/clear3.mp3"),
    CLEAR_4("sounds/clear4.mp3"),
    CLEAR_5("sounds/clear5.mp3"),
    DISPENSE("sounds/dispense.mp3"),
    SLIDE("sounds/slide.mp3");

    SoundEffect(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Builds a new array on each call, so callers may change it freely; it lists all ten constants
     * in declaration order.
     */
    public static SoundEffect[] allSounds() {
        return new SoundEffect[] {
                CLICK,
                RECORD,
                GAME_OVER,
                CLEAR_1,
                CLEAR_2,
                CLEAR_3,
                CLEAR_4,
                CLEAR_5,
                DISPENSE,
                SLIDE
        };
    }

    /**
     * Set once by the constructor; GameAssets uses it both to load and to fetch the sound.
     */
    public String path;
}
