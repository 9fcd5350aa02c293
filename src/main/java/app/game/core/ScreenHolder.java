/*
 * Keeps one lazily built Board for the game and a pool that makes PooledSprite panels on demand.
 * create returns the same Board on every call after the first, and createPanel reuses a freed
 * sprite from the pool before making a new one.
 */
package app.game.core;

import app.dialog.Board;
import app.dialog.PooledSprite;

import com.badlogic.gdx.utils.Pool;

import app.game.GameContext;

public class ScreenHolder {
    public final GameContext game;

    public Board screen;
    public Pool<PooledSprite> screenFactory;

    public ScreenHolder(GameContext game) {
        this.game = game;

        screenFactory = new Pool<PooledSprite>() {
            @Override
            public PooledSprite newObject() {
                PooledSprite item = new PooledSprite();
                // Links each new sprite to the pool that made it, passing this pool rather than a
                // copy.
                item.setPool(this);
                return item;
            }
        };
    }

    public Board create() {
        if (screen == null) screen = new Board(game);
        return screen;
    }

    public PooledSprite createPanel() {
        return screenFactory.obtain();
    }

}
