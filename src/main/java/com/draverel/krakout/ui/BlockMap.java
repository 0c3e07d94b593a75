/*
 * An Image that paints a 9×9 preview of a level's block grid. Each nonempty cell's block visuals
 * are drawn around a pooled pivot on a 40-unit grid that runs down from the top-left, and the
 * image's own drawable is drawn afterwards.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draverel.krakout.base.TransformData;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.game.LevelData;

class BlockMap extends Image
{

	private final LevelData mLevelData;

	public BlockMap(LevelData levelData)
	{
		mLevelData = levelData;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		/// Reset the batch color to opaque in case it was changed in previous drawning
		batch.setColor(1, 1, 1, 1);

		// Without level data only the color reset happens; the image's own drawable is skipped
		// too.
		if (mLevelData == null)
			return;

		{
			// Rows start 60 below the actor's top edge and step downward.
			float x = getX(); float y = getY() + getHeight() - 60;
			
			for (int i = 0; i < 9; i++)
			{
				for (int j = 0; j < 9; j++)
				{
					// Cells are read with j as the row, so i=2, j=1 reads index 11 and draws at
					// x+100, y-20.
					int blockType = mLevelData.getBlockID(j * 9 + i);

					// Zero or negative IDs are empty cells.
					if (blockType > 0)
					{					 
						BlockData.BlockType b = BlockData.BlockType.getBlockTypeByID((short) blockType);

						if (b != null)
						{
							final BlockData.BlockVisual[] visuals = b.getBlockVisual();

							if (visuals!=null)
							{
								// A single pooled pivot is shared by all visuals of the cell and
								// freed once they are drawn.
								TransformData pivot = TransformData.Pool.obtain();
								pivot.setPosition(x + i * 40+20, y - j * 40+20);
								
								for (BlockData.BlockVisual v : visuals)
								{
									v.draw(batch, pivot);
								}

								TransformData.Pool.free(pivot);
							}							

						}
					}
				}
			}
		}

		// Drawn after the grid, so the image's own drawable appears on top of the blocks.
		super.draw(batch, parentAlpha);
	}

	@Override
	public float getPrefHeight()
	{
		return 400;
	}

	@Override
	public float getPrefWidth()
	{
		return 400;
	}

}
