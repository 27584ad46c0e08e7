/*
 * The libGDX ApplicationListener behind a stack of states. pushState and popState change the top
 * state, and activate routes input by clearing the InputMultiplexer and adding only that state,
 * which may add its own processors in activateState. render updates the banner AdsManager every
 * frame, updates the top state unless frozen, and then renders whichever state is on top after the
 * update. Resume and interstitial-closed events reach the top state only, and dispose disposes
 * every state still on the stack.
 */
package com.welsanix.nebengine.application;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.ArrayList;

/**
 * Runs a stack of states: only the state on top is updated, rendered and receives input.
 */
public abstract class BaseApplication implements ApplicationListener {
    private final NativeUi nativeUi;
    private final AdsManager adsManager;
    private final ArrayList<BaseState> states = new ArrayList<>();
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private com.badlogic.gdx.Application application;
    private boolean frozen;

    public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider) {
        this.nativeUi = nativeUi;
        this.adsManager = new AdsManager(adsProvider);
    }

    public void setApplication(com.badlogic.gdx.Application application) {
        this.application = application;
    }

    /**
     * Runs the runnable on the render thread, before the next frame.
     */
    public void postRunnable(Runnable runnable) {
        application.postRunnable(runnable);
    }

    @Override
    public void create() {
        // The multiplexer is installed once; later activations only change the processors inside
        // it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK keeps the system from handling it, so states receive it in keyDown.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public void pushState(BaseState state) {
        // The state is on the stack before its hooks run, preActivateState runs before
        // initializeState, and input switches over last.
        states.add(state);
        state.preActivateState();
        state.initializeState();
        activate(state);
    }

    /**
     * Disposes the state on top and activates the one under it; with no state left the app exits.
     */
    public void popState() {
        if (states.isEmpty()) {
            return;
        }
        // The removed state is disposed before the one beneath it is reactivated.
        states.remove(states.size() - 1).dispose();
        BaseState state = getTopState();
        if (state == null) {
            Gdx.app.exit();
            return;
        }
        state.preActivateState();
        activate(state);
    }

    private void activate(BaseState state) {
        // Clearing drops the processors the previous state added, such as its stage.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(state);
        state.activateState();
    }

    public void addInputProcessor(InputProcessor inputProcessor) {
        inputMultiplexer.addProcessor(inputProcessor);
    }

    private BaseState getTopState() {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Ads keep updating while the state is frozen and even when the stack is empty.
        adsManager.update(delta);
        BaseState state = getTopState();
        // Freezing stops updates only; the state is still rendered below, so the screen keeps
        // being drawn.
        if (state != null && !frozen) {
            state.updateState(delta);
            state.postUpdateState(delta);
        }
        // An update may have pushed or popped, so the state on top is looked up again.
        state = getTopState();
        if (state != null) {
            state.renderState(delta);
            state.postRenderState(delta);
        }
    }

    public void freezeState() {
        frozen = true;
    }

    public void unfreezeState() {
        frozen = false;
    }

    public void interstitialClosed() {
        BaseState state = getTopState();
        if (state != null) {
            state.interstitialClosed();
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        BaseState state = getTopState();
        if (state != null) {
            state.resumeState();
        }
    }

    @Override
    public void dispose() {
        // States are disposed from the bottom of the stack to the top.
        for (BaseState state : states) {
            state.dispose();
        }
        states.clear();
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public NativeUi getNativeUi() {
        return nativeUi;
    }
}
