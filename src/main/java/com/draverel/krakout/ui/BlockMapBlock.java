/*
 * Shows one cell of the level editor's block map as a 120 by 120 button and edits that cell's
 * entry in the shared LevelData. The constructor and every edit call setImageData, which rebuilds
 * the cached block, bonus, alien-flag and background visuals from LevelData, so draw only reads
 * those caches. setBlockType toggles or replaces the cell's block and bonus, setUnsetAlienPosition
 * toggles the alien flag, and focusOnClick lets a focus manager press and click the cell without a
 * pointer.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;
import com.draverel.krakout.base.Node2D;
import com.draverel.krakout.base.SpriteNode;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.game.LevelData;
import com.draverel.krakout.sound.SoundManager;

@SuppressWarnings({"ConstantConditions"})
public class BlockMapBlock extends Button implements FocusableUI {
	private Drawable mBackground = null;
	private final FrameDrawable mFocusedFrame = new FrameDrawable(11);
	// Cached drawables for the cell's block and bonus; either may be null, and draw skips a null
	// one.
	private Node2D mBlockNode = null, mBonusBlockNode = null;
	private final SpriteNode mSpriteNode = new SpriteNode("possible_alien");

	// Copy of the level's alien-position flag for this cell, kept so draw need not query LevelData
	// each frame.
	private boolean mPossibleAlienPosition = false;
	private boolean mFocused = false;

	private final LevelData mLevelData;
	private final int mBlockIndex;

	private final Skin mSkin;

	BlockMapBlock(LevelData levelData, int blockIndex, Skin uiSkin) {
		super(uiSkin, "default");
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click sound plays only for enabled cells; focusOnClick also reaches this
				// listener.
				if (!BlockMapBlock.this.isDisabled()) {
					SoundManager.getInstance().playSound("ui_button_click1", true);
				}
			}
		});

		mLevelData = levelData;
		mBlockIndex = blockIndex;
		mSkin = uiSkin;


		setWidth(120);
		setHeight(120);

		// Builds the visuals now so the first draw already has a background.
		setImageData();
	}

	// Reads the cell's block ID, bonus type and alien flag from LevelData and replaces the cached
	// nodes; it must run after any change to those values or draw shows stale data.
	private void setImageData() {
		mSpriteNode.setTexture(37, 36);
		mSpriteNode.setScale(3, 3);
		mSpriteNode.setCentered(true);

		// Set the block node.
		mBlockNode = BlockData.BlockType.getBlockNode2DByID("block", mLevelData.getBlockID(mBlockIndex));

		// Set the bonus block node.
		byte bonusBlockType = mLevelData.getBlockBonusType(mBlockIndex);
		// Bonus type 0 means no bonus, so no bonus node is kept.
		if (bonusBlockType != 0) {
			mBonusBlockNode = BlockData.BlockType.getBlockNode2DByBonusType("block_bonus", bonusBlockType);
		} else {
			mBonusBlockNode = null;
		}

		// Set the alien position mask.
		mPossibleAlienPosition = mLevelData.isPossibleAlienPosition(mBlockIndex);

		// Set the background.
		mBackground = mSkin.newDrawable("white", new Color(0.7f, 0.8f, 1.0f, 0.2f));
	}

	@Override
	public void draw(Batch batch, float alphaMod) {
		batch.setColor(1, 1, 1, 1);
		mBackground.draw(batch, getX(), getY(), 120, 120);

		if (mBlockNode != null) {
			// The block is centred in the cell: 60 is half of the 120 width and height.
			mBlockNode.setPosition(getX() + 60, getY() + 60);
			float currentScale = 3;
			// Hover enlarges by 4% (3 to 3.12) and pressing shrinks the result by 4%, so a hovered
			// press draws at about 2.995.
			if (isOver()) {
				currentScale = 3.120f;
			}
			if (isPressed()) {
				currentScale *= 0.960f;
			}
			mBlockNode.setScale(currentScale, currentScale);
			mBlockNode.render(null, batch);
		}

		if (mBonusBlockNode != null) {
			// The bonus sits off-centre, 20 right of and 20 below the cell centre, at a smaller
			// scale; 2.1839998 is 2.1 grown by the same 4% hover factor.
			mBonusBlockNode.setPosition(getX() + 80, getY() + 40);
			float currentScale = 2.1f;
			if (isOver()) {
				currentScale = 2.1839998f;
			}
			if (isPressed()) {
				currentScale *= 0.960f;
			}
			mBonusBlockNode.setScale(currentScale, currentScale);
			mBonusBlockNode.render(null, batch);
		}

		if (mPossibleAlienPosition) {
			mSpriteNode.setPosition(getX() + 60, getY() + 60);
			mSpriteNode.render(null, batch);
		}

		if (mFocused) {
			// The frame reaches 2 beyond each edge, hence the 124 size.
			mFocusedFrame.draw(batch, getX() - 2, getY() - 2, 124, 124);
		}
	}

	@Override
	public float getPrefHeight() {
		return 120;
	}

	@Override
	public float getPrefWidth() {
		return 120;
	}

	// Applies a brush to the cell. A block-only brush (bonus 0) toggles the block: the same ID
	// clears it, any other ID replaces it, and the bonus is kept. A bonus-only brush (block 0)
	// toggles the bonus the same way.
	void setBlockType(short blockID, byte bonusBlockType) {
		final short dataBlockID = mLevelData.getBlockID(mBlockIndex);
		final byte dataBonusBlockType = mLevelData.getBlockBonusType(mBlockIndex);
		if (bonusBlockType == 0) {
			if (blockID == dataBlockID) {
				mLevelData.setBlockType(mBlockIndex, (short) 0);
			} else {
				mLevelData.setBlockType(mBlockIndex, blockID);
			}

			setImageData();
		} else if (blockID == 0) {
			if (bonusBlockType == dataBonusBlockType) {
				mLevelData.setBonusBlockType(mBlockIndex, (byte) 0);
			} else {
				mLevelData.setBonusBlockType(mBlockIndex, bonusBlockType);
			}

			setImageData();
		} else if ((dataBlockID == 0 || dataBlockID == blockID) && (dataBonusBlockType == 0 || dataBonusBlockType == bonusBlockType)) {
			if (dataBlockID == 0) {
				if (dataBonusBlockType == 0) {
					mLevelData.setBlockType(mBlockIndex, blockID);
					mLevelData.setBonusBlockType(mBlockIndex, bonusBlockType);

					setImageData();
				} else {
					mLevelData.setBlockType(mBlockIndex, (short) 0);
					mLevelData.setBonusBlockType(mBlockIndex, (byte) 0);

					setImageData();
				}
			} else if (dataBonusBlockType != 0) {
				mLevelData.setBonusBlockType(mBlockIndex, (byte) 0);

				setImageData();
			} else {
				mLevelData.setBlockType(mBlockIndex, (short) 0);
				mLevelData.setBonusBlockType(mBlockIndex, bonusBlockType);

				setImageData();
			}
		} else {
			mLevelData.setBlockType(mBlockIndex, blockID);
			mLevelData.setBonusBlockType(mBlockIndex, bonusBlockType);

			setImageData();
		}
	}

	short getBlockType() {
		return mLevelData.getBlockID(mBlockIndex);
	}

	byte getBonusBlockType() {
		return mLevelData.getBlockBonusType(mBlockIndex);
	}

	// Flips the cell's alien-position flag and returns what LevelData reports for the change. The
	// cached flag is reread from LevelData after the call rather than set from the requested
	// value, so it matches whatever LevelData stored.
	boolean setUnsetAlienPosition() {
		if (mLevelData.isPossibleAlienPosition(mBlockIndex)) {
			boolean ret = mLevelData.setPossibleAlienPosition(mBlockIndex, false);

			mPossibleAlienPosition = mLevelData.isPossibleAlienPosition(mBlockIndex);

			return ret;
		} else {
			boolean ret = mLevelData.setPossibleAlienPosition(mBlockIndex, true);

			mPossibleAlienPosition = mLevelData.isPossibleAlienPosition(mBlockIndex);

			return ret;
		}
	}

	@Override
	public void setFocus(boolean value) {
		mFocused = value;
	}

	@Override
	public boolean isFocused() {
		return mFocused;
	}

	// Lets focus navigation drive the button: true simulates a touch-down, false a touch-up
	// followed by a click on every ClickListener, so the click sound and the editor's handler both
	// run. A press while already pressed is ignored.
	@Override
	public void focusOnClick(boolean state) {
		if (!isDisabled() && isTouchable()) {
			if (state && getClickListener().isPressed()) {
				return;
			}

			// The event is taken from the shared pool, reset before use and handed back with
			// Pools.free at the end.
			InputEvent event = Pools.obtain(InputEvent.class);
			event.reset();
			event.setButton(0);
			event.setListenerActor(this);

			if (state) {
				event.setType(InputEvent.Type.touchDown);

				getClickListener().touchDown(event, getX(), getY(), 0, 0);
			} else {
				event.setType(InputEvent.Type.touchUp);

				getClickListener().touchUp(event, getX(), getY(), 0, 0);

				// Listeners get a null event from this path, so their clicked code must not use
				// it.
				for (EventListener listener : getListeners()) {
					if (listener instanceof ClickListener) {
						((ClickListener) listener).clicked(null, getX(), getY());
					}
				}
			}

			Pools.free(event);
		}
	}
}
