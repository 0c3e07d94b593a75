/*
 * Draws a three-state toggle button from stacked sprite layers: a background, a button face, an
 * OFF or ON caption and, for the two on states, one of two light sprites. The constructor builds
 * each layer as a Node2D holding one centered SpriteNode and grows a shared preferred size to the
 * largest region it loads. draw then places every layer at the centre of that size, tints the
 * background by focus and disabled state, and scales the face, caption and light for hover and
 * press. setState picks which caption and light are drawn, and focusOnClick lets a focus manager
 * drive the same ClickListener path that a real touch uses.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.graphics.GameGraphics;

public class ButtonShareOnOff extends Button implements FocusableUI{

    /**
     * Values accepted by setState; draw renders a caption and light only for these three, so any
     * other value leaves just the background and face on screen.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON_PATRIAL = 1;
    public static final int STATE_ON = 2;

    /**
     * Each layer is a Node2D with one SpriteNode child, or no child if its atlas region was
     * missing; draw renders them back to front in the order the fields are declared.
     */
    private final Node2D mBackgroundNode2D;
    private final Node2D mButtonNode2D ;
    private final Node2D mNode2DCaptionOFF;
    private final Node2D mNode2DCaptionON ;
    private final Node2D mNode2DLightOFF ;
    private final Node2D mNode2DLightON ;

    private boolean mFocused = false;
    /**
     * Largest region size seen by addImage and addImageBig. It is returned by getPrefWidth and
     * getPrefHeight and halved in draw to find the centre point.
     */
    private float mPrefWidth=0;
    private float mPrefHeight=0;
    private int mState = STATE_OFF;

    /**
     * Reused Color instances whose alpha draw overwrites every frame; the unfocused background is
     * tinted to 0.8 grey.
     */
    private final Color nColorBackgroundUnFocused = new Color(0.8f,0.8f,0.8f,1f);
    private final Color nColorMain = new Color(1f, 1f, 1f, 1f);

    public ButtonShareOnOff() {

        mBackgroundNode2D = new Node2D("background");
        mButtonNode2D  = new Node2D("button");
        mNode2DCaptionOFF  = new Node2D("button_off");
        mNode2DCaptionON  = new Node2D("button_on");
        mNode2DLightOFF  = new Node2D("light_off");
        mNode2DLightON  = new Node2D("light_on");

        addImage(mBackgroundNode2D,"1", 37, 9);
        addImageBig(mButtonNode2D,"2",  37, 10);

        // Caption offsets start at these defaults. The switch changes them only for "lt" and "ru"
        // and leaves every other language code at the defaults; for "lt" the ON caption sits at
        // (-40,-10) and the OFF caption at (-20,0) from the button centre.
        int mLabelOnX_x_offset = -20;
        int mLabelOnX_y_offset = 0;

        int mLabelOffX_x_offset = 0;

        String lang = Settings.getInstance().getLanguage();
        switch (lang) {
            //Lithuanian
            case "lt":
                mLabelOnX_x_offset = -40;
                mLabelOnX_y_offset = -10;
                mLabelOffX_x_offset = -20;
                break;
            //Russian
            case "ru":
                mLabelOnX_x_offset = -4;
                break;
        }

        addImageBig(mNode2DCaptionOFF, "3", 37, 11, mLabelOffX_x_offset, 0);
        addImageBig(mNode2DCaptionON, "4",  37,  12, mLabelOnX_x_offset, mLabelOnX_y_offset);

        // Both light sprites share the offset (126,-18), so switching between them changes only
        // the image.
        addImageBig(mNode2DLightOFF, "5", 37, 90, 126, -18);
        addImageBig(mNode2DLightON, "6",  37, 91, 126, -18);
    }

    /**
     * Convenience overload with a zero offset.
     */
    private void addImage(Node2D pNodeParent,String name,int region_x,int region_y) {
        addImage(pNodeParent,name,region_x,region_y,0,0);
    }

    /**
     * Loads the region, draws it at 3x scale and grows the preferred size to the scaled size; a
     * 100x40 region gives 300x120. A missing region returns early, leaving the parent node empty
     * and the size unchanged.
     */
    private void addImage(Node2D pNodeParent,String name,int region_x,int region_y,float pos_x,float pos_y) {

        TextureAtlas.AtlasRegion textureRegion = GameGraphics.getInstance().getAtlasRegion(region_x, region_y);
        if (textureRegion==null)
            return;

        //assuming that there is one scale for ALL

        float width = textureRegion.getRegionWidth()*3;
        float height =  textureRegion.getRegionHeight()*3;

        mPrefWidth = Math.max(width,mPrefWidth);
        mPrefHeight = Math.max(height,mPrefHeight);

        SpriteNode spriteNode = new SpriteNode(name);
        spriteNode.setTexture(region_x, region_y);
        spriteNode.setCentered(true);
        spriteNode.setScale(3f,3f);
        spriteNode.setPosition(pos_x, pos_y);

        pNodeParent.addChild(spriteNode);
    }

    private void addImageBig(Node2D pNodeParent,String name,int region_x,int region_y) {
        addImageBig(pNodeParent,name,region_x,region_y,0,0);
    }


    /**
     * Same as addImage but at scale 1, so the preferred size uses the raw region size. The offset
     * is set on the sprite, not on the parent node, so it stays fixed while draw moves the parent.
     */
    private void addImageBig(Node2D pNodeParent,String name,int region_x,int region_y,float pos_x,float pos_y) {

        TextureAtlas.AtlasRegion textureRegion = GameGraphics.getInstance().getAtlasRegion(region_x, region_y);
        if (textureRegion==null)
            return;

        //assuming that there is one scale for ALL
        float width = textureRegion.getRegionWidth();
        float height =  textureRegion.getRegionHeight();

        mPrefWidth = Math.max(width,mPrefWidth);
        mPrefHeight = Math.max(height,mPrefHeight);

        SpriteNode spriteNode = new SpriteNode(name);
        spriteNode.setTexture(region_x, region_y);
        spriteNode.setCentered(true);
        spriteNode.setScale(1f,1f);
        spriteNode.setPosition(pos_x, pos_y);

        pNodeParent.addChild(spriteNode);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // The sprites are centered, so every layer is placed at the middle of the preferred box
        // rather than at the actor's corner; with a 300x120 size at (10,20) the centre is
        // (160,80).
        float drawX = getX()+ mPrefWidth/2;
        float drawY = getY()+mPrefHeight/2;

        float alpha=1;
        if (isDisabled()) {
            alpha = 0.3f;
        }

        // Only the background node is tinted with these colours, so the 0.3 alpha for a disabled
        // button dims just that layer.
        nColorMain.a=alpha;
        nColorBackgroundUnFocused.a=alpha;

        if (mFocused) mBackgroundNode2D.setColor(nColorMain);
           else mBackgroundNode2D.setColor(nColorBackgroundUnFocused);

        mBackgroundNode2D.setPosition(drawX,drawY);
        mBackgroundNode2D.setScale(scaleX,scaleY);
        mBackgroundNode2D.render(null,batch);

        mBackgroundNode2D.setColor(nColorMain);

        // Hover enlarges by 4% and press shrinks by 4%; when both hold, the factors combine to
        // 1.04*0.96 = 0.9984. The background has already been rendered at the unmodified scale, so
        // it never pulses.
        if (isOver())
        {
            scaleX*=1.04f;
            scaleY*=1.04f;
        }

        if (isPressed())
        {
            scaleX*=0.96f;
            scaleY*=0.96f;
        }


        mButtonNode2D.setPosition(drawX,drawY);
        mButtonNode2D.setScale(scaleX,scaleY);
        mButtonNode2D.render(null,batch);

        // STATE_OFF shows only the OFF caption, STATE_ON_PATRIAL shows the ON caption with the off
        // light, and STATE_ON shows the ON caption with the on light.
        switch(mState)
        {

            case STATE_OFF: {
                mNode2DCaptionOFF.setPosition(drawX,drawY);
                mNode2DCaptionOFF.setScale(scaleX, scaleY);
                mNode2DCaptionOFF.render(null,batch);
                break;
            }
            case STATE_ON_PATRIAL: {
                mNode2DCaptionON.setPosition(drawX,drawY);
                mNode2DCaptionON.setScale(scaleX, scaleY);
                mNode2DCaptionON.render(null,batch);

                mNode2DLightOFF.setPosition(drawX,drawY);
                mNode2DLightOFF.setScale(scaleX, scaleY);
                mNode2DLightOFF.render(null,batch);
                break;
            }
            case STATE_ON: {
                mNode2DCaptionON.setPosition(drawX,drawY);
                mNode2DCaptionON.setScale(scaleX, scaleY);
                mNode2DCaptionON.render(null,batch);

                mNode2DLightON.setPosition(drawX,drawY);
                mNode2DLightON.setScale(scaleX, scaleY);
                mNode2DLightON.render(null,batch);
                break;
            }
        }
    }

    @Override
    public float getPrefWidth() {
        return mPrefWidth;
    }

    @Override
    public float getPrefHeight() {
        return mPrefHeight;
    }

    /**
     * Only changes the background tint in draw; no focus event is fired.
     */
    public void setFocus(boolean focused) {
        mFocused = focused;
    }

    public boolean isFocused() {
        return mFocused;
    }

    /**
     * No range check is made; a value other than the three constants makes draw skip the caption
     * and light.
     */
    public void setState(int state) {
        mState=state;
    }

    /**
     * Simulates a left-button touch on the button's own ClickListener. With ignoreIfPress true it
     * sends only touchDown, and does nothing if the button is already pressed, so the pressed look
     * shows. With false it sends touchUp and then calls clicked with a null event on every
     * attached ClickListener. Disabled or untouchable buttons ignore the call.
     */
    @Override
    public void focusOnClick(boolean ignoreIfPress) {

        if (isDisabled()) return;
        if (!isTouchable()) return;

        // if the button is pressed
        if (ignoreIfPress && getClickListener().isPressed())
            return;


        // The event comes from the shared pool and is freed at the end, so no listener may keep a
        // reference to it.
        InputEvent event = Pools.obtain(InputEvent.class);
        event.reset();
        event.setButton(Input.Buttons.LEFT);
        event.setListenerActor(this);

        if (ignoreIfPress) {
            event.setType(InputEvent.Type.touchDown);
            getClickListener().touchDown(event, getX(), getY(), 0, 0);
        } else {
            event.setType(InputEvent.Type.touchUp);
            getClickListener().touchUp(event, getX(), getY(), 0, 0);

            for (EventListener listener : getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(null, getX(), getY());
                }
            }
        }

        Pools.free(event);

    }

}
