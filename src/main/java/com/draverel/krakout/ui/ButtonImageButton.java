/*
 * Builds image-only scene2d buttons by stacking atlas sprites into three layers, background,
 * caption and top, plus an optional separate background shown while focused. The static factory
 * picks the sprites, and their offsets, from a button type and the current language setting. Each
 * added sprite can widen the preferred size the layout reads. Every frame, act advances a spin
 * angle for the background, and draw renders the layers in order, scaling them for focus, hover
 * and press and fading them when the button is disabled. focusOnClick lets non-pointer input drive
 * the button by feeding a pooled touch event into its click listener.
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.sound.SoundManager;

/**
 * Implements FocusableUI so a caller can mark one button as focused and send it press and release
 * calls in place of pointer input; that focus flag only changes the background drawn.
 */
public class ButtonImageButton extends Button implements FocusableUI {
    // defs BUTTONS
    public static final int BTN_START_CHALENGE = 1;
    /**
     * Button type ids accepted by createNewButton; any id without a case in its switch makes the
     * factory return null.
     */
    public static final int BTN_TEST_CHALENGE = 2;
    public static final int BTN_EDIT = 3;
    public static final int BTN_SHARE = 4;
    public static final int BTN_DELETE = 5;
    public static final int BTN_SHARE_SEND = 6;
    public static final int BTN_UP = 7;
    public static final int BTN_DOWN = 8;
    public static final int BTN_LEFT = 9;
    public static final int BTN_RIGHT = 10;
    public static final int BTN_ADD = 11;
    public static final int BTN_TAKE_PHOTO = 12;
    public static final int BTN_GAME_RESUME = 13;
    public static final int BTN_GAME_SAVE_QUIT = 14;
    public static final int BTN_GAME_QUIT = 15;
    public static final int BTN_BUY = 16;
    public static final int BTN_START_ARCADE = 18;
    public static final int BTN_START_TEASER_GAME = 19;
    public static final int BTN_SKIP = 20;
    public static final int BTN_PAY_COINS = 21;
    public static final int BTN_BUY_FROM_STORE = 22;
    public static final int BTN_STORE_MISSING = 23;
    public static final int BTN_USE = 24;
    public static final int BTN_GAME_START_ARCADE = 25;
    public static final int BTN_GAME_CONTINUE_ARCADE = 26;
    public static final int BTN_GAME_START_CHALENGE = 27;
    public static final int BTN_GAME_CONTINUE_CHALENGE = 28;
    public static final int BTN_CLOSE = 29;
    public static final int BTN_BACK = 30;
    public static final int BTN_PAUSE = 31;
    public static final int BTN_GOODIES = 32;
    public static final int BTN_ACHIEVEMENTS = 33;
    public static final int BTN_LEADERBOARD = 36;
    public static final int BTN_WATCH_ADS = 39;
    public static final int BTN_START_ADS_TEASER_GAME = 40;
    public static final int BTN_SHARE_LOCAL = 41;
    public static final int BTN_SHARE_STEAM = 42;
    public static final int BTN_DIALOG_BACK = 43;

    // sprite scale for the small images
    private static final float SCALE_CONST = 3.0f;
    // scale factor when hovered or focused
    private static final float SCALE_FOCUS = 1.04f;
    // scale factor when pressed
    private static final float SCALE_PRESS = 0.96f;

    /**
     * Both colours are static, so all buttons share and overwrite them; draw sets their alpha on
     * every call, so a value holds only for the draw that set it.
     */
    private static final Color nColorBackgroundUnFocused = new Color(0.8f, 0.8f, 0.8f, 1.0f);
    private static final Color nColorMain = new Color(1.0f, 1.0f, 1.0f, 1.0f);

    /**
     * Set only through setFocus; it is separate from scene2d keyboard focus and only decides which
     * background draw uses.
     */
    private boolean mFocused = false;
    /**
     * Grown by each add method to the largest extent of any sprite added so far and never shrunk,
     * so each is the maximum over all added sprites; they stay 0 if every atlas lookup failed.
     */
    private float mPrefWidth = 0;
    private float mPrefHeight = 0;
    /**
     * Layer roots, each drawn with its origin at the button centre; caption is drawn after
     * background and top after caption, so later layers appear over earlier ones.
     */
    private final Node2D mBackgroundNode2D = new Node2D("background");
    /**
     * Stays null unless a sprite is added with position 4; while focused, draw shows this node in
     * place of the normal background.
     */
    private Node2D mBackgroundNode2DFocused = null;
    private final Node2D mCaptionNode2D = new Node2D("center");
    private final Node2D mTopNode2D = new Node2D("top");

    /**
     * While true, act turns the background by 160 degrees per second; mRotation holds the current
     * angle in degrees, kept in (-360, 0] by act.
     */
    private boolean mAnimationON = false;
    private float mRotation = 0;

    /**
     * Factory used in place of the private constructor: creates a button and adds sprites per
     * type, with the first int argument naming the layer (1 background, 2 caption, 3 top, 4
     * focused background). Plain calls scale the sprite by SCALE_CONST, Big calls keep it at scale
     * 1, and Position calls offset it from the centre.
     */
    public static ButtonImageButton createNewButton(final int type) {
        ButtonImageButton res = null;
        // Types with no case, such as 17, leave res null, so callers must check the result before
        // use.
        switch (type) {
            case BTN_CLOSE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 70);
                res.addImageBig(3, "3", 37, 71);
                break;
            case BTN_BACK:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 72);
                res.addImageBig(3, "3", 37, 73);
                break;
            case BTN_PAUSE:
                res = new ButtonImageButton();
                res.addImage(3, "3", 37, 74);
                break;
            case BTN_STORE_MISSING:
                res = new ButtonImageButton();
                res.addImage(3, "3", 40, 2);
                break;
            case BTN_GAME_START_ARCADE:
                res = new ButtonImageButton();
                // The default branch covers every language other than "lt" and "ru", even though
                // it is written first; a string switch throws NullPointerException if getLanguage
                // returns null.
                switch (Settings.getInstance().getLanguage()) {
                    default:
                        res.addImagePosition(1, "1", 37, 0, 550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 57, 550f, 0f);
                        res.addImagePosition(2, "2_1", 25, 5, -550f, -30f);
                        res.addImagePosition(2, "2_2", 25, 6, -550f, -80f);
                        res.addImagePosition(2, "2_3", 25, 7, -550f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, 550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 2, 550f, 0f);
                        res.addImagePosition(3, "3_2", 41, 6, -100f, 10f);
                        res.addImagePosition(3, "3_3", 41, 8, 140f, -60f);
                        break;
                    case "lt":
                        res.addImagePosition(1, "1", 37, 0, 550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 57, 550f, 0f);
                        res.addImagePosition(2, "2_1", 25, 5, -550f, -30f);
                        res.addImagePosition(2, "2_2", 25, 6, -550f, -80f);
                        res.addImagePosition(2, "2_3", 25, 7, -550f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, 550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 2, 550f, 0f);
                        res.addImagePosition(3, "3_2", 41, 6, -150f, 0f);
                        res.addImagePosition(3, "3_3", 41, 8, 30f, -80f);
                        break;
                    case "ru":
                        // The "ru" layout moves the side sprites 50 units further out than the
                        // default 550, which widens the preferred width by 100, since
                        // addImagePosition doubles the offset plus the half width.
                        res.addImagePosition(1, "1", 37, 0, 600f, 0f);
                        res.addImagePositionBig(2, "2", 37, 57, 600f, 0f);
                        res.addImagePosition(2, "2_1", 25, 5, -600f, -30f);
                        res.addImagePosition(2, "2_2", 25, 6, -600f, -80f);
                        res.addImagePosition(2, "2_3", 25, 7, -600f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, 600f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 2, 600f, 0f);
                        res.addImagePosition(3, "3_2", 41, 6, -50f, 20f);
                        res.addImagePosition(3, "3_3", 41, 8, 150f, -50f);
                        break;
                }
                break;
            case BTN_GAME_CONTINUE_ARCADE:
                res = new ButtonImageButton();
                switch (Settings.getInstance().getLanguage()) {
                    default:
                        res.addImagePosition(1, "1", 37, 0, 550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 57, 550f, 0f);
                        res.addImagePosition(2, "2_1", 25, 5, -550f, -30f);
                        res.addImagePosition(2, "2_2", 25, 6, -550f, -80f);
                        res.addImagePosition(2, "2_3", 25, 7, -550f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, 550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 84, 550f, 0f);
                        res.addImagePosition(3, "3_2", 37, 86, -110f, 60f);
                        res.addImagePosition(3, "3_3", 41, 6, 0f, -20f);
                        res.addImagePosition(3, "3_4", 41, 8, 160f, -100f);
                        break;
                    case "lt":
                        res.addImagePosition(1, "1", 37, 0, 550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 57, 550f, 0f);
                        res.addImagePosition(2, "2_1", 25, 5, -550f, -30f);
                        res.addImagePosition(2, "2_2", 25, 6, -550f, -80f);
                        res.addImagePosition(2, "2_3", 25, 7, -550f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, 550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 84, 550f - 5f, 0f);
                        res.addImagePosition(3, "3_2", 37, 86, -160f, 70f);
                        res.addImagePosition(3, "3_3", 37, 87, -50f, -10f);
                        res.addImagePosition(3, "3_4", 37, 88, 120f, -80f);
                        break;
                    case "ru":
                        res.addImagePosition(1, "1", 37, 0, 600f, 0f);
                        res.addImagePositionBig(2, "2", 37, 57, 600f, 0f);
                        res.addImagePosition(2, "2_2", 25, 5, -600f, -30f);
                        res.addImagePosition(2, "2_3", 25, 6, -600f, -80f);
                        res.addImagePosition(2, "2_4", 25, 7, -600f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, 600f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 84, 600f, 0f);
                        res.addImagePosition(3, "3_2", 37, 86, -70f, 60f);
                        res.addImagePosition(3, "3_3", 37, 87, -10f, -20f);
                        res.addImagePosition(3, "3_4", 37, 88, 240f, -90f);
                        break;
                }
                break;
            case BTN_GAME_START_CHALENGE:
                res = new ButtonImageButton();
                switch (Settings.getInstance().getLanguage()) {
                    default:
                        // The challenge layouts put the layer 1 and 2 sprites on the opposite side
                        // of the arcade ones, with negative x for the backgrounds and positive x
                        // for the caption.
                        res.addImagePosition(1, "1", 37, 0, -550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 1, -550f, 0f);
                        res.addImagePosition(2, "2_1", 39, 3, 530f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, -550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 2, -550f, 0f);
                        res.addImagePosition(3, "3_2", 41, 7, 0f, 50f);
                        res.addImagePosition(3, "3_3", 41, 8, 150f, -30f);
                        break;
                    case "lt":
                        res.addImagePosition(1, "1", 37, 0, -550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 1, -550f, 0f);
                        res.addImagePosition(2, "2_1", 39, 3, 530f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, -550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 2, -550f, 0f);
                        res.addImagePosition(3, "3_2", 41, 7, -130f, 40f);
                        res.addImagePosition(3, "3_3", 41, 8, 20f, -50f);
                        break;
                    case "ru":
                        res.addImagePosition(1, "1", 37, 0, -600f, 0f);
                        res.addImagePositionBig(2, "2", 37, 1, -600f, 0f);
                        res.addImagePosition(2, "2_1", 39, 3, 580f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, -600f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 2, -600f, 0f);
                        res.addImagePosition(3, "3_2", 41, 7, 150f, 80f);
                        res.addImagePosition(3, "3_3", 41, 8, 0f, -20f);
                        break;
                }
                break;
            case BTN_GAME_CONTINUE_CHALENGE:
                res = new ButtonImageButton();
                switch (Settings.getInstance().getLanguage()) {
                    default:
                        res.addImagePosition(1, "1", 37, 0, -550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 1, -550f, 0f);
                        res.addImagePosition(2, "2_1", 39, 3, 530f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, -550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 84, -550f, 0f);
                        res.addImagePosition(3, "3_2", 37, 86, -80f, 80f);
                        res.addImagePosition(3, "3_3", 41, 7, 10f, 0f);
                        res.addImagePosition(3, "3_4", 41, 8, 60f, -90f);
                        break;
                    case "lt":
                        res.addImagePosition(1, "1", 37, 0, -550f, 0f);
                        res.addImagePositionBig(2, "2", 37, 1, -550f, 0f);
                        res.addImagePosition(2, "2_1", 39, 3, 530f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, -550f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 84, -550f - 6f, 0f);
                        res.addImagePosition(3, "3_2", 37, 86, -120f, 100f);
                        res.addImagePosition(3, "3_3", 41, 7, -40f, 20f);
                        res.addImagePosition(3, "3_4", 37, 88, 100f, -70f);
                        break;
                    case "ru":
                        res.addImagePosition(1, "1", 37, 0, -600f, 0f);
                        res.addImagePositionBig(2, "2", 37, 1, -600f, 0f);
                        res.addImagePosition(2, "2_1", 39, 3, 580f, -30f);
                        res.addImagePositionBig(3, "3", 37, 83, -600f, 0f);
                        res.addImagePositionBig(3, "3_1", 37, 84, -600f, 0f);
                        res.addImagePosition(3, "3_2", 37, 86, -30f, 100f);
                        res.addImagePosition(3, "3_3", 37, 89, 120f, 30f);
                        res.addImagePosition(3, "3_4", 37, 88, 170f, -50f);
                        break;
                }
                break;
            case BTN_START_CHALENGE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 0);
                res.addImageBig(2, "2", 37, 1);
                res.addImageBig(3, "3", 37, 83);
                res.addImageBig(3, "3_1", 37, 2);
                break;
            case BTN_TEST_CHALENGE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 0);
                res.addImageBig(2, "2", 37, 1);
                res.addImageBig(3, "3", 37, 83);
                res.addImageBig(3, "3_1", 37, 35);
                break;
            case BTN_START_ARCADE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 0);
                res.addImageBig(2, "2", 37, 57);
                res.addImageBig(3, "3", 37, 83);
                res.addImageBig(3, "3_1", 37, 2);
                break;
            case BTN_START_TEASER_GAME:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 0);
                res.addImageBig(2, "2", 37, 58);
                res.addImageBig(3, "3", 37, 83);
                res.addImageBig(3, "3_1", 37, 2);
                break;
            case BTN_START_ADS_TEASER_GAME:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 0);
                res.addImageBig(2, "2", 37, 58);
                res.addImageBig(3, "3", 37, 83);
                // Shifted 10 units right of the centre, unlike BTN_START_ARCADE and the others,
                // which keep this layer centred.
                res.addImagePositionBig(3, "3_1", 38, 27, 10f, 0f);
                break;

            case BTN_SKIP:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 41);
                res.addImageBig(3, "3", 37, 59);
                break;
            case BTN_PAY_COINS:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 60);
                res.addImage(2, "2", 37, 61);
                res.addImage(3, "3", 37, 62);
                // These three top sprites share the node name "3" with the plain sprite above;
                // they are told apart by atlas, id and offset, not by name.
                res.addImagePositionBig(3, "3", 25, 2, -120f, 0f);
                res.addImagePositionBig(3, "3", 37, 63, -120f, 0f);
                res.addImagePositionBig(3, "3", 41, 4, 80f, 0f);
                break;
            case BTN_WATCH_ADS:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 53);
                res.addImage(2, "2", 37, 54);
                res.addImageBig(3, "3_1", 37, 82);
                res.addImagePositionBig(3, "3_2", 38, 27, 10f, 0f);
                break;
            case BTN_BUY_FROM_STORE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 60);
                res.addImage(2, "2", 37, 61);
                res.addImage(3, "3", 37, 62);
                res.addImagePositionBig(3, "3", 25, 3, -120f, 0f);
                res.addImagePositionBig(3, "3", 37, 63, -120f, 0f);
                res.addImagePositionBig(3, "3", 41, 5, 80f, 0f);
                break;
            case BTN_USE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 53);
                res.addImage(2, "2", 37, 54);
                res.addImageBig(3, "3_1", 37, 82);
                res.addImageBig(3, "3_2", 37, 64);
                break;
            case BTN_LEFT:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 66);
                res.addImage(3, "3", 37, 67);
                break;
            case BTN_RIGHT:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 68);
                res.addImage(3, "3", 37, 69);
                break;
            case BTN_UP:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 15);
                res.addImage(3, "3", 37, 16);
                break;
            case BTN_DOWN:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 17);
                res.addImage(3, "3", 37, 18);
                break;
            case BTN_EDIT:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 3);
                res.addImageBig(3, "3", 37, 4);
                res.addImageBig(3, "3_1", 37, 85);
                break;
            case BTN_DELETE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 7);
                res.addImageBig(3, "3", 37, 8);
                break;
            case BTN_SHARE:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 5);
                res.addImageBig(3, "3", 37, 6);
                res.addImagePositionBig(3, "3_1", 37, 56, -4f, -4f);
                break;
            case BTN_SHARE_LOCAL:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 5);
                res.addImageBig(3, "3", 37, 6);
                res.addImagePositionBig(3, "3_1", 37, 94, 0f, -4f);
                break;
            case BTN_SHARE_STEAM:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 5);
                res.addImageBig(3, "3", 37, 6);
                res.addImagePositionBig(3, "3_1", 37, 95, -4f, -4f);
                break;
            case BTN_SHARE_SEND:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 13);
                res.addImageBig(3, "3", 37, 14);
                break;
            case BTN_TAKE_PHOTO:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 40);
                res.addImage(2, "2", 37, 41);
                res.addImage(3, "3", 37, 42);
                res.addImageBig(3, "4", 37, 43);
                break;
            case BTN_ADD:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 19);
                res.addImageBig(3, "3", 37, 20);
                break;
            case BTN_GAME_RESUME:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 44);
                res.addImage(2, "2", 37, 45);
                res.addImageBig(3, "3", 37, 46);
                res.addImageBig(3, "3_1", 37, 84);
                break;
            case BTN_GAME_SAVE_QUIT:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 47);
                res.addImage(2, "2", 37, 48);
                res.addImageBig(3, "3", 37, 49);
                break;
            case BTN_GAME_QUIT:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 50);
                res.addImage(2, "2", 37, 51);
                res.addImageBig(3, "3", 37, 52);
                break;
            case BTN_BUY:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 53);
                res.addImage(2, "2", 37, 54);
                res.addImageBig(3, "3_1", 37, 82);
                res.addImageBig(3, "3_2", 37, 55);
                break;
            case BTN_GOODIES:
                res = new ButtonImageButton();
                // Only this group uses position 4, so only these buttons get a separate focused
                // background; all their sprites are unscaled.
                res.addImageBig(1, "1", 37, 75);
                res.addImageBig(3, "3_2", 37, 79);
                res.addImageBig(4, "4_1", 37, 76);
                break;
            case BTN_ACHIEVEMENTS:
                res = new ButtonImageButton();
                res.addImageBig(1, "1", 37, 75);
                res.addImageBig(3, "3_2", 37, 77);
                res.addImageBig(4, "4_1", 37, 76);
                break;
            case BTN_LEADERBOARD:
                res = new ButtonImageButton();
                res.addImageBig(1, "1", 37, 75);
                res.addImageBig(4, "4_1", 37, 76);
                res.addImageBig(3, "3_2", 37, 78);
                break;
            case BTN_DIALOG_BACK:
                res = new ButtonImageButton();
                res.addImage(1, "1", 37, 53);
                res.addImage(2, "2", 37, 54);
                res.addImageBig(3, "3_1", 37, 82);
                res.addImageBig(3, "3_2", 37, 96);
                break;
        }

        // Result is null for an unknown type, and a known type may still have no sprites if every
        // atlas lookup returned null.
        return res;
    }

    /**
     * Private so buttons are only built through createNewButton. The click sound plays on every
     * click, including the synthetic clicks sent by focusOnClick.
     */
    private ButtonImageButton() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabled buttons still receive clicks from the listener, so the check here keeps
                // them silent.
                if (!isDisabled())
                    SoundManager.getInstance().playSound("ui_button_click", true);
            }
        });
    }

    /**
     * Reports the size built up by the add methods, not any size set by a layout, so a Table cell
     * sizes the button to its largest sprite.
     */
    @Override
    public float getPrefWidth() {
        return mPrefWidth;
    }

    @Override
    public float getPrefHeight() {
        return mPrefHeight;
    }

    /**
     * Creates the focused background node on first use, so it exists only for buttons that add a
     * position 4 sprite.
     */
    private void backgroundFocusedAddNode(final Node node) {
        if (mBackgroundNode2DFocused == null)
            mBackgroundNode2DFocused = new Node2D("background_focused");

        mBackgroundNode2DFocused.addChild(node);
    }

    /**
     * Adds one centred sprite at SCALE_CONST times its atlas size to the chosen layer, and grows
     * the preferred size to fit it.
     */
    private void addImage(int pos, final String nName, final int aName, final int spriteId) {
        TextureAtlas.AtlasRegion ar = GameGraphics.getInstance().getAtlasRegion(aName, spriteId);
        // Missing region: nothing is added and the preferred size is left as it was.
        if (ar == null)
            return;

        // Example: a 40 by 20 region becomes 120 by 60, and the preferred size becomes at least
        // 120 by 60.
        float btnWidth = (float) ar.getRegionWidth() * SCALE_CONST;
        float btnHeight = (float) ar.getRegionHeight() * SCALE_CONST;
        mPrefWidth = Math.max(btnWidth, mPrefWidth);
        mPrefHeight = Math.max(btnHeight, mPrefHeight);

        SpriteNode snBackground = new SpriteNode(nName);
        snBackground.setTexture(aName, spriteId);
        snBackground.setCentered(true);
        snBackground.setScale(SCALE_CONST, SCALE_CONST);

        // A pos other than 1 to 4 attaches the sprite to no layer, though the preferred size has
        // already grown to fit it.
        switch (pos) {
            case 1:
                mBackgroundNode2D.addChild(snBackground);
                break;
            case 2:
                mCaptionNode2D.addChild(snBackground);
                break;
            case 3:
                mTopNode2D.addChild(snBackground);
                break;
            case 4:
                backgroundFocusedAddNode(snBackground);
                break;
        }
    }

    /**
     * Same as addImage, but the sprite keeps its atlas size, for art already drawn at full size.
     */
    private void addImageBig(int pos, final String nName, final int aName, final int spriteId) {
        TextureAtlas.AtlasRegion ar = GameGraphics.getInstance().getAtlasRegion(aName, spriteId);
        if (ar == null)
            return;

        // Example: a 300 by 120 region raises the preferred size to at least 300 by 120.
        float btnWidth = (float) ar.getRegionWidth();
        float btnHeight = (float) ar.getRegionHeight();
        mPrefWidth = Math.max(btnWidth, mPrefWidth);
        mPrefHeight = Math.max(btnHeight, mPrefHeight);

        SpriteNode snBackground = new SpriteNode(nName);
        snBackground.setTexture(aName, spriteId);
        snBackground.setCentered(true);
        snBackground.setScale(1.0f, 1.0f);

        switch (pos) {
            case 1:
                mBackgroundNode2D.addChild(snBackground);
                break;
            case 2:
                mCaptionNode2D.addChild(snBackground);
                break;
            case 3:
                mTopNode2D.addChild(snBackground);
                break;
            case 4:
                backgroundFocusedAddNode(snBackground);
                break;
        }
    }

    /**
     * Adds a centred sprite scaled by SCALE_CONST and offset by (x, y) from the button centre,
     * then grows the preferred size so the sprite fits.
     */
    private void addImagePosition(int pos, final String nName, final int aName, final int spriteId, float x, float y) {
        TextureAtlas.AtlasRegion ar = GameGraphics.getInstance().getAtlasRegion(aName, spriteId);
        if (ar == null)
            return;

        // The sprite's half width plus the offset distance is the distance from the centre to its
        // far edge; doubling it keeps the button symmetric about its centre. Example: 100 wide, x
        // of 550 gives (150 + 550) * 2 = 1400.
        float prefWidth = (((float) ar.getRegionWidth() * 0.5f * SCALE_CONST) + Math.abs(x)) * 2f;
        float prefHeight = (((float) ar.getRegionHeight() * 0.5f * SCALE_CONST) + Math.abs(y)) * 2f;
        mPrefWidth = Math.max(prefWidth, mPrefWidth);
        mPrefHeight = Math.max(prefHeight, mPrefHeight);

        SpriteNode snBackground = new SpriteNode(nName);
        snBackground.setTexture(aName, spriteId);
        snBackground.setCentered(true);
        snBackground.setPosition(x, y);
        snBackground.setScale(SCALE_CONST, SCALE_CONST);

        switch (pos) {
            case 1:
                mBackgroundNode2D.addChild(snBackground);
                break;
            case 2:
                mCaptionNode2D.addChild(snBackground);
                break;
            case 3:
                mTopNode2D.addChild(snBackground);
                break;
            case 4:
                backgroundFocusedAddNode(snBackground);
                break;
        }
    }

    /**
     * Offset version of addImageBig: the sprite keeps its atlas size and is placed at (x, y) from
     * the centre.
     */
    private void addImagePositionBig(int pos, final String nName, final int aName, final int spriteId, float x, float y) {
        TextureAtlas.AtlasRegion ar = GameGraphics.getInstance().getAtlasRegion(aName, spriteId);
        if (ar == null)
            return;

        // Example: a 200 by 80 region at (-120, 0) gives width (100 + 120) * 2 = 440 and height
        // 80.
        float prefWidth = (((float) ar.getRegionWidth() * 0.5f) + Math.abs(x)) * 2f;
        float prefHeight = (((float) ar.getRegionHeight() * 0.5f) + Math.abs(y)) * 2f;
        mPrefWidth = Math.max(prefWidth, mPrefWidth);
        mPrefHeight = Math.max(prefHeight, mPrefHeight);

        SpriteNode snBackground = new SpriteNode(nName);
        snBackground.setTexture(aName, spriteId);
        snBackground.setCentered(true);
        snBackground.setPosition(x, y);
        snBackground.setScale(1.0f, 1.0f);

        switch (pos) {
            case 1:
                mBackgroundNode2D.addChild(snBackground);
                break;
            case 2:
                mCaptionNode2D.addChild(snBackground);
                break;
            case 3:
                mTopNode2D.addChild(snBackground);
                break;
            case 4:
                backgroundFocusedAddNode(snBackground);
                break;
        }
    }

    /**
     * Updates the background angle before the usual scene2d actions run.
     */
    @Override
    public void act(float delta) {
        if (mAnimationON) {
            // At 60 frames per second, delta is about 0.0167, so the angle drops about 2.67
            // degrees a frame and one full turn takes 2.25 seconds.
            mRotation -= 160f * delta;

            // Adding 360 after passing -360 keeps the angle bounded without changing the visible
            // orientation.
            if (mRotation < -360f) {
                mRotation += 360f;
            }
        } else {
            // Turning the animation off snaps the background straight back to upright instead of
            // letting it finish the turn.
            mRotation = 0;
        }

        // Runs any actions added to this actor; it does not affect the spin angle.
        super.act(delta);
    }

    /**
     * Draws the three layer roots itself at the button centre, computed from getX/getY plus half
     * the preferred size rather than the laid-out width, so sprites stay centred on the preferred
     * size.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float scaleX = getScaleX();
        float scaleY = getScaleY();

        final boolean isDisabled = isDisabled();
        // Disabled buttons draw every layer at 30 percent opacity and skip the hover and press
        // scaling below.
        float alfaParam = 1.0f;
        if (isDisabled)
            alfaParam = 0.3f;

        // Must run before any layer takes a colour, since the shared statics may still hold
        // another button's alpha.
        nColorMain.a = alfaParam;
        nColorBackgroundUnFocused.a = alfaParam;

        // background
        if (mFocused) {
            // Focused buttons that have a focused background show it spinning at 1.04 times the
            // actor scale; the colour reset after render leaves it white for the next frame.
            if (mBackgroundNode2DFocused != null) {
                mBackgroundNode2DFocused.setPosition(getX() + mPrefWidth / 2f, getY() + mPrefHeight / 2f);
                mBackgroundNode2DFocused.setScale(scaleX * SCALE_FOCUS, scaleY * SCALE_FOCUS);
                mBackgroundNode2DFocused.setRotation(mRotation);
                mBackgroundNode2DFocused.render(null, batch);
                mBackgroundNode2DFocused.setColor(Color.WHITE);
            } else {
                // Without a focused background, the normal background is shown at full colour and
                // focus scale, so focus still shows as brighter and larger.
                mBackgroundNode2D.setColor(nColorMain);
                mBackgroundNode2D.setPosition(getX() + mPrefWidth / 2f, getY() + mPrefHeight / 2f);
                mBackgroundNode2D.setScale(scaleX * SCALE_FOCUS, scaleY * SCALE_FOCUS);
                mBackgroundNode2D.setRotation(mRotation);
                mBackgroundNode2D.render(null, batch);
                mBackgroundNode2D.setColor(nColorMain);
            }
        } else {
            // Unfocused backgrounds are tinted to 0.8 grey at the plain actor scale, then the
            // colour is set back to the main colour.
            mBackgroundNode2D.setColor(nColorBackgroundUnFocused);
            mBackgroundNode2D.setPosition(getX() + mPrefWidth / 2f, getY() + mPrefHeight / 2f);
            mBackgroundNode2D.setScale(scaleX, scaleY);
            mBackgroundNode2D.setRotation(mRotation);
            mBackgroundNode2D.render(null, batch);
            mBackgroundNode2D.setColor(nColorMain);
        }

        // caption
        mCaptionNode2D.setPosition(getX() + mPrefWidth / 2f, getY() + mPrefHeight / 2f);
        // The caption gets only the actor scale, with no hover, press or rotation change, so it
        // stays still while the other layers react.
        mCaptionNode2D.setScale(scaleX, scaleY);
        mCaptionNode2D.setColor(nColorMain);
        mCaptionNode2D.render(null, batch);

        // top
        if (!isDisabled && isOver()) {
            // Hover enlarges only the top layer, by 4 percent.
            scaleX *= SCALE_FOCUS;
            scaleY *= SCALE_FOCUS;
        }

        // Press shrinks the top layer on top of any hover scale; hovering and pressing together
        // gives 1.04 * 0.96 = 0.9984 of the actor scale.
        if (!isDisabled && isPressed()) {
            scaleX *= SCALE_PRESS;
            scaleY *= SCALE_PRESS;
        }

        // Drawn last, with the combined hover and press scale computed above.
        mTopNode2D.setPosition(getX() + mPrefWidth / 2f, getY() + mPrefHeight / 2f);
        mTopNode2D.setScale(scaleX, scaleY);
        mTopNode2D.setColor(nColorMain);
        mTopNode2D.render(null, batch);
    }

    /**
     * Only stores the flag; draw reads it on the next frame to choose the background.
     */
    @Override
    public void setFocus(boolean isFocus) {
        mFocused = isFocus;
    }

    @Override
    public boolean isFocused() {
        return mFocused;
    }

    /**
     * Presses (isDown true) or releases (false) the button without a pointer by calling the
     * inherited click listener's touch methods directly. On release it also calls clicked on every
     * attached ClickListener, including the sound listener from the constructor. Calls are ignored
     * while the button is disabled or not touchable.
     */
    @Override
    public void focusOnClick(boolean isDown) {
        // Without this check, a disabled or non-touchable button could still be pressed and
        // clicked through this path.
        if (isDisabled() || !isTouchable())
            return;

        if (isDown) {
            // A down call while already pressed returns early, so repeated down calls cannot start
            // a second press.
            if (getClickListener().isPressed()) {
                return;
            }
        }

        // The event comes from the libGDX pool and is reset to clear any state left by its last
        // use; it goes back to the pool at the end.
        InputEvent event = Pools.obtain(InputEvent.class);
        event.reset();
        event.setButton(Input.Buttons.LEFT);
        event.setListenerActor(this);

        if (isDown) {
            event.setType(InputEvent.Type.touchDown);
            // The button's own position is passed as the touch point, with pointer 0 and button 0,
            // so the press behaves like a left touch.
            getClickListener().touchDown(event, getX(), getY(), 0, 0);
        } else {
            event.setType(InputEvent.Type.touchUp);
            getClickListener().touchUp(event, getX(), getY(), 0, 0);

            // The release alone does not call clicked here, so each ClickListener is called by
            // hand with a null event; such a listener must not rely on the event argument.
            Array<EventListener> listeners = getListeners();
            for (EventListener listener : listeners) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(null, getX(), getY());
                }
            }
        }
        // Returned to the pool after both branches, so the event must not be kept by any listener
        // called above.
        Pools.free(event);
    }

    /**
     * Read by act on each frame; turning it off resets the background angle to 0 on the next act.
     */
    public void setAnimationON(boolean isAnimationON) {
        mAnimationON = isAnimationON;
    }
}
