/*
 * Forwards animation writes to a wrapped scene2d Actor. Each setter returns early for a null actor
 * and reacts only to one exact path ("visibility/visible", "visibility/color" or "transform/pos");
 * any other path is ignored.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorNode extends Node {

    private final Actor mNodeActor;

    public ActorNode(String name, Actor actor) {
        super(name);

        mNodeActor = actor;
    }

    @Override
    public void setVariable_boolean(String path, boolean value) {
        if (mNodeActor == null) {
            return;
        }

        if (path.contentEquals("visibility/visible")) {
            mNodeActor.setVisible(value);
        }
    }

    @Override
    void setVariable_color(String path, Color value) {
        if (mNodeActor == null) {
            return;
        }

        if (path.contentEquals("visibility/color")) {
            mNodeActor.setColor(value);
        }
    }

    @Override
    void setVariable_vector2(String path, Vector2 value) {
        if (mNodeActor == null) {
            return;
        }

        if (path.contentEquals("transform/pos")) {
            // Only the x and y floats are passed on, so the actor does not hold on to the caller's
            // vector.
            mNodeActor.setPosition(value.x, value.y);
        }
    }
}
