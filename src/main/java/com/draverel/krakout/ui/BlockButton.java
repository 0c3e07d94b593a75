/*
 * A 120-square button that renders one block type, and optionally a bonus overlay, from nodes made
 * by BlockData. Both nodes are scaled up for hover and press, and a focus frame is drawn around
 * the button when it is focused. focusOnClick replays touchDown and touchUp on the click listener
 * from focus-driven input, in the same way as the alien button.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.sound.SoundManager;

public class BlockButton extends Button implements FocusableUI {

	/// Block type to draw for the button.
	private final int mBlockID;
	/**
	 * A value of 0 means no bonus, and then no bonus node is built.
	 */
	private final int mBonusBlockType;
	private Node2D mBlockNode = null;
	private Node2D mBonusBlockNode = null;
	private boolean mFocused = false;
	/**
	 * A single frame object, reused on every focused draw.
	 */
	private final FrameDrawable mFocusedFrame = new FrameDrawable(11);
	private final boolean mShowBonuses;

	/**
	 * Constructor initializing the block type to be shown.
	 * 
	 * @param blockType
	 *            The type of block to be shown (defined in BlockData class)
	 * @param drawBonus
	 *            If true, the Button will show a bonus (defined in
	 *            BlockDataBonus class), defined by blockBonusType parameter
	 * @param blockBonusType
	 *            The bonus type to show, 0 for none
	 */
	public BlockButton(int blockType, int blockBonusType, boolean drawBonus)
	{
		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!isDisabled())
					SoundManager.getInstance().playSound("ui_button_click", true);
			}
		});

		mBlockID = blockType;
		mBonusBlockType = blockBonusType;
		mShowBonuses = drawBonus;

		setImageData();
	}

	/**
	 * The nodes are built once, from the constructor. The bonus node stays null unless drawBonus
	 * is true and the bonus type is nonzero.
	 */
	private void setImageData()
	{
		mBlockNode = BlockData.BlockType.getBlockNode2DByID("block", mBlockID);
				
		if (mShowBonuses && mBonusBlockType!=0)
		{
			mBonusBlockNode = BlockData.BlockType.getBlockNode2DByBonusType("block_bonus", mBonusBlockType);
		}		
	}
	
	@Override
	public void focusOnClick(boolean down)
	{
		// Follows the same rules as the other focusable buttons: it is ignored when disabled or
		// not touchable, repeated downs are skipped, and after touchUp clicked is called on every
		// ClickListener with a null event.
		if (!isDisabled() && isTouchable())
		{
			if (down && getClickListener().isPressed())
				return;

			InputEvent ie = Pools.obtain(InputEvent.class);
			ie.reset();
			ie.setButton(Buttons.LEFT);
			ie.setListenerActor(this);

			if (down)
			{
				ie.setType(InputEvent.Type.touchDown);
				getClickListener().touchDown(ie, getX(), getY(), 0, Buttons.LEFT);
			} else
			{
				ie.setType(InputEvent.Type.touchUp);
				getClickListener().touchUp(ie, getX(), getY(), 0, Buttons.LEFT);
				for (EventListener listener : getListeners())
				{
					if (listener instanceof ClickListener)
						((ClickListener) listener).clicked(null, getX(), getY());
				}

			}

			Pools.free(ie);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The frame starts 2 units outside the button and is 124 wide, so it overhangs the
		// 120-unit size by 2 on each side.
		if (mFocused)
			mFocusedFrame.draw(batch, getX()-2, getY() -2, 62 * 2, 62 * 2);

		if (mBlockNode != null)
		{
			// The block is offset by 60,60, which is half of the 120 preferred size.
			mBlockNode.setPosition(getX() + 60, getY() + 60);

			final float baseScale = 3;

			float scale = baseScale;

			// Hover and press scales multiply. Pressed alone gives 3 × 0.96 = 2.88; hovered and
			// pressed gives 3 × 1.04 × 0.96 ≈ 2.995.
			if (isOver())
				scale = baseScale * 1.04f;

			if (isPressed())
				scale *= 0.96f;

			mBlockNode.setScale(scale, scale);

			mBlockNode.render(null, batch);
		}

		if (mBonusBlockNode != null)
		{
			// The bonus is drawn at +80,+40, right of and below the block's point, at a smaller
			// base scale of 2.1.
			mBonusBlockNode.setPosition(getX() + 80, getY() + 40);

			final float baseScale = 2.1f;

			float scale = baseScale;

			if (isOver())
				scale = baseScale * 1.04f;

			if (isPressed())
				scale *= 0.96f;

			mBonusBlockNode.setScale(scale, scale);

			mBonusBlockNode.render(null, batch);

		}
	}

	@Override
	public void setFocus(boolean f)
	{

		mFocused = f;
	}

	@Override
	public boolean isFocused()
	{

		return mFocused;
	}

	@Override
	public float getPrefHeight()
	{
		return 120;
	}

	@Override
	public float getPrefWidth()
	{
		return 120;
	}

}
