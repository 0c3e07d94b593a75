/*
 * A bare scene2d Actor that adds nothing to Actor's own behaviour.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class TouchArea extends Actor {
}
