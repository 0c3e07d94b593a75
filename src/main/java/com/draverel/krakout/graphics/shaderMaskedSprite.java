/*
 * Builds a libGDX shader program that draws a sprite and blends a second region of the same
 * texture over it where the two overlap. Each call to create compiles a new program, which the
 * caller owns and must dispose.
 */
package com.draverel.krakout.graphics;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

class shaderMaskedSprite {

    private static final String _mVertexShader =
            "attribute vec4 a_position; \n" +
            "attribute vec4 a_color;  \n" +
            "attribute vec2 a_texCoord0;\n" +
            "uniform mat4 u_projTrans; \n" +
            "varying vec4 v_color; \n" +
            "varying vec2 v_texCoords; \n" +
            "void main() { \n" +
            " v_color = a_color;\n" +
            " v_texCoords = a_texCoord0;\n" + // uv
            " gl_Position = u_projTrans * a_position * 100.0;\n" +
            "}\n";

    /**
     * The mask coordinate is the sprite coordinate plus u_texMaskShift minus u_maskShift. It is
     * sampled only inside the rectangle with lower corner u_texCoordsMask.xy and upper corner .pq,
     * and outside it the mask stays fully transparent. Where both mask and sprite have alpha above
     * zero, mix with 0.2 weights the mask 0.8 and the sprite 0.2.
     */
    private static final String _mFragmentShader =
            "#ifdef GL_ES\n" +
                    "precision mediump float;\n" +
                    "#endif\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "uniform vec2 u_texMaskShift;\n" +
                    "uniform vec4 u_texCoordsMask;\n" +
                    "uniform vec2 u_maskShift;\n" +
                    "void main() \n" +
                    "{\n" +
                    "vec4 texColor = texture2D(u_texture, v_texCoords);\n" +
                    "vec2 nMaskCoord = v_texCoords + u_texMaskShift;\n" +
                    "nMaskCoord -= u_maskShift; \n" +
                    "vec4 maskColor = vec4(0.0,0.0,0.0,0.0);\n" +
                    "if(u_texCoordsMask.p >= nMaskCoord.x &&\n" +
                    "u_texCoordsMask.q >= nMaskCoord.y &&\n" +
                    "u_texCoordsMask.x <= nMaskCoord.x &&\n" +
                    "u_texCoordsMask.y <= nMaskCoord.y ) \n" +
                    "maskColor = texture2D(u_texture, nMaskCoord);\n" +
                    "if( maskColor.a > 0.0 && texColor.a > 0.0)\n" +
                    "gl_FragColor = v_color  * mix(maskColor,texColor,0.2);\n" +
                    "else\n" +
                    "gl_FragColor = v_color * texColor;\n" +
                    "}\n";

    public static ShaderProgram create(){
        ShaderProgram shaderProgram =  new ShaderProgram(_mVertexShader, _mFragmentShader);;
        return shaderProgram;
    }
}
