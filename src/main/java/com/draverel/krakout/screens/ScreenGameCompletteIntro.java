/*
 * Plays one of three timed end-of-game sequences on a fixed 1920-wide layout, then hands control
 * back to a game screen supplied by the caller. The constructor installs an input handler and
 * picks a setup method by version number. Each setup method builds scene2d labels on mStage and
 * wraps them, with a few sprites, as named children of one root node. It then attaches an
 * AnimationPlayer whose tracks drive those children by name over time. render advances the stage
 * and the node tree with the frame delta, and every exit path (fire, back, a third touch, the
 * closing callback key or an unknown version) calls setScreen with the stored game screen.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.base.ActorNode;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Boolean;
import com.draverel.krakout.base.AnimationTrack_Callback;
import com.draverel.krakout.base.AnimationTrack_Color;
import com.draverel.krakout.base.AnimationTrack_Float;
import com.draverel.krakout.base.AnimationTrack_Message;
import com.draverel.krakout.base.AnimationTrack_Vector2;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.sound.SoundManager;

/**
 * Relies on mGame, mStage, mSkin, mSpriteBatch and mCamera inherited from FormScreen; labels live
 * on mStage while sprites are drawn by the node tree through mSpriteBatch.
 */
public class ScreenGameCompletteIntro extends FormScreen {

	/**
	 * Root of the animated node tree. Each setup method assigns it; it stays null when the
	 * constructor meets an unknown version, which render checks before touching it.
	 */
	private Node mMainNode = null;

	/**
	 * The screen every exit path switches to; it is set once in the constructor, before any
	 * handler that uses it is installed.
	 */
	final private Screen mGameScreen;

	/**
	 * nVersion selects the sequence: 0, 1 and 2 pick the three setup methods below, and any other
	 * value leaves at once without building anything.
	 */
	public ScreenGameCompletteIntro ( Krakout pGame, int nVersion, Screen pGameScreen )
	{
		super(pGame);

		mGameScreen = pGameScreen;

		// Anonymous input handler with its own touch counter; as an inner class it reads mGame and
		// mGameScreen straight from this screen, and the argument passed to its base constructor
		// is null.
		setInputProcessor(new KrakoutFormInputProcessor(null) {

			// Counts touch-downs over the screen's life and is only cleared when it reaches three,
			// so taps spread across the whole sequence add up.
			int nTouchCount = 0;

			@Override
			public boolean onFireClick(boolean bOn)
			{
				// Leaves on press only (bOn true), then still defers to the base handler so its
				// own handling of the fire event keeps running.
				if (bOn) mGame.setScreen(mGameScreen);
				return super.onFireClick(bOn);
			}

			@Override
			public boolean onMasterBackClick(boolean bOn)
			{
				// Returns false without leaving, unlike onBackClick below, which leaves and
				// returns true; the base handler is not called by either override.
				return false;
			}

			@Override
			public boolean onBackClick(boolean bOn)
			{
				// Leaves on press; the release call (bOn false) does nothing but still reports
				// true.
				if (bOn) mGame.setScreen(mGameScreen);
				return true;
			}

			@Override
	        public boolean touchDown( int x, int y, int pointer, int button )
	        {
				// Any pointer and button counts, and the event is always reported handled.
				// Example: the first two touches only raise the counter to 1 and 2; the third
				// brings it to 3, resets it to 0 and switches screen.
				++nTouchCount;
				if (nTouchCount >= 3)
				{
					nTouchCount = 0;
					mGame.setScreen(mGameScreen);
				}
				return true;
	        }
		});

		// Each setup assigns mMainNode and starts its animation playing before the constructor
		// returns.
		switch ( nVersion )
		{
		case 0:
		 	setupNostalgia();
			break;
		case 1:
			setupTimeTravel();
			break;
		case 2:
			setupNewAge();
			break;
		default:
			// Unknown version: nothing is built, mMainNode stays null, and the screen is switched
			// from inside this screen's own constructor.
			mGame.setScreen(mGameScreen);
		}
	}

	/**
	 * First sequence, 50 s long. Labels are created on mStage and also wrapped as ActorNode
	 * children of mMainNode so the tracks below can address them as name:group/property; the names
	 * given to ActorNode and SpriteNode must match those path prefixes exactly.
	 */
	private void setupNostalgia ()
	{
		// setup visuals for level set complete
		Label lblLevelSetComplete = new Label( "", mSkin, "complete_intro_header");
		{
			lblLevelSetComplete.setText( KLocale.get("ScreenGameCompletteIntro.level_set_complete") );
			// Centred vertically on 1440 units: 1440/2-120/2 = 660, so this 120-high label spans
			// 660 to 780. The position track later lifts it by 660 to y 1320, putting its top edge
			// at 1440.
			lblLevelSetComplete.setBounds(0, 1440/2-120/2, 1920, 120);
			lblLevelSetComplete.setAlignment( Align .center );
		}

		Label lblFirstLabel = new Label( "", mSkin, "info");
		{
			lblFirstLabel.setWrap(true);
			lblFirstLabel.setText( KLocale.get("ScreenGameCompletteIntro.nostalgy") );
			// Margins of 20 on each side give a width of 1880; 1440/2-400/2 = 520 centres a
			// 400-high block on 720. It is hidden here and revealed by its visibility track at 7
			// s.
			lblFirstLabel.setBounds(20, 1440/2-400/2, 1920-(20*2), 400);
			lblFirstLabel.setAlignment( Align .center );
			lblFirstLabel.setVisible(false);
			mStage.addActor( lblFirstLabel );
		}

        // Tall text block, 3500 high, placed far below the visible area and scrolled upward by its
        // position track; unlike the other info labels it has no wrap or alignment set.
        Label lblSlideLabel = new Label( "", mSkin, "info");
        {
	            lblSlideLabel.setText( KLocale.get("ScreenGameCompletteIntro.krakout_heroes") );
	            lblSlideLabel.setBounds(470, -3800, 1000, 3500);
	            mStage.addActor( lblSlideLabel );
        }
        // Added after the scrolling label so that, since scene2d draws actors in insertion order,
        // the header is drawn over the scrolling text.
        mStage.addActor( lblLevelSetComplete );

		Label lblGoForward = new Label( "", mSkin, "info");
		{
			lblGoForward.setWrap(true);
			lblGoForward.setText( KLocale.get("ScreenGameCompletteIntro.go_forward") );
			lblGoForward.setBounds(0, 1440/2-400/2, 1920, 400);
			lblGoForward.setAlignment( Align .center );
			lblGoForward.setVisible(false);
			mStage.addActor( lblGoForward );
		}

        Label lblLevelSet = new Label( "", mSkin, "complete_intro_header");
        {
	        lblLevelSet.setText( KLocale.get("ScreenGameCompletteIntro.time_travel_level_set") );
	        // 1920*3/4 = 1440, so this header covers the full 1920 by 1440 area and centre
	        // alignment puts its text in the middle.
	        lblLevelSet.setBounds(0, 0, 1920, 1920*3/4);
	        lblLevelSet.setAlignment( Align .center );
        }
        mStage.addActor( lblLevelSet );

		// The child names given here are the left parts of every track path below; the ActorNode
		// wrappers are what the tracks change colour, visibility and position on.
		mMainNode = new Node( "main" );
		mMainNode.addChild( new ActorNode( "level_set_complete", lblLevelSetComplete ) );
		mMainNode.addChild( new ActorNode( "first_label_node", lblFirstLabel ) );
		mMainNode.addChild( new ActorNode( "slide_label_node", lblSlideLabel ) );
		mMainNode.addChild( new ActorNode( "go_forward", lblGoForward ) );
		mMainNode.addChild( new ActorNode( "new_level_set", lblLevelSet ) );

		// Backdrop sprite that the tracks below only show from 40 s to 46 s.
		SpriteNode pBackground = new SpriteNode("sprite");
		{
			pBackground.setTexture(39, 1);
			pBackground.setScale( 6.0f, 6.0f);
			pBackground.setCentered(true);
			// 1920/2 = 960 and 1920/2-1920/8 = 960-240 = 720, the same centre line the 1440-high
			// labels use.
			pBackground.setPosition( 1920/2, 1920/2-1920/8 );
			pBackground.setVisible(false);
			mMainNode.addChild(pBackground);
		}

		// Flash sprite that opens the sequence; its grey colour and visible flag set here are met
		// by track keys at 0 s that make it transparent and hidden.
		SpriteNode pFlash = new SpriteNode("sprite1");
		{
			pFlash.setTexture(39, 0);
			pFlash.setScale( 6.0f, 6.0f);
			pFlash.setCentered(true);
			pFlash.setPosition( 1920/2, 1920/2-1920/8 );
			// Color(int) reads RGBA8888, so 0x80808080 is mid-grey at about half alpha (128/255).
			pFlash.setColor(new Color(0x80808080));
			pFlash.setVisible(true);
			mMainNode.addChild(pFlash);
		}

		// Added as a child so it is updated with the tree in render, and named "animation" for the
		// callback track's path.
		AnimationPlayer pAnimationPlayer = new AnimationPlayer("animation");
		mMainNode.addChild( pAnimationPlayer );

		Animation pAnimation = new Animation("intro");
		// Timeline length in seconds; the exit callback key sits at 49.5 so it falls inside it.
		pAnimation.setLength( 50.0f );

		// music
		{
			AnimationTrack_Message pMessageTrack = new AnimationTrack_Message();
			pMessageTrack.setNode( mMainNode );
			// Each key has a time, a second value of 1.0 and a message with an argument, sent
			// through mMainNode: music starts at 0.1 s and is told to stop at the 50 s end.
			pMessageTrack.addNewKey( 0.1f, 1.0f, "music", "ending1" );
			pMessageTrack.addNewKey( 50.0f, 1.0f, "music_stop", "ending1" );
			pAnimation.addTrack(pMessageTrack);
		}

		// flash color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite1:visibility/color" );

			// 0xffffff00 is white with alpha 0: the flash stays invisible until 0.5 s, reaches
			// full white at 1.2 s, holds to 3.5 s, dims to half grey by 4.5 s and fades to
			// transparent black between 34 s and 36 s.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0, 1, new Color( 0xffffff00 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.5f, 1, new Color( 0xffffff00 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 1.2f, 1, new Color( 0xffffffff )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 3.5f, 1, new Color( 0xffffffff )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 4.5f, 1, new Color( 0x80808080 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 34.0f, 1, new Color( 0x80808080 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 36.0f, 1, new Color( 0x00000000 )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// flash visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite1:visibility/visible" );

			// Visible from 0.5 s, when its fade-in starts, until 36 s, when its colour has reached
			// alpha 0.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0, 1, false ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.5f, 1, true) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 36.0f, 1, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// flash scale
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "sprite1:transform/scale" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 0, 1, new Vector2( 0, 0 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 0.5f, 1, new Vector2( 0, 0 )) );
			// Grows from 0 to 6*1.2 = 7.2 between 0.5 s and 1.2 s, then settles back to the
			// resting scale of 6 within 0.1 s, an overshoot on top of the fade-in.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 1.2f, 1, new Vector2( 6.0f * 1.2f, 6.0f * 1.2f )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 1.3f, 1, new Vector2( 6.0f, 6.0f )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// flash rotation
		{
			AnimationTrack_Float pAnimationTrack = new AnimationTrack_Float();
			pAnimationTrack.setPath( mMainNode, "sprite1:transform/rotation" );

			pAnimationTrack.addKey( new TAnimationKey<Float> ( 0, 1, 0.0f ) );
			pAnimationTrack.addKey( new TAnimationKey<Float> ( 0.4f, 1, 0.0f ) );
			// Spins from 0 to -720 between 0.4 s and 1.1 s, so the turn is done before the scale
			// peaks at 1.2 s.
			pAnimationTrack.addKey( new TAnimationKey<Float> ( 1.1f, 1, -720.0f ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// show level set
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "level_set_complete:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 3.5f, 1.0f, new Color( 0xffffff00 ) ) );
			// The header fades in between 3.5 s and 5 s while the flash dims, and fades out
			// between 34 s and 36 s together with the flash.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 5.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 34.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 36.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// mov level set
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "level_set_complete:transform/pos" );

			// From 5 s to 7 s the header rises from y 660 to 660+660 = 1320, clearing the middle
			// for the first info label that appears at 7 s; x stays 0.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 5.0f, 1, new Vector2( 0, 1440/2-120/2 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 7.0f, 1, new Vector2( 0, 1440/2-120/2+660 )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// first label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "first_label_node:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// Shown from 7 s to 17 s with a 2 s fade-in (7 to 9) and a 1 s fade-out (16 to 17), so
			// it is fully transparent when hidden.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 7.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 17.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// first label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "first_label_node:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 7.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 9.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 16.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 17.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// second label position
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "slide_label_node:transform/pos" );

			// Held at y -4400 until 13 s, then scrolled to 1920+500 = 2420 by 36 s: 6820 units
			// over 23 s, about 296.5 per second.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 0.0f, 1, new Vector2( 470, -4400 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 13.0f, 1, new Vector2( 470, -4400 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 36.0f , 1, new Vector2( 470, 1920 + 500 )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// second label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "slide_label_node:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			// Fades in from 14 s to 17 s, a second after the scroll starts, overlapping the first
			// label's fade-out at 16 to 17 s; this label has no visibility track and is shown or
			// hidden by alpha alone.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.0f , 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 17.0f , 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 33.0f , 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 36.0f , 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// third label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "go_forward:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// go_forward shows from 35 s to 40 s, fading in over 35 to 37 s while the scrolling
			// text fades out, and is fully white only from 37 s to 38 s.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 35.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 40.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// third label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "go_forward:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 35.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 37.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 38.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 40.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// fourth label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "new_level_set:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// The closing header appears at 41 s, one second after the backdrop, and is hidden at
			// 46 s after fading out from 45 s.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 41.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 46.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// fourth label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "new_level_set:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 41.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 42.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 45.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 46.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// show background
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// The backdrop's 40 to 46 s window brackets the closing header's 41 to 46 s window.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 40.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 46.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// set color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 40.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 41.5f, 1.0f, new Color( 0xffffffff ) ) );
			// Peaks at opaque white at 41.5 s, then settles to alpha 0xa0 (160/255, about 0.63) by
			// 42 s, and fades to 0 by 46 s.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 42.0f, 1.0f, new Color( 0xffffffa0 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 45.0f, 1.0f, new Color( 0xffffffa0 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 46.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}


		// exit screen
		{
			// Callback track bound to the AnimationPlayer node; its Integer keys carry an event
			// value, and only value 1 switches screens.
			AnimationTrack_Callback pAnimationTrack = new AnimationTrack_Callback()
			{
				@Override
				public void onTrackCallback(Node pNode, Integer nEvent)
				{
					if ( nEvent == 1 ) mGame.setScreen(mGameScreen);
				}
			};
			pAnimationTrack.setPath( mMainNode, "animation" );

			// Fires at 49.5 s, half a second before the 50 s length and before the music_stop key
			// at 50 s; hide then stops all music.
			pAnimationTrack.addKey( new TAnimationKey<Integer> ( 49.5f, 1.0f, 1 ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// The animation is registered first, then played by the name it was created with.
		pAnimationPlayer.addAnimation(pAnimation);

		pAnimationPlayer.play( "intro" );
	}


	/**
	 * Second sequence, 36 s long, built like setupNostalgia with the same node names but
	 * second_label_node in place of the scrolling label, and a shorter timeline: music from 3 s,
	 * the header lift at 4 to 6 s and the exit at 35.5 s.
	 */
	private void setupTimeTravel ()
	{
		// setup visuals for level set complete
		Label lblLevelSetComplete = new Label( "", mSkin, "complete_intro_header");
		{
			lblLevelSetComplete.setText( KLocale.get("ScreenGameCompletteIntro.level_set_complete") );
			lblLevelSetComplete.setBounds(0, 1440/2-120/2, 1920, 120);
			lblLevelSetComplete.setAlignment( Align .center );
		}

		Label lblFirstLabel = new Label( "", mSkin, "info");
		{
			lblFirstLabel.setWrap(true);
			lblFirstLabel.setText( KLocale.get("ScreenGameCompletteIntro.time_travel") );
			lblFirstLabel.setBounds( 20, 1440/2-400/2, 1920-(20*2), 400);
			lblFirstLabel.setAlignment( Align .center );
			lblFirstLabel.setVisible(false);
			mStage.addActor( lblFirstLabel );
		}

		Label lblSecondLabel = new Label( "", mSkin, "info");
		{
			lblSecondLabel.setWrap(true);
			lblSecondLabel.setText( KLocale.get("ScreenGameCompletteIntro.time_travel_desc") );
			lblSecondLabel.setBounds( 20, 1440/2-400/2, 1920-(20*2), 400);
			lblSecondLabel.setAlignment( Align .center );
			lblSecondLabel.setVisible(false);
			mStage.addActor( lblSecondLabel );
		}

		// Added after both info labels so the header draws over them.
		mStage.addActor( lblLevelSetComplete );

		Label lblGoForward = new Label( "", mSkin, "info");
		{
			lblGoForward.setWrap(true);
			lblGoForward.setText( KLocale.get("ScreenGameCompletteIntro.go_forward") );
			lblGoForward.setBounds( 20, 1440/2-400/2, 1920-(20*2), 400);
			lblGoForward.setAlignment( Align .center );
			lblGoForward.setVisible(false);
			mStage.addActor( lblGoForward );
		}

		Label lblLevelSet = new Label( "", mSkin, "complete_intro_header");
		{
			lblLevelSet.setText( KLocale.get("ScreenGameCompletteIntro.new_age_level_set") );
			lblLevelSet.setBounds(20, 0, 1920-(20*2), 1920*3/4);
			lblLevelSet.setAlignment( Align .center );
		}
		mStage.addActor( lblLevelSet );

		mMainNode = new Node( "main" );
		mMainNode.addChild( new ActorNode( "level_set_complete", lblLevelSetComplete ) );
		mMainNode.addChild( new ActorNode( "first_label_node", lblFirstLabel ) );
		mMainNode.addChild( new ActorNode( "second_label_node", lblSecondLabel ) );
		mMainNode.addChild( new ActorNode( "go_forward", lblGoForward ) );
		mMainNode.addChild( new ActorNode( "new_level_set", lblLevelSet ) );

		SpriteNode pBackground = new SpriteNode("sprite");
		{
			// Backdrop and flash use the indices 39, 2 and 39, 1, one step on from
			// setupNostalgia's 39, 1 and 39, 0.
			pBackground.setTexture(39, 2);
			pBackground.setScale( 6.0f, 6.0f);
			pBackground.setCentered(true);
			pBackground.setPosition( 1920/2, 1920/2-1920/8 );
			pBackground.setVisible(false);
			mMainNode.addChild(pBackground);
		}

		SpriteNode pFlash = new SpriteNode("sprite1");
		{
			pFlash.setTexture(39, 1);
			pFlash.setScale( 6.0f, 6.0f);
			pFlash.setCentered(true);
			pFlash.setPosition( 1920/2, 1920/2-1920/8 );
			pFlash.setColor(new Color(0x80808080));
			pFlash.setVisible(true);
			mMainNode.addChild(pFlash);
		}

		AnimationPlayer pAnimationPlayer = new AnimationPlayer("animation");
		mMainNode.addChild( pAnimationPlayer );

		Animation pAnimation = new Animation("intro");
		// Music starts at 3 s rather than 0.1 s and stops at the 36 s end.
		pAnimation.setLength( 36.0f );

		// music
		{
			AnimationTrack_Message pMessageTrack = new AnimationTrack_Message();
			pMessageTrack.setNode( mMainNode );
			pMessageTrack.addNewKey( 3.0f, 1.0f, "music", "ending2" );
			pMessageTrack.addNewKey( 36.0f, 1.0f, "music_stop", "ending2" );
			pAnimation.addTrack(pMessageTrack);
		}

		// flash color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite1:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0, 1, new Color( 0xffffff00 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.5f, 1, new Color( 0xffffff00 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 1.2f, 1, new Color( 0xffffffff )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 3.5f, 1, new Color( 0xffffffff )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 4.5f, 1, new Color( 0x80808080 )) );
			// Same flash as setupNostalgia for the first 4.5 s, but the dimmed flash fades out
			// between 20 s and 22 s instead of 34 to 36 s.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 20.0f, 1, new Color( 0x80808080 )) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 22.0f, 1, new Color( 0x00000000 )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// flash visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite1:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0, 1, false ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.5f, 1, true) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 22.0f, 1, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// flash scale
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "sprite1:transform/scale" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 0, 1, new Vector2( 0, 0 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 0.5f, 1, new Vector2( 0, 0 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 1.2f, 1, new Vector2( 6.0f * 1.2f, 6.0f * 1.2f )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 1.3f, 1, new Vector2( 6.0f, 6.0f )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// flash rotation
		{
			AnimationTrack_Float pAnimationTrack = new AnimationTrack_Float();
			pAnimationTrack.setPath( mMainNode, "sprite1:transform/rotation" );

			pAnimationTrack.addKey( new TAnimationKey<Float> ( 0, 1, 0.0f ) );
			pAnimationTrack.addKey( new TAnimationKey<Float> ( 0.4f, 1, 0.0f ) );
			pAnimationTrack.addKey( new TAnimationKey<Float> ( 1.1f, 1, -720.0f ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// show level set
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "level_set_complete:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			// Fades in from 3 s to 4 s, as the music starts at 3 s, then rises from 660 to 1320
			// between 4 s and 6 s; it fades out over 27 to 28 s as the closing header appears.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 3.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 4.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 27.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 28.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// mov level set
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "level_set_complete:transform/pos" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 4.0f, 1, new Vector2( 0, 1440/2-120/2 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 6.0f, 1, new Vector2( 0, 1440/2-120/2+660 )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// first label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "first_label_node:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// First label from 7 s to 14.5 s; the second label runs from 14 s to 21.5 s, so the
			// two overlap for half a second while one fades out and the other fades in.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 7.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 14.5f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// first label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "first_label_node:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 7.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 9.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 12.5f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.5f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// second label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "second_label_node:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 14.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 21.5f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// second label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "second_label_node:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			// The colour ramp starts at 13.5 s, half a second before the label is made visible at
			// 14 s, so at 14 s its alpha is already part way between the 13.5 s and 15.5 s keys.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 13.5f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 15.5f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 19.5f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 21.5f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// third label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "go_forward:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// Shown from 22 s, when the flash has faded out, until 27 s; its colour reaches alpha
			// 0 at 26.5 s, half a second before it is hidden.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 22.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 27.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// third label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "go_forward:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 22.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 23.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 25.5f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 26.5f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// fourth label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "new_level_set:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			// The closing header's 27 to 34 s window lies inside the backdrop's 25 to 34 s window.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 27.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 34.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// fourth label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "new_level_set:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 27.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 28.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 33.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 34.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// show background
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 25.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 34.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// set color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 25.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 26.0f, 1.0f, new Color( 0xffffffff ) ) );
			// The backdrop reaches opaque white at 26 s, drifts to alpha 0xa0 by 30 s, holds to 33
			// s and fades out by 34 s.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 30.0f, 1.0f, new Color( 0xffffffa0 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 33.0f, 1.0f, new Color( 0xffffffa0 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 34.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}


		// exit screen
		{
			AnimationTrack_Callback pAnimationTrack = new AnimationTrack_Callback()
			{
				@Override
				public void onTrackCallback(Node pNode, Integer nEvent)
				{
					if ( nEvent == 1 ) mGame.setScreen(mGameScreen);
				}
			};
			pAnimationTrack.setPath( mMainNode, "animation" );

			// Exit at 35.5 s, half a second before the 36 s length.
			pAnimationTrack.addKey( new TAnimationKey<Integer> ( 35.5f, 1.0f, 1 ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		pAnimationPlayer.addAnimation(pAnimation);

		pAnimationPlayer.play( "intro" );

	}

	/**
	 * Final sequence, 56 s long. Three backdrop sprites appear one after another at the centre and
	 * slide apart; then the header, a summary label, a long scrolling label and a slogan play in
	 * turn before the exit callback.
	 */
	private void setupNewAge ()
	{
		mMainNode = new Node("main");

		SpriteNode pBackgroundNostalgy = new SpriteNode("sprite_nostalgy");
		{
			pBackgroundNostalgy.setTexture(39, 0);
			// All three sprites use scale 4.5, below the 6 of the other sequences, and start at
			// the same centre: 1920*0.5 = 960 and 1920*0.5-1920*0.125 = 720.
			pBackgroundNostalgy.setScale(4.5f, 4.5f);
			pBackgroundNostalgy.setCentered(true);
			pBackgroundNostalgy.setPosition( 1920*0.5f, 1920*0.5f-1920*0.125f );
			pBackgroundNostalgy.setVisible(false);
			mMainNode.addChild(pBackgroundNostalgy);
		}

		SpriteNode pBackgroundTimeTravel = new SpriteNode("sprite_time_travel");
		{
			pBackgroundTimeTravel.setTexture(39, 1);
			pBackgroundTimeTravel.setScale(4.5f, 4.5f);
			pBackgroundTimeTravel.setCentered(true);
			pBackgroundTimeTravel.setPosition( 1920*0.5f, 1920*0.5f-1920*0.125f );
			pBackgroundTimeTravel.setVisible(false);
			mMainNode.addChild(pBackgroundTimeTravel);
		}

		SpriteNode pBackgroundNewAge = new SpriteNode("sprite_new_age");
		{
			pBackgroundNewAge.setTexture(39, 2);
			pBackgroundNewAge.setScale(4.5f, 4.5f);
			pBackgroundNewAge.setCentered(true);
			pBackgroundNewAge.setPosition( 1920*0.5f, 1920*0.5f-1920*0.125f );
			pBackgroundNewAge.setVisible(false);
			mMainNode.addChild(pBackgroundNewAge);
		}

		Label lblGameComplete = new Label( "", mSkin, "complete_intro_header");
		{
			lblGameComplete.setText( KLocale.get("ScreenGameCompletteIntro.game_complete") );
			lblGameComplete.setBounds( 20, 1440/2-120/2, 1920-(20*2), 120);
			lblGameComplete.setAlignment( Align .center );
			lblGameComplete.setVisible(false);
			// This header is wrapped in the node tree here, but only added to mStage at the end of
			// the method, after the other labels.
			mMainNode.addChild( new ActorNode( "game_complete", lblGameComplete ) );
		}

		Label lblHeroes = new Label( "", mSkin, "info");
		{
			lblHeroes.setWrap(true);
			lblHeroes.setText( KLocale.get("ScreenGameCompletteIntro.all_game_complete") );
			lblHeroes.setBounds(20, 1440/2-400/2, 1920-(20*2), 400);
			lblHeroes.setAlignment( Align .center );
			lblHeroes.setVisible(false);
			mStage.addActor( lblHeroes );
		}
		// Wrapped after being added to mStage, so the stage draws it and the node tree drives it.
		mMainNode.addChild( new ActorNode( "label1", lblHeroes ) );

        Label lblGameComplete0 = new Label( "", mSkin, "info");
        {
	            lblGameComplete0.setText( KLocale.get("ScreenGameCompletteIntro.game_complete_scrool") );
	            // Wrapped text 1100 wide from x 370, so its column spans 370 to 1470; its position
	            // track keys start it at y -2800.
	            lblGameComplete0.setBounds(370, -1600, 1100, 2000);
	            lblGameComplete0.setWrap(true);
	            mStage.addActor( lblGameComplete0 );
        }
		mMainNode.addChild( new ActorNode( "label_scroll", lblGameComplete0 ) );

		Label lblLabel2 = new Label( "", mSkin, "info");
		{
			lblLabel2.setWrap(true);
			lblLabel2.setText( KLocale.get("ScreenGameCompletteIntro.game_complete_slogon") );
			// x 40 with a width of 1920-(40+20) = 1860 leaves 40 units on the left and 20 on the
			// right.
			lblLabel2.setBounds(40, 1440/2-400/2, 1920-(40+20), 400);
			lblLabel2.setAlignment( Align .center );
			lblLabel2.setVisible(false);
			mStage.addActor( lblLabel2 );
		}
		mMainNode.addChild( new ActorNode( "label2", lblLabel2 ) );

		// Added last so scene2d draws this header over the other labels of this sequence.
		mStage.addActor( lblGameComplete );

		AnimationPlayer pAnimationPlayer = new AnimationPlayer("animation");
		mMainNode.addChild( pAnimationPlayer );

		Animation pAnimation = new Animation("intro");
		// 56 s timeline: the music stops at 52 s and the exit callback fires at 53.5 s, before the
		// slogan's last visibility key at 56 s.
		pAnimation.setLength( 56.0f );

		// music
		{
			AnimationTrack_Message pMessageTrack = new AnimationTrack_Message();
			pMessageTrack.setNode( mMainNode );
			pMessageTrack.addNewKey( 0.1f, 1.0f, "music", "ending3" );
			pMessageTrack.addNewKey( 52.0f, 1.0f, "music_stop", "ending3" );
			pAnimation.addTrack(pMessageTrack);
		}

		// background visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite_nostalgy:visibility/visible" );

			// This track has no key at 0 s; its first key shows the sprite at 4 s, and the sprite
			// was created hidden above. The new-age sprite and the game_complete, label1 and
			// label2 visibility tracks start the same way on nodes that were also created hidden.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 4.0f, 1.0f, true) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 45.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// background color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite_nostalgy:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 3.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 4.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 5.0f, 1.0f, new Color( 0xffffffff ) ) );
			// The colour is already opaque at 4 s, when the sprite becomes visible. It then dims
			// to opaque grey 0xa0a0a0 by 6 s and, at 14.5 s, to half-alpha grey 0x80808080,
			// matching the other two sprites from 14.5 s to 43 s.
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 6.0f, 1.0f, new Color( 0xa0a0a0ff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.0f, 1.0f, new Color( 0xa0a0a0ff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.5f, 1.0f, new Color( 0x80808080 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 43.0f, 1.0f, new Color( 0x80808080 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 44.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// background position
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "sprite_nostalgy:transform/pos" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 4.0f, 1.0f, new Vector2( 1920*0.5f, 1920*0.5f-1920*0.125f ) ) );
			// Slides from the centre (960, 720) to ((1920-600)*0.5, 720+260) = (660, 980), which
			// is 300 left of centre and 260 up.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 5.0f, 1.0f, new Vector2( (1920-600)*0.5f, (1920 * 0.5f - 1920 * 0.125f) + 260 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// time travel visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite_time_travel:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 0.0f, 1.0f, false) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 5.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 45.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// time travel color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite_time_travel:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 5.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 6.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 7.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 8.0f, 1.0f, new Color( 0xa0a0a0ff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.0f, 1.0f, new Color( 0xa0a0a0ff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.5f, 1.0f, new Color( 0x80808080 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 43.0f, 1.0f, new Color( 0x80808080 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 45.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// time travel position
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "sprite_time_travel:transform/pos" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 6.0f, 1.0f, new Vector2( 1920*0.5f, 1920*0.5f-1920*0.125f ) ) );
			// The time-travel sprite moves straight down by 250, from (960, 720) to (960, 470).
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 7.0f, 1.0f, new Vector2( 1920*0.5f, (1920 * 0.5f - 1920 * 0.125f) - 250 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// new age visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "sprite_new_age:visibility/visible" );

			// Appears at 7.5 s, after the time-travel sprite finished its move at 7 s.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 7.5f, 1.0f, true) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 45.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// new age color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "sprite_new_age:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 7.5f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 8.5f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 9.5f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 10.5f, 1.0f, new Color( 0xa0a0a0ff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.0f, 1.0f, new Color( 0xa0a0a0ff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.5f, 1.0f, new Color( 0x80808080 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 43.0f, 1.0f, new Color( 0x80808080 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 45.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// new age position
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "sprite_new_age:transform/pos" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 8.5f, 1.0f, new Vector2( 1920*0.5f, 1920*0.5f-1920*0.125f ) ) );
			// Moves to ((1920+600)*0.5, 980) = (1260, 980), the mirror of the nostalgy sprite's
			// 660 across the centre 960; the three end as two upper sprites with one lower sprite
			// between them.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 9.5f, 1.0f, new Vector2( (1920+600)*0.5f, (1920 * 0.5f - 1920 * 0.125f) + 260 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// game complete label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "game_complete:visibility/visible" );

			// Made visible at 11 s, but its colour stays at alpha 0 until 14 s and is fully white
			// at 15 s, while the sprites dim to half alpha.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 11.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 45.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// game complete label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "game_complete:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 10.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 14.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 15.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 39.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 45.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// game complete label position
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "game_complete:transform/pos" );

			// Rises from y 660 to 1320 between 17 s and 18 s; the label1 text appears at 18 s in
			// the freed centre.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 17.0f, 1.0f, new Vector2( 0, 1440/2-120/2 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 18.0f, 1.0f, new Vector2( 0, 1440/2-120/2+660 )) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// label1 visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "label1:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 18.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 26.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// label1 color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "label1:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 18.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 19.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 24.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 26.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// scroll label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "label_scroll:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 24.0f, 1.0f, true ) );
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 47.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// scroll label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "label_scroll:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 0.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 24.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 26.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 42.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 47.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// scroll label position
		{
			AnimationTrack_Vector2 pAnimationTrack = new AnimationTrack_Vector2();
			pAnimationTrack.setPath( mMainNode, "label_scroll:transform/pos" );

			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 0.0f, 1, new Vector2( 370, -2800 )) );
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 20.0f, 1, new Vector2( 370, -2800 )) );
			// Held at -2800 until 20 s, then climbs to 1920-600 = 1320 by 49 s: 4120 units over 29
			// s, about 142 per second. It fades in at 24 to 26 s and out at 42 to 47 s, before the
			// climb ends.
			pAnimationTrack.addKey( new TAnimationKey<Vector2> ( 49.0f , 1, new Vector2( 370, 1920 - 600 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// slogan label visibility
		{
			AnimationTrack_Boolean pAnimationTrack = new AnimationTrack_Boolean();
			pAnimationTrack.setPath( mMainNode, "label2:visibility/visible" );

			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 43.0f, 1.0f, true ) );
			// The slogan is visible from 43 s to 56 s, fully white from 45 s to 51 s and fully
			// transparent from 53 s; the exit at 53.5 s comes after that fade.
			pAnimationTrack.addKey( new TAnimationKey<Boolean> ( 56.0f, 1.0f, false ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// slogan label color
		{
			AnimationTrack_Color pAnimationTrack = new AnimationTrack_Color();
			pAnimationTrack.setPath( mMainNode, "label2:visibility/color" );

			pAnimationTrack.addKey( new TAnimationKey<Color> ( 43.0f, 1.0f, new Color( 0xffffff00 ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 45.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 51.0f, 1.0f, new Color( 0xffffffff ) ) );
			pAnimationTrack.addKey( new TAnimationKey<Color> ( 53.0f, 1.0f, new Color( 0xffffff00 ) ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		// exit screen
		{
			AnimationTrack_Callback pAnimationTrack = new AnimationTrack_Callback()
			{
				@Override
				public void onTrackCallback(Node pNode, Integer nEvent)
				{
					if ( nEvent == 1 ) mGame.setScreen(mGameScreen);
				}
			};
			pAnimationTrack.setPath( mMainNode, "animation" );

			// Exit at 53.5 s, after the slogan fade ends at 53 s and the music stop at 52 s.
			pAnimationTrack.addKey( new TAnimationKey<Integer> ( 53.5f, 1.0f, 1 ) );

			pAnimation.addTrack( pAnimationTrack );
		}

		pAnimationPlayer.addAnimation(pAnimation);

		pAnimationPlayer.play( "intro" );
	}

	/**
	 * Per-frame order: base render, clear, stage act, node tree update and sprite draw, then stage
	 * draw, so the labels are drawn over the sprites.
	 */
	@Override
	public void render(float delta)
	{
		super.render(delta);

		// Clears colour and depth to opaque black after the base render and turns depth testing on
		// before drawing.
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

		// Stage act runs before the node update and stage draw runs after it, so whatever the node
		// tree sets on the label actors this frame is in place when they are drawn.
		mStage.act(delta);

		// Null only when the constructor met an unknown version; then only the stage is drawn.
		if (mMainNode!= null)
		{
			mMainNode.update( delta );
			// The whole node tree, including the AnimationPlayer, updates with the frame delta and
			// then renders inside one begin/end pair of mSpriteBatch with mCamera.
			mSpriteBatch.begin();
			mMainNode.render( mCamera, mSpriteBatch );
			mSpriteBatch.end();
		}

		mStage.draw();
	}

	@Override
	public void resume()
	{
		super.resume();
		// On resume and on show, true is passed to pauseMusicMain; hide passes false before
		// stopping all music, so each entry and exit is paired.
		SoundManager.getInstance().pauseMusicMain(true);
	}

	@Override
	public void show()
	{
		super.show();
		SoundManager.getInstance().pauseMusicMain(true);
	}

	@Override
	public void hide()
	{
		// Runs before super.hide: pauseMusicMain(false) comes first, then stopAllMusics.
		SoundManager.getInstance().pauseMusicMain(false);
		SoundManager.getInstance().stopAllMusics();

		super.hide();
	}
}
