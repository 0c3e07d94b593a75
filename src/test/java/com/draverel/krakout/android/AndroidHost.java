package com.draverel.krakout.android;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.draverel.krakout.base.KrakoutUserData;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/**
 * Test helper for the Android host. Robolectric's GLSurfaceView never gets a surface, so the
 * libGDX renderer (AndroidGraphics) is driven by hand: surface created and changed (create() and
 * resize() run), then frames drawn. GL calls reach GdxShadowGLES20; nothing is drawn.
 */
final class AndroidHost {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (p, m, a) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0" : m.getReturnType() == int.class ? 0 : null);

    /** Starts the activity (onCreate runs, and the managers are joined). */
    static <T extends AndroidApplication> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity and runs Krakout.create() through libGDX's Android graphics. */
    static <T extends AndroidApplication> T create(Class<T> activity) {
        T a = start(activity);
        AndroidGraphics g = (AndroidGraphics) a.getGraphics();
        g.onSurfaceCreated(GL, null);
        g.onSurfaceChanged(GL, 1280, 720);
        return a;
    }

    static void frame(AndroidApplication a) {
        ((AndroidGraphics) a.getGraphics()).onDrawFrame(GL);
    }

    /** Drops the user data held in memory: the next KrakoutUserData.getInstance() reads the file. */
    static void reloadUserData() throws ReflectiveOperationException {
        Field f = KrakoutUserData.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
