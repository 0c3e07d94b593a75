/*
 * Builds image-layered toggle buttons whose look comes entirely from atlas sprites grouped into
 * seven scene nodes rather than from a scene2d style. The static factory creates a button and
 * feeds sprites to addImage or addImageBig, which place each sprite into a layer chosen by a
 * location number and grow the preferred size to the largest sprite. Each frame, draw centres
 * every layer on the actor and scales it. Hover, press, focus, disabled and checked state then
 * decide the tint, scale and which of the on/off layers appear. focusOnClick lets focus-driven
 * input replay a touch on the button's own click listener.
 */
package com.draverel.krakout.ui;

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
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.sound.SoundManager;

public class ButtonImageSwitchButton extends Button implements FocusableUI
{
    /**
     * The numeric ids serve two roles: they select a preset in createNewButton, and several are
     * reused as layer locations in addImage calls (5 is the button layer, 6 the layer shown when
     * checked, 7 the layer shown when unchecked).
     */
    private static final int BTN_NET_SHARING = 1;
    private static final int BTN_EDITOR_BLOCK = 2;
    public static final int BTN_EDITOR_BLOCK_SELECT = 3;
    public static final int BTN_EDITOR_ALIEN_PLACE = 4;
    static final int BTN_SOUND_ON_OFF = 5;
    private static final int BTN_BALL_SPEED1 = 6;
    private static final int BTN_BALL_SPEED2 = 7;
    private static final int BTN_BALL_SPEED3 = 8;
    private static final int BTN_BALL_SPEED4 = 9;

    /**
     * Preferred size starts at zero and only grows as sprites are added, so a button whose regions
     * all fail to load reports 0 by 0.
     */
    private boolean mFocused = false;
    private float mPrefWidth = 0.0f;
    private float mPrefHeight = 0.0f;
    private boolean mChecked = false;

    /**
     * Draw order is background, caption, caption_off or caption_on, button, then button_off or
     * button_on, so later layers paint over earlier ones.
     */
    private final Node2D mBackgroundNode2D = new Node2D("background");
    private final Node2D mCaptionNode2D = new Node2D("caption");
    private final Node2D mCaptionOffNode2D = new Node2D("caption_off");
    private final Node2D mCaptionOnNode2D = new Node2D("caption_on");

    protected final Node2D mButtonNode2D = new Node2D("button");
    private final Node2D mNode2DCaptionOFF = new Node2D("button_off");
    private final Node2D mNode2DCaptionON = new Node2D("button_on");

    /**
     * These colours are mutated every frame in draw to carry the disabled alpha, so each instance
     * keeps its own copies.
     */
    private final Color nColorBackgroundUnFocused = new Color(0.8f, 0.8f, 0.8f, 1.0f);
    private final Color nColorMain = new Color(1.0f, 1.0f, 1.0f, 1.0f);

    /**
     * Protected so buttons are normally built through createNewButton or a subclass that adds its
     * own images.
     */
    protected ButtonImageSwitchButton()
    {
        this.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // The click sound plays only while the button is enabled, including for clicks
                // synthesised by focusOnClick.
                if (!isDisabled())
                    SoundManager.getInstance().playSound("ui_button_click", true);
            }
        });
    }

    /**
     * Any id outside 1 to 9 matches no case and returns null, so callers must handle a null
     * result.
     */
    public static ButtonImageSwitchButton createNewButton(int id)
    {
        ButtonImageSwitchButton newBtn = null;
        switch (id)
        {
            case BTN_NET_SHARING:
                newBtn = new ButtonImageSwitchButton();
                // Location 1 is the background; the big images with location 6 and 7 are drawn
                // only when checked or only when unchecked, both shifted 30 units right of centre.
                newBtn.addImage(1, "1", 37, 9);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "2", 37, 10);
                newBtn.addImageBig(BTN_BALL_SPEED1, "3", 37, 12, 30, 0);
                newBtn.addImageBig(BTN_BALL_SPEED2, "4", 37, 11, 30, 0);
                break;
            case BTN_EDITOR_BLOCK:
                newBtn = new ButtonImageSwitchButton();
                newBtn.addImage(1, "1", 37, 26);
                newBtn.addImage(2, "2", 37, 27);
                newBtn.addImage(3, "2", 37, 33);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "3", 37, 28);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "4", 37, 29);
                break;
            case BTN_EDITOR_BLOCK_SELECT:
                newBtn = new ButtonImageSwitchButton();
                newBtn.addImage(1, "1", 37, 26);
                newBtn.addImage(2, "2", 37, 27);
                newBtn.addImage(3, "2", 37, 33);
                // Location 5 puts this scaled image into the button layer, which is drawn whatever
                // the checked state.
                newBtn.addImage(BTN_SOUND_ON_OFF, "2", 37, 34);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "3", 37, 31);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "4", 37, 30);
                break;
            case BTN_EDITOR_ALIEN_PLACE:
                newBtn = new ButtonImageSwitchButton();
                newBtn.addImage(1, "1", 37, 26);
                newBtn.addImage(2, "2", 37, 27);
                newBtn.addImage(3, "2", 37, 33);
                newBtn.addImage(BTN_SOUND_ON_OFF, "2", 37, 34);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "3", 37, 32);
                newBtn.addImageBig(BTN_SOUND_ON_OFF, "4", 37, 30);
                break;
            case BTN_SOUND_ON_OFF:
                newBtn = new ButtonImageSwitchButton();
                // Region 39 shows when checked and region 38 when unchecked, both centred with no
                // offset.
                newBtn.addImage(1, "1", 37, 37);
                newBtn.addImageBig(BTN_BALL_SPEED1, "2", 37, 39, 0, 0);
                newBtn.addImageBig(BTN_BALL_SPEED2, "3", 37, 38, 0, 0);
                break;
            case BTN_BALL_SPEED1:
            case BTN_BALL_SPEED2:
            case BTN_BALL_SPEED3:
                newBtn = new ButtonImageSwitchButton();
                // The three speed ids share one preset in which every layer uses the same region,
                // so they look identical.
                newBtn.addImage(1, "1", 3, 0);
                newBtn.addImage(BTN_BALL_SPEED1, "2", 3, 0, 0, 0);
                newBtn.addImage(BTN_BALL_SPEED2, "3", 3, 0, 0, 0);
                break;
            case BTN_BALL_SPEED4:
                newBtn = new ButtonImageSwitchButton();
                newBtn.addImage(1, "1", 3, 0);
                newBtn.addImage(BTN_BALL_SPEED1, "2", 3, 0, 0, 0);
                newBtn.addImage(BTN_BALL_SPEED2, "3", 3, 0, 0, 0);
                // This extra unchecked-layer copy sits 10 units right of the first, giving two
                // overlapping sprites.
                newBtn.addImage(BTN_BALL_SPEED2, "3", 3, 0, 10, 0);
                break;
        }
        return newBtn;
    }

    public boolean isChecked()
    {
        return mChecked;
    }

    /**
     * Only the local flag read by draw changes; the base Button's own checked handling is not
     * called.
     */
    public void setChecked(boolean isChecked)
    {
        mChecked = isChecked;
    }

    public float getPrefWidth() {
        return mPrefWidth;
    }

    public float getPrefHeight() {
        return mPrefHeight;
    }

    /**
     * Shorthand for a sprite centred on the button with no offset.
     */
    protected void addImage(int location, String id, int atlasID, int regionID)
    {
        addImage(location, id, atlasID, regionID, 0, 0);
    }

    private void addImage(int location, String id, int atlasID, int regionID, float posX, float posY)
    {
        TextureAtlas.AtlasRegion region = GameGraphics.getInstance().getAtlasRegion(atlasID, regionID);
        if (region == null)
            return;

        // Images added here are drawn at three times their region size, and the preferred size
        // counts that. A 16 by 12 region becomes a 48 by 36 sprite and raises the preferred size
        // to at least 48 by 36.
        final float w = region.getRegionWidth() * 3;
        final float h = region.getRegionHeight() * 3;
        mPrefWidth = Math.max(w, mPrefWidth);
        mPrefHeight = Math.max(h, mPrefHeight);

        SpriteNode btnImg = new SpriteNode(id);
        btnImg.setTexture(atlasID, regionID);
        btnImg.setCentered(true);
        btnImg.setScale(3, 3);
        btnImg.setPosition(posX, posY);

        // Location numbers outside 1 to 7 fall through the switch, so the sprite is dropped but
        // its size still counted.
        switch (location)
        {
            case 1:
                this.mBackgroundNode2D.addChild(btnImg);
                break;
            case 2:
                this.mCaptionNode2D.addChild(btnImg);
                break;
            case 3:
                this.mCaptionOffNode2D.addChild(btnImg);
                break;
            case 4:
                this.mCaptionOnNode2D.addChild(btnImg);
                break;
            case 5:
                this.mButtonNode2D.addChild(btnImg);
                break;
            case 6:
                this.mNode2DCaptionOFF.addChild(btnImg);
                break;
            case 7:
                this.mNode2DCaptionON.addChild(btnImg);
                break;
        }
    }

    protected void addImageBig(int location, String id, int atlasID, int regionID)
    {
        addImageBig(location, id, atlasID, regionID, 0, 0);
    }

    private void addImageBig(int location, String id, int atlasID, int regionID, float posX, float posY)
    {
        TextureAtlas.AtlasRegion region = GameGraphics.getInstance().getAtlasRegion(atlasID, regionID);
        if (region == null)
            return;

        // Unlike addImage, the region is used at its natural size, so a 16 by 12 region
        // contributes exactly 16 by 12.
        final float w = region.getRegionWidth();
        final float h = region.getRegionHeight();
        mPrefWidth = Math.max(w, mPrefWidth);
        mPrefHeight = Math.max(h, mPrefHeight);

        SpriteNode btnImg = new SpriteNode(id);
        btnImg.setTexture(atlasID, regionID);
        btnImg.setCentered(true);
        btnImg.setScale(1, 1);
        btnImg.setPosition(posX, posY);

        switch (location)
        {
            case 1:
                this.mBackgroundNode2D.addChild(btnImg);
                break;
            case 2:
                this.mCaptionNode2D.addChild(btnImg);
                break;
            case 3:
                this.mCaptionOffNode2D.addChild(btnImg);
                break;
            case 4:
                this.mCaptionOnNode2D.addChild(btnImg);
                break;
            case 5:
                this.mButtonNode2D.addChild(btnImg);
                break;
            case 6:
                this.mNode2DCaptionOFF.addChild(btnImg);
                break;
            case 7:
                this.mNode2DCaptionON.addChild(btnImg);
                break;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The actor's scale is the base for every layer and is changed below by hover and press
        // factors.
        float sclX = getScaleX();
        float scrY = getScaleY();

        // Disabled buttons draw at alpha 0.3 on both colours, so every tinted layer fades
        // together.
        float colorAlpha = 1.0f;
        if (isDisabled())
            colorAlpha = 0.3f;
        nColorMain.a = colorAlpha;
        nColorBackgroundUnFocused.a = colorAlpha;

        // Focus is shown by tint only: unfocused buttons get a 0.8 grey background, focused ones
        // full white.
        if (mFocused)
            mBackgroundNode2D.setColor(nColorMain);
        else
            mBackgroundNode2D.setColor(nColorBackgroundUnFocused);
        // Layers are positioned at the actor's centre because every sprite was created centred.
        mBackgroundNode2D.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
        mBackgroundNode2D.setScale(sclX, scrY);
        mBackgroundNode2D.render(null, batch);

        // The background's colour returns to the main colour after it is drawn; hover and press
        // scaling below do not apply to background or caption.
        mBackgroundNode2D.setColor(nColorMain);
        mCaptionNode2D.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
        mCaptionNode2D.setScale(sclX, scrY);
        mCaptionNode2D.render(null, batch);

        // Both factors can apply at once: hovering and pressing gives 1.04 × 0.96 = 0.9984 of the
        // base scale.
        if (isOver())
        {
            sclX *= 1.04f;
            scrY *= 1.04f;
        }
        if (isPressed())
        {
            sclX *= 0.96f;
            scrY *= 0.96f;
        }

        // Checked shows the "off" caption and button layers and unchecked the "on" ones; the two
        // if blocks are mutually exclusive.
        if (mChecked)
        {
            mCaptionOffNode2D.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
            mCaptionOffNode2D.setScale(sclX, scrY);
            mCaptionOffNode2D.render(null, batch);
        }
        if (!mChecked)
        {
            mCaptionOnNode2D.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
            mCaptionOnNode2D.setScale(sclX, scrY);
            mCaptionOnNode2D.render(null, batch);
        }

        mButtonNode2D.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
        mButtonNode2D.setScale(sclX, scrY);
        mButtonNode2D.render(null, batch);

        if (mChecked)
        {
            mNode2DCaptionOFF.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
            mNode2DCaptionOFF.setScale(sclX, scrY);
            mNode2DCaptionOFF.render(null, batch);
        }
        if (!mChecked)
        {
            mNode2DCaptionON.setPosition(getX() + mPrefWidth / 2, getY() + mPrefHeight / 2);
            mNode2DCaptionON.setScale(sclX, scrY);
            mNode2DCaptionON.render(null, batch);
        }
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
     * Replays a touch through the button's ClickListener so non-pointer input behaves like a tap;
     * disabled or untouchable buttons ignore it.
     */
    @Override
    public void focusOnClick(boolean isPressedDown)
    {
        if (isDisabled() || !isTouchable())
            return;

        // A repeated press while the listener already counts as pressed is ignored, so held input
        // does not send another touchDown.
        if (isPressedDown)
        {
            if (getClickListener().isPressed())
                return;
        }

        // The event comes from the shared libGDX pool and goes back at the end, so it must not be
        // kept by any listener.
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

            // On release every ClickListener on the actor gets clicked with a null event,
            // including the sound listener, so such listeners must not read the event.
            for (EventListener listener : getListeners())
            {
                if (listener instanceof ClickListener)
                    ((ClickListener) listener).clicked(null, getX(), getY());
            }
        }
        Pools.free(event);
    }
}
