package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen of the application's state stack. The hooks are empty; states override what they
 * need.
 */
public abstract class BaseState extends InputAdapter {
    private final BaseApplication application;

    public BaseState(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public void pushState(BaseState state) {
        application.pushState(state);
    }

    public void popState() {
        application.popState();
    }

    /**
     * Called each time the state comes on top, before initializeState on its first push.
     */
    public void preActivateState() {
    }

    /**
     * Called once, when the state is pushed.
     */
    public void initializeState() {
    }

    /**
     * Called each time the state comes on top; adds its input processors here.
     */
    public void activateState() {
    }

    public void updateState(float deltaTime) {
    }

    public void postUpdateState(float deltaTime) {
    }

    public void renderState(float deltaTime) {
    }

    public void postRenderState(float deltaTime) {
    }

    public void resumeState() {
    }

    public void interstitialClosed() {
    }

    public void dispose() {
    }
}
