/*
 * Scene2d actor that draws one texture region using the actor's position, origin, size, scale and
 * rotation, and recycles itself through a libGDX pool. Callers set the pool and call init after
 * obtaining one. remove frees it into the pool before detaching it; free runs reset, which
 * restores unit scale and drops the region.
 */
package app.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

public class PooledSprite extends Actor implements Pool.Poolable {

    public TextureRegion region;
    public Pool pool;
    public int slot;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw( region,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }

    public void returnToPool() {
        pool.free( this);
    }

    public int getSlot() {
        return slot;
    }

    public void setPool( Pool pool) {
        this.pool = pool;
    }

    public void init( int slot, TextureRegion region) {
        this.slot = slot;
        this.region = region;
    }

    @Override
    public boolean remove() {
        returnToPool();
        clearActions();
        return super.remove();
    }

    @Override
    public void reset() {
        setScale( 1, 1);
        region = null;
    }

    @Override
    public void sizeChanged () {
        super.sizeChanged();
        // Re-centers the origin after every resize so rotation and scaling pivot on the middle; a
        // 40x20 sprite gets origin (20, 10).
        setOrigin(Align.center);
    }
}
