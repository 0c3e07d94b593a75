/*
 * Draws an alien type as a square button from its own Node2D tree: a box sprite, a hidden focus
 * sprite, the looping alien animation when unlocked, and a cover sprite when locked. act keeps the
 * frame delta so draw can advance the animation, and draw scales the tree for press and hover.
 * focusOnClick lets focus-driven input act like a touch: it feeds pooled touchDown and touchUp
 * events to the click listener, then calls clicked on every ClickListener.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.base.AnimatedSprite;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.sound.SoundManager;

public class AlienButton extends Button implements FocusableUI {

	/**
	 * The root node that setImageData rebuilds; setFocus finds the focus sprite inside it by the
	 * child name "sprite_focused".
	 */
	private final Node2D mMainNode = new Node2D("alien_button");
	private boolean mFocused = false;
	/**
	 * The delta from the last act call, used by draw to advance node animations; it is zero until
	 * act first runs.
	 */
	private float mDelta = 0;
	/**
	 * When true, locked types are shown uncovered and animated. It is read only by setImageData,
	 * so it takes effect at the next setAlienType call.
	 */
	private boolean mTypeInformation = false;
	private int mAlienType;
	
	/// Constructor
	public AlienButton(int alienType) {
		
		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Plays the click sound only while enabled; focusOnClick also reaches this
				// listener through its ClickListener loop.
				if (!isDisabled())
					SoundManager.getInstance().playSound("ui_button_click", true);			
			}			
		});			
				
		mAlienType = alienType;	
		setImageData();
	}
	
	private void setImageData()
	{	
		// Children are cleared so that rebuilding from setAlienType does not stack a second set of
		// sprites.
		mMainNode.clearChilds();
		
		final SpriteNode shape = new SpriteNode("sprite_box");
		shape.setTexture(37, 23);
		shape.setScale(3,3);
		mMainNode.addChild(shape);
									
		final SpriteNode shape_focused = new SpriteNode("sprite_focused");
		shape_focused.setTexture(37, 25);
		shape_focused.setPosition(-12.0f, -12.0f);
		shape_focused.setScale(3,3);
		shape_focused.setVisible(false);
		mMainNode.addChild(shape_focused);	
		
		// The button is disabled only for a positive type that is locked outside information mode.
		// A type of zero or below is never disabled and gets no animation.
		setDisabled(mAlienType>0 && AlienData.isLocked(mAlienType, false) && !mTypeInformation);
		
		if (mAlienType > 0 && !isDisabled())
		{
			final AnimatedSprite animation = new AnimatedSprite("animated_sprite");
			animation.addAnimation("alien", AlienData.getAnimationByType(mAlienType), Animation.PlayMode.LOOP);
			animation.setCurrentAnimation("alien");
			animation.setScale(3,3);
			animation.setPosition(30.0f, 31.0f);
			animation.play(true);
			mMainNode.addChild(animation);
		}

		// The cover is added after the box and any animation, so it is the last child of the tree.
		if (isDisabled())
		{
			final SpriteNode shape_cover = new SpriteNode("sprite_box_cover");
			shape_cover.setTexture(37, 24);
			shape_cover.setScale(3,3);
			mMainNode.addChild(shape_cover);
		}					
	}	
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{		
		if (mFocused)
			batch.setColor(0.5f, 0.8f, 0.9f, 1f );
		else			
			batch.setColor(1f, 1f, 1f, 1f );

		// The tree is advanced by the stored delta and placed at the actor's position every frame
		// before it is rendered.
		mMainNode.update(mDelta);
		float scale = 1;
		mMainNode.setPosition(getX(), getY());
							

		// Disabled buttons keep scale 1. Press takes priority over hover, giving 0.95 and 1.05.
		if (!isDisabled())
			if (isPressed())
				scale = 0.95f;
			else
				if (isOver())
					scale = 1.05f;
		
		mMainNode.setScale(scale, scale);
		mMainNode.render(null, batch);
	
	}

	
	@Override
	public void act(float delta)
	{
		mDelta = delta;
		
		super.act(delta);
	}


	@Override
	public float getPrefHeight()
	{
		return 184;
	}

	@Override
	public float getPrefWidth()
	{
		return 184;
	}
	
	
	/**
	 * Rebuilds the whole sprite tree, which also recomputes the disabled state for the new type.
	 */
	public void setAlienType(int alienType)
	{
		mAlienType = alienType;
		
		setImageData();
	}
	
	public int getAlienType()
	{
		return mAlienType;
	}
	
	@Override
	public void setFocus(boolean f) {

		SpriteNode focusSprite;
		mFocused = f;
		focusSprite = (SpriteNode) mMainNode.getChildNodeByPath("sprite_focused");
		
		if (focusSprite!=null)
			focusSprite.setVisible(mFocused);		
	}

	@Override
	public boolean isFocused() {

		return mFocused;
	}
	
	@Override
	public void focusOnClick(boolean down)
	{			
		// Does nothing while the button is disabled or not touchable.
		if (!isDisabled() && isTouchable())
		{
			// A down request while the button is already pressed returns early, so touchDown is
			// not sent twice.
			if (down && getClickListener().isPressed())
				return;
	
			// The pooled event is reset before use and returned to the pool at the end of either
			// branch.
			InputEvent ie = Pools.obtain(InputEvent.class);
			ie.reset();
			ie.setButton(Buttons.LEFT);
			ie.setListenerActor(this);			
			
			if (down)
			{
				ie.setType(InputEvent.Type.touchDown);
				getClickListener().touchDown(ie, getX(), getY(), 0, Buttons.LEFT);
			}
			else
			{
				ie.setType(InputEvent.Type.touchUp);
				getClickListener().touchUp(ie, getX(), getY(), 0, Buttons.LEFT);			
				// After touchUp, clicked is called directly on every ClickListener with a null
				// event, so those listeners must not read the event.
				for (EventListener listener : getListeners())
				{
					if (listener instanceof ClickListener)
					{						
						((ClickListener) listener).clicked(null, getX(), getY());
					}		
				}

			}

			Pools.free(ie);
		}
	}

	public void setInformationType(boolean flag)
	{
		mTypeInformation = flag;
	}
}
