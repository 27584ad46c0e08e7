/*
 * Wraps libGDX's AssetManager around one UI skin loaded from data/ui.json, which supplies both
 * fonts and the texture atlas. Every finishLoading call, at init and on resume, blocks until
 * loading is done, then sets linear filtering on the two font textures and all atlas textures.
 */
package com.welsanix.colorblockpuzzle.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {
    private final com.badlogic.gdx.assets.AssetManager manager;

    public AssetManager() {
        manager = new com.badlogic.gdx.assets.AssetManager();
        // Registers the manager with Texture so managed textures can be reloaded through it after
        // the graphics context is lost.
        Texture.setAssetManager(manager);
    }

    public void init() {
        manager.load("data/ui.json", Skin.class);
        finishLoading();
    }

    private void setFilters() {
        getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        for (Texture texture : getUiSkin().getAtlas().getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    public void clear() {
        manager.clear();
    }

    public void finishLoading() {
        manager.finishLoading();
        setFilters();
    }

    public BitmapFont getLargeFont() {
        return getUiSkin().getFont("large-font");
    }

    public BitmapFont getMediumFont() {
        return getUiSkin().getFont("medium-font");
    }

    public Skin getUiSkin() {
        // Blocks on first access if the skin is not loaded yet, instead of failing in get().
        if (!manager.isLoaded("data/ui.json", Skin.class)) {
            manager.finishLoading();
        }
        return manager.get("data/ui.json", Skin.class);
    }

    public TextureAtlas getAtlas() {
        return getUiSkin().getAtlas();
    }

}
