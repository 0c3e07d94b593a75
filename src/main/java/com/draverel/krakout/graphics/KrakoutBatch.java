/*
 * Collects textured quads into one float array and sends them to the GPU in a single mesh render
 * per flush, drawn as two triangles per quad. Each draw variant works out corner positions and
 * texture coordinates and ends in prepare, then transformedQuad or vertex. prepare flushes when
 * the texture changes or the buffer is full. Blend mode, matrices and shader are applied at begin
 * or flush, and every setter that changes them flushes first, so quads already buffered keep the
 * state they were added under. Calls must come in the order begin, draws, end; draws outside that
 * pair and a nested begin throw IllegalStateException.
 */
package com.draverel.krakout.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;

/**
 * A Batch that draws with ShaderPaletteAnimated. A vertex has 8 floats: x, y, packed colour,
 * u, v, colour type and the palette's u, v. Plain draws (fonts, nine-patches, the Stage) use
 * colour type 0; drawP uses colour type 1, and the shader then takes the colour from the palette
 * at (u + texture red / 2, v) on the same texture. One instance is shared by every screen.
 */
public class KrakoutBatch implements Batch {
    /**
     * Two position floats, one packed colour float, two texture floats, one colour-type float and
     * two palette floats, matching the five mesh attributes.
     */
    private static final int VERTEX_SIZE = 8;
    /**
     * 1000 quads need 4000 vertices and 6000 indices. The largest index, 3999, fits in a short.
     */
    private static final int MAX_SPRITES = 1000;
    private static KrakoutBatch mInstance = null;

    private final Mesh mMesh;
    private final float[] mVertices = new float[MAX_SPRITES * 4 * VERTEX_SIZE];
    /**
     * Next free float in mVertices; it always stays a multiple of 32 (one quad), so mIdx / 32 is
     * the number of buffered quads.
     */
    private int mIdx = 0;
    /**
     * Texture of the quads now buffered. It is set back to null at end, so the first draw after
     * begin counts as a texture change.
     */
    private Texture mLastTexture = null;
    /**
     * Reciprocal texture size, which turns pixel source rectangles into 0..1 texture coordinates.
     */
    private float mInvTexWidth = 0, mInvTexHeight = 0;
    private boolean mDrawing = false;

    private final Matrix4 mTransformMatrix = new Matrix4();
    private final Matrix4 mProjectionMatrix = new Matrix4();
    /**
     * Projection times transform, rebuilt and uploaded as u_projTrans by setupMatrices.
     */
    private final Matrix4 mCombinedMatrix = new Matrix4();

    /**
     * Applied only when flush runs, so changing it between draws affects only later quads.
     */
    private boolean mBlendingDisabled = false;
    private int mBlendSrcFunc = GL20.GL_SRC_ALPHA;
    private int mBlendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private int mBlendSrcFuncAlpha = GL20.GL_SRC_ALPHA;
    private int mBlendDstFuncAlpha = GL20.GL_ONE_MINUS_SRC_ALPHA;

    private final ShaderProgram mShader;
    /**
     * While non-null it replaces mShader in begin, flush and setupMatrices.
     */
    private ShaderProgram mCustomShader = null;

    private final Color mColor = new Color(1, 1, 1, 1);
    /**
     * Written into each vertex as it is added; mColor is the same colour unpacked, and the setters
     * keep both equal.
     */
    private float mColorPacked = Color.WHITE_FLOAT_BITS;

    /**
     * Returns the shared batch, creating it on first use.
     */
    public static KrakoutBatch getNewBatch() {
        // Despite its name it returns the shared instance once one exists, so calls from different
        // screens share one buffer and one state.
        if (mInstance == null) mInstance = new KrakoutBatch();
        return mInstance;
    }

    /**
     * Disposes the shared batch; the next getNewBatch creates a new one. The shader is freed by
     * ShaderPaletteAnimated.freeShader.
     */
    public static void free() {
        if (mInstance != null) {
            mInstance.dispose();
            mInstance = null;
        }
    }

    private KrakoutBatch() {
        // A non-static vertex array, because the vertices are replaced on every flush.
        mMesh = new Mesh(Mesh.VertexDataType.VertexArray, false, MAX_SPRITES * 4, MAX_SPRITES * 6,
                new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0", 0),
                new VertexAttribute(Usage.Generic, 1, "a_ColorType"),
                new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "1", 1));

        short[] indices = new short[MAX_SPRITES * 6];
        // Two triangles per quad, (j, j+1, j+2) and (j+2, j+3, j), along the corner order of
        // transformedQuad: the second quad, for example, gets 4, 5, 6, 6, 7, 4.
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        mMesh.setIndices(indices);

        // The default projection maps screen pixels at construction time; a later window size
        // takes effect only through setProjectionMatrix.
        mProjectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        mShader = ShaderPaletteAnimated.getNewShader();
        if (!mShader.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + mShader.getLog());
    }

    /**
     * Same as draw(Texture, ...) with these 16 arguments, plus the palette's u and v.
     */
    public void drawP(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX,
                      float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY,
                      float u, float v) {
        // Colour type 1 makes the shader read the palette at u, v instead of using the texel
        // colour.
        drawQuad(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight,
                flipX, flipY, 1, u, v);
    }

    @Override
    public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX,
                     float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
        // Colour type 0 with a zero palette position.
        drawQuad(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight,
                flipX, flipY, 0, 0, 0);
    }

    private void drawQuad(Texture texture, float x, float y, float originX, float originY, float width, float height,
                          float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
                          boolean flipX, boolean flipY, float colorType, float pu, float pv) {
        prepare(texture);

        float u = srcX * mInvTexWidth;
        // The quad's bottom corners take the bottom of the source rectangle, because texture v
        // grows downward. For srcY = 0 and srcHeight = 32 on a 256 px texture, v = 0.125 and v2 =
        // 0.
        float v = (srcY + srcHeight) * mInvTexHeight;
        float u2 = (srcX + srcWidth) * mInvTexWidth;
        float v2 = srcY * mInvTexHeight;
        if (flipX) {
            float tmp = u;
            u = u2;
            u2 = tmp;
        }
        if (flipY) {
            float tmp = v;
            v = v2;
            v2 = tmp;
        }
        transformedQuad(x, y, originX, originY, width, height, scaleX, scaleY, rotation, u, v, u2, v2, colorType, pu, pv);
    }

    /**
     * Adds one quad: the rectangle (-originX, -originY, width, height) scaled, rotated by degrees
     * around the origin and moved to (x + originX, y + originY).
     */
    private void transformedQuad(float x, float y, float originX, float originY, float width, float height, float scaleX,
                                 float scaleY, float rotation, float u, float v, float u2, float v2, float colorType,
                                 float pu, float pv) {
        // Corners are built around the origin so that scale and rotation pivot there, then moved
        // to world space at the end.
        final float worldOriginX = x + originX;
        final float worldOriginY = y + originY;
        float fx = -originX;
        float fy = -originY;
        float fx2 = width - originX;
        float fy2 = height - originY;

        // Skips the multiplies when the scale is 1 on both axes.
        if (scaleX != 1 || scaleY != 1) {
            fx *= scaleX;
            fy *= scaleY;
            fx2 *= scaleX;
            fy2 *= scaleY;
        }

        float x1, y1, x2, y2, x3, y3, x4, y4;
        if (rotation != 0) {
            final float cos = MathUtils.cosDeg(rotation);
            final float sin = MathUtils.sinDeg(rotation);
            x1 = cos * fx - sin * fy;
            y1 = sin * fx + cos * fy;
            x2 = cos * fx - sin * fy2;
            y2 = sin * fx + cos * fy2;
            x3 = cos * fx2 - sin * fy2;
            y3 = sin * fx2 + cos * fy2;
            // The rotated quad stays a parallelogram, so the fourth corner is corner 1 plus the
            // edge from corner 2 to 3, which saves two more multiplies.
            x4 = x1 + (x3 - x2);
            y4 = y3 - (y2 - y1);
        } else {
            x1 = fx;
            y1 = fy;
            x2 = fx;
            y2 = fy2;
            x3 = fx2;
            y3 = fy2;
            x4 = fx2;
            y4 = fy;
        }

        // Corners go bottom-left, top-left, top-right, bottom-right, the order the index buffer
        // expects.
        vertex(x1 + worldOriginX, y1 + worldOriginY, u, v, colorType, pu, pv);
        vertex(x2 + worldOriginX, y2 + worldOriginY, u, v2, colorType, pu, pv);
        vertex(x3 + worldOriginX, y3 + worldOriginY, u2, v2, colorType, pu, pv);
        vertex(x4 + worldOriginX, y4 + worldOriginY, u2, v, colorType, pu, pv);
    }

    /**
     * Checks the batch is drawing, binds a new texture and flushes a full buffer, so one more
     * quad fits.
     */
    private void prepare(Texture texture) {
        // Room for a quad is checked only here, so every path that adds vertices must call prepare
        // first.
        if (!mDrawing) throw new IllegalStateException("KrakoutBatch.begin must be called before draw.");
        if (texture != mLastTexture) {
            // Quads already buffered are drawn with the old texture before it is replaced. When
            // mLastTexture is null the buffer is empty, and flush returns before binding anything.
            flush();
            mLastTexture = texture;
            mInvTexWidth = 1.0f / texture.getWidth();
            mInvTexHeight = 1.0f / texture.getHeight();
        } else if (mIdx == mVertices.length) {
            // A full buffer (mIdx = 32000) is emptied. Since mIdx moves in whole quads, one quad
            // then always fits.
            flush();
        }
    }

    /**
     * No bounds check: prepare has already made room for the four vertices of the current quad.
     */
    private void vertex(float x, float y, float u, float v, float colorType, float pu, float pv) {
        final float[] vertices = mVertices;
        int idx = mIdx;
        vertices[idx] = x;
        vertices[idx + 1] = y;
        vertices[idx + 2] = mColorPacked;
        vertices[idx + 3] = u;
        vertices[idx + 4] = v;
        vertices[idx + 5] = colorType;
        vertices[idx + 6] = pu;
        vertices[idx + 7] = pv;
        mIdx = idx + VERTEX_SIZE;
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth,
                     int srcHeight, boolean flipX, boolean flipY) {
        draw(texture, x, y, 0, 0, width, height, 1, 1, 0, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
    }

    @Override
    public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
        // The on-screen size equals the source rectangle's pixel size.
        draw(texture, x, y, 0, 0, srcWidth, srcHeight, 1, 1, 0, srcX, srcY, srcWidth, srcHeight, false, false);
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2) {
        prepare(texture);
        // The caller's u, v go straight to the bottom-left corner and u2, v2 to the top-right.
        transformedQuad(x, y, 0, 0, width, height, 1, 1, 0, u, v, u2, v2, 0, 0, 0);
    }

    @Override
    public void draw(Texture texture, float x, float y) {
        draw(texture, x, y, texture.getWidth(), texture.getHeight());
    }

    @Override
    public void draw(Texture texture, float x, float y, float width, float height) {
        // Maps the whole texture upright: the bottom-left corner gets v = 1, the image's bottom
        // row.
        draw(texture, x, y, width, height, 0, 1, 1, 0);
    }

    /**
     * Takes the standard 5-float vertices (x, y, colour, u, v) of BitmapFont, NinePatch and
     * Sprite, 4 per sprite, and writes them with colour type 0.
     */
    @Override
    public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
        // Handles 20 floats (4 vertices of 5 floats) per sprite; a trailing partial sprite is
        // skipped. With offset 0 and count 40, i takes 0 and 20.
        for (int i = offset; i + 20 <= offset + count; i += 20) {
            // Called per sprite, so a long text run flushes whenever the buffer fills.
            prepare(texture);
            float packed = mColorPacked;
            for (int j = i; j < i + 20; j += 5) {
                // Each vertex keeps its own packed colour; the batch colour is set back after the
                // sprite.
                mColorPacked = spriteVertices[j + 2];
                vertex(spriteVertices[j], spriteVertices[j + 1], spriteVertices[j + 3], spriteVertices[j + 4], 0, 0, 0);
            }
            mColorPacked = packed;
        }
    }

    @Override
    public void draw(TextureRegion region, float x, float y) {
        draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float width, float height) {
        // v2 goes to the bottom corners, so the region is drawn upright.
        draw(region.getTexture(), x, y, width, height, region.getU(), region.getV2(), region.getU2(), region.getV());
    }

    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        prepare(region.getTexture());
        transformedQuad(x, y, originX, originY, width, height, scaleX, scaleY, rotation,
                region.getU(), region.getV2(), region.getU2(), region.getV(), 0, 0, 0);
    }

    /**
     * The region is turned 90 degrees inside the quad, clockwise or counter-clockwise.
     */
    @Override
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation, boolean clockwise) {
        prepare(region.getTexture());
        // Remembers where this quad starts, so its placeholder zero coordinates can be overwritten
        // below.
        int start = mIdx;
        transformedQuad(x, y, originX, originY, width, height, scaleX, scaleY, rotation, 0, 0, 0, 0, 0, 0, 0);
        float ru = region.getU(), rv = region.getV(), ru2 = region.getU2(), rv2 = region.getV2();
        // Each corner takes the region's texture corner one step along, turning the image a
        // quarter turn. Clockwise gives (u2,v2), (u,v2), (u,v), (u2,v); counter-clockwise gives
        // (u,v), (u2,v), (u2,v2), (u,v2).
        float[] u = clockwise ? new float[]{ru2, ru, ru, ru2} : new float[]{ru, ru2, ru2, ru};
        float[] v = clockwise ? new float[]{rv2, rv2, rv, rv} : new float[]{rv, rv, rv2, rv2};
        for (int i = 0; i < 4; i++) {
            // Offsets 3 and 4 inside each 8-float vertex are u and v.
            mVertices[start + i * VERTEX_SIZE + 3] = u[i];
            mVertices[start + i * VERTEX_SIZE + 4] = v[i];
        }
    }

    @Override
    public void draw(TextureRegion region, float width, float height, Affine2 transform) {
        prepare(region.getTexture());
        float u = region.getU(), v = region.getV2(), u2 = region.getU2(), v2 = region.getV();
        // The corners are the transform applied to (0,0), (0,height), (width,height) and
        // (width,0); m02 and m12 are its translation.
        vertex(transform.m02, transform.m12, u, v, 0, 0, 0);
        vertex(transform.m01 * height + transform.m02, transform.m11 * height + transform.m12, u, v2, 0, 0, 0);
        vertex(transform.m00 * width + transform.m01 * height + transform.m02,
                transform.m10 * width + transform.m11 * height + transform.m12, u2, v2, 0, 0, 0);
        vertex(transform.m00 * width + transform.m02, transform.m10 * width + transform.m12, u2, v, 0, 0, 0);
    }

    @Override
    public void begin() {
        if (mDrawing) throw new IllegalStateException("KrakoutBatch.end must be called before begin.");
        // Depth writes are turned off while drawing; end turns them back on.
        Gdx.gl.glDepthMask(false);
        getShader().bind();
        // Uploads the matrices to the shader that was just bound, which must be bound before its
        // uniforms are set.
        setupMatrices();
        mDrawing = true;
    }

    @Override
    public void end() {
        if (!mDrawing) throw new IllegalStateException("KrakoutBatch.begin must be called before end.");
        // Draws what is left, then clears the texture so that the first draw after the next begin
        // counts as a texture change.
        if (mIdx > 0) flush();
        mLastTexture = null;
        mDrawing = false;
        Gdx.gl.glDepthMask(true);
        // flush turned blending on, so end turns it off again instead of leaving it on for later
        // GL code.
        if (isBlendingEnabled()) Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void flush() {
        if (mIdx == 0) return;
        // Six indices per quad: 96 floats are 3 quads and 18 indices.
        int count = mIdx / (4 * VERTEX_SIZE) * 6;

        mLastTexture.bind();
        mMesh.setVertices(mVertices, 0, mIdx);
        mMesh.getIndicesBuffer().position(0);
        // Limits the shared index buffer to the indices of the quads buffered now.
        mMesh.getIndicesBuffer().limit(count);

        if (mBlendingDisabled) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        } else {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFuncSeparate(mBlendSrcFunc, mBlendDstFunc, mBlendSrcFuncAlpha, mBlendDstFuncAlpha);
        }

        mMesh.render(getShader(), GL20.GL_TRIANGLES, 0, count);
        // Empties the buffer; mLastTexture stays, so further draws with the same texture do not
        // flush.
        mIdx = 0;
    }

    @Override
    public void setColor(Color tint) {
        mColor.set(tint);
        // Affects only vertices added after this call; quads already buffered keep their colour.
        mColorPacked = tint.toFloatBits();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        mColor.set(r, g, b, a);
        mColorPacked = mColor.toFloatBits();
    }

    @Override
    public Color getColor() {
        return mColor;
    }

    @Override
    public void setPackedColor(float packedColor) {
        // Unpacks into mColor so getColor matches the packed value.
        Color.abgr8888ToColor(mColor, packedColor);
        mColorPacked = packedColor;
    }

    @Override
    public float getPackedColor() {
        return mColorPacked;
    }

    @Override
    public void disableBlending() {
        if (mBlendingDisabled) return;
        // Flushes first, so buffered quads draw in the old blend mode; a call that changes nothing
        // returns before flushing.
        flush();
        mBlendingDisabled = true;
    }

    @Override
    public void enableBlending() {
        if (!mBlendingDisabled) return;
        flush();
        mBlendingDisabled = false;
    }

    @Override
    public void setBlendFunction(int srcFunc, int dstFunc) {
        setBlendFunctionSeparate(srcFunc, dstFunc, srcFunc, dstFunc);
    }

    @Override
    public void setBlendFunctionSeparate(int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
        // Flushes even when the functions are unchanged.
        flush();
        mBlendSrcFunc = srcFuncColor;
        mBlendDstFunc = dstFuncColor;
        mBlendSrcFuncAlpha = srcFuncAlpha;
        mBlendDstFuncAlpha = dstFuncAlpha;
    }

    @Override
    public int getBlendSrcFunc() {
        return mBlendSrcFunc;
    }

    @Override
    public int getBlendDstFunc() {
        return mBlendDstFunc;
    }

    @Override
    public int getBlendSrcFuncAlpha() {
        return mBlendSrcFuncAlpha;
    }

    @Override
    public int getBlendDstFuncAlpha() {
        return mBlendDstFuncAlpha;
    }

    @Override
    public Matrix4 getProjectionMatrix() {
        return mProjectionMatrix;
    }

    @Override
    public Matrix4 getTransformMatrix() {
        return mTransformMatrix;
    }

    @Override
    public void setProjectionMatrix(Matrix4 projection) {
        // Buffered quads are drawn with the old matrix first. Outside begin/end only the stored
        // value changes, and begin uploads it.
        if (mDrawing) flush();
        mProjectionMatrix.set(projection);
        if (mDrawing) setupMatrices();
    }

    @Override
    public void setTransformMatrix(Matrix4 transform) {
        if (mDrawing) flush();
        mTransformMatrix.set(transform);
        if (mDrawing) setupMatrices();
    }

    private void setupMatrices() {
        mCombinedMatrix.set(mProjectionMatrix).mul(mTransformMatrix);
        // Texture unit 0 is the one Texture.bind() uses in flush.
        getShader().setUniformMatrix("u_projTrans", mCombinedMatrix);
        getShader().setUniformi("u_texture", 0);
    }

    @Override
    public void setShader(ShaderProgram shader) {
        // Passing null makes getShader return the palette shader again.
        if (mDrawing) flush();
        mCustomShader = shader;
        if (mDrawing) {
            getShader().bind();
            setupMatrices();
        }
    }

    @Override
    public ShaderProgram getShader() {
        return mCustomShader != null ? mCustomShader : mShader;
    }

    @Override
    public boolean isBlendingEnabled() {
        return !mBlendingDisabled;
    }

    @Override
    public boolean isDrawing() {
        return mDrawing;
    }

    @Override
    public void dispose() {
        // Frees only the mesh; the shader stays alive for the next batch.
        mMesh.dispose();
    }
}
