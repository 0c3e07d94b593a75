/*
 * Builds and runs the frame around the play area: a tree of corner, side, top and bottom sprites
 * with a status display under mFrameNode, plus four static Box2D wall bodies. init builds both,
 * either from the GameWorld constructor or again from krakoutLoad. The game then calls update each
 * frame with r, a score and three gauge flags. update resizes the display bars, steps the node
 * tree at most about 30 times a second and runs the shield state machine that shieldSet starts.
 * displayText starts the blinking text on the display. The bat-side setting decides which side
 * gets the shield wall and which gets the antenna column and the solid wall.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.base.AnimatedSprite;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Integer;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.RandomMessagesSender;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.etc.AnimationManager;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class ArenaFrame extends GameObject 
{
	/**
	 * Codes accepted by displayText, each selecting one animation of the display's text player;
	 * the values 1 to 12 are only compared in the switch, never used as indexes.
	 */
	static final int TEXT_DOUBLE_BAT = 2;
	static final int TEXT_DOUBLE_SCORES = 3;
	static final int TEXT_EXPAND = 4;
	static final int TEXT_EXTRA_LIVE = 5;
	static final int TEXT_GLUE = 6;
	static final int TEXT_GO = 1;
	static final int TEXT_MISSILE = 7;
	static final int TEXT_SHIELD_ON = 8;
	static final int TEXT_SLOWDOWN = 9;
	static final int TEXT_TELEPORT = 10;
	static final int TEXT_TIME_STOP = 12;
	static final int TEXT_WELL_DONE = 11;

	/**
	 * Sixteen x,y vertices forming four rectangles of 8 floats each, read through
	 * PolygonShape.set. Offset 0 is the left strip (x 0 to 1.2), offset 8 the top strip (y 12 to
	 * 13.2), offset 16 the bottom strip (y 0 to 1.2) and offset 24 the right strip (x 18 to 19.2).
	 * Each strip is 1.2 thick, and the figures equal the node layout coordinates divided by 100;
	 * the right corners, for example, sit at x 1800.
	 */
	private static final float[] mFrameVertices = { 0, 0, 0, 13.2f, 1.2f, 13.2f,
			1.2f, 0, 0, 13.2f, 19.2f, 13.2f, 19.2f, 12, 0, 12, 0, 0, 0, 1.2f,
			19.2f, 1.2f, 19.2f, 0, 18, 0, 18, 13.2f, 19.2f, 13.2f, 19.2f, 0 };

	/**
	 * Wall bodies made in init: 1 is the side wall opposite the bat, 2 the top, 3 the bottom and 4
	 * the shield wall on the bat side. Body 4 starts inactive and update toggles it. All four are
	 * null after unregisterPhysicalBody.
	 */
	private Body mPhysicFrameBody1 = null;
	private Body mPhysicFrameBody2 = null;
	private Body mPhysicFrameBody3 = null;
	private Body mPhysicFrameBody4 = null;

	/**
	 * Root of the whole frame tree; init replaces it, and every path lookup in update and
	 * displayText starts from it.
	 */
	private Node2D mFrameNode = new Node2D("frame");

	/**
	 * Time gathered since update last did real work; see the 1/30 throttle in update.
	 */
	private float nFrameTime = 0;

	private boolean mShieldOn = false;
	/**
	 * Set whenever mShieldOn changes, so the next throttled update applies the change once to body
	 * 4 and to the shield animation, then clears the flag.
	 */
	private boolean mUpdateShield = false;
	/**
	 * Shield countdown, reduced by the gathered dt while the shield is on; shieldSet reloads it to
	 * 90 only when switching the shield on.
	 */
	private float mShieldTime = 90f;

	/**
	 * Creates no bodies and only the empty field node; init, called from the GameWorld constructor
	 * or from krakoutLoad, builds the rest.
	 */
	private ArenaFrame() 
	{
	}

	/**
	 * Builds the whole frame tree and the four wall bodies for w. Order matters: the random
	 * messenger is added first because createArenasRotationAnimation finds it under mFrameNode to
	 * register each horizontal antenna. Each animation track is built after the nodes its path
	 * names. With w.isSettingsBatOnLeft() true, the antennas and solid side wall go to x 1800 and
	 * the shield to x 0; otherwise the sides swap.
	 */
	private void init(GameWorld w) 
	{
		// A fresh root on every call, so a second init, as krakoutLoad runs, starts from an empty
		// tree rather than adding the nodes twice.
		mFrameNode = new Node2D("frame");

		// Sends random messages to nodes registered with it; every horizontal antenna built by
		// createArenasRotationAnimation registers here. The wait time 5.0 and random interval 10
		// are passed as given.
		RandomMessagesSender rmsg = new RandomMessagesSender("random_messenger")
		{
			{
				setWaitTime(5.0f);
				setRandomInterval(10);
			}
		};
		mFrameNode.addChild(rmsg);
		
		mFrameNode.setPosition(0.0f, 0.0f);

		// corners
		Node2D cn1 = new Node2D("corner1") 
	    {
			{
				// Each corner holds its frame tile, a lamp that stays hidden until animation_lamps
				// shows it, and a looping cooler animation. Corners sit at x 0 or 1800 and y 0 or
				// 1200; the side pieces fill y 120 to 1080 between them.
				addChild(new SpriteNode("frame_corner_tl") 
			    {
					{
						setTexture(0,0);
						setVisible(true);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new SpriteNode("lamp") 
			    {
					{
						setTexture(1,64);
						setVisible(false);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new AnimatedSprite("as_cooler") 
			    {
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(25),Animation.PlayMode.LOOP);
						setCurrentAnimation("rotate");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(3f,3f);
					}
				});
				setPosition(0.0f, 1200.0f);
			}
		};
		mFrameNode.addChild(cn1);

		Node2D cn2 = new Node2D("corner2") 
	    {
			{
				addChild(new SpriteNode("frame_corner_tr") 
			    {
					{
						setTexture(0,1);
						setVisible(true);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new SpriteNode("lamp") 
				{
					{
						setTexture(1,65);
						setVisible(false);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new AnimatedSprite("as_cooler") 
				{
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(25),Animation.PlayMode.LOOP);
						setCurrentAnimation("rotate");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(3f,90f);
					}
				});
				setPosition(1800.0f, 1200.0f);
			}
		};
		mFrameNode.addChild(cn2);

		Node2D cn3 = new Node2D("corner3") 
	    {
			{
				addChild(new SpriteNode("frame_corner_bl") 
				{
					{
						setTexture(0,2);
						setVisible(true);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new SpriteNode("lamp") 
				{
					{
						setTexture(1,66);
						setVisible(false);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new AnimatedSprite("as_cooler") 
				{
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(25),Animation.PlayMode.LOOP);
						setCurrentAnimation("rotate");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(3f,90f);
					}
				});
				setPosition(0.0f, 0.0f);
			}
		};
		mFrameNode.addChild(cn3);

		Node2D cn4 = new Node2D("corner4") 
	    {
			{
				addChild(new SpriteNode("frame_corner_br") 
			    {
					{
						setTexture(0,3);
						setVisible(true);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new SpriteNode("lamp") 
				{
					{
						setTexture(1,67);
						setVisible(false);
						setCentered(false);
						setScale(3f, 3f);
					}
				});
				addChild(new AnimatedSprite("as_cooler") 
				{
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(25),Animation.PlayMode.LOOP);
						setCurrentAnimation("rotate");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(90f,90f);
					}
				});
				setPosition(1800.0f, 0.0f);
			}
		};
		mFrameNode.addChild(cn4);

		// corner lamps animation
		{
			// Corner lamp flash, played only from displayText for TEXT_TELEPORT. Lamps 1 to 3
			// alternate every 0.1 s from 0.1 to 0.7, stay lit until 3.0 and then hide. Lamp 4 has
			// fewer keys (on 0.1, off 0.5, on 0.7), so it blinks out of step with the others.
			// Paths have the form child/child:property and resolve from mFrameNode.
			AnimationPlayer ap = new AnimationPlayer("animation_lamps");
			com.draverel.krakout.base.Animation a = new com.draverel.krakout.base.Animation("on");
			a.setLength(3.0f);
			AnimationTrack_Boolean tb = new AnimationTrack_Boolean();
			tb.setPath(mFrameNode, "corner1/lamp:visibility/visible");
			tb.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			tb.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, true));
			tb.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, false));
			tb.addKey(new TAnimationKey<Boolean>(0.3f, 1.0f, true));
			tb.addKey(new TAnimationKey<Boolean>(0.4f, 1.0f, false));
			tb.addKey(new TAnimationKey<Boolean>(0.5f, 1.0f, true));
			tb.addKey(new TAnimationKey<Boolean>(0.6f, 1.0f, false));
			tb.addKey(new TAnimationKey<Boolean>(0.7f, 1.0f, true));
			tb.addKey(new TAnimationKey<Boolean>(3.0f, 1.0f, false));
			a.addTrack(tb);

			AnimationTrack_Boolean tb2 = new AnimationTrack_Boolean();
			tb2.setPath(mFrameNode, "corner2/lamp:visibility/visible");
			tb2.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			tb2.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, true));
			tb2.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, false));
			tb2.addKey(new TAnimationKey<Boolean>(0.3f, 1.0f, true));
			tb2.addKey(new TAnimationKey<Boolean>(0.4f, 1.0f, false));
			tb2.addKey(new TAnimationKey<Boolean>(0.5f, 1.0f, true));
			tb2.addKey(new TAnimationKey<Boolean>(0.6f, 1.0f, false));
			tb2.addKey(new TAnimationKey<Boolean>(0.7f, 1.0f, true));
			tb2.addKey(new TAnimationKey<Boolean>(3.0f, 1.0f, false));
			a.addTrack(tb2);

			AnimationTrack_Boolean tb3 = new AnimationTrack_Boolean();
			tb3.setPath(mFrameNode, "corner3/lamp:visibility/visible");
			tb3.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			tb3.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, true));
			tb3.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, false));
			tb3.addKey(new TAnimationKey<Boolean>(0.3f, 1.0f, true));
			tb3.addKey(new TAnimationKey<Boolean>(0.4f, 1.0f, false));
			tb3.addKey(new TAnimationKey<Boolean>(0.5f, 1.0f, true));
			tb3.addKey(new TAnimationKey<Boolean>(0.6f, 1.0f, false));
			tb3.addKey(new TAnimationKey<Boolean>(0.7f, 1.0f, true));
			tb3.addKey(new TAnimationKey<Boolean>(3.0f, 1.0f, false));
			a.addTrack(tb3);

			AnimationTrack_Boolean tb4 = new AnimationTrack_Boolean();
			tb4.setPath(mFrameNode, "corner4/lamp:visibility/visible");
			tb4.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			tb4.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, true));
			tb4.addKey(new TAnimationKey<Boolean>(0.5f, 1.0f, false));
			tb4.addKey(new TAnimationKey<Boolean>(0.7f, 1.0f, true));
			tb4.addKey(new TAnimationKey<Boolean>(3.0f, 1.0f, false));
			a.addTrack(tb4);

			ap.addAnimation(a);
			mFrameNode.addChild(ap);
		}

		// antenna block on the side opposite the bat
		{
			// The antenna column goes on the side away from the bat. Rows are 120 apart: blocks at
			// rows 1, 5 and 9, and the single tiles vw4 to vw9 at rows 2 to 4 and 6 to 8, so y 120
			// to 1080 is covered with no gap.
			int x;
			if (w.isSettingsBatOnLeft()) 
			{
				x = 1800;
			} 
			else 
			{
				x = 0;
			}

			// The names v_antena1 to v_antena3 are the prefixes the shield_on message tracks use
			// to reach as_antena1 to as_antena3; renaming them breaks those tracks.
			Node2D vb = createVerticalArenasBlock("v_antena1");
			vb.setPosition((float) x, 120 * 1);
			mFrameNode.addChild(vb);

			Node2D vb2 = createVerticalArenasBlock("v_antena2");
			vb2.setPosition((float) x, 120 * 5);
			mFrameNode.addChild(vb2);

			Node2D vb3 = createVerticalArenasBlock("v_antena3");
			vb3.setPosition((float) x, 120 * 9);
			mFrameNode.addChild(vb3);

			// Textures 4, 5 and 6 go to rows 4, 3 and 2, counting down, and are repeated at rows
			// 8, 7 and 6 above the second block.
			mFrameNode.addChild(new SpriteNode("vw4") 
			{
				{
					setTexture(0, 4);
					setVisible(true);
					setScale(3f, 3f);
					setPosition(x, 120 * 4);
				}
			});
			mFrameNode.addChild(new SpriteNode("vw5") 
			{
				{
					setTexture(0, 5);
					setVisible(true);
					setScale(3f, 3f);
					setPosition(x, 120 * 3);
				}
			});
			mFrameNode.addChild(new SpriteNode("vw6") 
			{
				{
					setTexture(0, 6);
					setVisible(true);
					setScale(3f, 3f);
					setPosition(x, 120 * 2);
				}
			});

			mFrameNode.addChild(new SpriteNode("vw7") 
			{
				{
					setTexture(0, 4);
					setVisible(true);
					setScale(3f, 3f);
					setPosition(x, 120 * 8);
				}
			});
			mFrameNode.addChild(new SpriteNode("vw8") 
			{
				{
					setTexture(0, 5);
					setVisible(true);
					setScale(3f, 3f);
					setPosition(x, 120 * 7);
				}
			});
			mFrameNode.addChild(new SpriteNode("vw9") 
			{
				{
					setTexture(0, 6);
					setVisible(true);
					setScale(3f, 3f);
					setPosition(x, 120 * 6);
				}
			});
		}
		
		// shield block
		{
			// The shield wall goes on the bat side, the x opposite the antenna column.
			int x;
			if (w.isSettingsBatOnLeft()) 
			{
				x = 0;
			} 
			else 
			{
				x = 1800;
			}

			// Three shield segments, each 360 tall (tiles at 0, 120 and 240), stacked at local y
			// 0, 360 and 720. With the anchor at y 120 they span y 120 to 1200. The names shi1 to
			// shi3 must match the paths of the shield animation tracks.
			Node2D anc = new Node2D("shield_wall");
			Node2D si1 = createShieldItem("shi1");
			si1.setPosition(0.0f, 720.0f);
			anc.addChild(si1);

			Node2D si2 = createShieldItem("shi2");
			si2.setPosition(0.0f, 360.0f);
			anc.addChild(si2);

			Node2D si3 = createShieldItem("shi3");
			si3.setPosition(0.0f, 0.0f);
			anc.addChild(si3);

			// 40 * 3 = 120, the first row above the bottom corner.
			anc.setPosition((float) x, 40 * 3);
			mFrameNode.addChild(anc);
		}
		
        //shield animation
		{			

			// Drives the vertical antennas and the shield segments with message tracks. shield_on
			// (3 s) stops every antenna at 0, starts its rotate at a staggered time between 0.1
			// and 0.5 s and stops it at 3.0. It also hides each segment at 0 and expands it at
			// 0.3, 0.5 or 0.4 s. shield_hide and shield_off (0.5 s) send hide or shield_off to
			// segments 1, 2 and 3 at 0.4, 0.1 and 0.2 s. The segment's own shield_off animation
			// adds a sound key that hide lacks. update chooses between them.
			AnimationPlayer anp = new AnimationPlayer("animation_shield");
			com.draverel.krakout.base.Animation addsh = new com.draverel.krakout.base.Animation("shield_on");
			addsh.setLength(3.0f);
			
			AnimationTrack_Message m1 = new AnimationTrack_Message();
			m1.setPath(mFrameNode, "v_antena1/as_antena1");
			m1.addNewKey(0.0f, 1.0f, "play", "stop");
			m1.addNewKey(0.2f, 1.0f, "play", "rotate");
			m1.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m1);
			AnimationTrack_Message m2 = new AnimationTrack_Message();
			m2.setPath(mFrameNode, "v_antena1/as_antena2");
			m2.addNewKey(0.0f, 1.0f, "play", "stop");
			m2.addNewKey(0.3f, 1.0f, "play", "rotate");
			m2.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m2);
			AnimationTrack_Message m3 = new AnimationTrack_Message();
			m3.setPath(mFrameNode, "v_antena1/as_antena3");
			m3.addNewKey(0.0f, 1.0f, "play", "stop");
			m3.addNewKey(0.4f, 1.0f, "play", "rotate");
			m3.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m3);
			
			AnimationTrack_Message m4 = new AnimationTrack_Message();
			m4.setPath(mFrameNode, "v_antena2/as_antena1");
			m4.addNewKey(0.0f, 1.0f, "play", "stop");
			m4.addNewKey(0.1f, 1.0f, "play", "rotate");
			m4.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m4);
			AnimationTrack_Message m5 = new AnimationTrack_Message();
			m5.setPath(mFrameNode, "v_antena2/as_antena2");
			m5.addNewKey(0.0f, 1.0f, "play", "stop");
			m5.addNewKey(0.2f, 1.0f, "play", "rotate");
			m5.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m5);
			AnimationTrack_Message m6 = new AnimationTrack_Message();
			m6.setPath(mFrameNode, "v_antena2/as_antena3");
			m6.addNewKey(0.0f, 1.0f, "play", "stop");
			m6.addNewKey(0.3f, 1.0f, "play", "rotate");
			m6.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m6);
			
			AnimationTrack_Message m7 = new AnimationTrack_Message();
			m7.setPath(mFrameNode, "v_antena3/as_antena1");
			m7.addNewKey(0.0f, 1.0f, "play", "stop");
			m7.addNewKey(0.2f, 1.0f, "play", "rotate");
			m7.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m7);
			AnimationTrack_Message m8 = new AnimationTrack_Message();
			m8.setPath(mFrameNode, "v_antena3/as_antena2");
			m8.addNewKey(0.0f, 1.0f, "play", "stop");
			m8.addNewKey(0.4f, 1.0f, "play", "rotate");
			m8.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m8);
			AnimationTrack_Message m9 = new AnimationTrack_Message();
			m9.setPath(mFrameNode, "v_antena3/as_antena3");
			m9.addNewKey(0.0f, 1.0f, "play", "stop");
			m9.addNewKey(0.5f, 1.0f, "play", "rotate");
			m9.addNewKey(3.0f, 1.0f, "play", "stop");
			addsh.addTrack(m9);
			
			AnimationTrack_Message be1 = new AnimationTrack_Message();
			be1.setPath(mFrameNode, "shield_wall/shi1/anim");
			be1.addNewKey(0.0f, 1.0f, "play", "hide");
			be1.addNewKey(0.3f, 1.0f, "play", "expand");
			addsh.addTrack(be1);
			AnimationTrack_Message be2 = new AnimationTrack_Message();
			be2.setPath(mFrameNode, "shield_wall/shi2/anim");
			be2.addNewKey(0.0f, 1.0f, "play", "hide");
			be2.addNewKey(0.5f, 1.0f, "play", "expand");
			addsh.addTrack(be2);
			AnimationTrack_Message be3 = new AnimationTrack_Message();
			be3.setPath(mFrameNode, "shield_wall/shi3/anim");
			be3.addNewKey(0.0f, 1.0f, "play", "hide");
			be3.addNewKey(0.4f, 1.0f, "play", "expand");
			addsh.addTrack(be3);			
			
			anp.addAnimation(addsh);
			
			com.draverel.krakout.base.Animation shidi = new com.draverel.krakout.base.Animation("shield_hide");
			shidi.setLength(0.5f);

			AnimationTrack_Message m31 = new AnimationTrack_Message();
			m31.setPath(mFrameNode, "shield_wall/shi1/anim");
			m31.addNewKey(0.4f, 1.0f, "play", "hide");
			shidi.addTrack(m31);
			AnimationTrack_Message m32 = new AnimationTrack_Message();
			m32.setPath(mFrameNode, "shield_wall/shi2/anim");
			m32.addNewKey(0.1f, 1.0f, "play", "hide");
			shidi.addTrack(m32);
			AnimationTrack_Message m33 = new AnimationTrack_Message();
			m33.setPath(mFrameNode, "shield_wall/shi3/anim");
			m33.addNewKey(0.2f, 1.0f, "play", "hide");
			shidi.addTrack(m33);
			
			anp.addAnimation(shidi);

			com.draverel.krakout.base.Animation shio = new com.draverel.krakout.base.Animation("shield_off");
			shio.setLength(0.5f);

			AnimationTrack_Message m41 = new AnimationTrack_Message();
			m41.setPath(mFrameNode, "shield_wall/shi1/anim");
			m41.addNewKey(0.4f, 1.0f, "play", "shield_off");
			shio.addTrack(m41);
			AnimationTrack_Message m42 = new AnimationTrack_Message();
			m42.setPath(mFrameNode, "shield_wall/shi2/anim");
			m42.addNewKey(0.1f, 1.0f, "play", "shield_off");
			shio.addTrack(m42);
			AnimationTrack_Message m43 = new AnimationTrack_Message();
			m43.setPath(mFrameNode, "shield_wall/shi3/anim");
			m43.addNewKey(0.2f, 1.0f, "play", "shield_off");
			shio.addTrack(m43);
			
			anp.addAnimation(shio);
			
			mFrameNode.addChild(anp);
		}

		// top line
		{
			// The top line starts at x 120, just right of the top-left corner; the display is laid
			// over it at x 840.
			Node2D n = createTopLine();
			n.setPosition(120.0f, 1200.0f);
			mFrameNode.addChild(n);
		}

		// bottom line
		{
			Node2D n = createBottomLine();
			n.setPosition(120.0f, 0.0f);
			mFrameNode.addChild(n);
		}

		// display
		{
			Node2D n = createDisplay();
			n.setPosition(840.0f, 1200.0f);
			mFrameNode.addChild(n);
		}

		//physics
		{
			// One BodyDef, FixtureDef and PolygonShape serve all four bodies. shape.set replaces
			// the vertices before each createFixture, and Box2D copies the shape into the fixture,
			// so reusing it and disposing it at the end leaves every created fixture intact.
			BodyDef def = new BodyDef();
			def.type = BodyDef.BodyType.StaticBody;
			def.position.set(0.0f, 0.0f);

			PolygonShape shape = new PolygonShape();

			FixtureDef fdef = new FixtureDef();
			// Zero friction and restitution 1 make wall contacts fully elastic. Category bit 32
			// with mask 127 lets the walls accept contacts from categories 1 through 64.
			fdef.density = 1.0f;
			fdef.friction = 0.0f;
			fdef.restitution = 1.0f;
			fdef.filter.categoryBits = 32;
			fdef.filter.maskBits = 127;

			// wall opposite the bat
			if (w.isSettingsBatOnLeft()) 
			{
				// Bat on the left uses the right strip at offset 24 for the solid side wall;
				// otherwise the left strip at offset 0. Body 4 below takes the other strip.
				shape.set(mFrameVertices, 24, 8);
			} 
			else 
			{
				shape.set(mFrameVertices, 0, 8);
			}
			fdef.shape = shape;
			mPhysicFrameBody1 = w.PhysicalWorlBody_Create(def);
			mPhysicFrameBody1.createFixture(fdef);
			// Each wall body carries this ArenaFrame as user data, so all four map back to the
			// same object.
			mPhysicFrameBody1.setUserData(this);

			// top
			shape.set(mFrameVertices, 8, 8);
			fdef.shape = shape;
			mPhysicFrameBody2 = w.PhysicalWorlBody_Create(def);
			mPhysicFrameBody2.createFixture(fdef);
			mPhysicFrameBody2.setUserData(this);
			// bottom
			shape.set(mFrameVertices, 16, 8);
			mPhysicFrameBody3 = w.PhysicalWorlBody_Create(def);
			fdef.shape = shape;
			mPhysicFrameBody3.createFixture(fdef);
			mPhysicFrameBody3.setUserData(this);
			// shield wall on the bat side
			if (w.isSettingsBatOnLeft()) 
			{
				shape.set(mFrameVertices, 0, 8);
			} 
			else 
			{
				shape.set(mFrameVertices, 24, 8);
			}
			mPhysicFrameBody4 = w.PhysicalWorlBody_Create(def);
			fdef.shape = shape;
			mPhysicFrameBody4.createFixture(fdef);
			mPhysicFrameBody4.setUserData(this);
			// The shield wall starts disabled; update switches it with setActive whenever a shield
			// change is pending.
			mPhysicFrameBody4.setActive(false);

			// Disposed only after the last fixture is made; the fixtures hold their own copies.
			shape.dispose();
		}
	}
	
	/**
	 * Makes a ready frame by running init for w straight after the empty constructor.
	 */
	ArenaFrame(GameWorld w) 
	{
		this();
		init(w);
	}

	/**
	 * Draws only the node tree; the wall bodies are not drawn here.
	 */
	@Override
	public void render(GameWorld w, Camera camera, Batch batch)
	{
		mFrameNode.render(camera, batch);
	}

	/**
	 * r sets the time bar, score the score bar, and bo, blo and flo the ball, bullet and fireball
	 * gauges. The bars are set first, then the tree is stepped, then a pending shield change is
	 * applied and the shield countdown runs.
	 */
	void update(float dt, float r, int score, boolean bo, boolean blo, boolean flo) 
	{
		dt+=nFrameTime;
		
		nFrameTime=dt;
		// dt is added to nFrameTime, and the call returns until the sum reaches 1/30; that whole
		// sum then serves as dt. At 100 frames per second, three calls of 0.01 gather 0.03 and
		// return, and the fourth runs with dt = 0.04.
		if (nFrameTime<(1.0f/30.0f)) 
		{
			return;
		}
		// Reset before the work; dt keeps the gathered value for the tree and the countdown.
		nFrameTime=0.0f;
		
		// rest time
		SpriteNode spr = (SpriteNode) mFrameNode.getChildNodeByPath("display/time_prog");
		if (spr != null) 
		{
			// The bar is 5 wide with height (int)(r / 0.6) + 6, so r = 10 gives 16 + 6 = 22 and r
			// = 0.5 gives 0 + 6 = 6. At 0.01 or less the height drops to zero instead of the floor
			// of 6.
			if (r > 0.01) 
			{
				spr.setRegionRect(0, 0, 5, (int) (1.0f / (60.0f / 100.0f) * r)+6);
			} else 
			{
				spr.setRegionRect(0, 0, 5, 0);
			}
		}

		// shield time
		spr = (SpriteNode) mFrameNode.getChildNodeByPath("display/shield_prog");
		if (spr != null) 
		{
			if (mShieldOn) 
			{
				if (mShieldTime > 0.01) 
				{
					// The same vertical bar scaled by 1 / 3.6: mShieldTime 45 gives (int)12.5 + 6
					// = 18. It shows zero height while the shield is off or the time is 0.01 or
					// less.
					spr.setRegionRect(0, 0, 5, (int) (1.0f / (360.0f / 100.0f) * mShieldTime)+6);
				} 
				else 
				{
					spr.setRegionRect(0, 0, 5, 0);
				}
			} 
			else 
			{
				spr.setRegionRect(0, 0, 5, 0);
			}
		}

		// score
		spr = (SpriteNode) mFrameNode.getChildNodeByPath("display/score_prog");
		if (spr != null) 
		{
			if (score > 0) 
			{
				// A horizontal bar 5 high with width (int)(score * 0.204): score 100 gives 20, and
				// zero or negative scores give width 0.
				spr.setRegionRect(0, 0, (int) (score * 0.204f), 5);
			} 
			else 
			{
				spr.setRegionRect(0, 0, 0, 5);
			}
		}

		// ball gague
		spr = (SpriteNode) mFrameNode.getChildNodeByPath("display/ball_gauge");
		if (spr != null) 
		{
			spr.setVisible(bo);
		}
		
		// bullet
		AnimatedSprite a = (AnimatedSprite) mFrameNode.getChildNodeByPath("display/anim_bullet_gauge");
		if (a != null) 
		{
			if (blo) 
			{
				a.setVisible(true);
				// play(true) with the looping on animation is called only when isPlayEnded reports
				// true, so a gauge already playing is not restarted every tick. When the flag
				// clears, the gauge is hidden and stopped.
				if (a.isPlayEnded()) 
				{
					a.setCurrentAnimation("on");
					a.play(true);
				}
			} 
			else 
			{
				a.setVisible(false);
				if (!a.isPlayEnded()) 
				{
					a.play(false);
				}
			}
		}

		// fireball
		a = (AnimatedSprite) mFrameNode.getChildNodeByPath("display/anim_fireball_gauge");
		if (a != null) 
		{
			if (flo) 
			{
				a.setVisible(true);
				if (a.isPlayEnded()) 
				{
					a.setCurrentAnimation("on");
					a.play(true);
				}
			} 
			else 
			{
				a.setVisible(false);
				if (!a.isPlayEnded()) 
				{
					a.play(false);
				}
			}
		}

		// Steps every animation player, sprite and the messenger in the tree with the gathered dt.
		mFrameNode.update(dt);

		// shield
		if (mUpdateShield) 
		{
			// Applies a pending change once: body 4 follows mShieldOn. Switching on plays
			// shield_on unless it is already current. Switching off plays shield_off if shield_on
			// was current, otherwise shield_hide, which hides the segments without the sound.
			mPhysicFrameBody4.setActive(mShieldOn);

			if (mShieldOn) 
			{
				AnimationPlayer p = (AnimationPlayer) mFrameNode.getChildNodeByPath("animation_shield");
				if (!p.getCurrentAnimation().contentEquals("shield_on")) 
				{
					p.play("shield_on");
				}
			} 
			else 
			{
				AnimationPlayer p = (AnimationPlayer) mFrameNode.getChildNodeByPath("animation_shield");
				if (p.getCurrentAnimation().contentEquals("shield_on")) 
				{
					p.play("shield_off");
				} 
				else 
				{
					p.play("shield_hide");
				}
			}
			mUpdateShield = false;
		}

		// shield
		if (mShieldOn) 
		{
			// The countdown runs after the pending change, so when it reaches zero the off state
			// is only flagged here and applied on the next throttled call. For example, 0.04 left
			// and dt 0.05 gives -0.01, and the shield switches off.
			mShieldTime -= dt;
			if (mShieldTime <= 0.0f) 
			{
				mShieldOn = false;
				mUpdateShield = true;
			}
		}

	}

	/**
	 * Builds one shield segment: six frames f1 to f6, all hidden, and a player named anim. Its
	 * expand animation shows the frames one at a time (f1 at 0, f2 at 0.1, f3 at 0.2, f4 from 0.3
	 * to 0.5, f5 from 0.5 to 0.7) until f6 stays shown from 0.7. hide and shield_off both hide all
	 * six frames. expand and shield_off also send a sound message from the segment node.
	 */
	private Node2D createShieldItem(String name) 
	{
		Node2D result  = new Node2D(name);

		for (int i = 0; i < 5; i++) 
		{
			// For i = 0..4 the frames take section 1 textures t = 12..16, m = 18..22 and b =
			// 24..28; i = 0 gives 12, 18, 24.
			result.addChild(createShieldItemFrame("f" + (i + 1), 1, i + 12, i + 18, i + 24));
		}

		// The last frame uses section 0 textures 4, 5 and 6, the same ones the side tiles vw4 to
		// vw6 use.
		result.addChild(createShieldItemFrame("f6", 0, 4, 5, 6));

		// animation
		{
			AnimationPlayer a = new AnimationPlayer("anim");
			com.draverel.krakout.base.Animation e = new com.draverel.krakout.base.Animation("expand");
			e.setLength(1.0f);
			e.setSpeedScale(3.0f);
			
			AnimationTrack_Message ms = new AnimationTrack_Message();
			ms.setNode(result);
			ms.addNewKey(0.0f, 1.0f, "sound", "shield_on");
			e.addTrack(ms);
			
			AnimationTrack_Boolean f1 = new AnimationTrack_Boolean();
			f1.setPath(result, "f1:visibility/visible");
			f1.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, true));
			f1.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, false));
			f1.addKey(new TAnimationKey<Boolean>(1.0f, 1.0f, false));
			e.addTrack(f1);

			AnimationTrack_Boolean f2 = new AnimationTrack_Boolean();
			f2.setPath(result, "f2:visibility/visible");
			f2.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			f2.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, true));
			f2.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, false));
			f2.addKey(new TAnimationKey<Boolean>(1.0f, 1.0f, false));
			e.addTrack(f2);

			AnimationTrack_Boolean f3 = new AnimationTrack_Boolean();
			f3.setPath(result, "f3:visibility/visible");
			f3.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			f3.addKey(new TAnimationKey<Boolean>(0.2f, 1.0f, true));
			f3.addKey(new TAnimationKey<Boolean>(0.3f, 1.0f, false));
			f3.addKey(new TAnimationKey<Boolean>(1.0f, 1.0f, false));
			e.addTrack(f3);

			AnimationTrack_Boolean f4 = new AnimationTrack_Boolean();
			f4.setPath(result, "f4:visibility/visible");
			f4.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			f4.addKey(new TAnimationKey<Boolean>(0.3f, 1.0f, true));
			f4.addKey(new TAnimationKey<Boolean>(0.5f, 1.0f, false));
			f4.addKey(new TAnimationKey<Boolean>(1.0f, 1.0f, false));
			e.addTrack(f4);

			AnimationTrack_Boolean f5 = new AnimationTrack_Boolean();
			f5.setPath(result, "f5:visibility/visible");
			f5.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			f5.addKey(new TAnimationKey<Boolean>(0.5f, 1.0f, true));
			f5.addKey(new TAnimationKey<Boolean>(0.7f, 1.0f, false));
			f5.addKey(new TAnimationKey<Boolean>(1.0f, 1.0f, false));
			e.addTrack(f5);

			AnimationTrack_Boolean f6 = new AnimationTrack_Boolean();
			f6.setPath(result, "f6:visibility/visible");
			f6.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			f6.addKey(new TAnimationKey<Boolean>(0.7f, 1.0f, true));
			f6.addKey(new TAnimationKey<Boolean>(0.9f, 1.0f, true));
			f6.addKey(new TAnimationKey<Boolean>(1.0f, 1.0f, true));
			e.addTrack(f6);

			a.addAnimation(e);

			com.draverel.krakout.base.Animation h = new com.draverel.krakout.base.Animation("hide");
			h.setLength(0.1f);

			AnimationTrack_Boolean f11 = new AnimationTrack_Boolean();
			f11.setPath(result, "f1:visibility/visible");
			f11.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			h.addTrack(f11);
			AnimationTrack_Boolean f22 = new AnimationTrack_Boolean();
			f22.setPath(result, "f2:visibility/visible");
			f22.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			h.addTrack(f22);
			AnimationTrack_Boolean f33 = new AnimationTrack_Boolean();
			f33.setPath(result, "f3:visibility/visible");
			f33.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			h.addTrack(f33);
			AnimationTrack_Boolean f44 = new AnimationTrack_Boolean();
			f44.setPath(result, "f4:visibility/visible");
			f44.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			h.addTrack(f44);
			AnimationTrack_Boolean f55 = new AnimationTrack_Boolean();
			f55.setPath(result, "f5:visibility/visible");
			f55.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			h.addTrack(f55);
			AnimationTrack_Boolean f66 = new AnimationTrack_Boolean();
			f66.setPath(result, "f6:visibility/visible");
			f66.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			h.addTrack(f66);

			a.addAnimation(h);

			com.draverel.krakout.base.Animation s = new com.draverel.krakout.base.Animation("shield_off");
			s.setLength(0.1f);

			AnimationTrack_Message ms2 = new AnimationTrack_Message();
			ms2.setNode(result);
			ms2.addNewKey(0.0f, 1.0f, "sound", "shield_off");
			s.addTrack(ms2);
			
			AnimationTrack_Boolean sf1 = new AnimationTrack_Boolean();
			sf1.setPath(result, "f1:visibility/visible");
			sf1.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			s.addTrack(sf1);
			AnimationTrack_Boolean sf2 = new AnimationTrack_Boolean();
			sf2.setPath(result, "f2:visibility/visible");
			sf2.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			s.addTrack(sf2);
			AnimationTrack_Boolean sf3 = new AnimationTrack_Boolean();
			sf3.setPath(result, "f3:visibility/visible");
			sf3.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			s.addTrack(sf3);
			AnimationTrack_Boolean sf4 = new AnimationTrack_Boolean();
			sf4.setPath(result, "f4:visibility/visible");
			sf4.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			s.addTrack(sf4);
			AnimationTrack_Boolean sf5 = new AnimationTrack_Boolean();
			sf5.setPath(result, "f5:visibility/visible");
			sf5.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			s.addTrack(sf5);
			AnimationTrack_Boolean sf6 = new AnimationTrack_Boolean();
			sf6.setPath(result, "f6:visibility/visible");
			sf6.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
			s.addTrack(sf6);

			a.addAnimation(s);

			result.addChild(a);
		}

		return result;
	}

	/**
	 * One frame of a shield segment: three tiles from texture section type, with t at y 240, m at
	 * 120 and b at 0 (80, 40 and 0 scaled by 3), 360 tall in all. The node starts hidden, so it
	 * appears only when a segment animation shows it.
	 */
	private Node2D createShieldItemFrame(String name, int type, final int t, final int m, final int b) 
	{
		Node2D result  = new Node2D(name) 
	    {
			{
				final int aSpriteSection = type;

				final int aSpriteT = t;
				final int aSpriteM = m;
				final int aSpriteB = b;

				addChild(new SpriteNode("t") 
				{
					{
						setTexture(aSpriteSection, aSpriteT);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 80f * 3f);
					}
				});

				addChild(new SpriteNode("m") 
				{
					{
						setTexture(aSpriteSection, aSpriteM);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 40f * 3f);
					}
				});

				addChild(new SpriteNode("b") 
				{
					{
						setTexture(aSpriteSection, aSpriteB);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 0f * 3f);
					}
				});

				setVisible(false);
			}
		};
		return result;
	}

	/**
	 * Always the origin, returned as a new vector on each call.
	 */
	@Override
	public Vector2 getPosition() 
	{
		return new Vector2(0.0f, 0.0f);
	}

	/**
	 * Top border in 120-unit steps from its own origin: an antenna block at 0, a pillow at 240,
	 * tiles 12 and 15 at 600 and 960, a pillow at 1080 and another antenna block at 1440. The
	 * child names are the digits 1 to 6 in that order.
	 */
	private Node2D createTopLine() 
	{
		Node2D result  = new Node2D("top_line") 
	    {
			{
				Node2D tl1 = createHorizontalTopAntennasBlock("1");
				addChild(tl1);

				Node2D p = createHorizontalPillow("2");
				p.setPosition(120f * 2f, 0f);
				addChild(p);

				addChild(new SpriteNode("3") 
				{
					{
						setTexture(0, 12);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(120f * 5f, 0f);
					}
				});

				addChild(new SpriteNode("4") 
				{
					{
						setTexture(0, 15);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(120f * 8f, 0f);
					}
				});

				p = createHorizontalPillow("5");
				p.setPosition(120f * 9f, 0f);
				addChild(p);

				Node2D tl2 = createHorizontalTopAntennasBlock("6");
				tl2.setPosition(120f * 12f, 0f);
				addChild(tl2);
			}
		};

		return result;
	}

	/**
	 * Like the top line, but with a third antenna block at 720 between tiles 13 (at 600) and 14
	 * (at 960), and with the bottom antenna blocks.
	 */
	private Node2D createBottomLine() 
	{
		Node2D result  = new Node2D("bottom_line") 
	    {
			{
				Node2D bl1 = createHorizontalBottomAntennasBlock("1");
				addChild(bl1);

				Node2D p = createHorizontalPillow("2");
				p.setPosition(120f * 2, 0f);
				addChild(p);

				addChild(new SpriteNode("3") 
				{
					{
						setTexture(0, 13);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(120f * 5f, 0f);
					}
				});

				Node2D bl2 = createHorizontalBottomAntennasBlock("4");
				bl2.setPosition(120f * 6f, 0f);
				addChild(bl2);

				addChild(new SpriteNode("5") 
		        {
					{
						setTexture(0, 14);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(120f * 8f, 0f);
					}
				});

				p = createHorizontalPillow("6");
				p.setPosition(120f * 9f, 0f);
				addChild(p);

				Node2D bl3 = createHorizontalBottomAntennasBlock("7");
				bl3.setPosition(120f * 12f, 0f);
				addChild(bl3);
			}
		};

		return result;
	}

	/**
	 * Three section 0 tiles, 9, 10 and 11, at x 0, 120 and 240.
	 */
	private Node2D createHorizontalPillow(String name) 
	{
		Node2D result  = new Node2D(name) 
	    {
			{
				addChild(new SpriteNode("l") 
				{
					{
						setTexture(0, 9);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 0f);
					}
				});

				addChild(new SpriteNode("c") 
				{
					{
						setTexture(0, 10);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(40f * 3f, 0f);
					}
				});

				addChild(new SpriteNode("r") 
				{
					{
						setTexture(0, 11);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(40f * 6f, 0f);
					}
				});

				setVisible(true);
			}
		};
		return result;
	}

	/**
	 * Two end tiles (7 at 0, 8 at 120) with six small antennas at x = 3 times 7, 20, 33, 47, 60
	 * and 73, that is 21 to 219, all at y 21. Each antenna registers with the random messenger, so
	 * this must run after init has added it.
	 */
	private Node2D createHorizontalTopAntennasBlock(String name) 
	{
		Node2D result  = new Node2D(name) 
	    {
			{
				addChild(new SpriteNode("l") 
				{
					{
						setTexture(0, 7);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 0f);
					}
				});

				AnimatedSprite s = createArenasRotationAnimation("ant1");
				s.setScale(3f, 3f);
				s.setPosition(3f * 7f, 3f * 7f);
				addChild(s);

				s = createArenasRotationAnimation("ant2");
				s.setScale(3f, 3f);
				s.setPosition(3f * 20f, 3f * 7f);
				addChild(s);

				s = createArenasRotationAnimation("ant3");
				s.setScale(3f, 3f);
				s.setPosition(3f * 33f, 3f * 7f);
				addChild(s);

				addChild(new SpriteNode("r") 
				{
					{
						setTexture(0, 8);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(40f * 3f, 0f);
					}
				});

				s = createArenasRotationAnimation("ant4");
				s.setScale(3f, 3f);
				s.setPosition(3f * 47f, 3f * 7f);
				addChild(s);

				s = createArenasRotationAnimation("ant5");
				s.setScale(3f, 3f);
				s.setPosition(3f * 60f, 3f * 7f);
				addChild(s);

				s = createArenasRotationAnimation("ant6");
				s.setScale(3f, 3f);
				s.setPosition(3f * 73f, 3f * 7f);
				addChild(s);

				setVisible(true);
			}
		};
		return result;
	}

	/**
	 * An antenna that shows stop until the messenger triggers it; it is registered with the
	 * messenger under play and rotate. Both animations use NORMAL mode, so each trigger plays once
	 * rather than looping. The lookup goes through the frame's mFrameNode; if the messenger is not
	 * found, the antenna is never registered and stays on stop.
	 */
	private AnimatedSprite createArenasRotationAnimation(String name) 
	{
		AnimatedSprite result  = new AnimatedSprite(name) 
	    {
			{
				addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(37),Animation.PlayMode.NORMAL);
				addAnimation("stop", AnimationManager.getInstance().getNewAnimation(38),Animation.PlayMode.NORMAL);
				setCurrentAnimation("stop");
				play(true);
				setVisible(true);
				setCentered(true);
				
				RandomMessagesSender rm = (RandomMessagesSender) mFrameNode.getChlid("random_messenger");
				if(rm!=null)
				{
					rm.registerMessage(this, "", "play", "rotate");
				}
				
			}
		};
		return result;
	}

	/**
	 * Same as the top block, with end textures 16 and 17 and the antennas lower, at y 3 * 33 = 99.
	 */
	private Node2D createHorizontalBottomAntennasBlock(String name) 
	{
		Node2D result  = new Node2D(name) 
	    {
			{
				addChild(new SpriteNode("l") 
			    {
					{
						setTexture(0, 16);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 0f);
					}
				});

				AnimatedSprite s = createArenasRotationAnimation("ant1");
				s.setScale(3f, 3f);
				s.setPosition(3f * 7f, 3f * 33f);
				addChild(s);

				s = createArenasRotationAnimation("ant2");
				s.setScale(3f, 3f);
				s.setPosition(3f * 20f, 3f * 33f);
				addChild(s);

				s = createArenasRotationAnimation("ant3");
				s.setScale(3f, 3f);
				s.setPosition(3f * 33f, 3f * 33f);
				addChild(s);

				addChild(new SpriteNode("r") 
				{
					{
						setTexture(0, 17);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(40f * 3f, 0f);
					}
				});

				s = createArenasRotationAnimation("ant4");
				s.setScale(3f, 3f);
				s.setPosition(3f * 47f, 3f * 33f);
				addChild(s);

				s = createArenasRotationAnimation("ant5");
				s.setScale(3f, 3f);
				s.setPosition(3f * 60f, 3f * 33f);
				addChild(s);

				s = createArenasRotationAnimation("ant6");
				s.setScale(3f, 3f);
				s.setPosition(3f * 73f, 3f * 33f);
				addChild(s);

				setVisible(true);
			}
		};
		return result;
	}

	/**
	 * Column piece with tile 18 and three antennas, as_antena1 to as_antena3, at y 81, 42 and 6.
	 * Unlike the horizontal antennas these are not registered with the messenger. Their rotate
	 * loops, and only the shield_on message tracks start and stop it.
	 */
	private Node2D createVerticalArenasBlock(String name) 
	{
		Node2D result  = new Node2D(name) 
	    {
			{
				addChild(new SpriteNode("vw2") 
				{
					{
						setTexture(0, 18);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 0f);
					}
				});

				addChild(new AnimatedSprite("as_antena1") 
				{
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(27),Animation.PlayMode.LOOP);
						addAnimation("stop", AnimationManager.getInstance().getNewAnimation(26),Animation.PlayMode.NORMAL);
						setCurrentAnimation("stop");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f*3f,27f*3f);
					}
				});

				addChild(new AnimatedSprite("as_antena2") 
				{
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(28),Animation.PlayMode.LOOP);
						addAnimation("stop", AnimationManager.getInstance().getNewAnimation(29),Animation.PlayMode.NORMAL);
						setCurrentAnimation("stop");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f*3f,14f*3f);
					}
				});

				addChild(new AnimatedSprite("as_antena3") 
				{
					{
						addAnimation("rotate", AnimationManager.getInstance().getNewAnimation(27),Animation.PlayMode.LOOP);
						addAnimation("stop", AnimationManager.getInstance().getNewAnimation(26),Animation.PlayMode.NORMAL);
						setCurrentAnimation("stop");
						play(true);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f*3f,2f*3f);
					}
				});
			}
		};
		return result;
	}

	/**
	 * Status panel with a stretched background, four frame tiles, the gauges that update drives
	 * and a hidden text sprite with the player that displayText uses.
	 */
	private Node2D createDisplay() 
	{
		Node2D result  = new Node2D("display") 
	    {
			{
				addChild(new SpriteNode("b") 
				{
					{
						// A 1 by 1 region of texture (26, 0) scaled to 216 by 96 covers the panel
						// area.
						setTexture(26,0);
						setVisible(true);
						setRegionRect(0, 0, 1f,1f);
						setRegion(true);
						setScale(216f, 96f);
						setPosition(12f,12f);
					}
				});

				addChild(new SpriteNode("fr1") 
				{
					{
						setTexture(1,30);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 35f*3f);
					}
				});

				addChild(new SpriteNode("fr2") 
				{
					{
						setTexture(1,31);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 0f);
					}
				});

				addChild(new SpriteNode("fr3") 
				{
					{
						setTexture(1,32);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(0f, 5f*3f);
					}
				});

				addChild(new SpriteNode("fr4") 
				{
					{
						setTexture(1,33);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(74f*3f, 5f*3f);
					}
				});

				// Color(int) reads RGBA8888. Each gauge is drawn twice at the same spot: a copy in
				// this opaque dark grey underneath, and a coloured copy on top whose region update
				// resizes. Whatever the coloured copy leaves uncovered therefore shows as dim.
				Color nDisableGauge = new Color(0x303030FF);

				addChild(new SpriteNode("time_prog_b") {
					{
						setTexture(1,34);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(5f*3f, 5f*3f);
						setColor(nDisableGauge);
					}
				});

				addChild(new SpriteNode("time_prog") 
				{
					{
						setTexture(1,34);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(5f*3f, 5f*3f);
						setColor(new Color(0xDDB25BFF));
						setRegion(true);
						// Starts empty, 5 wide and 0 high, until update sets the height.
						setRegionRect(0,0,5f,0f);
					}
				});

				addChild(new SpriteNode("shield_prog_b") 
				{
					{
						setTexture(1,35);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(70f*3f, 5f*3f);
						setColor(nDisableGauge);
					}
				});

				addChild(new SpriteNode("shield_prog") 
				{
					{
						setTexture(1,35);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(70f*3f, 5f*3f);
						setColor(new Color(0x8FBFD7FF));
						setRegion(true);
						setRegionRect(0,0,5f,0f);
					}
				});

				addChild(new SpriteNode("score_prog_b") 
				{
					{
						setTexture(1,36);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(14f*3f, 5f*3f);
						setColor(nDisableGauge);
					}
				});

				addChild(new SpriteNode("score_prog") 
				{
					{
						setTexture(1,36);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(14f*3f, 5f*3f);
						setColor(new Color(0xD3CEE5FF));
						setRegion(true);
						// Starts empty, 0 wide and 5 high, until update sets the width from the
						// score.
						setRegionRect(0,0,0f,5f);
					}
				});

				addChild(new SpriteNode("ball_gauge_b") 
				{
					{
						setTexture(1,37);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(15f*3f, 11f*3f);
						setColor(nDisableGauge);
					}
				});

				addChild(new SpriteNode("ball_gauge") 
				{
					{
						setTexture(1,37);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(15f*3f, 11f*3f);
						setColor(new Color(0xA1AAAFFF));
					}
				});

				addChild(new SpriteNode("bullet_gauge_b") 
				{
					{
						setTexture(1,39);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(34f*3f, 11f*3f);
						setColor(nDisableGauge);
					}
				});

				//anim_bullet_gauge
				addChild(new AnimatedSprite("anim_bullet_gauge") 
				{
					{
						addAnimation("on", AnimationManager.getInstance().getNewAnimation(33),Animation.PlayMode.LOOP);
						addAnimation("off", AnimationManager.getInstance().getNewAnimation(34),Animation.PlayMode.NORMAL);
						setCurrentAnimation("off");
						setScale(3f, 3f);
						setPosition(34f*3f, 11f*3f);
						setColor(new Color(0xB0AC46FF));
						setVisible(false);
						// Hidden and stopped until update sees the bullet flag; the fireball gauge
						// below works the same way with its own flag.
						play(false);
					}
				});

				addChild(new SpriteNode("fireball_gauge_b") 
				{
					{
						setTexture(1,41);
						setVisible(true);
						setScale(3f, 3f);
						setPosition(57f*3f, 11f*3f);
						setColor(nDisableGauge);
					}
				});

				addChild(new AnimatedSprite("anim_fireball_gauge") 
				{
					{
						addAnimation("on", AnimationManager.getInstance().getNewAnimation(35),Animation.PlayMode.LOOP);
						addAnimation("off", AnimationManager.getInstance().getNewAnimation(36),Animation.PlayMode.NORMAL);
						setCurrentAnimation("off");
						setScale(3f, 3f);
						setPosition(57f*3f, 11f*3f);
						setColor(new Color(0xFBC720FF));
						setVisible(false);
						play(false);
					}
				});

				// Shared by all text animations. Each one sets image_index first, so the starting
				// texture 49 matters only before the first message.
				SpriteNode t = new SpriteNode("display_text") 
				{
					{
						setTexture(1,49);
						setVisible(false);
						setScale(3f, 3f);
						setPosition(40f*3f, 28f*3f);
						setColor(new Color(0xD46969FF));
						setCentered(true);
					}
				};
				addChild(t);

				// animation paths are resolved from the display node
				Node2D nMasterNode = this;

				// Inside this anonymous player, this refers to the player itself, which is why the
				// display node is taken into nMasterNode beforehand.
				AnimationPlayer ap = new AnimationPlayer("animation_text") 
				{
					{
						addDisplayTextAnimation("go", 49);
						addDisplayTextAnimation("double_bat", 44);
						addDisplayTextAnimation("double_scores", 45);
						addDisplayTextAnimation("expand", 46);
						addDisplayTextAnimation("extra_live", 47);
						addDisplayTextAnimation("glue", 48);
						addDisplayTextAnimation("missile", 50);
						// This name must equal the string displayText plays for TEXT_SHIELD_ON.
						addDisplayTextAnimation("shiel_on", 51);
						addDisplayTextAnimation("slowdown", 52);
						addDisplayTextAnimation("teleport", 53);
						addDisplayTextAnimation("well_done", 54);
						addDisplayTextAnimation("time_stop", 55);
					}
					// Adds a 5 s animation that sets display_text to frame at 0 and then blinks
					// it: shown from 0.1 to 0.6 and from 1.1 to 1.6, then from 2.1 until it is
					// hidden at 5.0.
					private void addDisplayTextAnimation(String name, int frame) 
					{
						com.draverel.krakout.base.Animation a = new com.draverel.krakout.base.Animation(name);
						a.setLength(5.0f);
						AnimationTrack_Integer ti = new AnimationTrack_Integer();
						ti.setPath(nMasterNode, "display_text:texture/image_index");
						ti.addKey(new TAnimationKey<Integer>(0.0f, 1.0f, frame));
						a.addTrack(ti);

						AnimationTrack_Boolean tb = new AnimationTrack_Boolean();
						tb.setPath(nMasterNode, "display_text:visibility/visible");
						tb.addKey(new TAnimationKey<Boolean>(0.0f, 1.0f, false));
						tb.addKey(new TAnimationKey<Boolean>(0.1f, 1.0f, true));
						tb.addKey(new TAnimationKey<Boolean>(0.6f, 1.0f, false));
						tb.addKey(new TAnimationKey<Boolean>(1.1f, 1.0f, true));
						tb.addKey(new TAnimationKey<Boolean>(1.6f, 1.0f, false));
						tb.addKey(new TAnimationKey<Boolean>(2.1f, 1.0f, true));
						tb.addKey(new TAnimationKey<Boolean>(5.0f, 1.0f, false));
						a.addTrack(tb);
						
						addAnimation(a);
					}
				};
				addChild(ap);
			}
		};
		return result;
	}

	/**
	 * Destroys each existing wall body through w and clears all four fields, so a second call does
	 * nothing.
	 */
	void unregisterPhysicalBody(GameWorld w) 
	{
		if (mPhysicFrameBody1 != null) 
		{
			w.PhysicalWorlBody_Destroy(mPhysicFrameBody1);
		}
		if (mPhysicFrameBody2 != null) 
		{
			w.PhysicalWorlBody_Destroy(mPhysicFrameBody2);
		}
		if (mPhysicFrameBody3 != null) 
		{
			w.PhysicalWorlBody_Destroy(mPhysicFrameBody3);
		}
		if (mPhysicFrameBody4 != null) 
		{
			w.PhysicalWorlBody_Destroy(mPhysicFrameBody4);
		}
		mPhysicFrameBody1 = null;
		mPhysicFrameBody2 = null;
		mPhysicFrameBody3 = null;
		mPhysicFrameBody4 = null;
	}

	/**
	 * Starts the text animation for one TEXT_ code. Codes outside the switch do nothing, and so
	 * does a missing display player. TEXT_TELEPORT also flashes the corner lamps.
	 */
	void displayText(int i) 
	{
		AnimationPlayer p = (AnimationPlayer) mFrameNode.getChildNodeByPath("display/animation_text");
		if (p == null) 
		{
			return;
		}
		switch (i) 
		{
		case TEXT_GO:
			p.play("go");
			break;
		case TEXT_DOUBLE_BAT:
			p.play("double_bat");
			break;
		case TEXT_DOUBLE_SCORES:
			p.play("double_scores");
			break;
		case TEXT_EXPAND:
			p.play("expand");
			break;
		case TEXT_EXTRA_LIVE:
			p.play("extra_live");
			break;
		case TEXT_GLUE:
			p.play("glue");
			break;
		case TEXT_MISSILE:
			p.play("missile");
			break;
		case TEXT_SLOWDOWN:
			p.play("slowdown");
			break;
		case TEXT_TELEPORT:
			p.play("teleport");
			AnimationPlayer apl = (AnimationPlayer) mFrameNode.getChildNodeByPath("animation_lamps");
			if(apl !=null) apl.play("on");
			break;
		case TEXT_WELL_DONE:
			p.play("well_done");
			break;
		case TEXT_TIME_STOP:
			p.play("time_stop");
			break;
		case TEXT_SHIELD_ON:
			p.play("shiel_on");
			break;
		}
	}

	/**
	 * Records a shield change for update to apply on its next throttled call. Switching on always
	 * restarts the countdown at 90; if shield_on is still the current animation, it is not
	 * replayed. Switching off leaves mShieldTime as it is, and the bar shows zero while the shield
	 * is off.
	 */
	void shieldSet(boolean b) 
	{
		mShieldOn = b;
		mUpdateShield = true;

		if (b) 
		{
			mShieldTime = 90.0f;
		}
	}

	/**
	 * The frame is never reported as destroyed.
	 */
	@Override
	public boolean isDestroyed() 
	{
		return false;
	}

	/**
	 * Only the shield state is stored; krakoutLoad rebuilds every node and body.
	 */
	@Override
	public void krakoutSave(KrakoutGameSaver saver) 
	{
		saver.writeValue("ShieldOn", mShieldOn);
		saver.writeValue("ShieldTime", mShieldTime);
	}

	/**
	 * Reads both values, passing the current ones as defaults, and marks the shield as pending so
	 * the first update applies body 4 and the animation again. Then it rebuilds nodes and bodies
	 * with init. The version argument is not read.
	 */
	@Override
	public void krakoutLoad(KrakoutGameSaver saver, int version, GameWorld world, JsonValue data) 
	{
		mShieldOn = saver.readValue("ShieldOn", boolean.class, mShieldOn, data);
		mUpdateShield = true;
		mShieldTime = saver.readValue("ShieldTime", float.class,mShieldTime, data);
		
		init(world);
	}

	/**
	 * Save format version of this object's data.
	 */
	@Override
	public int getSaveVersion() 
	{
		return 1;
	}

}
