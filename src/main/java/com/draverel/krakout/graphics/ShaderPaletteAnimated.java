/*
 * Compiles a libGDX shader program that chooses a drawing mode per vertex. One mode samples the
 * texture and tints it by vertex color. The other uses the texture's red channel to offset a
 * palette lookup along x. getNewShader compiles the program on first use and returns the same
 * shared object after that. freeShader disposes it, so the next getNewShader compiles a new one.
 */
package com.draverel.krakout.graphics;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

class ShaderPaletteAnimated extends ShaderProgram {
    /**
     * Passes the extra color type and palette coordinates through to the fragment stage unchanged.
     * The clip position is the projected position multiplied by 100.0.
     */
    private static final String _mVertexShader =
            "attribute vec4  a_position; \n" +
            "attribute vec4  a_color;  \n" +
            "attribute vec2  a_texCoord0;\n" +
            "attribute float a_ColorType;\n" +
            "attribute vec2  a_texCoord1;\n" +
            "uniform mat4 u_projTrans; \n" +
            "varying vec4  v_color; \n" +
            "varying vec2  v_texCoords; \n" +
            "varying float v_colorType; \n" +
            "varying vec2  v_texColorPosition; \n" +
            "void main() { \n" +
            " v_color = a_color;\n" +
            " v_texCoords = a_texCoord0;\n" + // uv
            " v_colorType = a_ColorType;\n" + // is color data
            "v_texColorPosition.y = a_texCoord1.y\n;" +
            "v_texColorPosition.x = a_texCoord1.x;\n" + // uv
            "gl_Position = u_projTrans * a_position * 100.0;\n" +
            "}\n";

    /**
     * A color type above 0.1 selects the palette path. With a red value of 0.4, the sample x
     * becomes the palette x plus 0.2, so a red of 1.0 reaches at most half the texture width
     * further along.
     */
    private static final String _mFragmentShader =
            "#ifdef GL_ES\n" +
                    "precision mediump float;\n" +
                    "#endif\n" +
                    "varying vec4  v_color;\n" +
                    "varying vec2  v_texCoords;\n" +
                    "varying float v_colorType; \n" +
                    "varying vec2  v_texColorPosition; \n" +
                    "float texColorR;\n" +
                    "vec2  colorPosition;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "void main() \n" +
                    "{\n" +
                    "if(v_colorType > 0.1 ) \n" +
                    "{\n" +
                    "texColorR = texture2D(u_texture, v_texCoords).r;\n" +
                    "colorPosition.y = v_texColorPosition.y;\n" +
                    "colorPosition.x = v_texColorPosition.x + texColorR*0.5;\n" +
                    "gl_FragColor = v_color * texture2D(u_texture,colorPosition);\n" +
                    "}\n" +
                    "else {\n" +
                    "gl_FragColor = v_color * texture2D(u_texture,v_texCoords);\n" +
                    "};\n" +
                    "}\n";

    private static ShaderPaletteAnimated mInstance = null;

    static ShaderPaletteAnimated getNewShader(){
        if(mInstance== null)mInstance = new ShaderPaletteAnimated();
        return mInstance;
    }

    /**
     * Any caller still holding the shared instance keeps a reference to a disposed program after
     * this runs.
     */
    static void freeShader(){
        if(mInstance!= null){
            mInstance.dispose();
            mInstance = null;
        }
    }

    private ShaderPaletteAnimated(){
        super(_mVertexShader, _mFragmentShader);
    }

    public boolean setShaderParams(float cycleGlowing, float  colorcycle, float blending){
        return true;
    }
}
