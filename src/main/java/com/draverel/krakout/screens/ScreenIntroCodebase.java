/*
 * Plays a logo intro built from three groups of sprites: an icon, a name and a slogan. Each group
 * sits in its own scaled Node2D under the root mNode, with an AnimationPlayer driving keyframe
 * tracks that address child sprites by name. The icon pieces grow in one after another, the name
 * fades in over the first second and the slogan over the second. When the icon's "apear" animation
 * ends, the screen switches to MainMenu. The back key or a second touch skips there at once.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Float;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.main.Krakout;

public class ScreenIntroCodebase extends FormScreen {

	/**
	 * Root of the three groups; render updates and draws it every frame.
	 */
	private final Node mNode = new Node("intro_codebase");

	ScreenIntroCodebase(Krakout pGame) {
		super(pGame);

		initIcon();
		initNameCODEBASE();
		initSlogon();

	}

	private void initIcon() {
		Node2D node2d = new Node2D("icon");
		// Offsets are written as source pixels times the scale of 3, e.g. 277 * 3 = 831.
		node2d.setPosition(277 * 3, 820);
		node2d.setScale(3, 3);

		// Parallel arrays with one entry per icon piece; the loop bound of 13 must match their
		// length.
		int nAnimTextureStage[] = { 11, 11, 11, 11, 11, 11, 12, 12, 12, 13, 14, 14, 14 }; 
		float fAnimPosition[][] = { { 0, 0 }, { 0, 48 }, { 0, 96 }, { 48, 0 }, { 96, 0 }, { 55, 55 }, { 138, 57 },
				{ 102, 73 }, { 66, 103 }, { 136, 105 }, { 105, 121 }, { 144, 142 }, { 171, 152 } };

		AnimationPlayer animPlayer = new AnimationPlayer("animation_player") {
			@Override
			public void onPlayEnded(final Animation pAnimation) {
				// The menu switch is tied to the end of this animation by name.
				if (pAnimation.isName("apear")) {
					mGame.setScreen(new MainMenu(mGame, true));
				}
			}
		};

		Animation anim = new Animation("apear");
		// The length of 4 exceeds the last key at time 2, so the finished icon stays shown for the
		// rest of the time before onPlayEnded fires.
		anim.setLength(4);

		for (int i = 0; i < 13; i++) {
			final SpriteNode spriteNode = new SpriteNode(String.valueOf(i));
			spriteNode.setTexture(31, nAnimTextureStage[i]);
			spriteNode.setColor(new Color(0.7f, 0.0f, 0.0f, 1.0f));
			spriteNode.setPosition(fAnimPosition[i][0] * 3, fAnimPosition[i][1] * 3);
			spriteNode.setCentered(true);
			node2d.addChild(spriteNode);

			AnimationTrack_Vector2 track2d = new AnimationTrack_Vector2();
			// The path "i:transform/scale" reaches the child named String.valueOf(i), so sprite
			// names must match these paths.
			track2d.setPath(node2d, i + ":transform/scale");
			track2d.addKey(new TAnimationKey<Vector2>(0, 1, new Vector2(0, 0)));
			track2d.addKey(new TAnimationKey<Vector2>(1, 1, new Vector2(0, 0)));
			// Each piece stays at scale 0 until time 1, then reaches full size at 1 + 0.0615 * i.
			// Piece 0 appears at once at 1.0, and piece 12 finishes at about 1.74, so pieces
			// appear in array order.
			track2d.addKey(new TAnimationKey<Vector2>(1.0f + 0.06153846f * i, 1, new Vector2(1, 1)));
			track2d.addKey(new TAnimationKey<Vector2>(2, 1, new Vector2(1, 1)));
			anim.addTrack(track2d);
		}
		animPlayer.addAnimation(anim);
		animPlayer.play("apear");

		node2d.addChild(animPlayer);
		mNode.addChild(node2d);

	}

	private void initNameCODEBASE() {
		Node2D node2d = new Node2D("codebase");
		// x is written in source pixels times 3; y is given directly.
		node2d.setPosition(62 * 3, 350 * 1.0f);
		node2d.setScale(3, 3);
		node2d.setColor(new Color(1.0f, 0.0f, 0.0f, 1.0f));

		int nAnimTextureStage[] = { 0, 1, 2, 3, 4, 5, 6, 3 };
		// These are piece widths. fPosition adds width * 3 after each sprite, so sprite 1 sits at
		// 183 and sprite 2 at 183 + 231 = 414.
		float fAnimPositionX[] = { 61, 77, 70, 58, 59, 76, 57, 58 };

		AnimationPlayer animPlayer = new AnimationPlayer("animation_player");

		Animation anim = new Animation("apear");
		anim.setLength(1);

		float fPosition = 0.0f;
		for (int i = 0; i < 8; i++) {
			final SpriteNode spriteNode = new SpriteNode(String.valueOf(i));
			spriteNode.setTexture(31, nAnimTextureStage[i]);
			spriteNode.setColor(new Color(0.8f, 0.0f, 0.0f, 1.0f));
			spriteNode.setPosition(fPosition, 0);
			fPosition += fAnimPositionX[i] * 3;
			node2d.addChild(spriteNode);

			AnimationTrack_Float trackOpacity = new AnimationTrack_Float();
			trackOpacity.setPath(node2d, i + ":visibility/opacity");
			// All letters fade together from opacity 0 to 1 over the first second.
			trackOpacity.addKey(new TAnimationKey<Float>(0, 1, Float.valueOf(0.0f)));
			trackOpacity.addKey(new TAnimationKey<Float>(1, 1, Float.valueOf(1)));
			anim.addTrack(trackOpacity);
		}
		animPlayer.addAnimation(anim);
		animPlayer.play("apear");

		node2d.addChild(animPlayer);

		mNode.addChild(node2d);
	}

	private void initSlogon() {
		Node2D node2d = new Node2D("slogon");
		node2d.setPosition(114 * 3, 220 * 1.0f);
		node2d.setScale(3, 3);
		node2d.setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));

		int nAnimTextureStage[] = { 7, 8, 9, 10 };
		float fAnimPositionX[] = { 106, 87, 56, 163 };

		AnimationPlayer animPlayer = new AnimationPlayer("animation_player");

		Animation anim = new Animation("apear");
		anim.setLength(2);

		float fPosition = 0.0f;
		for (int i = 0; i < 4; i++) {
			final SpriteNode spriteNode = new SpriteNode(String.valueOf(i));
			spriteNode.setTexture(31, nAnimTextureStage[i]);
			spriteNode.setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
			spriteNode.setPosition(fPosition, 0);
			fPosition += fAnimPositionX[i] * 3;
			node2d.addChild(spriteNode);

			AnimationTrack_Float trackOpacity = new AnimationTrack_Float();
			trackOpacity.setPath(node2d, i + ":visibility/opacity");
			trackOpacity.addKey(new TAnimationKey<Float>(0, 1, Float.valueOf(0.0f)));
			// The slogan stays hidden through the first second, while the name fades in, then
			// fades in during the second second.
			trackOpacity.addKey(new TAnimationKey<Float>(1, 1, Float.valueOf(0.0f)));
			trackOpacity.addKey(new TAnimationKey<Float>(2, 1, Float.valueOf(1)));
			anim.addTrack(trackOpacity);
		}
		animPlayer.addAnimation(anim);
		animPlayer.play("apear");

		node2d.addChild(animPlayer);

		mNode.addChild(node2d);
		
		// This processor serves the whole screen, even though it is set inside the slogan setup.
		setInputProcessor(new KrakoutFormInputProcessor(null) {

			int	nTouchCount = 0;
			
			@Override
			public boolean onBackClick(final boolean bIsDown) {
				if (bIsDown) {
					mGame.setScreen(new MainMenu(mGame, true));
				}
				return true;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// The first touch only raises the count to 1; the second reaches 2, resets it and
				// opens the menu.
				if (++nTouchCount >= 2) {
					nTouchCount = 0;
					mGame.setScreen(new MainMenu(mGame, true));
				}
				return true;
			}
			
			@Override
			public boolean onMasterBackClick(boolean bIsDown) {
				return false;
			}
		});

	}

	@Override
	public void render(final float fDelta) {
		super.render(fDelta);

		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

		// The stage is drawn first and the node tree after it, so the logo sprites are drawn over
		// the stage.
		mStage.act(fDelta);
		mStage.draw();

		mNode.update(fDelta);
		mSpriteBatch.begin();
		mNode.render(mCamera, mSpriteBatch);
		mSpriteBatch.end();
	}
}
