/*
 * Base for the game's screens, adding delayed transitions to the engine state: moveToNextState
 * pushes a new state and beginPopState pops this one, each after a 0.5-second countdown run by
 * postUpdateState.
 */
package com.welsanix.colorblockpuzzle.application;

import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;

public abstract class State extends BaseState {
    private State nextState;
    private float nextStateIn;
    private boolean popState;
    private float popStateIn;

    public State(BaseApplication application) {
        super(application);
    }

    @Override
    public Application getApplication() {
        return (Application) super.getApplication();
    }

    public void beginPopState() {
        this.popState = true;
        this.popStateIn = 0.5f;
    }

    @Override
    public void preActivateState() {
        // Clears any pending push before activation so a transition requested earlier does not
        // fire again.
        nextState = null;
        nextStateIn = 0;
    }

    public void moveToNextState(State nextState) {
        this.nextState = nextState;
        this.nextStateIn = 0.5f;
    }

    @Override
    public void postUpdateState(float deltaTime) {
        if (nextState != null) {
            nextStateIn -= deltaTime;
        }
        if (popState) {
            popStateIn -= deltaTime;
            if (popStateIn <= 0) {
                popState();
            }
        }
    }

    @Override
    public void postRenderState(float deltaTime) {
        // The push happens after rendering, on the first frame whose update brought the countdown
        // to zero or below.
        if (nextState != null && nextStateIn <= 0) {
            pushState(nextState);
        }
    }

    public boolean isChangingState() {
        return popState || nextState != null;
    }

    public AssetManager getAssetManager() {
        return getApplication().getAssetManager();
    }
}
