/*
 * Loads and hands out the game's graphics, fonts, skin and sounds through one libGDX AssetManager.
 * loadAll must run first: it generates five bitmap fonts scaled to GameContext.screenSize, queues
 * the atlas, the skin and every SoundEffect, then blocks until all are loaded and fills the atlas,
 * skin and colorRegions fields. The getters, createSprite and getPatch read those fields
 * afterwards, so calling them earlier meets null. The tutorial texture is loaded apart, on demand,
 * and release unloads it again, while dispose frees everything the manager holds.
 */
package app.game.core;

import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.audio.Sound;

import fonts.FontFactory;

import com.badlogic.gdx.assets.loaders.SkinLoader;

import com.badlogic.gdx.assets.AssetManager;

import app.game.GameContext;

public class GameAssets {
    public final GameContext game;
    public final AssetManager assets;
    public TextureAtlas atlas;
    /**
     * Six tile regions indexed by color in the order loadAll fills them: 0 red, 1 blue, 2 green, 3
     * yellow, 4 orange, 5 purple.
     */
    public AtlasRegion[] colorRegions;
    public Skin skin;

    public GameAssets(GameContext game) {
        this.assets = new AssetManager();
        this.game = game;
    }

    public void dispose() {
        assets.dispose();
    }

    /**
     * Frees only the tutorial texture; any error, such as unloading when it was never loaded, is
     * swallowed so the call can be made at any time.
     */
    public void release() {
        try {
            assets.unload("tutor.png");
        } catch (Throwable t) { }
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public AtlasRegion[] getTileRegions() {
        return colorRegions;
    }

    public Sprite createSprite(String name) {
        Sprite sprite = skin.getAtlas().createSprite(name);
        // Scales the sprite from a 1080-pixel reference size to the current screen, so with
        // screenSize 540 both axes get 0.5.
        sprite.setScale(GameContext.screenSize / 1080f, GameContext.screenSize / 1080f);
        return sprite;
    }

    public Skin getSkin() {
        return skin;
    }

    public Skin skin() {
        return skin;
    }

    public NinePatch getPatch(String name) {
        return skin.getPatch(name);
    }

    public NinePatch patch(String name) {
        return getPatch(name);
    }

    public Sound getSound(String path) {
        return assets.get(path);
    }

    /**
     * Loads synchronously on first use; finishLoading blocks until the texture is ready, and later
     * calls find it already loaded until release unloads it.
     */
    public Texture tutorialTexture() {
        assets.load("tutor.png", Texture.class);
        assets.finishLoading();
        return assets.get("tutor.png");
    }

    /**
     * Fonts are generated before the skin is queued because the skin is given them as named
     * resources; the same parameter object is reused, so each font keeps the characters set last.
     */
    public void loadAll() {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.characters = "0123456789";
        // Font height is a fraction of the screen size: at 1080 this gives (int)134.35 = 134
        // pixels; medDigits below gets 96, both holding digits only.
        parameter.size = (int)(GameContext.screenSize * 0.1244f);
        FontFactory fontFactory = new FontFactory();
        BitmapFont bigDigits = fontFactory.generate(Gdx.files.internal("calibrib.ttf"), "bigDigits", parameter);

        parameter.size = (int)(GameContext.screenSize * 0.088889f);
        BitmapFont medDigits = fontFactory.generate(Gdx.files.internal("calibrib.ttf"), "medDigits", parameter);

        // The three text fonts switch to the character set from the localized strings, so they can
        // draw every character that list holds; medium is 76 and small 65 pixels at 1080.
        parameter.characters = game.getStrings().get("chars");
        parameter.size = (int)(GameContext.screenSize * 0.088889f);
        BitmapFont defaultFont = fontFactory.generate(Gdx.files.internal("calibrib.ttf"), "default", parameter);

        parameter.size = (int)(GameContext.screenSize * 0.07111f);
        BitmapFont mediumFont = fontFactory.generate(Gdx.files.internal("calibrib.ttf"), "medium", parameter);

        parameter.size = (int)(GameContext.screenSize * 0.06044f);
        BitmapFont smallFont = fontFactory.generate(Gdx.files.internal("calibrib.ttf"), "small", parameter);

        //atlas
        assets.load("textures.atlas", TextureAtlas.class);
        // SkinLoader puts these resources into the skin before reading uiskin.json, so the JSON
        // can refer to each font by the key given here.
        SkinLoader.SkinParameter textureParameter = new SkinLoader.SkinParameter(new ObjectMap<>());
        textureParameter.resources.put("big-digits-font", bigDigits);
        textureParameter.resources.put("med-digits-font", medDigits);
        textureParameter.resources.put("default-font", defaultFont);
        textureParameter.resources.put("medium-font", mediumFont);
        textureParameter.resources.put("small-font", smallFont);
        assets.load("uiskin.json", Skin.class, textureParameter);

        //sounds
        assets.load(SoundEffect.CLICK.getPath(), Sound.class);
        assets.load(SoundEffect.RECORD.getPath(), Sound.class);
        assets.load(SoundEffect.GAME_OVER.getPath(), Sound.class);
        assets.load(SoundEffect.CLEAR_1.getPath(), Sound.class);
        assets.load(SoundEffect.CLEAR_2.getPath(), Sound.class);
        assets.load(SoundEffect.CLEAR_3.getPath(), Sound.class);
        assets.load(SoundEffect.CLEAR_4.getPath(), Sound.class);
        assets.load(SoundEffect.CLEAR_5.getPath(), Sound.class);
        assets.load(SoundEffect.DISPENSE.getPath(), Sound.class);
        assets.load(SoundEffect.SLIDE.getPath(), Sound.class);

        // Blocks until the atlas, skin and all sounds are loaded, which is why the get calls right
        // after can succeed.
        assets.finishLoading();
        atlas = assets.get("textures.atlas");
        skin = assets.get("uiskin.json");
        // findRegion returns null for a name missing from the atlas, leaving that slot empty.
        colorRegions = new AtlasRegion[6];
        colorRegions[0] = atlas.findRegion("red");
        colorRegions[1] = atlas.findRegion("blue");
        colorRegions[2] = atlas.findRegion("green");
        colorRegions[3] = atlas.findRegion("yellow");
        colorRegions[4] = atlas.findRegion("orange");
        colorRegions[5] = atlas.findRegion("purple");
    }
}
