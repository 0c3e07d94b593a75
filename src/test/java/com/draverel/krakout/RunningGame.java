package com.draverel.krakout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutStorage;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.desktop.DesktopLauncher;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.screens.FormScreen;
import com.draverel.krakout.screens.GameScreen;
import com.draverel.krakout.screens.ScreenArcadeGameSelect;
import com.draverel.krakout.ui.ArcadeLevelCard;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.DialogGameStart;
import com.draverel.krakout.ui.KDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The real game, started by DesktopLauncher.main on a daemon thread: one window per test JVM
 * (Surefire forks one per test class). Game files live in the test working directory and are
 * deleted before the start. Work on the game runs on its GL thread through onGl.
 */
public final class RunningGame {
    public interface GlCall<T> { T call() throws Exception; }
    public interface GlRun { void run() throws Exception; }

    private static Thread thread;

    /** Deletes the game files, starts the game and waits until create() has run. */
    public static synchronized Krakout start() {
        if (thread == null) {
            for (File f : new File(".").listFiles()) {
                if (f.getName().matches("\\d\\d\\.(krc|kgs)|lc\\d+\\.krc|krakout\\.png|locale\\.csv")) f.delete();
            }
            thread = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
            thread.setDaemon(true);
            thread.start();
            waitFor(() -> Gdx.app != null && KGlobal.getInstance().getGame() != null, 60);
        }
        return KGlobal.getInstance().getGame();
    }

    /** Ends the game as the user does (Krakout.exit) and waits for the window to close. */
    public static void exit() throws InterruptedException {
        runOnGl(() -> KGlobal.getInstance().getGame().exit());
        waitForEnd(20);
    }

    /** Waits for the window to close: the game's thread to end (no GL call is taken then). */
    public static void waitForEnd(int seconds) throws InterruptedException {
        thread.join(seconds * 1000L);
    }

    /**
     * Starts the program again, as a user does: DesktopLauncher in a new JVM on the same game
     * files, for the given time. Fails if it ends before that.
     */
    public static void runAgain(int seconds) throws Exception {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                DesktopLauncher.class.getName()).inheritIO().start();
        boolean ended = p.waitFor(seconds, TimeUnit.SECONDS);
        p.destroy();
        p.waitFor();
        if (ended) throw new AssertionError("the program ended on its own: " + p.exitValue());
    }

    public static boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    /** Runs call on the GL thread and returns its result or rethrows its failure. */
    public static <T> T onGl(GlCall<T> call) {
        if (Thread.currentThread() == thread) {
            try {
                return call.call();
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        CompletableFuture<T> f = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                f.complete(call.call());
            } catch (Throwable t) {
                f.completeExceptionally(t);
            }
        });
        try {
            return f.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException("GL call did not finish", e);
        }
    }

    public static void runOnGl(GlRun r) {
        onGl(() -> {
            r.run();
            return null;
        });
    }

    /** Polls the condition (on the GL thread once the game runs) until it holds. */
    public static void waitFor(GlCall<Boolean> condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            try {
                boolean ok = Gdx.app != null && KGlobal.getInstance().getGame() != null ? onGl(condition) : condition.call();
                if (ok) return;
                Thread.sleep(50);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached in " + seconds + " s");
    }

    public static Screen screen() {
        return onGl(() -> KGlobal.getInstance().getGame().getScreen());
    }

    public static <T extends Screen> T waitForScreen(Class<T> type, int seconds) {
        waitFor(() -> type.isInstance(KGlobal.getInstance().getGame().getScreen()), seconds);
        return type.cast(screen());
    }

    /** The Stage that currently receives input (GL thread). */
    public static Stage stage() {
        InputProcessor p = Gdx.input.getInputProcessor();
        if (p instanceof InputMultiplexer) {
            for (InputProcessor q : ((InputMultiplexer) p).getProcessors()) {
                if (q instanceof Stage) return (Stage) q;
            }
        }
        return p instanceof Stage ? (Stage) p : null;
    }

    /** Visible actors of a type on the current stage that match (GL thread). */
    public static <T extends Actor> List<T> find(Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, match, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> match, List<T> found) {
        if (!actor.isVisible()) return;
        if (type.isInstance(actor) && match.test(type.cast(actor))) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, match, found);
        }
    }

    public static TextButton button(String text) {
        List<TextButton> b = find(TextButton.class, t -> t.getText().toString().equals(text));
        if (b.isEmpty()) throw new AssertionError("no button " + text);
        return b.get(0);
    }

    public static boolean hasLabel(String text) {
        return !find(Label.class, l -> l.getText().toString().contains(text)).isEmpty();
    }

    /** A left click in the middle of the actor, sent through the game's input processor (GL thread). */
    public static void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** A key press and release through the game's input processor (GL thread). */
    public static void key(int keycode) {
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
    }

    /**
     * Waits until the current screen and stage are still: no actor (shown or not) runs an action
     * but a forever-repeating one, scroll panes have reached their scroll, and the screen's and
     * dialogs' buttons have come up (their one-second delay, after which keys are taken).
     */
    public static void settle() {
        frames(2);
        waitFor(() -> {
            // read directly: in a program started without start() (OptionsTest.main) a nested onGl would wait on itself
            Screen s = KGlobal.getInstance().getGame().getScreen();
            return stage() != null && still(stage().getRoot())
                    && !(s instanceof FormScreen && (float) field(s, "nButtonsDelay") > 0);
        }, 30);
    }

    private static boolean still(Actor actor) {
        for (Action a : actor.getActions()) if (!(a instanceof RepeatAction)) return false;
        if (actor instanceof ScrollPane) {
            ScrollPane p = (ScrollPane) actor;
            if (p.getVisualScrollX() != p.getScrollX() || p.getVisualScrollY() != p.getScrollY()) return false;
        }
        if (actor instanceof KDialog && field(actor, "mKrakoutDialogInputListener") != null
                && (float) field(actor, "nButtonsDelay") > 0) return false;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) if (!still(child)) return false;
        }
        return true;
    }

    /** Waits for frames to pass, so actions and animations advance. */
    public static void frames(int count) {
        long frame = onGl(() -> Gdx.graphics.getFrameId());
        waitFor(() -> Gdx.graphics.getFrameId() >= frame + count, 60);
    }

    /** Writes the window's current picture to target/shots/name.png, for a look by hand. */
    public static void screenshot(String name) {
        runOnGl(() -> {
            KGlobal.getInstance().getGame().render();
            int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
            byte[] px = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
            for (int i = 3; i < px.length; i += 4) px[i] = (byte) 255;
            Pixmap pm = new Pixmap(w, h, Pixmap.Format.RGBA8888);
            BufferUtils.copy(px, 0, pm.getPixels(), px.length);
            PixmapIO.writePNG(Gdx.files.absolute(new File("../shots/" + name + ".png").getAbsolutePath()), pm);
            pm.dispose();
        });
    }

    /** Visible actors of a type under the given actor that match (GL thread). */
    public static <T extends Actor> List<T> inside(Actor root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        collect(root, type, match, found);
        return found;
    }

    /** The user data as 01.krc holds it now, read by the game's own loader into a new object. */
    public static KrakoutUserData savedUserData() throws ReflectiveOperationException {
        java.lang.reflect.Method load = KrakoutStorage.class.getDeclaredMethod("loadUserData");
        load.setAccessible(true);
        return (KrakoutUserData) load.invoke(KrakoutStorage.getInstance());
    }

    /** A field of the object (declared in its class or a superclass), read by reflection. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw new IllegalArgumentException(name, e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** From the main menu, as a user clicks: Start game, the arcade button, the first level set's start. */
    public static void startFirstArcadeSet() {
        runOnGl(() -> click(button(KLocale.get("label.start_game"))));
        waitFor(() -> !find(DialogGameStart.class, d -> true).isEmpty(), 10);
        settle();
        runOnGl(() -> click(inside(find(DialogGameStart.class, d -> true).get(0), ButtonImageButton.class, b -> true).get(0)));
        waitForScreen(ScreenArcadeGameSelect.class, 10);
        settle();
        runOnGl(() -> click(inside(find(ArcadeLevelCard.class, c -> true).get(0), ButtonImageButton.class, b -> true).get(0)));
        waitForScreen(GameScreen.class, 10);
    }
}
