/*
 * A node that keeps a list of particles, created on the first add. Each update advances the node,
 * then each particle, and removes particles once they are destroyed. Render draws the particles
 * that remain.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;

public class SpriteParticleManager extends Node2D implements Renderable {
    private ArrayList<SpriteParticle> mSpriteParticles = null;

    public SpriteParticleManager(String name) {
        super(name);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        if (mSpriteParticles != null && !mSpriteParticles.isEmpty()) {
            // Walks from the end, so remove(i-1) shifts only entries that were already visited and
            // no particle is skipped.
            for (int i = mSpriteParticles.size(); i > 0; --i) {
                SpriteParticle particle = mSpriteParticles.get(i-1);
                particle.update(deltaTime);
                if (particle.isDestroyed()) {
                    mSpriteParticles.remove(i-1);
                }
            }
        }
    }

    public void addSpriteParticle(SpriteParticle particle) {
        // Until the first add, update and render skip the particle work because the list is null.
        if (mSpriteParticles == null) {
            mSpriteParticles = new ArrayList<>();
        }

        mSpriteParticles.add(particle);
    }

    @Override
    public void render(Camera camera, Batch batch, TransformData parent) {
        if (mSpriteParticles != null && !mSpriteParticles.isEmpty()) {
            for (SpriteParticle particle : mSpriteParticles) {
                // The parent transform is passed on, but SpriteParticle.render does not use it.
                particle.render(camera, batch, parent);
            }
        }
    }
}
