/*
 * Lets the player pick a block type from a left column of category buttons and, beside it, a
 * framed scrolling grid of the chosen category's blocks, grouped by subcategory with at most eight
 * per row. Choosing a category rebuilds the grid through setupBlockSelectionView; clicking a block
 * reports its ID through result and closes the dialog. With a keyboard or joypad, two focus
 * managers share one input listener: the linear one walks the categories and the grid one walks
 * the blocks, and input passes between them when a category is entered and when the player backs
 * out. A preselected block ID decides which category opens first and which block starts focused or
 * is scrolled into view.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game.BlockData;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;

public class DialogBlockSelect extends KDialog {

    /**
     * Frame around the block grid; its drawable is switched to FrameDrawable 6 when the grid takes
     * input and back to 3 when input returns to the categories.
     */
    private Table             mTableBlocksFrame;
    private Table             mTableBlocks;
    private ScrollPane        mScrollPaneLevelBlocks;

    private FocusManagerLinear mMasterFocusManager     = null;
    /**
     * Rebuilt by every setupBlockSelectionView call to fit the shown category; it stays null when
     * there is no keyboard or joypad and is set to null when the category yields no block rows.
     */
    private FocusManagerArray  mBlocksFocusManager     = null;
    /**
     * ID of the block to focus first; it becomes -1 once a button with that ID is found, so later
     * rebuilds look for no particular block.
     */
    private int                mFirsFocusedBlockIndex;

    protected DialogBlockSelect(String title, int firsFocusedBlockIndex, Skin skin) {
        super(title, skin, "framed_dialog");

        mFirsFocusedBlockIndex = firsFocusedBlockIndex;

        init();
    }

    private void init() {
        setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
        setModal(true);
        setMovable(false);

        setWidth(1820.f);

        Table tableCategory = new Table();
        ScrollPane paneCategory = new ScrollPane(tableCategory, mSkin);

        getContentTable().add(paneCategory).width(650).top();

        mTableBlocksFrame = new Table();
        mTableBlocksFrame.setBackground(new FrameDrawable(3));

        mTableBlocks = new Table();

        mScrollPaneLevelBlocks = new ScrollPane(mTableBlocks, mSkin);
        mTableBlocksFrame.add(mScrollPaneLevelBlocks).width(1100).height(1000).pad(40f).expand();

        getContentTable().add(mTableBlocksFrame);

        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            mMasterFocusManager = new FocusManagerLinear() {
                @Override
                public void onFocusSet(FocusableUI currentFocus) {

                    // A null focus is ignored; otherwise moving focus onto a category rebuilds the
                    // block grid for it straight away.
                    if (currentFocus == null) {
                        return;
                    }

                    BlockCategoryButton categoryButton = (BlockCategoryButton)currentFocus;
                    setupBlockSelectionView(categoryButton.getCategoryID());
                }

                @Override
                protected void onInto(FocusableUI currentFocus) {

                }

                @Override
                protected void onBack() {

                }
            };
        }

        // Installed before the category loop, because the loop may hand this listener the block
        // focus manager.
        setInputListener(new KrakoutDialogInputListener(this, mMasterFocusManager, false));

        ButtonGroup buttonGroup = new ButtonGroup();

        for (int index = 0; index < BlockData.BlockCategories.length; ++index) {
            BlockData.BlockCategory nCategory = BlockData.BlockCategories[index];

            BlockCategoryButton categoryButton = new BlockCategoryButton(nCategory, mSkin) {
                @Override
                public void onClick(InputEvent event, float x, float y) {

                    // Clicking syncs the list's focus with the pointer, rebuilds the grid, moves
                    // input into it and, when no block is focused there, steps to one with next.
                    if (mMasterFocusManager != null) {
                        mMasterFocusManager.setFocusedControl(this);
                    }

                    setupBlockSelectionView(nCategory.getID());

                    if (mBlocksFocusManager != null && mKrakoutDialogInputListener != null) {
                        mKrakoutDialogInputListener.setFocusManager(mBlocksFocusManager);

                        if (mBlocksFocusManager.getFocusedControl() == null) {
                            mBlocksFocusManager.next();
                        }

                        mTableBlocksFrame.setBackground(new FrameDrawable(6));
                    }
                }
            };

            tableCategory.add(categoryButton).width(610).height(100).pad(10).row();
            buttonGroup.add(categoryButton);

            if (mMasterFocusManager != null) {
                mMasterFocusManager.addControl(categoryButton);

                // The search runs only while no category is focused, so later categories are not
                // searched once one holds the preselected block.
                if (mMasterFocusManager.getFocusedControl() == null && holdsFirstFocusedBlock(nCategory.getID())) {
                    // This category becomes the starting one: it is checked, its block grid gets
                    // the input listener and the frame switches to the active drawable.
                    mMasterFocusManager.setFocusedControl(categoryButton);
                    categoryButton.setChecked(true);
                    mKrakoutDialogInputListener.setFocusManager(mBlocksFocusManager);
                    mTableBlocksFrame.setBackground(new FrameDrawable(6));
                }

            } else {
                // Without a keyboard or joypad the grid is built at once for the category holding
                // the preselected block; building it consumes that ID, so later categories no
                // longer match.
                if (holdsFirstFocusedBlock(nCategory.getID())) {
                    setupBlockSelectionView(nCategory.getID());
                    categoryButton.setChecked(true);
                }
            }
        }

        // When no category holds the preselected block, focus is stepped with next rather than
        // leaving the list unfocused.
        if (mMasterFocusManager != null && mMasterFocusManager.getFocusedControl() == null) {
            mMasterFocusManager.next();
        }
    }

    /**
     * Whether an unlocked subcategory of the category holds the preselected block.
     */
    private boolean holdsFirstFocusedBlock(int categoryID) {
        // Passes false, the same flag setupBlockSelectionView uses, so both see the same
        // subcategories.
        BlockData.BlockSubCategory[] blockSubCategories = BlockData.BlockType.getSubCategoryIDByCategoryID(categoryID, false);
        if (blockSubCategories == null) {
            return false;
        }
        for (BlockData.BlockSubCategory subCategory : blockSubCategories) {
            // Locked subcategories are skipped, as in the grid, which shows a lock image in place
            // of their blocks.
            if (subCategory.isLocked()) {
                continue;
            }
            Integer ids[] = BlockData.BlockType.getBlockIDBySubCategory(subCategory.getID());
            if (ids != null) {
                for (Integer id : ids) {
                    // Unboxing compares the Integer by value rather than by object identity.
                    if ((int) id == mFirsFocusedBlockIndex) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setupBlockSelectionView(int nCategory) {
        mTableBlocks.clear();

        BlockData.BlockSubCategory[] blockSubCategories = BlockData.BlockType.getSubCategoryIDByCategoryID(nCategory, false);

        if (blockSubCategories == null) {
            return;
        }

        int nRow          = 0;
        int nMaxColumns   = 1;

        boolean bKBJPPresent = KrakoutInput.getInstance().isKeyboardJoyPadPresent();

        BlockButton firstButton = null;

        if (bKBJPPresent) {

            // size the focus grid: at most 8 columns, one row per started group of 8 blocks
            for (BlockData.BlockSubCategory subCategory : blockSubCategories) {
                Integer[] ids = BlockData.BlockType.getBlockIDBySubCategory(subCategory.getID());

                if (ids != null) {
                    int nIDLength = ids.length;

                    if (ids.length >= 8) {
                        nMaxColumns = 8;
                    } else if (nMaxColumns < ids.length) {
                        nMaxColumns = ids.length;
                    }

                    // Rounds up per subcategory: 3, 8 and 11 blocks give 1 + 1 + 2 = 4 rows and 8
                    // columns, the width being capped at 8; this pass does not check locking, so
                    // blocks of locked subcategories count too.
                    nRow += (nIDLength / 8) + ((nIDLength % 8) != 0 ? 1 : 0);
                }
            }

            // No rows means no listed block IDs, so no grid manager is made.
            if (nRow == 0) {
                mBlocksFocusManager = null;

            } else {
                mBlocksFocusManager = new FocusManagerArray(nMaxColumns, nRow) {
                    @Override
                    protected void onBack() {

                        // Backing out hands input to the category list, refocuses its current
                        // button and restores the idle frame.
                        if (mKrakoutDialogInputListener != null) {
                            mKrakoutDialogInputListener.setFocusManager(mMasterFocusManager);

                            if (mMasterFocusManager.getFocusedControl() != null) {
                                mMasterFocusManager.getFocusedControl().setFocus(true);
                            }
                        }

                        mTableBlocksFrame.setBackground(new FrameDrawable(3));
                    }

                    @Override
                    protected void onInto(FocusableUI currentFocus) {

                    }

                    @Override
                    public void onFocusSet(FocusableUI currentFocus) {
                        // Casting null is allowed, so the null check after the cast still covers a
                        // cleared focus.
                        BlockButton block = (BlockButton) currentFocus;

                        if (block != null) {
                            Group parent = block.getParent();
                            // The button's position is relative to its subcategory table, so that
                            // table's offset is added to get a position inside the scrolled table.
                            mScrollPaneLevelBlocks.scrollTo(parent.getX() + block.getX(), parent.getY() + block.getY(), block.getWidth(), block.getHeight(), true, true);
                        }
                    }
                };
            }
        }

        int nColumn = 0;
        // The row counter is reused for placing buttons and must advance just as the sizing pass
        // counted.
        nRow = 0;

        for (BlockData.BlockSubCategory subCategory : blockSubCategories) {
            nColumn = 0;

            Table tableBlockSubCategory = new Table();
            tableBlockSubCategory.add(new Label(subCategory.getName(), mSkin, "small_info")).align(Align.center).padLeft(40).row();

            mTableBlocks.add(tableBlockSubCategory).align(Align.topLeft).pad(10).row();

            // A locked subcategory shows only a lock image and adds no buttons or focus rows.
            if (subCategory.isLocked()) {
                ImageNode2D imageNode2D = new ImageNode2D(45);
                mTableBlocks.add(imageNode2D).align(Align.center).pad(40).row();

            } else {
                Integer ids[] = BlockData.BlockType.getBlockIDBySubCategory(subCategory.getID());

                if ((ids != null) && (ids.length > 0)) {
                    Table tableLevels = new Table();
                    nColumn = 0;

                    for (int nIndex = 0; nIndex < ids.length; ++nIndex) {
                        final int index = ids[nIndex];

                        BlockButton button = new BlockButton(index, 0, false);

                        tableLevels.add(button).pad(8);

                        if (mBlocksFocusManager != null) {
                            mBlocksFocusManager.addControl(nColumn, nRow, button);

                            // Only the first matching button takes focus, and clearing the ID
                            // keeps a later duplicate from taking it.
                            if (mBlocksFocusManager.getFocusedControl() == null && mFirsFocusedBlockIndex == index) {
                                mBlocksFocusManager.setFocusedControl(button);
                                mFirsFocusedBlockIndex = -1;
                            }

                        } else if ((firstButton == null) && (mFirsFocusedBlockIndex == index)) {
                            mFirsFocusedBlockIndex = -1;
                            firstButton   = button;
                        }

                        nColumn++;

                        // Trace for 11 blocks: nIndex 7 closes the first row, and blocks 8 to 10
                        // fill columns 0 to 2, leaving nColumn at 3.
                        if ((nIndex + 1) % 8 == 0) {
                            nRow++;
                            nColumn = 0;
                            tableLevels.row();
                        }

                        button.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                result(index);
                                hide();
                            }
                        });
                    }

                    mTableBlocks.add(tableLevels).left().row();
                }

                // A partly filled last row, such as the 3 leftover blocks above, still takes a
                // row, so the next subcategory starts on a fresh one.
                if (nColumn > 0) {
                    nRow++;
                }
            }
        }

        // Layout runs before scrolling so that table and button positions are current.
        mScrollPaneLevelBlocks.layout();
        mTableBlocks.layout();

        // Scrolls the focused or preselected block into view; with neither, no scroll is
        // requested.
        if (mBlocksFocusManager != null) {
            BlockButton focusedButton = (BlockButton) mBlocksFocusManager.getFocusedControl();

            if (focusedButton != null) {
                Group parent = focusedButton.getParent();
                mScrollPaneLevelBlocks.scrollTo(parent.getX() + focusedButton.getX(), parent.getY() + focusedButton.getY(), focusedButton.getWidth(), focusedButton.getHeight(), true, true);
            }
        } else if (firstButton != null) {
            Group parent = firstButton.getParent();
            mScrollPaneLevelBlocks.scrollTo(parent.getX() + firstButton.getX(), parent.getY() + firstButton.getY(), firstButton.getWidth(), firstButton.getHeight(), true, true);
        }
    }

    /**
     * Category button that keeps its category ID for the focus callback and is disabled while the
     * category is locked.
     */
    private static class BlockCategoryButton extends ButtonTextLockableButton {
        private final int mCategoryID;

        BlockCategoryButton(BlockData.BlockCategory blockCategory, Skin skin) {
            super(blockCategory.getName(), skin);

            mCategoryID = blockCategory.getID();

            setDisabled(blockCategory.isLocked());
        }

        int getCategoryID() {
            return mCategoryID;
        }
    }
}
