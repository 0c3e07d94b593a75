/*
 * Lays out the 81 cells of a 9 by 9 level map as a table of BlockMapBlock buttons and routes their
 * clicks by the editor mode held in mState. A left click applies the current brush, copies a cell
 * into the brush, or toggles an alien position; a right click picks a cell into the brush. The
 * brush and mode are set from outside through setEditorState, and subclasses hear of changes
 * through the empty onStateChanged, onBlockPicked and onAlienPlaced hooks.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.draverel.krakout.game.LevelData;

public class BlockMapEditor extends Table {

	public static final int STATE_VIEW = 0;
	public static final int STATE_ADD_REMOVE_BLOCK = 1;
	public static final int STATE_COPY_BLOCK = 2;
	public static final int STATE_PLACE_ENEMY_POSITIONS = 3;

	/**
	 * Indexed row by row as y * 9 + x, matching both the table order and the focus grid.
	 */
	private final BlockMapBlock[] mBlockMapBlocks = new BlockMapBlock[81];

	private int mState = STATE_VIEW;
	private short mPlaceBlockID = 0;
	private byte mBonusBlockType = 0;

	private final LevelData mLevelData;

	public BlockMapEditor(LevelData levelData, KrakoutSkin uiSkin) {
		mLevelData = levelData;

		defaults().pad(3);

		for (int y = 0; y < 9; ++y) {
			for (int x = 0; x < 9; ++x) {
				final int blockIndex = y * 9 + x;

				final BlockMapBlock mBlockMapBlock = new BlockMapBlock(levelData, blockIndex, uiSkin);
				add(mBlockMapBlock);
				mBlockMapBlock.addListener(new ClickListener() {
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// Button 1 is the right mouse button, which picks from a cell. The pick
						// consumes the press, so it is not also taken as Back.
						if (button == 1) {
							onBlockButtonPushed(mBlockMapBlock);
							event.stop();
							return true;
						}

						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);

						onBlockPushed(mBlockMapBlock);
					}
				});
				mBlockMapBlocks[blockIndex] = mBlockMapBlock;
			}
			// Ends each row of nine so the table forms a square grid.
			row();
		}
	}

	/**
	 * Right-click handler. In add/remove and copy modes a non-empty cell becomes the brush and the
	 * mode switches to add/remove; an empty cell changes nothing. In alien mode it only calls
	 * onAlienPlaced and leaves the map unchanged.
	 */
	private void onBlockButtonPushed(BlockMapBlock block) {
		switch (mState) {
			case STATE_VIEW:
				break;
			case STATE_ADD_REMOVE_BLOCK: {
				final short blockID = block.getBlockType();
				final byte bonusType = block.getBonusBlockType();

				if (blockID != 0 || bonusType != 0) {
					mPlaceBlockID = blockID;
					mBonusBlockType = bonusType;

					onBlockPicked(blockID, bonusType);

					mState = STATE_ADD_REMOVE_BLOCK;
					onStateChanged(mState);
				}
				break;
			}
			case STATE_COPY_BLOCK: {
				final short blockID = block.getBlockType();
				final byte bonusType = block.getBonusBlockType();

				if (blockID != 0 || bonusType != 0) {
					mPlaceBlockID = blockID;
					mBonusBlockType = bonusType;

					onBlockPicked(blockID, bonusType);

					mState = STATE_ADD_REMOVE_BLOCK;
					onStateChanged(mState);
				}
				break;
			}
			case STATE_PLACE_ENEMY_POSITIONS: {
				onAlienPlaced();
				break;
			}
		}
	}

	/**
	 * Left-click handler. Add/remove passes the brush to the cell, which toggles or overwrites its
	 * contents; copy mode picks the cell just as a right click does.
	 */
	private void onBlockPushed(BlockMapBlock block) {
		switch (mState) {
			case STATE_VIEW:
				break;
			case STATE_ADD_REMOVE_BLOCK: {
				block.setBlockType(mPlaceBlockID, mBonusBlockType);
				break;
			}
			case STATE_COPY_BLOCK: {
				final short blockID = block.getBlockType();
				final byte bonusType = block.getBonusBlockType();

				if (blockID != 0 || bonusType != 0) {
					mPlaceBlockID = blockID;
					mBonusBlockType = bonusType;

					onBlockPicked(blockID, bonusType);

					mState = STATE_ADD_REMOVE_BLOCK;
					onStateChanged(mState);
				}
				break;
			}
			case STATE_PLACE_ENEMY_POSITIONS: {
				// The change event and hook fire only when the toggle reports success.
				if (block.setUnsetAlienPosition()) {
					fire(new ChangeListener.ChangeEvent());

					onAlienPlaced();
				}
				break;
			}
		}
	}

	@Override
	public void draw(Batch batch, float alphaMod) {
		super.draw(batch, alphaMod);
	}

	/**
	 * Sets mode and brush together; onStateChanged runs even when nothing changed.
	 */
	public void setEditorState(int state, short blockID, byte bonusType) {
		mState = state;
		mPlaceBlockID = blockID;
		mBonusBlockType = bonusType;

		onStateChanged(mState);
	}

	public int getAlienPositionsCount() {
		return mLevelData.getAlienPositionsCount();
	}

	/**
	 * Registers each cell at its column and row, so focus moves match the on-screen layout.
	 */
	public void setFocusManager(FocusManagerArray focusManager) {
		for (int y = 0; y < 9; ++y) {
			for (int x = 0; x < 9; ++x) {
				focusManager.addControl(x, y, mBlockMapBlocks[y * 9 + x]);
			}
		}
	}

	protected void onStateChanged(int state) { }
	protected void onBlockPicked(short blockID, byte blockBonusType) { }
	protected void onAlienPlaced() { }
}
