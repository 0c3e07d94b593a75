/*
 * A GLProfiler that logs frames per second each time it is reset. It can also draw the call,
 * draw-call and shader-switch counts with the skin's "default" font.
 */
package com.draverel.krakout.debug;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.draverel.krakout.ui.KrakoutSkin;

class KGLProfiller extends GLProfiler {
    private final FPSLogger nFPSLogger;
    private final BitmapFont nDebugFont;

    public KGLProfiller(Graphics graphics) {
        super(graphics);
        nFPSLogger = new FPSLogger();
        nDebugFont = KrakoutSkin.getInstance().getFont("default");
    }

    @Override
    public void reset() {
        super.reset();
        // FPSLogger writes at most once per second, however often reset runs.
        nFPSLogger.log();
    }

    public void drawStat(Batch batch) {
        // The text is drawn at fixed batch coordinates, x 100 and y 300, 200 and 100, so the batch
        // must already be begun.
        nDebugFont.draw(batch, "Calls:" + getCalls(), 100, 300);
        nDebugFont.draw(batch, "Draw Calls:" + getDrawCalls(), 100, 200);
        nDebugFont.draw(batch, "Shaders switch:" + getShaderSwitches(), 100, 100);
    }
}
