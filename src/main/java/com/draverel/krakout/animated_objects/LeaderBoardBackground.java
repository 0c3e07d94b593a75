/*
 * Builds a decorative backdrop of 29 stamp sprites that fall and spin forever. Each stamp has its
 * own root node, a scaled rotation node holding the sprite, and two animation players. The player
 * on the rotation node loops a fake spin by shrinking the sprite's width to zero and flipping it.
 * The player on the root loops a drop along the sprite's Y and then moves the stamp to a new
 * random place and size. Both loops run because each animation's last key sends a "play" message,
 * through a path, to its own player, which starts a short restart animation that sends "play" back
 * again.
 */
package com.draverel.krakout.animated_objects;

import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Callback;
import com.draverel.krakout.base.AnimationTrack_Float;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.etc.RandomGenerator;

public class LeaderBoardBackground extends Node {
    public LeaderBoardBackground() {
        super("leaderboard_background");

        // The loop runs for i = 1 to 29, giving 29 stamps named stamp_id1 to stamp_id29.
        for (int i = 1; i < 30; ++i) {
            initStamp(i);
        }
    }

    private void initStamp(final int id) {
        Node2D root = new Node2D("stamp_id" + id);
        addChild(root);

        Node2D rotation_node = new Node2D("rot_stamp");
        // A draw of 500 gives a scale of 500 / 1000 + 0.2 = 0.7; the offset of 0.2 keeps the scale
        // above zero.
        float scale = (RandomGenerator.getInstance().nextInt(1000) / 1000f) + 0.2f;
        rotation_node.setScale(scale, scale);

        final SpriteNode s_stamp = new SpriteNode("s_stamp");
        // Draws below 600 give x = draw − 200, so a draw of 100 gives −100; other draws count down
        // from 2120, so a draw of 700 gives 2120 − 100 = 2020. Stamps therefore start in one band
        // near the left edge and one near x = 1920.
        int pos = RandomGenerator.getInstance().nextInt(1200);
        if (pos < 600)
            pos += -200;
        else
            pos = 1920 + 200 - (pos - 600);
        s_stamp.setPosition(pos, -500);
        s_stamp.setScale(3, 3);
        s_stamp.setTexture(34, 1);
        s_stamp.setCentered(true);
        s_stamp.setVisible(true);

        rotation_node.addChild(s_stamp);
        root.addChild(rotation_node);

        final AnimationPlayer player = new AnimationPlayer("animation");
        rotation_node.addChild(player);

        {
            Animation animation = new Animation("rotate");
            animation.setLength(2);
            // A speed between 0.5 and just under 1.5 makes each stamp spin at its own rate.
            animation.setSpeedScale((RandomGenerator.getInstance().nextInt(1000) / 1000f) + 0.5f);
            player.addAnimation(animation);

            {
                AnimationTrack_Vector2 track = new AnimationTrack_Vector2();
                track.setPath(rotation_node, "s_stamp:transform/scale");
                // The X scale goes 3, 0, 3, 0, 3 every half unit while Y stays 3, so the sprite
                // narrows to nothing twice in each cycle, as if it were turning.
                track.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(3, 3)));
                track.addKey(new TAnimationKey<Vector2>(0.5f, 1, new Vector2(0, 3)));
                track.addKey(new TAnimationKey<Vector2>(1, 1, new Vector2(3, 3)));
                track.addKey(new TAnimationKey<Vector2>(1.5f, 1, new Vector2(0, 3)));
                track.addKey(new TAnimationKey<Vector2>(2, 1, new Vector2(3, 3)));

                animation.addTrack(track);
            }

            {
                AnimationTrack_Boolean track = new AnimationTrack_Boolean();
                track.setPath(rotation_node, "s_stamp:transform/flipH");
                // The flip changes at the zero-width keys 0.5 and 1.5, so the sprite is mirrored
                // from 0.5 to 1.5, the half of the turn where its back would face forward.
                track.addKey(new TAnimationKey<Boolean>(0, 1, false));
                track.addKey(new TAnimationKey<Boolean>(0.5f, 1, true));
                track.addKey(new TAnimationKey<Boolean>(1.5f, 1, false));

                animation.addTrack(track);
            }

            {
                AnimationTrack_Message track = new AnimationTrack_Message();
                track.setPath(rotation_node, "animation");
                // At the end of the cycle this asks the player named "animation" to play
                // rotate_restart, which plays rotate again after 0.01; this pair of animations
                // makes the loop.
                track.addNewKey(2, 1, "play", "rotate_restart");

                animation.addTrack(track);
            }
        }

        {
            Animation animation = new Animation("rotate_restart");
            animation.setLength(0.1f);
            player.addAnimation(animation);

            {
                AnimationTrack_Message track = new AnimationTrack_Message();
                track.setPath(rotation_node, "animation");
                track.addNewKey(0.01f, 1, "play", "rotate");

                animation.addTrack(track);
            }
        }

        player.play("rotate");

        final AnimationPlayer player1 = new AnimationPlayer("animation_play");
        root.addChild(player1);

        {
            // One draw sets this stamp's drop speed; a draw of 300 gives a speed scale of 300 /
            // 1000 + 0.2 = 0.5.
            float speed = RandomGenerator.getInstance().nextInt(1000);

            {
                Animation animation = new Animation("drop");
                animation.setLength(5);
                animation.setSpeedScale((speed / 1000f) + 0.2f);
                player1.addAnimation(animation);

                {
                    AnimationTrack_Float track = new AnimationTrack_Float();
                    track.setPath(rotation_node, "s_stamp:transform/pos.Y");
                    // The starting height of 2000 to 3999 is drawn once here, so every drop of
                    // this stamp starts from the same height and ends at 0.
                    track.addKey(new TAnimationKey<Float>(0, 1, 2000f + RandomGenerator.getInstance().nextInt(2000)));
                    track.addKey(new TAnimationKey<Float>(5, 1, 0.f));

                    animation.addTrack(track);
                }

                {
                    AnimationTrack_Message track = new AnimationTrack_Message();
                    track.setPath(root, "animation_play");
                    track.addNewKey(5, 1, "play", "drop_restart");

                    animation.addTrack(track);
                }
            }

            {
                Animation animation = new Animation("drop_restart");
                animation.setLength(0.1f);
                player1.addAnimation(animation);

                {
                    AnimationTrack_Callback track = new AnimationTrack_Callback() {
                        // Runs on the node at path "rot_stamp" under the root, which is this
                        // stamp's rotation node: it draws a new x for the sprite using the same
                        // two-band formula, moves the rotation node to (0, −1000) and gives it a
                        // new scale. The sprite's y of −500 is set again by the drop track once
                        // drop replays.
                        public void onTrackCallback(Node node, Integer key) {
                            Node2D n = (Node2D) node;
                            int pos = RandomGenerator.getInstance().nextInt(1200);
                            if (pos < 600)
                                pos += -200;
                            else
                                pos = 1920 + 200 - (pos - 600);
                            s_stamp.setPosition(pos, -500);
                            n.setPosition(0, -1000);
                            float scale = (RandomGenerator.getInstance().nextInt(1000) / 1000f) + 0.2f;
                            n.setScale(scale, scale);
                        }
                    };
                    track.setPath(root, "rot_stamp");
                    // One key at 0.01 fires the callback once per restart and passes 1 as the key
                    // value.
                    track.addKey(new TAnimationKey<Integer>(0.01f, 1, 1));

                    animation.addTrack(track);
                }

                {
                    AnimationTrack_Message track = new AnimationTrack_Message();
                    track.setPath(root, "animation_play");
                    // At 0.02, after the callback at 0.01 has moved and rescaled the stamp, this
                    // starts the next drop.
                    track.addNewKey(0.02f, 1, "play", "drop");

                    animation.addTrack(track);
                }
            }

            player1.play("drop");
        }
    }
}
