package app.game.core;

import util.KeyedMap;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import engine.EngineServices;

import graphics.TextureAsset;

import gfx.AtlasArea;
import gfx.GlyphFont;
import gfx.RegionAtlas;
import gfx.ScalableSprite;

import audio.SoundClip;

import fonts.FontFactory;

import loaders.SkinAssetLoader;

import loading.AssetStore;

import game.GameContext;

/**
 * atlas, skin and colorRegions stay null until loadAll() runs; the getters return null before
 * that.
 */
public class GameAssets {
    public final GameContext game;
    public final AssetStore assets;
    public RegionAtlas atlas;
    public AtlasArea[] colorRegions;
    public Skin skin;

    public GameAssets(GameContext game) {
        this.assets = new AssetStore();
        this.game = game;
    }

    public void dispose() {
        assets.dispose();
    }

    public void loadTutorial() {
        try {
            // Removes tutor.png from the store; any Throwable is ignored.
            assets.unload("tutor.png");
        } catch (Throwable t) { }
    }

    public RegionAtlas getAtlas() {
        return atlas;
    }

    public AtlasArea[] getColorRegions() {
        return colorRegions;
    }

    public ScalableSprite createSprite(String name) {
        ScalableSprite sprite = skin.getAtlas().newSprite(name);
        // Scales relative to a 1080 reference: screenSize 540 gives 0.5. Needs skin, so only valid
        // after loadAll().
        sprite.setScale(GameContext.screenSize / 1080f, GameContext.screenSize / 1080f);
        return sprite;
    }

    public Skin getSkin() {
        return skin;
    }

    public SoundClip getSound(String path) {
        return assets.get(path);
    }

    public TextureAsset getTutorialTexture() {
        // finishLoading blocks until every queued asset is loaded, not only this texture.
        assets.enqueue("tutor.png", TextureAsset.class);
        assets.finishLoading();
        return assets.get("tutor.png");
    }

    public void loadAll() {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // One parameter object is reused, so order matters: both digit fonts get only 0-9, and the
        // three text fonts get the strings' "chars" set.
        parameter.characters = "0123456789";
        // At screenSize 1080 this is 134 px; the int cast truncates. Later sizes give 96, 96, 76
        // and 65 px.
        parameter.size = (int)(GameContext.screenSize * 0.1244f);
        FontFactory fontFactory = new FontFactory();
        GlyphFont bigDigits = fontFactory.generate(EngineServices.files.internalFile("calibrib.ttf"), "bigDigits", parameter);

        parameter.size = (int)(GameContext.screenSize * 0.088889f);
        GlyphFont medDigits = fontFactory.generate(EngineServices.files.internalFile("calibrib.ttf"), "medDigits", parameter);

        parameter.characters = game.getStrings().text("chars");
        parameter.size = (int)(GameContext.screenSize * 0.088889f);
        GlyphFont defaultFont = fontFactory.generate(EngineServices.files.internalFile("calibrib.ttf"), "default", parameter);

        parameter.size = (int)(GameContext.screenSize * 0.07111f);
        GlyphFont mediumFont = fontFactory.generate(EngineServices.files.internalFile("calibrib.ttf"), "medium", parameter);

        parameter.size = (int)(GameContext.screenSize * 0.06044f);
        GlyphFont smallFont = fontFactory.generate(EngineServices.files.internalFile("calibrib.ttf"), "small", parameter);

        //atlas
        assets.enqueue("textures.atlas", RegionAtlas.class);
        // Fonts must exist before the skin is queued; the skin loader receives them under these
        // keys, so a renamed key must match the skin's references.
        SkinAssetLoader.Params textureParameter = new SkinAssetLoader.Params(new KeyedMap());
        textureParameter.resources.put("big-digits-font", bigDigits);
        textureParameter.resources.put("med-digits-font", medDigits);
        textureParameter.resources.put("default-font", defaultFont);
        textureParameter.resources.put("medium-font", mediumFont);
        textureParameter.resources.put("small-font", smallFont);
        assets.enqueueWith("uiskin.json", Skin.class, textureParameter);

        //sounds
        assets.enqueue(SoundEffect.CLICK.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.RECORD.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.GAME_OVER.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.CLEAR_1.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.CLEAR_2.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.CLEAR_3.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.CLEAR_4.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.CLEAR_5.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.DISPENSE.getPath(), SoundClip.class);
        assets.enqueue(SoundEffect.SLIDE.getPath(), SoundClip.class);

        // Blocks until the atlas, skin and all sounds are loaded; the gets below depend on it.
        assets.finishLoading();
        atlas = assets.get("textures.atlas");
        skin = assets.get("uiskin.json");
        // Index order 0 red to 5 purple is fixed; callers pick colors by index.
        colorRegions = new AtlasArea[6];
        colorRegions[0] = atlas.region("red");
        colorRegions[1] = atlas.region("blue");
        colorRegions[2] = atlas.region("green");
        colorRegions[3] = atlas.region("yellow");
        colorRegions[4] = atlas.region("orange");
        colorRegions[5] = atlas.region("purple");
    }
}
