/*
 * Builds an intro scene as a tree of named nodes: a wall of blocks, a three-layer logo, a ball
 * with rotating shines, a stamp and a full-screen flash. Each of these owns an AnimationPlayer
 * whose animations key visibility, colour, opacity, transform and messages. Nodes reach each other
 * only through slash-separated name paths such as "block_wall/animation", so the names given to
 * nodes and players are the wiring and must stay in step with those path strings. The root
 * player's "long" animation drives the sequence: wall and logo fade in, at 4 the ball flies in,
 * its landing triggers the broken blocks, the exploding "o" and the flash, and the end of the
 * flash plays the stamp. "short" jumps straight to that end state, and playAnimation chooses
 * between the two.
 */
package com.draverel.krakout.animated_objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.base.AnimatedSprite;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Color;
import com.draverel.krakout.base.AnimationTrack_Float;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.RandomMessagesSender;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.etc.AnimationManager;

/**
 * Scene root named "krakout_intro"; the animation paths below are given relative to it or to one
 * of its direct children.
 */
public class KrakoutIntro extends Node {

    /**
     * The init calls only build and attach subtrees. initAnimations comes last, so the root player
     * is created and "long" is started only after all five subtrees its messages address have been
     * added.
     */
    public KrakoutIntro () {
        super("krakout_intro");

        initBlockWall();
        initText();
        initStamp();
        initScreenFade();
        initBall();
        initAnimations();
    }


    /**
     * Builds a 13 by 2 grid of blocks plus six hidden fragment sprites laid over blocks b14 to
     * b19, and a player whose "fade_on" fades the whole wall in while "broken" swaps those six
     * blocks for the fragments.
     */
    private void initBlockWall () {
        Node2D blockWall = new Node2D("block_wall");
        Node2D blocks = new Node2D("blocks");

        // yPos is a running index, not a coordinate: it grows once per sprite, so block names run
        // from b0 to b25 and the block at column i, row y is named b(2*i + y); for example, column
        // 7 row 1 is b15.
        int yPos = 0;
        for (int i = 0; i < 13; i++) {
            for (int y = 0; y < 2; y++) {
                SpriteNode sprite = new SpriteNode("b" + yPos);
                // Columns step 93 to the right from x 338 and the two rows sit at y 1100 and 1217,
                // so column 7 lands at x 989, column 8 at 1082 and column 9 at 1175; these three
                // columns, b14 to b19, are the ones the fragments cover.
                sprite.setPosition((float) (338 + i * 93), (float) (1100 + y * 117));
                sprite.setScale(3, 3);
                sprite.setTexture(4,49);
                blocks.addChild(sprite);
                yPos++;
            }
        }

        // broken blocks
        SpriteNode brokenBlock_1 = new SpriteNode("bb1");
        // Fragments bb1 to bb3 sit near the lower row (y 1223 to 1233) and bb4 to bb6 near the
        // upper row (y 1091 to 1094), one roughly over each of columns 7 to 9; all six start
        // hidden and only the "broken" animation shows them.
        brokenBlock_1.setScale(3, 3);
        brokenBlock_1.setPosition(1004, 1223);
        brokenBlock_1.setTexture(33, 0);
        brokenBlock_1.setVisible(false);
        blocks.addChild(brokenBlock_1);

        SpriteNode brokenBlock_2 = new SpriteNode("bb2");
        brokenBlock_2.setScale(3, 3);
        brokenBlock_2.setPosition(1094, 1233);
        brokenBlock_2.setTexture(33, 1);
        brokenBlock_2.setVisible(false);
        blocks.addChild(brokenBlock_2);

        SpriteNode brokenBlock_3 = new SpriteNode("bb3");
        brokenBlock_3.setScale(3, 3);
        brokenBlock_3.setPosition(1184, 1226);
        brokenBlock_3.setTexture(33, 2);
        brokenBlock_3.setVisible(false);
        blocks.addChild(brokenBlock_3);

        SpriteNode brokenBlock_4 = new SpriteNode("bb4");
        brokenBlock_4.setScale(3, 3);
        brokenBlock_4.setPosition(998, 1094);
        brokenBlock_4.setTexture(33, 3);
        brokenBlock_4.setVisible(false);
        blocks.addChild(brokenBlock_4);

        SpriteNode brokenBlock_5 = new SpriteNode("bb5");
        brokenBlock_5.setScale(3, 3);
        brokenBlock_5.setPosition(1094, 1091);
        brokenBlock_5.setTexture(33, 4);
        brokenBlock_5.setVisible(false);
        blocks.addChild(brokenBlock_5);

        SpriteNode brokenBlock_6 = new SpriteNode("bb6");
        brokenBlock_6.setScale(3, 3);
        brokenBlock_6.setPosition(1190, 1094);
        brokenBlock_6.setTexture(33, 5);
        brokenBlock_6.setVisible(false);
        blocks.addChild(brokenBlock_6);

        // The group name "blocks" under blockWall is what the "blocks:..." and "blocks/bN:..."
        // paths below rely on.
        blockWall.addChild(blocks);

        // animations

        AnimationPlayer animationPlayer = new AnimationPlayer("animation");

        // "fade_on" lasts 2. The colour of the whole "blocks" group stays opaque black until 0.1
        // and then reaches opaque white at 2 (libGDX Color(int) reads RGBA8888). Meanwhile b14 to
        // b19 are forced visible and the fragments hidden, so replaying it after "broken" restores
        // the intact wall.
        Animation fadeOn = new Animation("fade_on");
        fadeOn.setLength(2);

        AnimationTrack_Color blocksColor = new AnimationTrack_Color();
        // The path is relative to blockWall and names the "blocks" group before the colon, so this
        // one track tints all 26 blocks and the fragments together.
        blocksColor.setPath(blockWall, "blocks:visibility/color");
        blocksColor.addKey(new TAnimationKey<Color>(0, 1, new Color(0x000000ff)));
        blocksColor.addKey(new TAnimationKey<Color>((float) 0.1, 1, new Color(0x000000ff)));
        blocksColor.addKey(new TAnimationKey<Color>(2, 1, new Color(0xffffffff)));
        fadeOn.addTrack(blocksColor);

        AnimationTrack_Boolean blocksBool = new AnimationTrack_Boolean();
        blocksBool.setPath(blockWall, "blocks/b14:visibility/visible");
        blocksBool.addKey(new TAnimationKey<Boolean>(0, 1, true));
        blocksBool.addKey(new TAnimationKey<Boolean>(2, 1, true));
        fadeOn.addTrack(blocksBool);

        // The keys of blocksBool are reused through cpy with a new path for each of b15 to b19, so
        // all six covered blocks get the same visible-throughout keys.
        fadeOn.addTrack(blocksBool.cpy(blockWall, "blocks/b15:visibility/visible"));
        fadeOn.addTrack(blocksBool.cpy(blockWall, "blocks/b16:visibility/visible"));
        fadeOn.addTrack(blocksBool.cpy(blockWall, "blocks/b17:visibility/visible"));
        fadeOn.addTrack(blocksBool.cpy(blockWall, "blocks/b18:visibility/visible"));
        fadeOn.addTrack(blocksBool.cpy(blockWall, "blocks/b19:visibility/visible"));

        // The six fragments are kept hidden through the whole fade so only intact blocks appear.
        AnimationTrack_Boolean brokenBlockBool = new AnimationTrack_Boolean();
        brokenBlockBool.setPath(blockWall, "blocks/bb1:visibility/visible");
        brokenBlockBool.addKey(new TAnimationKey<Boolean>(0, 1, false));
        brokenBlockBool.addKey(new TAnimationKey<Boolean>(2, 1, false));
        fadeOn.addTrack(brokenBlockBool);

        fadeOn.addTrack(brokenBlockBool.cpy(blockWall, "blocks/bb2:visibility/visible"));
        fadeOn.addTrack(brokenBlockBool.cpy(blockWall, "blocks/bb3:visibility/visible"));
        fadeOn.addTrack(brokenBlockBool.cpy(blockWall, "blocks/bb4:visibility/visible"));
        fadeOn.addTrack(brokenBlockBool.cpy(blockWall, "blocks/bb5:visibility/visible"));
        fadeOn.addTrack(brokenBlockBool.cpy(blockWall, "blocks/bb6:visibility/visible"));

        animationPlayer.addAnimation(fadeOn);


        // "broken" lasts 0.2. It is played by the ball's "fly" and "show" and through "short", and
        // it pins the wall colour at opaque white so the wall is fully lit even when "fade_on"
        // never ran.
        Animation broken = new Animation("broken");
        broken.setLength(.2f);

        AnimationTrack_Color blocksColor1 = new AnimationTrack_Color();
        blocksColor1.setPath(blockWall, "blocks:visibility/color");
        blocksColor1.addKey(new TAnimationKey<Color>(0, 1, new Color(0xffffffff)));
        blocksColor1.addKey(new TAnimationKey<Color>((float) .2, 1, new Color(0xffffffff)));
        broken.addTrack(blocksColor1);

        // Only the six blocks the fragments cover are hidden; the other 20 blocks have no track
        // here and are left as they are.
        AnimationTrack_Boolean blocksBool1 = new AnimationTrack_Boolean();
        blocksBool1.setPath(blockWall, "blocks/b14:visibility/visible");
        blocksBool1.addKey(new TAnimationKey<Boolean>(0, 1, false));
        blocksBool1.addKey(new TAnimationKey<Boolean>((float) .2, 1, false));
        broken.addTrack(blocksBool1);

        broken.addTrack(blocksBool1.cpy(blockWall, "blocks/b15:visibility/visible"));
        broken.addTrack(blocksBool1.cpy(blockWall, "blocks/b16:visibility/visible"));
        broken.addTrack(blocksBool1.cpy(blockWall, "blocks/b17:visibility/visible"));
        broken.addTrack(blocksBool1.cpy(blockWall, "blocks/b18:visibility/visible"));
        broken.addTrack(blocksBool1.cpy(blockWall, "blocks/b19:visibility/visible"));

        // bb1 to bb6 are keyed visible for the whole 0.2, taking the place of b14 to b19.
        AnimationTrack_Boolean brokenBlockBool1 = new AnimationTrack_Boolean();
        brokenBlockBool1.setPath(blockWall, "blocks/bb1:visibility/visible");
        brokenBlockBool1.addKey(new TAnimationKey<Boolean>(0, 1, true));
        brokenBlockBool1.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        broken.addTrack(brokenBlockBool1);

        broken.addTrack(brokenBlockBool1.cpy(blockWall, "blocks/bb2:visibility/visible"));
        broken.addTrack(brokenBlockBool1.cpy(blockWall, "blocks/bb3:visibility/visible"));
        broken.addTrack(brokenBlockBool1.cpy(blockWall, "blocks/bb4:visibility/visible"));
        broken.addTrack(brokenBlockBool1.cpy(blockWall, "blocks/bb5:visibility/visible"));
        broken.addTrack(brokenBlockBool1.cpy(blockWall, "blocks/bb6:visibility/visible"));

        animationPlayer.addAnimation(broken);

        // Named "animation": the ball's "fly" and "show" and the root's "long" and "short" address
        // this player as "block_wall/animation".
        blockWall.addChild(animationPlayer);

        this.addChild(blockWall);
    }

    /**
     * Builds the logo as three layers, shine, letters and outline, each holding one sprite per
     * letter under the same letter name, plus a hidden cracked "o" and a player with "fade_on" and
     * "explode_o".
     */
    private void initText () {
        Node2D text = new Node2D("text");

        Node2D letters = new Node2D("letters");
        Node2D shine = new Node2D("shine");
        Node2D outline = new Node2D("outline");

        // letters
        int xStart = 0;

        // Each call passes the letter's x offset and a base frame stepping by 3 (0, 3, 6, ...),
        // because initLetter takes three consecutive frames per letter. Both k1 and k2 use base 0,
        // so the two k's share frames while their distinct names keep their paths apart.
        initLetter(letters, shine, outline, "k1", xStart, 0, 0);
        initLetter(letters, shine, outline, "r", 168, 0, 3);
        initLetter(letters, shine, outline, "a", 333, 0, 6);
        initLetter(letters, shine, outline, "k2", 516, 0, 0);
        initLetter(letters, shine, outline, "o", 674, 0, 9);
        initLetter(letters, shine, outline, "u", 851, 0, 12);
        initLetter(letters, shine, outline, "t", 1001, 0, 15);

        // brokenO sits in the letters layer at x 682, 8 past the "o" at 674, and at y -40; only
        // "explode_o" shows it in place of the three "o" sprites.
        SpriteNode brokenO = new SpriteNode("broken_o");
        brokenO.setPosition(674 + 8, -40);
        brokenO.setColor(new Color(0.7f, 0.7f, 0.8f, 1f));
        brokenO.setScale(3, 3);
        brokenO.setTexture(34, 2);
        letters.addChild(brokenO);

        text.addChild(shine);
        text.addChild(letters);
        text.addChild(outline);
        text.setPosition(375, 1150);

        AnimationPlayer animations = new AnimationPlayer("animation");

        // fade_on
        Animation fadeOn = new Animation("fade_on");
        // "fade_on" lasts 3. The letters colour climbs from black (held to 0.1) through 0x303030
        // at 1 and 0xdfdfdf at 2 to white at 3, a slow start and then a fast rise, while shine and
        // outline opacities ramp toward 1.
        fadeOn.setLength(3);

        AnimationTrack_Boolean visible = new AnimationTrack_Boolean();
        visible.setPath(text, "letters:visibility/visible");
        visible.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible.addKey(new TAnimationKey<Boolean>(1, 1, true));
        fadeOn.addTrack(visible);

        // The shine layer is keyed false at 0, true at 2, false at 2.2 and true again from 2.4, a
        // quick flicker as the letters near full brightness.
        AnimationTrack_Boolean visible1 = new AnimationTrack_Boolean();
        visible1.setPath(text, "shine:visibility/visible");
        visible1.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible1.addKey(new TAnimationKey<Boolean>(2, 1, true));
        visible1.addKey(new TAnimationKey<Boolean>(2.2f, 1, false));
        visible1.addKey(new TAnimationKey<Boolean>(2.4f, 1, true));
        visible1.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visible1);

        AnimationTrack_Boolean visible2 = new AnimationTrack_Boolean();
        visible2.setPath(text, "outline:visibility/visible");
        visible2.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible2.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visible2);

        // These tracks keep the intact "o" in all three layers and the u and t outlines visible
        // and hide broken_o. A replay of "fade_on" after "explode_o" therefore brings the whole
        // word back.
        AnimationTrack_Boolean visibleLO = new AnimationTrack_Boolean();
        visibleLO.setPath(text, "letters/o:visibility/visible");
        visibleLO.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visibleLO.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visibleLO);

        AnimationTrack_Boolean visibleLOBroken = new AnimationTrack_Boolean();
        visibleLOBroken.setPath(text, "letters/broken_o:visibility/visible");
        visibleLOBroken.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visibleLOBroken.addKey(new TAnimationKey<Boolean>(3, 1, false));
        fadeOn.addTrack(visibleLOBroken);

        AnimationTrack_Boolean visible4 = new AnimationTrack_Boolean();
        visible4.setPath(text, "shine/o:visibility/visible");
        visible4.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible4.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visible4);

        AnimationTrack_Boolean visible5 = new AnimationTrack_Boolean();
        visible5.setPath(text, "outline/o:visibility/visible");
        visible5.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible5.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visible5);

        AnimationTrack_Boolean visible6 = new AnimationTrack_Boolean();
        visible6.setPath(text, "outline/u:visibility/visible");
        visible6.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible6.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visible6);

        AnimationTrack_Boolean visible7 = new AnimationTrack_Boolean();
        visible7.setPath(text, "outline/t:visibility/visible");
        visible7.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible7.addKey(new TAnimationKey<Boolean>(3, 1, true));
        fadeOn.addTrack(visible7);

        AnimationTrack_Color color = new AnimationTrack_Color();
        color.setPath(text, "letters:visibility/color");
        color.addKey(new TAnimationKey<Color>(0, 1, new Color(0x000000ff)));
        color.addKey(new TAnimationKey<Color>((float) 0.1, 1, new Color(0x000000ff)));
        color.addKey(new TAnimationKey<Color>(1, 1, new Color(0x303030ff)));
        color.addKey(new TAnimationKey<Color>(2, 1, new Color(0xdfdfdfff)));
        color.addKey(new TAnimationKey<Color>(3, 1, new Color(0xffffffff)));
        fadeOn.addTrack(color);

        AnimationTrack_Float fc = new AnimationTrack_Float();
        fc.setPath(text, "shine:visibility/opacity");
        fc.addKey(new TAnimationKey<Float>(0, 1, 0F));
        fc.addKey(new TAnimationKey<Float>(3, 1, 1F));
        fadeOn.addTrack(fc);

        // Outline opacity reaches only 0.1 at 1 and gains the remaining 0.9 between 1 and 3, so
        // the tinted outline appears mostly in the second half of the fade.
        AnimationTrack_Float fc1 = new AnimationTrack_Float();
        fc1.setPath(text, "outline:visibility/opacity");
        fc1.addKey(new TAnimationKey<Float>(0, 1, 0F));
        fc1.addKey(new TAnimationKey<Float>(1, 1, .1f));
        fc1.addKey(new TAnimationKey<Float>(3, 1, 1F));
        fadeOn.addTrack(fc1);

        animations.addAnimation(fadeOn);

        // "explode_o" lasts 0.2. With the word held at full white and every layer shown, it hides
        // the "o" in letters, shine and outline, also hides the u and t outlines, and shows
        // broken_o.
        Animation animation = new Animation("explode_o");
        animation.setLength(.2f);

        AnimationTrack_Color color1 = new AnimationTrack_Color();
        color1.setPath(text, "letters:visibility/color");
        color1.addKey(new TAnimationKey<Color>(0, 1, new Color(0xffffffff)));
        color1.addKey(new TAnimationKey<Color>((float) 0.2, 1, new Color(0xffffffff)));
        animation.addTrack(color1);

        AnimationTrack_Boolean visible10 = new AnimationTrack_Boolean();
        visible10.setPath(text, "letters:visibility/visible");
        visible10.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible10.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        animation.addTrack(visible10);

        AnimationTrack_Boolean visible11 = new AnimationTrack_Boolean();
        visible11.setPath(text, "shine:visibility/visible");
        visible11.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible11.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        animation.addTrack(visible11);

        AnimationTrack_Boolean visible12 = new AnimationTrack_Boolean();
        visible12.setPath(text, "outline:visibility/visible");
        visible12.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible12.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        animation.addTrack(visible12);

        AnimationTrack_Boolean visible13 = new AnimationTrack_Boolean();
        visible13.setPath(text, "letters/o:visibility/visible");
        visible13.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible13.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        animation.addTrack(visible13);

        AnimationTrack_Boolean visible14 = new AnimationTrack_Boolean();
        visible14.setPath(text, "shine/o:visibility/visible");
        visible14.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible14.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        animation.addTrack(visible14);

        AnimationTrack_Boolean visible15 = new AnimationTrack_Boolean();
        visible15.setPath(text, "outline/o:visibility/visible");
        visible15.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible15.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        animation.addTrack(visible15);

        AnimationTrack_Boolean visible16 = new AnimationTrack_Boolean();
        visible16.setPath(text, "outline/u:visibility/visible");
        visible16.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible16.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        animation.addTrack(visible16);

        AnimationTrack_Boolean visible17 = new AnimationTrack_Boolean();
        visible17.setPath(text, "outline/t:visibility/visible");
        visible17.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible17.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        animation.addTrack(visible17);

        AnimationTrack_Boolean visible18 = new AnimationTrack_Boolean();
        visible18.setPath(text, "letters/broken_o:visibility/visible");
        visible18.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible18.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        animation.addTrack(visible18);

        animations.addAnimation(animation);

        // Named "animation", so the ball and the root player reach it as "text/animation".
        text.addChild(animations);

        this.addChild(text);
    }

    /**
     * Adds three sprites for one letter, all named name at the same (x, y) and scale 3. frame + 1
     * goes to the shine layer, frame to the letters layer, and frame + 2 to the outline layer,
     * tinted opaque 0x175bfe. Sharing one name across three parents is what lets "shine/o",
     * "letters/o" and "outline/o" address the same letter in each layer.
     */
    private void initLetter (Node2D letters, Node2D shine, Node2D outline, String name, float x, float y, int frame) {
        Color c = new Color(0x175bfeff);
        SpriteNode shineLetter = new SpriteNode(name);
        shineLetter.setPosition(x, y);
        shineLetter.setScale(3, 3);
        shineLetter.setTexture(32, frame + 1);
        shine.addChild(shineLetter);

        SpriteNode letter = new SpriteNode(name);
        letter.setPosition(x, y);
        letter.setScale(3, 3);
        letter.setTexture(32, frame);
        letters.addChild(letter);

        SpriteNode outlineLetter = new SpriteNode(name);
        outlineLetter.setPosition(x, y);
        outlineLetter.setScale(3, 3);
        outlineLetter.setTexture(32, frame + 2);
        outlineLetter.setColor(c);
        outline.addChild(outlineLetter);
    }

    /**
     * Builds the ball sprite, two half-opacity shine sprites centred on (1140, 1226), three
     * players and a flashlight. Two players loop the shines from construction on; the third,
     * "animation", holds "hide", "fly" and "show".
     */
    private void initBall () {
        Node2D ball = new Node2D("ball");

        SpriteNode ballShine1 = new SpriteNode("s_ball_shine1");
        ballShine1.setPosition(1140, 1226);
        ballShine1.setScale(3, 3);
        ballShine1.setTexture(34, 3);
        // Both shines start hidden with self opacity 0.5; shine2 also starts rotated 20, the value
        // its rotation track starts from.
        ballShine1.setSelfOpacity(.5f);
        ballShine1.setCentered(true);
        ballShine1.setVisible(false);
        ball.addChild(ballShine1);

        SpriteNode ballShine2 = new SpriteNode("s_ball_shine2");
        ballShine2.setPosition(1140, 1226);
        ballShine2.setScale(3, 3);
        ballShine2.setTexture(34, 3);
        ballShine2.setVisible(false);
        ballShine2.setCentered(true);
        ballShine2.setSelfOpacity(.5f);
        ballShine2.setRotation(20);
        ball.addChild(ballShine2);

        SpriteNode ballSprite = new SpriteNode("s_ball");
        // (1077, 1160) at scale 3 is the ball's resting place, which both "fly" and "show" end on.
        ballSprite.setPosition(1077, 1160);
        ballSprite.setScale(3, 3);
        ballSprite.setTexture(34, 0);
        ball.addChild(ballSprite);

        // animation

        AnimationPlayer animationPlayer = new AnimationPlayer("shine_animation");
        // "shine" spins shine1 from 360 down to 0 over 9. Its opacity starts at 1, fades to 0 by
        // 6, returns to 1 at 7, holds until 8 and falls to 0 at 9.
        Animation shine = new Animation("shine");
        shine.setLength(9);

        AnimationTrack_Float f = new AnimationTrack_Float();
        f.setPath(ball, "s_ball_shine1:transform/rotation");
        f.addKey(new TAnimationKey<Float>(0, 1, 360F));
        f.addKey(new TAnimationKey<Float>(9, 1, 0F));
        shine.addTrack(f);

        AnimationTrack_Float fo = new AnimationTrack_Float();
        fo.setPath(ball, "s_ball_shine1:visibility/opacity");
        fo.addKey(new TAnimationKey<Float>(0, 1, 1F));
        fo.addKey(new TAnimationKey<Float>(6, 1, 0F));
        fo.addKey(new TAnimationKey<Float>(7, 1, 1F));
        fo.addKey(new TAnimationKey<Float>(8, 1, 1F));
        fo.addKey(new TAnimationKey<Float>(9, 1, 0F));
        shine.addTrack(fo);
        animationPlayer.addAnimation(shine);
        ball.addChild(animationPlayer);

        // Looping works by ping-pong: at 9 this track tells its own player to play
        // "shine_restart", which at 0.01 plays "shine" again from the start. Both animations live
        // on the player "shine_animation", so renaming it breaks the loop.
        AnimationTrack_Message restart_shine = new AnimationTrack_Message();
        restart_shine.setPath(ball, "shine_animation");
        restart_shine.addNewKey(9, 1, "play", "shine_restart");
        shine.addTrack(restart_shine);

        Animation shine_restart = new Animation("shine_restart");
        shine_restart.setLength(.1f);
        AnimationTrack_Message restart_shine2 = new AnimationTrack_Message();
        restart_shine2.setPath(ball, "shine_animation");
        restart_shine2.addNewKey(.01f, 1, "play", "shine");
        shine_restart.addTrack(restart_shine2);
        animationPlayer.addAnimation(shine_restart);

        // Playback starts here at construction, apart from the root sequence; the shine stays
        // invisible until "fly" or "show" turns it on.
        animationPlayer.play("shine");


        AnimationPlayer animationPlayer1 = new AnimationPlayer("shine_animation1");
        Animation shine1 = new Animation("shine1");
        shine1.setLength(10);
        // shine1's 10-long timeline and 0.5 speed scale differ from shine's 9 and unset scale, so
        // the two shine cycles do not line up.
        shine1.setSpeedScale(.5f);

        AnimationTrack_Float f1 = new AnimationTrack_Float();
        f1.setPath(ball, "s_ball_shine2:transform/rotation");
        // Rotation goes from 20 to 380, one full turn continuing from the 20 set on the sprite, in
        // the opposite direction to shine1's 360 to 0.
        f1.addKey(new TAnimationKey<Float>(0, 1, 20F));
        f1.addKey(new TAnimationKey<Float>(10, 1, 380F));
        shine1.addTrack(f1);

        AnimationTrack_Float fo1 = new AnimationTrack_Float();
        fo1.setPath(ball, "s_ball_shine2:visibility/opacity");
        fo1.addKey(new TAnimationKey<Float>(0, 1, 1F));
        fo1.addKey(new TAnimationKey<Float>(4, 1, 0F));
        fo1.addKey(new TAnimationKey<Float>(5, 1, 1F));
        fo1.addKey(new TAnimationKey<Float>(9, 1, 1F));
        fo1.addKey(new TAnimationKey<Float>(10, 1, 0F));
        shine1.addTrack(fo1);
        animationPlayer1.addAnimation(shine1);
        ball.addChild(animationPlayer1);

        // Same ping-pong loop as for shine1, through "shine_restart1" on "shine_animation1".
        AnimationTrack_Message restart_shine5 = new AnimationTrack_Message();
        restart_shine5.setPath(ball, "shine_animation1");
        restart_shine5.addNewKey(10, 1, "play", "shine_restart1");
        shine1.addTrack(restart_shine5);

        Animation shine_restart1 = new Animation("shine_restart1");
        shine_restart1.setLength(.1f);
        AnimationTrack_Message restart_shine3 = new AnimationTrack_Message();
        restart_shine3.setPath(ball, "shine_animation1");
        restart_shine3.addNewKey(.01f, 1, "play", "shine1");
        shine_restart1.addTrack(restart_shine3);
        animationPlayer1.addAnimation(shine_restart1);

        animationPlayer1.play("shine1");


        // This player is also named "animation", making it the target of the root's
        // "ball/animation" messages; the shine players use other names.
        AnimationPlayer animationPlayer2 = new AnimationPlayer("animation");

        // "hide" keeps the ball and both shines invisible; "long" plays it at 0 so the ball is
        // absent until "fly" at 4.
        Animation hide = new Animation("hide");
        hide.setLength(.2f);

        AnimationTrack_Boolean b = new AnimationTrack_Boolean();
        b.setPath(ball, "s_ball:visibility/visible");
        b.addKey(new TAnimationKey<Boolean>(0, 1, false));
        b.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        hide.addTrack(b);
        hide.addTrack(b.cpy(ball, "s_ball_shine1:visibility/visible"));
        hide.addTrack(b.cpy(ball, "s_ball_shine2:visibility/visible"));
        animationPlayer2.addAnimation(hide);


        // "fly" has length 1 and speed scale 10. Across it the ball shrinks from scale 20 to 3 and
        // moves from (200, 0) to (1077, 1160), ending exactly at the rest position and scale set
        // on ballSprite.
        Animation fly = new Animation("fly");
        fly.setLength(1);
        fly.setSpeedScale(10);

        AnimationTrack_Boolean visible = new AnimationTrack_Boolean();
        visible.setPath(ball, "s_ball:visibility/visible");
        visible.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible.addKey(new TAnimationKey<Boolean>(1, 1, true));
        fly.addTrack(visible);

        AnimationTrack_Vector2 fly1 = new AnimationTrack_Vector2();
        fly1.setPath(ball, "s_ball:transform/scale");
        fly1.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(20, 20)));
        fly1.addKey(new TAnimationKey<Vector2>(1, 1, new Vector2(3, 3)));
        fly.addTrack(fly1);

        AnimationTrack_Vector2 fly2 = new AnimationTrack_Vector2();
        fly2.setPath(ball, "s_ball:transform/pos");
        fly2.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(200, 0)));
        fly2.addKey(new TAnimationKey<Vector2>(1, 1, new Vector2(1077, 1160)));
        fly.addTrack(fly2);

        // This track targets ball through setNode rather than a path; the "ball_impact" sound is
        // keyed at 0.8, just before the landing at 1.
        AnimationTrack_Message soundM = new AnimationTrack_Message();
        soundM.setNode(ball);
        soundM.addNewKey(.8f,1,"sound", "ball_impact");
        fly.addTrack(soundM);

        // At the landing (1) three messages fire: the wall plays "broken", the logo "explode_o"
        // and the screen fade "fade". These paths are relative to this, so they depend on the
        // names "block_wall", "text" and "screen_fade" and on each holding a player named
        // "animation".
        AnimationTrack_Message fly5 = new AnimationTrack_Message();
        fly5.setPath(this, "block_wall/animation");
        fly5.addNewKey(1, 1, "play", "broken");
        fly.addTrack(fly5);

        AnimationTrack_Message fly6 = new AnimationTrack_Message();
        fly6.setPath(this, "text/animation");
        fly6.addNewKey(1, 1, "play", "explode_o");
        fly.addTrack(fly6);

        AnimationTrack_Message fly7 = new AnimationTrack_Message();
        fly7.setPath(this, "screen_fade/animation");
        fly7.addNewKey(1, 1, "play", "fade");
        fly.addTrack(fly7);

        animationPlayer2.addAnimation(fly);

        // The shines are keyed off at 0 and on at 1, so they appear only once the ball has landed.
        AnimationTrack_Boolean visible5 = new AnimationTrack_Boolean();
        visible5.setPath(ball, "s_ball_shine1:visibility/visible");
        visible5.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible5.addKey(new TAnimationKey<Boolean>(1, 1, true));
        fly.addTrack(visible5);
        fly.addTrack(visible5.cpy(ball, "s_ball_shine2:visibility/visible"));

        // "show" is the instant form of "fly" used by "short". It puts the ball at its landed
        // scale and position and plays "hide" on the screen fade at 0 so no flash appears. At 0.2
        // it triggers the wall break and the exploding "o" and turns the shines on.
        Animation show = new Animation("show");
        show.setLength(.2f);

        AnimationTrack_Boolean visible1 = new AnimationTrack_Boolean();
        visible1.setPath(ball, "s_ball:visibility/visible");
        visible1.addKey(new TAnimationKey<Boolean>(0, 1, true));
        visible1.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        show.addTrack(visible1);

        AnimationTrack_Vector2 show2 = new AnimationTrack_Vector2();
        show2.setPath(ball, "s_ball:transform/scale");
        show2.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(3, 3)));
        show2.addKey(new TAnimationKey<Vector2>(.2f, 1, new Vector2(3, 3)));
        show.addTrack(show2);

        AnimationTrack_Vector2 show1 = new AnimationTrack_Vector2();
        show1.setPath(ball, "s_ball:transform/pos");
        show1.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(1077, 1160)));
        show1.addKey(new TAnimationKey<Vector2>(.2f, 1, new Vector2(1077, 1160)));
        show.addTrack(show1);

        AnimationTrack_Message show5 = new AnimationTrack_Message();
        show5.setPath(this, "block_wall/animation");
        show5.addNewKey(.2f, 1, "play", "broken");
        show.addTrack(show5);

        AnimationTrack_Message show6 = new AnimationTrack_Message();
        show6.setPath(this, "text/animation");
        show6.addNewKey(.2f, 1, "play", "explode_o");
        show.addTrack(show6);

        AnimationTrack_Message show7 = new AnimationTrack_Message();
        show7.setPath(this, "screen_fade/animation");
        show7.addNewKey(0, 1, "play", "hide");
        show.addTrack(show7);

        AnimationTrack_Boolean visible6 = new AnimationTrack_Boolean();
        visible6.setPath(ball, "s_ball_shine1:visibility/visible");
        visible6.addKey(new TAnimationKey<Boolean>(0, 1, false));
        visible6.addKey(new TAnimationKey<Boolean>(.2f, 1, true));
        show.addTrack(visible6);
        show.addTrack(visible6.cpy(ball, "s_ball_shine2:visibility/visible"));

        animationPlayer2.addAnimation(show);

        ball.addChild(animationPlayer2);

        // flashlight

        AnimatedSprite flashLight = new AnimatedSprite("flashlight");
        flashLight.setPosition(-9, -7);
        flashLight.addAnimation("on", AnimationManager.getInstance().getNewAnimation(45),
                com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL);
        flashLight.setCurrentAnimation("on");
        ballSprite.addChild(flashLight);

        // The sender is registered to send "play on" to the "flashlight" child of ballSprite,
        // replaying the one-shot flashlight; setWaitTime(5) and setRandomInterval(10) set when it
        // fires.
        RandomMessagesSender randomMessagesSender = new RandomMessagesSender("random_messenger");
        randomMessagesSender.setWaitTime(5);
        randomMessagesSender.setRandomInterval(10);
        randomMessagesSender.registerMessage(ballSprite, "flashlight", "play", "on");
        ball.addChild(randomMessagesSender);

        this.addChild(ball);
    }

    /**
     * Builds the hidden stamp sprite at (1188, 920) and its player: "hide" keeps it hidden, and
     * "stamp" shows it with a scale drop and a sound.
     */
    private void initStamp () {
        Node2D stamp = new Node2D("stamp");

        SpriteNode stampSprite = new SpriteNode("s_stamp");
        stampSprite.setPosition(1188,920);
        stampSprite.setScale(3,3);
        stampSprite.setTexture(34,1);
        stampSprite.setVisible(false);
        stamp.addChild(stampSprite);

        AnimationPlayer ap = new AnimationPlayer("animation");

        Animation hide = new Animation("hide");
        hide.setLength(.2f);

        AnimationTrack_Boolean b = new AnimationTrack_Boolean();
        b.setPath(stamp, "s_stamp:visibility/visible");
        b.addKey(new TAnimationKey<Boolean>(0,1,false));
        b.addKey(new TAnimationKey<Boolean>(.2f,1,false));
        hide.addTrack(b);
        ap.addAnimation(hide);

        Animation stamp1 = new Animation("stamp");
        // "stamp" has length 1.5 and speed scale 10; the "intro_stamp" sound is keyed at 0.8, sent
        // to stamp through setNode.
        stamp1.setLength(1.5f);
        stamp1.setSpeedScale(10);

        AnimationTrack_Message m = new AnimationTrack_Message();
        m.setNode(stamp);
        m.addNewKey(.8f,1,"sound", "intro_stamp");
        stamp1.addTrack(m);

        AnimationTrack_Boolean b1 = new AnimationTrack_Boolean();
        b1.setPath(stamp, "s_stamp:visibility/visible");
        b1.addKey(new TAnimationKey<Boolean>(0,1,true));
        b1.addKey(new TAnimationKey<Boolean>(1.5f,1,true));
        stamp1.addTrack(b1);

        AnimationTrack_Vector2 s = new AnimationTrack_Vector2();
        s.setPath(stamp, "s_stamp:transform/scale");
        s.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(20,20)));
        // The scale falls from 20 to just under the rest scale of 3 at 0.9, then settles back to 3
        // by 1.5.
        s.addKey(new TAnimationKey<Vector2>(.9f, 1, new Vector2(2.6999998f,2.6999998f)));
        s.addKey(new TAnimationKey<Vector2>(1.5f, 1, new Vector2(3,3)));
        stamp1.addTrack(s);

        ap.addAnimation(stamp1);
        // Reached as "stamp/animation": "long" sends "hide" at 0, the screen fade's "fade" sends
        // "stamp" at its end, and "short" sends "stamp" directly.
        stamp.addChild(ap);

        this.addChild(stamp);
    }

    /**
     * Builds a full-screen flash: a 1 by 1 region of texture (26, 0), scaled to 2040 by 1440 from
     * (0, 0) and hidden until "fade" runs.
     */
    private void initScreenFade () {
        Node2D screenFade = new Node2D("screen_fade");

        SpriteNode sprite = new SpriteNode("s_screen_fade");
        sprite.setPosition(0, 0);
        sprite.setScale(2040, 1440);
        sprite.setTexture(26,0);
        sprite.setRegionRect(21, 0, 1, 1);
        sprite.setRegion(true);
        sprite.setVisible(false);
        screenFade.addChild(sprite);

        AnimationPlayer animationPlayer = new AnimationPlayer("animation");
        Animation hide = new Animation("hide");
        hide.setLength(.2f);

        AnimationTrack_Boolean b = new AnimationTrack_Boolean();
        b.setPath(screenFade, "s_screen_fade:visibility/visible");
        b.addKey(new TAnimationKey<Boolean>(0, 1, false));
        b.addKey(new TAnimationKey<Boolean>(.2f, 1, false));
        hide.addTrack(b);
        animationPlayer.addAnimation(hide);

        // "fade" lasts 1. The sprite is visible from 0 while its colour goes from opaque white to
        // fully transparent (0x00000000), and it is keyed invisible at 1. At 1 it also tells the
        // stamp to play, which chains the stamp after the flash.
        Animation fade = new Animation("fade");
        fade.setLength(1);

        AnimationTrack_Boolean b1 = new AnimationTrack_Boolean();
        b1.setPath(screenFade, "s_screen_fade:visibility/visible");
        b1.addKey(new TAnimationKey<Boolean>(0, 1, true));
        b1.addKey(new TAnimationKey<Boolean>(1, 1, false));
        fade.addTrack(b1);

        AnimationTrack_Color c = new AnimationTrack_Color();
        c.setPath(screenFade, "s_screen_fade:visibility/color");
        c.addKey(new TAnimationKey<Color>(0, 1, new Color(0xffffffff)));
        c.addKey(new TAnimationKey<Color>(1, 1, new Color(0x00000000)));
        fade.addTrack(c);

        AnimationTrack_Message visible = new AnimationTrack_Message();
        visible.setPath(this, "stamp/animation");
        visible.addNewKey(1, 1, "play", "stamp");
        fade.addTrack(visible);

        animationPlayer.addAnimation(fade);

        screenFade.addChild(animationPlayer);

        this.addChild(screenFade);
    }

    /**
     * The root player "animation_player" holds "long" and "short" and starts "long" at once, so
     * every new KrakoutIntro begins the full sequence; playAnimation can later restart either one.
     */
    private void initAnimations () {
        AnimationPlayer ap = new AnimationPlayer("animation_player");

        initLongAnimation(ap);
        initShortAnimation(ap);

        ap.play("long");

        this.addChild(ap);
    }

    /**
     * Looks up the root player by name through getChlid: 0 plays "long", 1 plays "short", and any
     * other index does nothing. The cast relies on initAnimations having added an AnimationPlayer
     * under "animation_player".
     */
    public void playAnimation (int animationIndex) {
        AnimationPlayer ap = (AnimationPlayer) this.getChlid("animation_player");

        switch (animationIndex) {
            case 0: ap.play("long");
                break;
            case 1: ap.play("short");
                break;
        }
    }

    /**
     * "long" (length 10) is the full timeline. At 0 the wall and logo start "fade_on" while the
     * ball and stamp are hidden, and the "earthquake" sound runs from 0.1 until it is stopped at
     * 4, when the ball starts "fly". The wall fade takes 2 and the logo fade 3, so both finish
     * before the ball arrives.
     */
    private void initLongAnimation (AnimationPlayer ap) {
        Animation animation = new Animation("long");
        animation.setLength(10);

        AnimationTrack_Message fade_on1 = new AnimationTrack_Message();
        fade_on1.setPath(this, "block_wall/animation");
        fade_on1.addNewKey(0, 1, "play", "fade_on");
        animation.addTrack(fade_on1);

        AnimationTrack_Message fade_on = new AnimationTrack_Message();
        fade_on.setPath(this, "text/animation");
        fade_on.addNewKey(0, 1, "play", "fade_on");
        animation.addTrack(fade_on);

        AnimationTrack_Message sound = new AnimationTrack_Message();
        sound.setNode(this);
        sound.addNewKey(.1f, 1, "sound", "earthquake");
        sound.addNewKey(4, 1, "sound_stop", "earthquake");
        animation.addTrack(sound);

        // One track carries both keys: at 0 the ball is hidden, and at 4 "fly" starts. The landing
        // inside "fly" then chains the break, the flash and, at the flash's end, the stamp.
        AnimationTrack_Message play_fly = new AnimationTrack_Message();
        play_fly.setPath(this, "ball/animation");
        play_fly.addNewKey(0, 1, "play", "hide");
        play_fly.addNewKey(4, 1, "play", "fly");
        animation.addTrack(play_fly);

        AnimationTrack_Message stamp = new AnimationTrack_Message();
        stamp.setPath(this, "stamp/animation");
        stamp.addNewKey(0, 1, "play", "hide");
        animation.addTrack(stamp);

        ap.addAnimation(animation);
    }

    /**
     * "short" (length 1) jumps to the end state at 0: wall broken, "o" exploded, ball shown in
     * place and stamp played directly. This bypasses the flash that "fly" would trigger, and
     * "show" also plays the flash's "hide" to keep it off.
     */
    private void initShortAnimation (AnimationPlayer ap) {
        Animation animation = new Animation("short");
        animation.setLength(1);

        AnimationTrack_Message fade_on1 = new AnimationTrack_Message();
        fade_on1.setPath(this, "block_wall/animation");
        fade_on1.addNewKey(0, 1, "play", "broken");
        animation.addTrack(fade_on1);

        AnimationTrack_Message fade_on = new AnimationTrack_Message();
        fade_on.setPath(this, "text/animation");
        fade_on.addNewKey(0, 1, "play", "explode_o");
        animation.addTrack(fade_on);

        AnimationTrack_Message play_fly = new AnimationTrack_Message();
        play_fly.setPath(this, "ball/animation");
        play_fly.addNewKey(0, 1, "play", "show");
        animation.addTrack(play_fly);

        AnimationTrack_Message stamp = new AnimationTrack_Message();
        stamp.setPath(this, "stamp/animation");
        stamp.addNewKey(0, 1, "play", "stamp");
        animation.addTrack(stamp);

        ap.addAnimation(animation);
    }
}
