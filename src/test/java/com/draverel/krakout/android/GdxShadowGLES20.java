package com.draverel.krakout.android;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Extends Robolectric's own GLES20 shadow (which fakes the int[] variants and object ids) with the
 * IntBuffer variants and glGetString that libGDX's AndroidGL20 uses, so shaders "compile", programs
 * "link" and extension queries do not return null. Nothing is drawn.
 */
@Implements(GLES20.class)
public class GdxShadowGLES20 extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0 Robolectric";
            case GLES20.GL_EXTENSIONS: return "";
            default: return "Robolectric";
        }
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) { return ""; }

    @Implementation
    protected static String glGetProgramInfoLog(int program) { return ""; }
}
