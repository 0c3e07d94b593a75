package com.draverel.krakout.game;

import java.util.Arrays;

/**
 * One level: a 9 x 9 grid of block type ids and bonus types (index y * 9 + x, 0 = empty), the
 * cells where aliens may appear ({x, y}, at most 8, stored for the bat-on-right layout) and the
 * 8 possible alien types (0 = none). Serialised by libGDX Json, so the fields are plain.
 */
public class LevelData {
    public static final int MAX_ALIEN_POSITIONS = 8;

    private String mName = "";
    private short[] mBlocks = new short[81];
    private byte[] mBonusTypes = new byte[81];
    private int[][] mAlienPositions = new int[0][];
    private int[] mPossibleAliens = new int[8];
    private transient boolean mDataChanged = false;

    public LevelData() {
    }

    public LevelData(String name, short[] blocks, byte[] bonusTypes, int[][] alienPositions, int[] possibleAliens) {
        mName = name;
        mBlocks = blocks;
        mBonusTypes = bonusTypes;
        mAlienPositions = alienPositions;
        mPossibleAliens = possibleAliens;
    }

    /**
     * A deep copy that starts unchanged.
     */
    public LevelData cpy() {
        int[][] positions = new int[mAlienPositions.length][];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = mAlienPositions[i].clone();
        }
        return new LevelData(mName, mBlocks.clone(), mBonusTypes.clone(), positions, mPossibleAliens.clone());
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
        mDataChanged = true;
    }

    public boolean isDataChanged() {
        return mDataChanged;
    }

    public short getBlockID(int index) {
        return mBlocks[index];
    }

    public void setBlockType(int index, short blockId) {
        mBlocks[index] = blockId;
        mDataChanged = true;
    }

    public byte getBlockBonusType(int index) {
        return mBonusTypes[index];
    }

    public void setBonusBlockType(int index, byte bonusType) {
        mBonusTypes[index] = bonusType;
        mDataChanged = true;
    }

    private int findAlienPosition(int index) {
        for (int i = 0; i < mAlienPositions.length; i++) {
            if (mAlienPositions[i][0] == index % 9 && mAlienPositions[i][1] == index / 9) {
                return i;
            }
        }
        return -1;
    }

    public boolean isPossibleAlienPosition(int index) {
        return findAlienPosition(index) >= 0;
    }

    /**
     * Adds or removes the cell. Returns false when nothing changes: the cell is already in that
     * state, or all 8 positions are taken.
     */
    public boolean setPossibleAlienPosition(int index, boolean set) {
        int found = findAlienPosition(index);
        if (set == (found >= 0) || (set && mAlienPositions.length >= MAX_ALIEN_POSITIONS)) {
            return false;
        }
        int[][] positions;
        if (set) {
            positions = Arrays.copyOf(mAlienPositions, mAlienPositions.length + 1);
            positions[mAlienPositions.length] = new int[]{index % 9, index / 9};
        } else {
            positions = new int[mAlienPositions.length - 1][];
            for (int i = 0, j = 0; i < mAlienPositions.length; i++) {
                if (i != found) {
                    positions[j++] = mAlienPositions[i];
                }
            }
        }
        mAlienPositions = positions;
        mDataChanged = true;
        return true;
    }

    public int getAlienPositionsCount() {
        return mAlienPositions.length;
    }

    public int[][] PossibleAlienPositions() {
        return mAlienPositions;
    }

    public int[] getPossibleAlien() {
        return mPossibleAliens;
    }

    public int getPossibleAlienType(int slot) {
        return mPossibleAliens[slot];
    }

    public void setPossibleAlienType(int slot, int type) {
        mPossibleAliens[slot] = type;
        mDataChanged = true;
    }
}
