/*
 * Keeps a 9x9 grid of bricks in flat row-major arrays (index y*9+x), builds it from level data and
 * moves, animates, destroys and saves those bricks. setLevel fills the grid and gives each block a
 * screen position. The per-frame update runs its logic only once enough time has built up: it
 * removes destroyed blocks, runs a queued shuffle of movable blocks and picks random blocks for
 * idle animations. The shuffle is requested through setMoveSpecialBlocks and runs on the next
 * tick. It uses mUnmovableBlockMap as per-cell scratch status and repeats passes over the grid
 * until nothing changes.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;

/**
 * Cells without a block hold null in mBlocks; breakBlock, bombExplode and breakAllBlocks only mark
 * blocks destroyed, and update frees them later.
 */
public class BlockMap implements KrakoutGameSaver.KrakoutSavable {
	
	/**
	 * Bound for the random part of the wait between ordinary idle animations; the random wait is
	 * added to mIdleAnimationWaitTime.
	 */
	private static final int mIldeAnimationRandomInterval = 3;
	/**
	 * Bound for the random wait between bonus-block idle animations.
	 */
	private static final int mBonusIldeAnimationRandomInterval = 3;
	private static final int mIdleAnimationWaitTime = 0;
	
	/**
	 * Grid cells indexed y*9+x, so (x=3, y=2) is index 21; null means an empty cell.
	 */
	private GameO_Block[] mBlocks = new GameO_Block[9*9];
	/**
	 * Bonus type per cell, kept even after the block there is gone, so addBlock reuses it for a
	 * new block in that cell.
	 */
	private byte[] mBonusTypes = new byte[9*9];
	
	/**
	 * Scratch status used only by moveSpecialBlocks: 0 empty, 1 movable and not yet handled, 2
	 * handled this shuffle, 3 occupied by a block that can't move.
	 */
	private final byte[] mUnmovableBlockMap = new byte[9*9];
	
	/**
	 * Countdown timers in seconds; when one drops below zero, update triggers an animation and
	 * draws a new wait.
	 */
	private float mIdleAnimationRandomTime = 0;
	private float mBonusIdleAnimationRandomTime = 0;
	/**
	 * Set by setMoveSpecialBlocks and cleared by update after one shuffle; it is also saved, so a
	 * pending shuffle survives a reload.
	 */
	private boolean mMoveSpecialBlocks =  false;
	
	/**
	 * Time built up since the last logic tick; update resets it to 0 once it reaches 1/30 s.
	 */
	private float nFrameTime = 0;
	
	/**
	 * Data passed to addBlock: target cell, starting screen position and block id, where id 0
	 * creates nothing.
	 */
	static class BlockMapNewBlocks {
		final int start_pos_x;
		final int start_pos_y;
		final int grid_x;
		final int grid_y;
		final short block_id;
		BlockMapNewBlocks(int start_x, int start_y, int grid_x, int grid_y, short block_id) {
			this.start_pos_x = start_x;
			this.start_pos_y = start_y;
			this.grid_x = grid_x;
			this.grid_y = grid_y;
			this.block_id = block_id;
		}
	}

	/**
	 * Frees every block's physics body and empties the grid, leaving the bonus types in place.
	 */
	void unregisterPhysicalBody(GameWorld world) {
		for(int y = 0; y < 9; ++y)
			for(int x = 0; x < 9; ++x) {
				int array_idx = y * 9 + x;
				if(mBlocks[array_idx] != null) {
					mBlocks[array_idx].unregisterPhysicalBody(world);
					mBlocks[array_idx] = null;
				}
			}
	}

	/**
	 * A null level keeps the current grid. Old blocks lose their physics bodies before each cell
	 * is rebuilt.
	 */
	void setLevel(LevelData level, GameWorld world) {
		if (level == null) {
			return;
		}
		for(int y = 0; y < 9; ++y)
		for(int x = 0; x < 9; ++x) {
			int array_idx = y * 9 + x;
			if(mBlocks[array_idx] != null) {
				mBlocks[array_idx].unregisterPhysicalBody(world);
				mBlocks[array_idx] = null;
			}
			short block_id = level.getBlockID(array_idx);
			// The bonus type is stored even for empty cells, for later use by addBlock.
			mBonusTypes[array_idx] = level.getBlockBonusType(array_idx);
			float block_pos_x;
			// Cells are 120 units apart. With the bat on the left, columns are mirrored: x=0 is at
			// 1740 and x=8 at 780; otherwise x=0 is at 180 and x=8 at 1140. Rows run from 1140 at
			// y=0 down to 180 at y=8.
			if(world.isSettingsBatOnLeft()) 
				block_pos_x = 1740 - (2*60*x);
			else block_pos_x = 180 + (2*60*x);
			int block_pos_y = 1140 - (2*60*y); 
			// Block id 0 marks an empty cell.
			if(block_id != 0)
				mBlocks[array_idx] = new GameO_Block(world, x, y, block_pos_x, block_pos_y, block_id, mBonusTypes[array_idx]);
		}
	}

	/**
	 * Caps logic at about 30 ticks per second. With 1/60 s frames, the first call only banks time
	 * and the second runs with dt=1/30. Any time above the threshold is dropped when the timer
	 * resets, and blocks receive the banked dt, not the last frame's delta.
	 */
	public void update(GameWorld world, float delta) {
		final float dt = nFrameTime += delta;
		if(dt < 1/30f) return;
		nFrameTime = 0;
		
		for(int i = 0; i < mBlocks.length; ++i) {
			GameO_Block block = mBlocks[i];
			if (block != null) {
				// Destroyed blocks are removed here, one tick after they were destroyed, and their
				// physics bodies are freed.
				if(!block.isDestroyed()) {
					block.update(world, dt, mBonusTypes[i]);
				} else {
					mBlocks[i].unregisterPhysicalBody(world);
					mBlocks[i] = null;
				}
			}
		}
		
		// The shuffle runs after pruning, so blocks destroyed this tick are already empty cells
		// (status 0) and others can slide into them.
		if(mMoveSpecialBlocks) {
			moveSpecialBlocks(world);
			mMoveSpecialBlocks = false;
		}
		
		mIdleAnimationRandomTime -= dt;
		if(mIdleAnimationRandomTime < 0 && mBlocks != null) {
			// The next wait is drawn first, so a pick that lands on an empty cell still costs a
			// whole wait with no animation.
			mIdleAnimationRandomTime = mIdleAnimationWaitTime + RandomGenerator.getInstance().nextInt(mIldeAnimationRandomInterval);
			int randomBlockIdx = RandomGenerator.getInstance().nextInt(mBlocks.length);
			if(randomBlockIdx < mBlocks.length && mBlocks[randomBlockIdx] != null)
				mBlocks[randomBlockIdx].triggerIdleAnimation();
		}
		
		mBonusIdleAnimationRandomTime -= dt;
		if(mBonusIdleAnimationRandomTime < 0 && mBlocks != null) {
			// Searches from a random index to the end, then wraps to the start, and animates the
			// first bonus block found. The flag b keeps the wrapped search from running after a
			// hit, and with no bonus blocks nothing happens.
			int startSearchAt = RandomGenerator.getInstance().nextInt(mBlocks.length);
			mBonusIdleAnimationRandomTime = RandomGenerator.getInstance().nextInt(mBonusIldeAnimationRandomInterval);
			boolean b = false;
			for (int i = startSearchAt; i < mBlocks.length; ++i)
				if (mBlocks[i] != null && mBlocks[i].isBonusBlock()) {
					mBlocks[i].triggerIdleAnimation();
					b = true;
					break;
				}
			
			for (int i = 0; i < startSearchAt && !b; ++i)
				if (mBlocks[i] != null && mBlocks[i].isBonusBlock()) {
					mBlocks[i].triggerIdleAnimation();
					break;
				}
			
		}
	}
	
	/**
	 * Out-of-range indexes give -1, which matches no case in the move scans, so the scan just goes
	 * on.
	 */
	private int getUnmovableBlockMapData(int p_idx) {
		if(p_idx >= 0 && p_idx < mUnmovableBlockMap.length)
			return mUnmovableBlockMap[p_idx];
		return -1;
	}
	
	/**
	 * True only for status 1: a movable block not yet handled in this shuffle.
	 */
	private boolean isUnmovableBlockMapData(int p_idx) {
		if(p_idx >= 0 && p_idx < mUnmovableBlockMap.length && mUnmovableBlockMap[p_idx] == 1)
			return true;
		return false;
	}
	
	/**
	 * Marks a cell handled (2) so later passes skip it and the scans of other blocks stop there.
	 */
	private void setUnmovableBlockMapData(int b_idx) {
		if(b_idx >= 0 && b_idx < mUnmovableBlockMap.length)
			mUnmovableBlockMap[b_idx] = 2;
	}
	
	/**
	 * Marks each cell's status first. If no movable block exists, it returns with no sound and no
	 * moves.
	 */
	private void moveSpecialBlocks(GameWorld world) {
		boolean valid = false;
		for(int y = 0; y < 9; ++y)
			for(int x = 0; x < 9; ++x) {
				int idx = y * 9 + x;
				if(mBlocks[idx] != null) {
					if(mBlocks[idx].isMovable()) {
						mUnmovableBlockMap[idx] = 1;
						valid = true;
					} else mUnmovableBlockMap[idx] = 3;
				} else mUnmovableBlockMap[idx] = 0;
			}
		
		if(!valid) return;
		
		SoundManager.getInstance().playSound("block_move", true);
		boolean goAgain = true;
		// Each pass handles status-1 blocks in row order. Any branch that sets goAgain also lowers
		// the number of status-1 cells by moving, swapping or settling a block, so the loop ends
		// after at most 81 passes. A block that is blocked by another pending block stays at 1 and
		// is tried again in the next pass.
		while(goAgain) {
			goAgain = false;
			
			for(int y = 0; y < 9; ++y) 
				for(int x = 0; x < 9; ++x) {
					int b_idx = y * 9 + x;
					if(!isUnmovableBlockMapData(b_idx)) 
						continue;
					boolean loopFinished = false;
					// A direction that matches none of these cases leaves the block at status 1
					// without setting goAgain.
					switch(mBlocks[b_idx].getMoveDirection()) {
					case 1: // left
						// A block already at the edge it faces is settled at once; continue moves
						// on to the next x.
						if(x == 0) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
							continue;
						}
						// Scans toward the edge. An empty cell takes the block, which jumps to the
						// nearest empty cell. A pending block moving the other way (2 or 22) is
						// swapped with it. A settled block stops the scan. Status 3 matches no
						// case, so the scan passes over fixed blocks.
						for(int x2 = x - 1; x2 >= 0; --x2) {
							if(loopFinished) continue;
							int b_idx2 = y * 9 + x2;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0:
								moveBlock(world, x, y, x2, y);
								goAgain = true;
								loopFinished = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 2 || b_idx2_move_direction == 22) {
									switchBlocks(world, x, y, x2, y);
									goAgain = true;
								}
								loopFinished = true;
								break;
							case 2:
								loopFinished = true;
								break;
							}
						}
						// No empty or stopping cell up to the edge, so the block settles where it
						// is.
						if(!loopFinished) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
					
					// Mirror of the left case: scans to x=8 and swaps with pending blocks heading
					// left (1 or 11).
					case 2: // right
						if(x == 8) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
							continue;
						}
						for(int x2 = x + 1; x2 < 9; ++x2) {
							if(loopFinished) continue;
							int b_idx2 = y * 9 + x2;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0: // empty block
								moveBlock(world, x, y, x2, y);
								goAgain = true;
								loopFinished = true;
								break;
							case 1: 
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 1 || b_idx2_move_direction == 11) {
									switchBlocks(world, x, y, x2, y);
									goAgain = true;
								}
								loopFinished = true;
								break;
							case 2:
								loopFinished = true;
								break;
							}
						}
						if(!loopFinished) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
					
					// Same rules along the column toward y=8, swapping with blocks heading up (3
					// or 33).
					case 4: // down
						if(y == 8) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
							continue;
						}
						for(int y2 = y + 1; y2 < 9; ++y2) {
							if(loopFinished) continue;
							int b_idx2 = y2 * 9 + x;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0:
								moveBlock(world, x, y, x, y2);
								goAgain = true;
								loopFinished = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 3 || b_idx2_move_direction == 33) {
									switchBlocks(world, x, y, x, y2);
									goAgain = true;
								}
								loopFinished = true;
								break;
							case 2:
								loopFinished = true;
								break;
							}
						}
						if(!loopFinished) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
						
					// Same rules along the column toward y=0, swapping with blocks heading down (4
					// or 44).
					case 3: // up
						if(y == 0) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
							continue;
						}
						for(int y2 = y - 1; y2 >= 0; --y2) {
							if(loopFinished) continue;
							int b_idx2 = y2 * 9 + x;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0:
								moveBlock(world, x, y, x, y2);
								goAgain = true;
								loopFinished = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 4 || b_idx2_move_direction == 44) {
									switchBlocks(world, x, y, x, y2);
									goAgain = true;
								}
								loopFinished = true;
								break;
							case 2:
								loopFinished = true;
								break;
							}
						}
						if(!loopFinished) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
						
					// Visits the other eight cells of the row, wrapping at the edge. From x=1 the
					// order is 0, 8, 7 and so on down to 2. Unlike the plain directions,
					// getMoveDirectionNext is called when the block moves into an empty cell.
					case 11: // left, one time, wrapping around the row
						boolean mldirIsmovable = false;
						for(int step = 1; step < 9; ++step) {
							if(mldirIsmovable) continue;
							int x2_raw = x - step;
							int x2 = x2_raw < 0 ? x2_raw + 9 : x2_raw;
							int b_idx2 = y * 9 + x2;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0:
								mBlocks[b_idx].getMoveDirectionNext();
								moveBlock(world, x, y, x2, y);
								goAgain = true;
								mldirIsmovable = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 2 || b_idx2_move_direction == 22) {
									switchBlocks(world, x, y, x2, y);
									goAgain = true;
									mldirIsmovable = true;
								}
								// A pending block that is not swapped only stops the scan before
								// the wrap. After the wrap the scan goes on to later cells.
								if(x2 == x2_raw) 
									mldirIsmovable = true;
								break;
							case 2:
								mldirIsmovable = true;
								break;
							}
						}
						// Settles the block when all eight cells gave no move, swap or stop.
						if(!mldirIsmovable) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
						
					// Right-hand version of case 11. From x=7 the order is 8, 0, 1 and so on up to
					// 6. A swap is made with pending blocks heading left (1 or 11).
					case 22: // right, one time, wrapping around the row
						boolean mdirIsmovable = false;
						for(int step = 1; step < 9; ++step) {
							if(mdirIsmovable) continue;
							int x2_raw = x + step;
							int x2 = x2_raw > 8 ? x2_raw - 9 : x2_raw;
							int b_idx2 = y * 9 + x2;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0: // empty block
								mBlocks[b_idx].getMoveDirectionNext();
								moveBlock(world, x, y, x2, y);
								goAgain = true;
								mdirIsmovable = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 1 || b_idx2_move_direction == 11) {
									switchBlocks(world, x, y, x2, y);
									goAgain = true;
									mdirIsmovable = true;
								}
								if(x2 == x2_raw) 
									mdirIsmovable = true;
								break;
							case 2:
								mdirIsmovable = true;
								break;
							}
						}
						if(!mdirIsmovable) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
						
					// Column version, going down with wrap. From y=8 the order is 0, 1 and so on
					// up to 7. A swap is made with pending blocks heading up (3 or 33).
					case 44: // down, one time, wrapping around the column
						boolean mddirIsmovable = false;
						for(int step = 1; step < 9; ++step) {
							if(mddirIsmovable) continue;
							int y2_raw = y + step;
							int y2 = y2_raw > 8 ? y2_raw - 9 : y2_raw;
							int b_idx2 = y2 * 9 + x;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0:
								mBlocks[b_idx].getMoveDirectionNext();
								moveBlock(world, x, y, x, y2);
								goAgain = true;
								mddirIsmovable = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 3 || b_idx2_move_direction == 33) {
									switchBlocks(world, x, y, x, y2);
									goAgain = true;
									mddirIsmovable = true;
								}
								if(y2 == y2_raw) 
									mddirIsmovable = true;
								break;
							case 2:
								mddirIsmovable = true;
								break;
							}
						}
						if(!mddirIsmovable) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
						
					// Column version, going up with wrap. From y=0 the order is 8, 7 and so on
					// down to 1. A swap is made with pending blocks heading down (4 or 44).
					case 33: // up, one time, wrapping around the column
						boolean mudirIsmovable = false;
						for(int step = 1; step < 9; ++step) {
							if(mudirIsmovable) continue;
							int y2_raw = y - step;
							int y2 = y2_raw < 0 ? y2_raw + 9 : y2_raw;
							int b_idx2 = y2 * 9 + x;
							int b_idx2_status = getUnmovableBlockMapData(b_idx2);
							switch(b_idx2_status) {
							case 0:
								mBlocks[b_idx].getMoveDirectionNext();
								moveBlock(world, x, y, x, y2);
								goAgain = true;
								mudirIsmovable = true;
								break;
							case 1:
								int b_idx2_move_direction = mBlocks[b_idx2].getMoveDirection();
								if(b_idx2_move_direction == 4 || b_idx2_move_direction == 44) {
									switchBlocks(world, x, y, x, y2);
									goAgain = true;
									mudirIsmovable = true;
								}
								if(y2 == y2_raw) 
									mudirIsmovable = true;
								break;
							case 2:
								mudirIsmovable = true;
								break;
							}
						}
						if(!mudirIsmovable) {
							mBlocks[b_idx].getMoveDirectionNext();
							setUnmovableBlockMapData(b_idx);
							goAgain = true;
						}
						break;
					}
				} // for x
			// Ends once a whole pass changed nothing.
			if(!goAgain) return;
		}
	}
	
	/**
	 * Caller must pass an empty target. The source becomes 0 so other blocks may enter it in this
	 * shuffle. The target becomes 2 so the moved block isn't moved again.
	 */
	private void moveBlock(GameWorld world, int x, int y, int x_neu, int y_neu) {
		int idx = (y * 9) + x;
		int idx_neu = (y_neu * 9) + x_neu;
		mUnmovableBlockMap[idx] = 0;
		mUnmovableBlockMap[idx_neu] = 2;
		
		mBlocks[idx_neu] = mBlocks[idx];
		mBlocks[idx] = null;
		mBlocks[idx_neu].moveToGrid(world, x_neu, y_neu);
	}

	/**
	 * Both cells end as 2, so neither block moves again this shuffle. Both blocks are sent to
	 * their new grid cells.
	 */
	private void switchBlocks(GameWorld world, int x, int y, int x_neu, int y_neu) {
		int idx = (y * 9) + x;
		int idx_neu = (y_neu * 9) + x_neu;
		mUnmovableBlockMap[idx] = 2;
		mUnmovableBlockMap[idx_neu] = 2;
		
		GameO_Block swap = mBlocks[idx_neu];
		mBlocks[idx_neu] = mBlocks[idx];
		mBlocks[idx] = swap;

		mBlocks[idx_neu].moveToGrid(world, x_neu, y_neu);
		mBlocks[idx].moveToGrid(world, x, y);
	}
	
	/**
	 * Finds the block by identity. An animated destroy forces it; otherwise it is handled as a
	 * ball hit with the given contact value. A block not in the grid is ignored.
	 */
	void breakBlock(GameO_Block p_block, boolean destroyAnimation, int p_contact_value) {
		for(GameO_Block mBlock : mBlocks) {
			if(mBlock != null) {
				if(p_block == mBlock) {
					if(destroyAnimation)
						mBlock.forceDestroy();
					else mBlock.onBallCollision(p_contact_value);
				}
			}
		}
	}

	public void render(GameWorld world, Camera camera, Batch batch) {
		for(GameO_Block mBlock : mBlocks) {
			if(mBlock != null) 
				mBlock.render(world, camera, batch);
		}
	}
	
	/**
	 * Returns true for an empty grid. It returns false as soon as any remaining block can be
	 * destroyed.
	 */
	boolean isAllBlocksDestroyedOrUnbreakable() {
		for(GameO_Block mBlock : mBlocks) {
			if(mBlock != null) {
				if(!mBlock.isNotDestroyable())
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Coordinates off the grid are ignored, so callers may pass neighbours of edge cells without
	 * checks.
	 */
	private void explodeBlock(int p_grid_x, int p_grid_y) {
		if(p_grid_x < 0 || p_grid_y < 0 || p_grid_x > 8 || p_grid_y > 8)
			return;
		int b_idx = (p_grid_y * 9) + p_grid_x;
		if(mBlocks[b_idx] != null)
			mBlocks[b_idx].forceDestroy();
	}
	
	/**
	 * Destroys the eight cells around the given block but not the block itself. A corner block
	 * such as (0,0) reaches only three neighbours. Returns after the first match.
	 */
	void bombExplode(GameO_Block blockGrid) {
		for(int y = 0; y < 9; ++y)
			for(int x = 0; x < 9; ++x) 
				if(mBlocks[(y * 9) + x] == blockGrid) {
					explodeBlock(x - 1, y - 1);
					explodeBlock(x - 1, y);
					explodeBlock(x - 1, y + 1);
	
					explodeBlock(x, y - 1);
					explodeBlock(x, y + 1);
	
					explodeBlock(x + 1, y - 1);
					explodeBlock(x + 1, y);
					explodeBlock(x + 1, y + 1);
					return;
				}
	}
	
	/**
	 * Off-grid targets, occupied cells and block id 0 are all ignored. The new block takes the
	 * bonus type stored for its cell.
	 */
	void addBlock(GameWorld world, BlockMapNewBlocks newBlock) {
		if(newBlock.grid_x < 0 || newBlock.grid_x > 8 || newBlock.grid_y < 0 || newBlock.grid_y > 8)
			return;
		int array_idx = newBlock.grid_y * 9 + newBlock.grid_x;
		if(mBlocks[array_idx] != null)
			return;
		if(newBlock.block_id != 0)
			mBlocks[array_idx] = new GameO_Block(world, newBlock, mBonusTypes[array_idx]);
	}

	/**
	 * Version number written with the save and given to krakoutLoad as _saveversion.
	 */
	@Override
	public int getSaveVersion() { return 1; }
	
	@Override
	public void krakoutSave(KrakoutGameSaver saver) {
		
		// Writes the whole array, nulls for empty cells included, so loading restores the same
		// positions.
		saver.writeValue("Blocks", mBlocks, null, mBlocks.getClass());
		saver.writeValue("BonusTypes", mBonusTypes);
		saver.writeValue("MoveSpecialBlocks", mMoveSpecialBlocks);
	}
	
	/**
	 * Replaces the arrays with the loaded ones. If MoveSpecialBlocks is absent, the current flag
	 * value is the default.
	 */
	@Override
	public void krakoutLoad(KrakoutGameSaver saver, int _saveversion,
			GameWorld world, JsonValue jsonData) {
		
		mBlocks = saver.readValue("Blocks", mBlocks.getClass(), jsonData);
		mBonusTypes = saver.readValue("BonusTypes", byte[].class, jsonData);
		mMoveSpecialBlocks = saver.readValue("MoveSpecialBlocks", boolean.class, mMoveSpecialBlocks, jsonData);
	}
	
	/**
	 * Returns false for negative or too-large flat indexes and for empty cells.
	 */
	boolean isBlockInMatrix(int grid_x, int grid_y) {
		int array_idx = grid_y * 9 + grid_x;
		if(array_idx < 0 || mBlocks == null || mBlocks.length <= array_idx || mBlocks[array_idx] == null)
			return false;
		else return true;
	}
	
	/**
	 * Only queues the shuffle; it runs on the next update tick.
	 */
	void setMoveSpecialBlocks() {
		mMoveSpecialBlocks = true;
	}

	/**
	 * Force-destroys every block; update removes them from the grid on its next tick.
	 */
	void breakAllBlocks() {
		for(int y = 0; y < 9; ++y)
			for(int x = 0; x < 9; ++x) 
				explodeBlock(x,y);
	}
}
