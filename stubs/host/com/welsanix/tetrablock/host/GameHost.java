package com.welsanix.tetrablock.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.tetrablock.application.AndroidApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the device's screen and GL thread. It starts the launcher activity under
 * Robolectric, does by hand what the GL thread does on a device (surface created and changed,
 * then one onDrawFrame per vsync at 60 frames a second of wall clock, all on the calling thread),
 * turns taps, drags and keys in world coordinates into the Android events a finger would make, and
 * tells in text what a person would see on the screen.
 */
public final class GameHost {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    private final ActivityController<AndroidApplication> controller;
    private final AndroidApplication activity;
    private final AndroidGraphics graphics;
    private final GL20 gl;
    private long nextFrame;

    private GameHost(ActivityController<AndroidApplication> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.graphics = (AndroidGraphics) activity.getGraphics();
        this.gl = GlStandIn.create(WIDTH, HEIGHT);
    }

    /** Launches the activity, creates the surface and draws the first frame. */
    public static GameHost start() {
        GameHost host = new GameHost(Robolectric.buildActivity(AndroidApplication.class).setup());
        host.graphics.setGL20(host.gl);
        // onSurfaceCreated gets a null EGLConfig here, whereas GLSurfaceView passes the config it
        // chose. Both surface calls also happen only once, while a device repeats them whenever
        // its EGL context or surface is recreated.
        host.graphics.onSurfaceCreated((GL10) host.gl, null);
        host.graphics.onSurfaceChanged((GL10) host.gl, WIDTH, HEIGHT);
        host.nextFrame = System.nanoTime();
        host.frames(1);
        return host;
    }

    public AndroidApplication activity() {
        return activity;
    }

    public ActivityController<AndroidApplication> controller() {
        return controller;
    }

    public ApplicationListener application() {
        return activity.getApplicationListener();
    }

    /** The state on top of the application's state stack, or null when the stack is empty. */
    public Object topState() {
        List<?> states = (List<?>) read(application(), BaseApplication.class, "states");
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    /** Runs n frames, each one vsync (1/60 s of wall clock) after the one before. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // When up to five frames behind, frames run back to back without sleeping to catch up.
            // A display's vsync would not replay missed frames like this.
            long wait = nextFrame - System.nanoTime();
            if (wait > 0) {
                sleep(wait);
            } else if (-wait > 5 * FRAME_NANOS) {
                nextFrame = System.nanoTime(); // fell behind: go on from now, as vsync would
            }
            nextFrame += FRAME_NANOS;
            // The main looper is idled for one frame before each draw. On a device, looper
            // messages and GL frames run on separate threads, so they do not take turns like this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
            graphics.onDrawFrame((GL10) gl);
        }
    }

    public void waitSeconds(float seconds) {
        frames(Math.max(1, Math.round(seconds * 60)));
    }

    /** A finger down and up at a point in world coordinates. */
    public void tap(float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        touch(downTime, MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(downTime, MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** Taps the centre of the visible label showing the text (exact match, else prefix). */
    public void tap(String text) {
        Vector2 at = find(text);
        tap(at.x, at.y);
    }

    /** A finger down at one point, moved in ten steps to another and lifted there. */
    public void drag(float x1, float y1, float x2, float y2) {
        long downTime = SystemClock.uptimeMillis();
        touch(downTime, MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            touch(downTime, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
            frames(1);
        }
        touch(downTime, MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /** The device's back key, pressed and released. */
    public void back() {
        View view = graphics.getView();
        long downTime = SystemClock.uptimeMillis();
        // The key events go straight to the game view. On a device they reach the activity's
        // window first, and a back key left unhandled ends in the activity's back handling.
        view.dispatchKeyEvent(new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK, 0));
        view.dispatchKeyEvent(new KeyEvent(downTime, SystemClock.uptimeMillis(),
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        frames(2);
    }

    /** The home key and back to the game: the activity pauses, resumes, and the game resumes. */
    public void home() {
        // Only onPause and onResume run. A real home press also stops the activity and, on return,
        // runs onRestart and onStart before onResume.
        controller.pause();
        controller.resume();
        frames(2);
    }

    /** Clicks the button with that text on the open native dialog. */
    public void answer(String buttonText) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No dialog is open to answer \"" + buttonText + "\"");
        }
        List<String> texts = new ArrayList<>();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
                AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button == null || button.getVisibility() != View.VISIBLE) {
                continue;
            }
            String text = String.valueOf(button.getText());
            if (text.equals(buttonText)) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                frames(1);
                return;
            }
            texts.add(text);
        }
        throw new AssertionError(
                "The dialog has no button \"" + buttonText + "\"; it has " + texts);
    }

    /** What a person would see now, as text. */
    public String show() {
        StringBuilder out = new StringBuilder();
        Object state = topState();
        out.append("state: ").append(state == null ? "none" : state.getClass().getSimpleName())
                .append('\n');
        for (Shown label : labels()) {
            out.append(String.format(Locale.ROOT, "  label \"%s\" at (%.0f, %.0f)%s%n",
                    label.oneLine, label.at.x, label.at.y, label.disabled ? " (disabled)" : ""));
        }
        if (state instanceof GameState) {
            showBoard(((GameState) state).getGame().getGrid(), out);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: title \"").append(shadowOf(dialog).getTitle())
                    .append("\" message \"").append(shadowOf(dialog).getMessage()).append('"');
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
                    AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    out.append(" [").append(button.getText()).append(']');
                }
            }
            out.append('\n');
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                != null) {
            out.append("started activity: ").append(started.getAction()).append(' ')
                    .append(started.getData()).append('\n');
        }
        // The activity adds the game view, then the black strip, then the banner.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        out.append("banner: ").append(layout.getChildAt(2).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                .append(", black strip ").append(layout.getChildAt(1).getLayoutParams().height)
                .append(" px high\n");
        out.append("finishing: ").append(activity.isFinishing()).append('\n');
        return out.toString();
    }

    private void showBoard(Grid grid, StringBuilder out) {
        GridLayout layout = new GridLayout();
        layout.updateLayout(grid.width, grid.height);
        out.append("board ").append(grid.width).append('x').append(grid.height).append('\n');
        for (int row = 0; row < grid.height; row++) {
            for (int col = 0; col < grid.width; col++) {
                Field field = grid.getField(col, row);
                out.append(String.format(Locale.ROOT, "  field %d,%d at (%.0f, %.0f) %s", col, row,
                        layout.getFieldCenterX(col, row), layout.getFieldCenterY(col, row),
                        field.outside ? "outside" : "inside"));
                if (field.lockedBlock) {
                    out.append(" locked");
                }
                Block block = field.block;
                if (block != null) {
                    out.append(" block")
                            .append(side('t', block.topColor, block.topMatching))
                            .append(side('r', block.rightColor, block.rightMatching))
                            .append(side('b', block.bottomColor, block.bottomMatching))
                            .append(side('l', block.leftColor, block.leftMatching));
                }
                out.append('\n');
            }
        }
    }

    private static String side(char name, int color, boolean matching) {
        return " " + name + color + (matching ? "*" : "");
    }

    private Vector2 find(String text) {
        List<Shown> labels = labels();
        for (Shown label : labels) {
            if (label.text.equals(text) || label.oneLine.equals(text)) {
                return label.at;
            }
        }
        for (Shown label : labels) {
            if (label.text.startsWith(text) || label.oneLine.startsWith(text)) {
                return label.at;
            }
        }
        List<String> texts = new ArrayList<>();
        for (Shown label : labels) {
            texts.add(label.oneLine);
        }
        throw new AssertionError("No visible text \"" + text + "\" on "
                + (topState() == null ? "no state" : topState().getClass().getSimpleName())
                + "; visible texts: " + texts);
    }

    /** The visible, non-empty labels on the top state's stage, in drawing order. */
    private List<Shown> labels() {
        List<Shown> labels = new ArrayList<>();
        Object state = topState();
        Stage stage = state == null ? null : stageOf(state);
        if (stage != null) {
            collect(stage.getRoot(), labels);
        }
        return labels;
    }

    private static void collect(Actor actor, List<Shown> labels) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Label) {
            String text = ((Label) actor).getText().toString();
            if (!text.isEmpty()) {
                Vector2 at = actor.localToStageCoordinates(
                        new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                labels.add(new Shown(text, at, disabled(actor)));
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, labels);
            }
        }
    }

    private static boolean disabled(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a instanceof Disableable && ((Disableable) a).isDisabled()) {
                return true;
            }
        }
        return false;
    }

    private static Stage stageOf(Object state) {
        for (Class<?> type = state.getClass(); type != null; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    try {
                        return (Stage) field.get(state);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    private static Object read(Object target, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void touch(long downTime, int action, float x, float y) {
        // Each event carries a single pointer with default pressure and size and no history, while
        // moves from a real finger arrive batched with historical points.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x,
                HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void sleep(long nanos) {
        try {
            Thread.sleep(nanos / 1_000_000, (int) (nanos % 1_000_000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final class Shown {
        final String text;
        final String oneLine; // the text with its line breaks written as \n
        final Vector2 at;
        final boolean disabled;

        Shown(String text, Vector2 at, boolean disabled) {
            this.text = text;
            this.oneLine = text.replace("\n", "\\n");
            this.at = at;
            this.disabled = disabled;
        }
    }
}
