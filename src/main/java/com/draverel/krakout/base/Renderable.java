/*
 * Contract for drawing with a camera, batch and transform.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;

interface Renderable {
    void render(Camera camera, Batch batch, TransformData transform);

}
