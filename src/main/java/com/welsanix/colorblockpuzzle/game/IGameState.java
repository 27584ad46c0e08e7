/*
 * Narrow view of the game screen given to collaborators: the model, hint controller, restart,
 * leaving, quit prompt, assets and application.
 */
package com.welsanix.colorblockpuzzle.game;

import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.colorblockpuzzle.game.controller.HintController;
import com.welsanix.colorblockpuzzle.game.model.Game;

public interface IGameState {
    Game getGame();

    HintController getHintController();

    void startGame();

    void popState();

    void askForQuit();

    AssetManager getAssetManager();

    Application getApplication();
}
