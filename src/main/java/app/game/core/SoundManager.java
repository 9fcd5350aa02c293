/*
 * Plays sound effects unless the player turned sound off, and persists that choice. The flag
 * starts from the stored "SOUND" preference, true when none is saved, and setEnabled writes it
 * back and notifies the game.
 */
package app.game.core;

import app.game.GameContext;

public class SoundManager {
    public final GameAssets assets;
    public final GameContext game;

    public boolean soundOn;

    public SoundManager(GameAssets assets, GameContext game) {
        this.assets = assets;
        this.game = game;

        soundOn = game.getPreferences().getBoolean("SOUND", true);
    }

    public boolean isEnabled() {
        return soundOn;
    }

    public void play(SoundEffect soundEffect) {
        if (!soundOn) return;
        // The sound must already be loaded by GameAssets.loadAll, since getSound only fetches it.
        assets.getSound(soundEffect.getPath()).play();
    }

    public void setEnabled(boolean soundOn) {
        this.soundOn = soundOn;
        // Flushed at once so the choice survives a restart, then settingsChanged tells the game to
        // update.
        game.getPreferences().putBoolean("SOUND", soundOn);
        game.getPreferences().flush();
        game.settingsChanged();
    }
}
