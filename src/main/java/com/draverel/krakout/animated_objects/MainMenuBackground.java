/*
 * Builds a menu backdrop of twelve rows. Each row is a faint strip of forty blocks that slides
 * sideways and has its blocks switched on or off in timed sweeps. Each row owns an AnimationPlayer
 * and two RandomMessagesSender nodes. Every row animation has a key that sends "run" to one of
 * those senders, and each sender is registered with three "play" requests aimed at that same
 * player. The rows are built once, through the singleton getter. render wraps the whole tree in
 * one batch begin/end pair when the caller has not already opened the batch.
 */
package com.draverel.krakout.animated_objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.RandomMessagesSender;
import com.draverel.krakout.base.Sprite2DPalleteAnimated;
import com.draverel.krakout.base.SpritePaletteAnimated;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.etc.RandomGenerator;

public class MainMenuBackground extends Node {

    private static MainMenuBackground nInstance = null;
    /**
     * Creates the instance lazily on the first call, so all twelve rows and their 480 blocks are
     * built then and shared by every later caller.
     */
    public static MainMenuBackground getInstance(){
        if(nInstance == null){
            nInstance = new MainMenuBackground();
        }
        return nInstance;
    }

    private MainMenuBackground(){
        super("main_menu_backtround");
        for(int i=0; i < 12; i++) {
            Node2D line = initBlockLines(i);
            addChild(line);
        }
    }
    /**
     * Builds one row. line sets the vertical offset (120 per row, so row 11 sits at y 1320). Its
     * parity picks the start side and which animation set the row begins with.
     */
    private Node2D initBlockLines(int line) {
        // Create the root.
        Node2D root = new Node2D("l" + line);

        // Create a block container.
        Node2D blocks = new Node2D("blocks");
        // 48 * 0.0625 gives a uniform scale of 3 for the whole strip.
        blocks.setScale(48.0f * 0.0625f, 48.0f * 0.0625f);
        // Matches the first key of "move_r" on odd rows and of "move_l" on even rows, so a row
        // does not jump on its first frame.
        blocks.setPosition(line % 2 != 0 ? -600.0f : -10.0f, 120.0f * line);
        blocks.setOpacity(0.2f);

        // Create blocks.
        for(int i=0; i < 40; i++) {
            initLineBlock(blocks, i);
        }

        // Add to root.
        root.addChild(blocks);

        // Animation player.
        AnimationPlayer player = new AnimationPlayer("animation");
        root.addChild(player);

        // Random.
        RandomMessagesSender random = new RandomMessagesSender("random_l");
        // random_l offers the rightward slide and the left-to-right sweeps, and random_r below
        // offers the mirrored set; both use the same wait settings.
        random.registerMessage(player, "", "play", "move_r");
        random.registerMessage(player, "", "play", "explode_lr");
        random.registerMessage(player, "", "play", "create_lr");
        random.setWaitTime(10000);
        random.setRandomInterval(2000);
        root.addChild(random);
        random = new RandomMessagesSender("random_r");
        random.registerMessage(player, "", "play", "move_l");
        random.registerMessage(player, "", "play", "explode_rl");
        random.registerMessage(player, "", "play", "create_rl");
        random.setWaitTime(10000);
        random.setRandomInterval(2000);
        root.addChild(random);

        // Create animations.
        Animation animation = new Animation("move_r");
        animation.setLength(10.0f);
        AnimationTrack_Vector2 v2Track = new AnimationTrack_Vector2();
        // Targets the position of this row's "blocks" child, sliding it from x -600 to x -10 over
        // ten seconds while y stays at the row's offset.
        v2Track.setPath(root, "blocks:transform/pos");
        v2Track.addKey(new TAnimationKey<Vector2>(0.0f, 1.0f, new Vector2(-600.0f, 120.0f * line)));
        v2Track.addKey(new TAnimationKey<Vector2>(10.0f, 1.0f, new Vector2(-10.0f, 120.0f * line)));
        animation.addTrack(v2Track);
        AnimationTrack_Message mvTrack = new AnimationTrack_Message();
        mvTrack.setPath(root, "random_r");
        // The slide ends at x -10, so control passes to random_r, whose move_l starts from that
        // same x.
        mvTrack.addNewKey(10.0f, 1.0f, "run", null);
        animation.addTrack(mvTrack);
        player.addAnimation(animation);

        animation = new Animation("move_l");
        animation.setLength(10.0f);
        v2Track = new AnimationTrack_Vector2();
        v2Track.setPath(root, "blocks:transform/pos");
        v2Track.addKey(new TAnimationKey<Vector2>(0.0f, 1.0f, new Vector2(-10.0f, 120.0f * line)));
        v2Track.addKey(new TAnimationKey<Vector2>(10.0f, 1.0f, new Vector2(-600.0f, 120.0f * line)));
        animation.addTrack(v2Track);
        mvTrack = new AnimationTrack_Message();
        mvTrack.setPath(root, "random_l");
        // Mirrors move_r: ending at x -600 hands over to random_l, whose move_r starts there.
        mvTrack.addNewKey(10.0f, 1.0f, "run", null);
        animation.addTrack(mvTrack);
        player.addAnimation(animation);

        // Create.
        animation = new Animation("create_lr");
        animation.setLength(10.0f);
        for(int i=0; i < 40; i++) {
            mvTrack = new AnimationTrack_Message();
            mvTrack.setPath(blocks, "b" + i + "/animation");
            // Block i gets its "create" play at 0.1 * i seconds, so the sweep runs left to right
            // and reaches block 39 at 3.9 seconds.
            mvTrack.addNewKey(0.1f * i, 1.0f, "play", "create");
            animation.addTrack(mvTrack);
        }
        mvTrack = new AnimationTrack_Message();
        mvTrack.setPath(root, "random_l");
        // 10 * 0.41 = 4.1 seconds, just after the last block message at 3.9, so the next pick is
        // requested only once every block has been told to appear.
        mvTrack.addNewKey(10.0f * 0.41f, 1.0f, "run", null);
        animation.addTrack(mvTrack);
        player.addAnimation(animation);
        // Explode.
        animation = new Animation("explode_lr");
        animation.setLength(25.0f);
        for(int i=0; i < 40; i++) {
            mvTrack = new AnimationTrack_Message();
            mvTrack.setPath(blocks, "b" + i + "/animation");
            mvTrack.addNewKey(0.1f * i, 1.0f, "play", "explode");
            animation.addTrack(mvTrack);
        }
        mvTrack = new AnimationTrack_Message();
        mvTrack.setPath(root, "random_l");
        mvTrack.addNewKey(10.0f * 0.41f, 1.0f, "run", null);
        animation.addTrack(mvTrack);
        player.addAnimation(animation);

        // Explode.
        animation = new Animation("explode_rl");
        animation.setLength(25.0f);
        for(int i=0; i < 40; i++) {
            mvTrack = new AnimationTrack_Message();
            mvTrack.setPath(blocks, "b" + i + "/animation");
            // Reversed order: block 39 fires at 0 and block 0 at 3.9, so this sweep runs right to
            // left and its next pick goes to random_r.
            mvTrack.addNewKey(0.1f * (39-i), 1.0f, "play", "explode");
            animation.addTrack(mvTrack);
        }
        mvTrack = new AnimationTrack_Message();
        mvTrack.setPath(root, "random_r");
        mvTrack.addNewKey(10.0f * 0.41f, 1.0f, "run", null);
        animation.addTrack(mvTrack);
        player.addAnimation(animation);

        animation = new Animation("create_rl");
        animation.setLength(10.0f);
        for(int i=0; i < 40; i++) {
            mvTrack = new AnimationTrack_Message();
            mvTrack.setPath(blocks, "b" + i + "/animation");
            mvTrack.addNewKey(0.1f * (39-i), 1.0f, "play", "create");
            animation.addTrack(mvTrack);
        }
        mvTrack = new AnimationTrack_Message();
        mvTrack.setPath(root, "random_r");
        mvTrack.addNewKey(10.0f * 0.41f, 1.0f, "run", null);
        animation.addTrack(mvTrack);
        player.addAnimation(animation);

        // Values 0 to 4 start the row with its slide and 5 to 9 with a create sweep. Odd rows use
        // the left-to-right set and even rows the right-to-left set.
        int randValue = RandomGenerator.getInstance().nextInt(10);
        if(line % 2 != 0) {
            player.play(randValue < 5 ? "move_r" : "create_lr");
        } else {
            player.play(randValue < 5 ? "move_l" : "create_rl");
        }

        // Return new line.
        return root;
    }

    /**
     * Builds block col of a row: a hidden sprite placed 93 units right of the previous block, plus
     * a player with "create" and "explode" clips. The row's sweep tracks reach that player through
     * the path "b<col>/animation".
     */
    private void initLineBlock(Node2D parent, int col) {
        // Create block root.
        Node2D root = new Node2D("b" + col);

        // Create sprite; it picks a random color set whenever its visibility changes.
        SpritePaletteAnimated sprite = new SpritePaletteAnimated("sprite") {
            @Override
            public void setVisible(boolean visible) {
                // Only a real visibility change rerolls the color set (0 to 14), so keys that keep
                // the same state leave the color unchanged.
                boolean changed = (isVisible() != visible);
                super.setVisible(visible);
                if(changed) {
                    setColorSet(RandomGenerator.getInstance().nextInt(15));
                }
            }
        };

        final Sprite2DPalleteAnimated spriteData = new Sprite2DPalleteAnimated();
        // Picks one of eight texture regions, 85 to 92, for each block; the palette region and
        // frame data are the same for every block.
        spriteData.setTexture(4, 85 + RandomGenerator.getInstance().nextInt(8));
        spriteData.setCentered(true);
        spriteData.setPalleteAtlasRegion(4, 76);
        spriteData.setAnimationFrameData(7, 0, 0);
        sprite.setSpriteData(spriteData);
        root.addChild(sprite);

        // Set block position.
        root.setPosition(93.0f * col, 0.0f);
        // Blocks start hidden, so a row shows nothing until a create sweep reaches it.
        sprite.setVisible(false);

        // Create animation player.
        AnimationPlayer player = new AnimationPlayer("animation");
        root.addChild(player);

        // Explode.
        Animation animation = new Animation("explode");
        animation.setLength(0.2f);
        // Both keys hold false across the 0.2 seconds, so the block stays hidden for the whole
        // clip.
        AnimationTrack_Boolean bTrack = new AnimationTrack_Boolean();
        bTrack.setPath(root, "sprite:visibility/visible");
        bTrack.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
        bTrack.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, false));
        animation.addTrack(bTrack);
        player.addAnimation(animation);

        // Create.
        animation = new Animation("create");
        animation.setLength(0.2f);
        bTrack = new AnimationTrack_Boolean();
        bTrack.setPath(root, "sprite:visibility/visible");
        // Same shape as explode but holding true. If the block was hidden, this shows it and,
        // through the override above, gives it a new color set.
        bTrack.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, true));
        bTrack.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, true));
        animation.addTrack(bTrack);
        player.addAnimation(animation);

        // Add block to the line.
        parent.addChild(root);
    }

    @Override
    public void render(Camera camera, Batch batch) {
        // Store initial drawing value.
        boolean isDrawing = batch.isDrawing();
        // Opens the batch only when the caller has not, and closes only what it opened, so the
        // menu can be drawn inside or outside an existing begin/end pair.
        if(!isDrawing) {
            batch.begin();
        }
        super.render(camera, batch);

        if(!isDrawing) {
            batch.end();
        }
    }

}
