/*
 * Draws a settings button built from three atlas sprites, with an optional warning badge. The
 * badge loops a short pulse animation while the button is in the warning state. The constructor
 * loads the sprites into background, button and warning layers, and preferred size grows to the
 * largest one. It also attaches an AnimationPlayer to the warning layer. act advances the
 * animation and draw centres and scales the layers, both only in the warning state for the badge.
 * focusOnClick mirrors ButtonImageSwitchButton, replaying touches for focus-driven input.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.graphics.GameGraphics;

public class ButtonSettings extends Button implements FocusableUI
{
    /**
     * Only the value 1 shows the warning badge; any other state draws the plain button.
     */
    public static final int STATE_NORMAL = 0;
    private static final int STATE_WARNING = 1;

    private boolean mFocused = false;
    private float mPrefWidth = 0.0f;
    private float mPrefHeight = 0.0f;
    private int mState = STATE_NORMAL;

    private final Node2D mBackgroundNode2D = new Node2D("background");
    private final Node2D mButtonNode2D = new Node2D("button");
    private final Node2D mWarningNode2D = new Node2D("warning");

    private final Color nColorBackgroundUnFocused = new Color(0.8f, 0.8f, 0.8f, 1.0f);
    private final Color nColorMain = new Color(1.0f, 1.0f, 1.0f, 1.0f);

    /**
     * Sprites load first so the sprite named "3", the warning image, exists before the animation
     * track is aimed at it.
     */
    public ButtonSettings()
    {
        addImageBig(mBackgroundNode2D, "1", 37, 92);
        addImageBig(mButtonNode2D, "2", 37, 93);
        addImageBig(mWarningNode2D, "3", 25, 0);

        // Restarting "play" whenever it ends makes the animation loop forever.
        AnimationPlayer animPlayer = new AnimationPlayer("animation")
        {
            @Override
            public void onPlayEnded(Animation animation)
            {
                super.onPlayEnded(animation);

                play("play");
            }
        };
        mWarningNode2D.addChild(animPlayer);

        // In each 5-second cycle the badge holds normal scale until 2.7 s, dips to 0.8 at 2.8 s,
        // swells to 1.3 at 2.9 s and settles at 1.0 at 3.0 s. It then rests for the last 2
        // seconds.
        Animation pAnimation02 = new Animation("play");
        pAnimation02.setLength(5);
        AnimationTrack_Vector2 animTrack01 = new AnimationTrack_Vector2();
        // The track path starts with "3", the id given to the warning sprite, so the scale keys
        // drive that sprite rather than the warning node itself.
        animTrack01.setPath(mWarningNode2D, "3:transform/scale");
        animTrack01.addKey(new TAnimationKey<Vector2>(0.0f, 1.0f, new Vector2(1.0f, 1.0f)));
        animTrack01.addKey(new TAnimationKey<Vector2>(2.7f, 1.0f, new Vector2(1.0f, 1.0f)));
        animTrack01.addKey(new TAnimationKey<Vector2>(2.8f, 1.0f, new Vector2(0.8f, 0.8f)));
        animTrack01.addKey(new TAnimationKey<Vector2>(2.9f, 1.0f, new Vector2(1.3f, 1.3f)));
        animTrack01.addKey(new TAnimationKey<Vector2>(3.0f, 1.0f, new Vector2(1.0f, 1.0f)));
        pAnimation02.addTrack(animTrack01);
        animPlayer.addAnimation(pAnimation02);
        animPlayer.play("play");
    }

    private void addImageBig(Node2D node, String id, int atlasID, int regionID)
    {
        addImageBig(node, id, atlasID, regionID, 0, 0);
    }

    /**
     * Sprites are used at region size and centred; a missing region is skipped and adds nothing to
     * the preferred size.
     */
    private void addImageBig(Node2D node, String id, int atlasID, int regionID, float posX, float posY)
    {
        TextureAtlas.AtlasRegion region = GameGraphics.getInstance().getAtlasRegion(atlasID, regionID);
        if (region == null)
            return;

        final float w = region.getRegionWidth();
        final float h = region.getRegionHeight();
        mPrefWidth = Math.max(w, mPrefWidth);
        mPrefHeight = Math.max(h, mPrefHeight);

        SpriteNode btnImg = new SpriteNode(id);
        btnImg.setTexture(atlasID, regionID);
        btnImg.setCentered(true);
        btnImg.setScale(1, 1);
        btnImg.setPosition(posX, posY);

        node.addChild(btnImg);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // The animation advances only in the warning state, so the pulse pauses wherever it was
        // while the badge is hidden.
        if (mState == STATE_WARNING)
            mWarningNode2D.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        float sclX = getScaleX();
        float scrY = getScaleY();
        // All layers are placed at the actor's centre because their sprites are centred.
        float centerX = getX() + mPrefWidth * 0.5f;
        float centerY = getY() + mPrefHeight * 0.5f;

        float colorAlpha = 1.0f;
        if (isDisabled())
            colorAlpha = 0.3f;
        nColorMain.a = colorAlpha;
        nColorBackgroundUnFocused.a = colorAlpha;

        if (mFocused)
            mBackgroundNode2D.setColor(nColorMain);
        else
            mBackgroundNode2D.setColor(nColorBackgroundUnFocused);
        mBackgroundNode2D.setPosition(centerX, centerY);
        mBackgroundNode2D.setScale(sclX, scrY);
        mBackgroundNode2D.render(null, batch);

        // The background's colour goes back to the main colour after drawing, and hover and press
        // scaling affect only the button and warning layers.
        mBackgroundNode2D.setColor(nColorMain);

        if (isOver())
        {
            sclX *= 1.04f;
            scrY *= 1.04f;
        }
        if (isPressed())
        {
            // Pressing shrinks more than on the switch buttons: hovering and pressing together
            // gives 1.04 × 0.9 = 0.936.
            sclX *= 0.9f;
            scrY *= 0.9f;
        }

        mButtonNode2D.setPosition(centerX, centerY);
        mButtonNode2D.setScale(sclX, scrY);
        mButtonNode2D.render(null, batch);

        if (mState == STATE_WARNING)
        {
            // The badge sits a quarter of the preferred size right of and below centre; a 40 by 40
            // button puts it at (+10, −10) from the centre.
            mWarningNode2D.setPosition(centerX + mPrefWidth * 0.25f, centerY - mPrefHeight * 0.25f);
            mWarningNode2D.setScale(sclX, scrY);
            mWarningNode2D.render(null, batch);
        }
    }

    @Override
    public float getPrefWidth()
    {
        return mPrefWidth;
    }

    @Override
    public float getPrefHeight()
    {
        return mPrefHeight;
    }

    @Override
    public void setFocus(boolean isFocused)
    {
        this.mFocused = isFocused;
    }

    @Override
    public boolean isFocused()
    {
        return mFocused;
    }

    /**
     * No range check is made; the value is read by act and draw on the next frame.
     */
    public void setState(int state)
    {
        this.mState = state;
    }

    @Override
    public void focusOnClick(boolean isPressedDown)
    {
        if (isDisabled() || !isTouchable())
            return;

        if (isPressedDown)
        {
            // A press while already pressed is ignored so held input does not repeat touchDown.
            if (getClickListener().isPressed())
                return;
        }

        InputEvent event = Pools.obtain(InputEvent.class);
        event.reset();
        event.setButton(0);
        event.setListenerActor(this);

        if (isPressedDown)
        {
            event.setType(InputEvent.Type.touchDown);
            getClickListener().touchDown(event, getX(), getY(), 0, 0);
        }
        else
        {
            event.setType(InputEvent.Type.touchUp);
            getClickListener().touchUp(event, getX(), getY(), 0, 0);

            // Release also calls clicked on every ClickListener with a null event, so listeners
            // added by callers must accept a null event.
            for (EventListener listener : getListeners())
            {
                if (listener instanceof ClickListener)
                    ((ClickListener) listener).clicked(null, getX(), getY());
            }
        }
        Pools.free(event);
    }
}
