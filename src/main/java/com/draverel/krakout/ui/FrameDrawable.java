/*
 * Draws a rectangular frame as a scene2d drawable, built from one corner sprite and one edge
 * sprite that are both looked up through the GameGraphics singleton. The constructor maps an
 * integer style to sprite indices, an optional background source position, and corner, thickness
 * and offset sizes in CW. It then multiplies those sizes by 3 to get the WSC values draw uses, and
 * reads the edge sprite's original width as the tile length. draw() stretches the background
 * inside the frame thickness, places the four corners, tiles the top and bottom edges, then tiles
 * the left and right edges rotated by 90, shortening the last tile of each run. draw only reads
 * the fields set in the constructor, so one instance can serve any number of calls.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.draverel.krakout.graphics.GameGraphics;

/**
 * The instance holds no per-call state: draw computes every position from the bounds it is given,
 * so one instance can be reused for widgets of different sizes.
 */
public class FrameDrawable extends BaseDrawable {
            
    // Frame styles that can be passed to the constructor.
        static final int F_DARK_GRAY_B_CLEAR = 20;
        /**
         * Each value is a case label in the constructor. Styles 20 and 29 select the same corner
         * and edge sprites (31 and 30) and differ only in background source position: (3,3) for 20
         * and (9,3) for 29.
         */
        public static final int F_DARK_GRAY_B_BLACK = 29;

        /**
         * Styles 21 and 30 both use sprites 33 and 32, sampling the background at (3,3) and (9,3)
         * respectively.
         */
        static final int F_LITE_GRAY_B_CLEAR = 21;
        public static final int F_LITE_GRAY_B_BLACK = 30;

        /**
         * Styles 28 and 31 both use sprites 29 and 28; their background positions are (3,5) and
         * (9,3), so this pair differs in both coordinates.
         */
        private static final int F_GOLD_B_CLEAR = 28;
        private static final int F_GOLD_B_BLACK = 31;
        
        /**
         * Styles 32 and 33 both use sprites 35 and 34, with the background sampled at (3,3) and
         * (9,3).
         */
        static final int F_SILVER_B_CLEAR = 32;
        public static final int F_SILVER_B_BLACK = 33;
        
        // Row 0 holds the sheet and sprite of the corner image, row 1 those of
        // the edge image.
        private final int[][] mSpriteData = new int[4][2];
        
        // Source position of the background fill within the corner sprite.
        // These stay -1 when the frame has no background.
        private float  mBackgroundSrcX = -1;
        private float  mBackgroundSrcY = -1;
        
        // The thickness of the actual frame, in WSC.
        private final float mFrameThickness;
        
        // Some pre-computed convenience constants. The double width is the frame
        // thickness doubled. mFrameOffsetWSC is how far outside the rectangular bounds
        // the frame exists. mCornerWSC is the width/height of the corner sprite, measured
        // in WORLD SCREEN COORDINATES. mCornerSrcOffsetPlus9 is the source offset of
        // the right and lower corners within the corner sprite.
        private final float mDblFrameWidth;
        /**
         * Positive values push the corners and edges outward by this many WSC, negative ones pull
         * them inward, and 0 keeps the frame on the bounds; e.g. case 12 gives 4 * 3 = 12.
         */
        private final float mFrameOffsetWSC;
        /**
         * For a negative offset the corner is shrunk by the offset; e.g. case 15 gives 23 * 3 - 3
         * = 66 instead of 69.
         */
        private final float mCornerWSC;
        /**
         * Used as the source coordinate for the right column and bottom row of corners. It is 9
         * plus the corner size in CW, plus one more per CW of negative offset, e.g. 32 for case 9
         * and 33 for case 15.
         */
        private final float mCornerSrcOffsetPlus9;
        
        // The length of the edge sprite used to tile the sides of the frame.
        private final float mFrameSpriteLength;
        
        /**
         * Resolves frameType through the switch and then derives the WSC sizes. The atlas lookup
         * at the end reads the edge row of mSpriteData, so it must come after the switch has
         * filled that row.
         */
        public FrameDrawable(int frameType)
        {
            // Corner size, frame thickness and frame offset, all expressed in CW.
            float cornerCW = 3;
            // Cases that set no size (0, 1, 4 and the default) keep a 3 CW corner, a 3 CW
            // thickness and a zero offset.
            float frameThicknessCW = 3;
            float frameOffsetCW = 0;
            
            // Every listed case reads from sheet 36. Cases that set no background position (7, 8,
            // 12, 13) leave the -1 markers, so draw skips the fill. A value with no case keeps
            // sheet 0, sprite 0 in both rows, because int arrays start zeroed.
            switch (frameType) {
                
                // Cases 0 and 1 share sprites and sizes and differ only in where the background is
                // sampled (x of 4 versus 7).
                case 0:
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 0;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 1;
                    mBackgroundSrcX = 4;
                    mBackgroundSrcY = 4;
                    break;
                    
                case 1:
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 0;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 1;
                    mBackgroundSrcX = 7;
                    mBackgroundSrcY = 4;
                    break;
                    
                // Cases 2 and 3 share the 12 CW corner and 5 CW edge and differ only in background
                // x (13 versus 16). Case 16 reuses edge sprite 3 with corner sprite 25.
                case 2:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 2;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 3;
                    mBackgroundSrcX = 13;
                    mBackgroundSrcY = 13;
                    break;
                    
                case 3:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 2;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 3;
                    mBackgroundSrcX = 16;
                    mBackgroundSrcY = 13;
                    break;
                    
                case 4:
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 4;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 5;
                    mBackgroundSrcX = 7;
                    mBackgroundSrcY = 4;
                    break;
                    
                // Case 7 repeats this sprite pair and these sizes without a background, and case
                // 17 pairs edge sprite 22 with corner sprite 26.
                case 5:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 21;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 22;
                    mBackgroundSrcX = 19;
                    mBackgroundSrcY = 13;
                    break;
                    
                // Case 18 pairs this edge sprite, 24, with corner sprite 27 and the same
                // background position.
                case 6:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 23;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 24;
                    mBackgroundSrcX = 19;
                    mBackgroundSrcY = 13;
                    break;
                    
                case 7:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 21;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 22;
                    break;
                    
                case 8:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 8;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 7;
                    break;
                    
                case 9:
                    cornerCW = 23;
                    frameThicknessCW = 4;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 10;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 9;
                    mBackgroundSrcX = 27;
                    mBackgroundSrcY = 24;
                    break;
                    
                // This is the largest corner: 37 CW becomes 111 WSC, so a side must exceed 222 WSC
                // before any edge tile is drawn along it.
                case 10:
                    cornerCW = 37;
                    frameThicknessCW = 7;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 12;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 11;
                    mBackgroundSrcX = 41;
                    mBackgroundSrcY = 38;
                    break;
                    
                case 11:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 14;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 13;
                    mBackgroundSrcX = 6;
                    mBackgroundSrcY = 3;
                    break;
                    
                // The 11 CW thickness (33 WSC) is wider than the 3 CW corner here, and the 4 CW
                // offset places the frame 12 WSC outside the bounds on every side.
                case 12:
                    cornerCW = 3;
                    frameThicknessCW = 11;
                    frameOffsetCW = 4;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 15;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 16;
                    break;
                    
                case 13:
                    cornerCW = 5;
                    frameThicknessCW = 5;
                    frameOffsetCW = 3;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 17;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 18;
                    break;
                    
                case 14:
                    cornerCW = 23;
                    frameThicknessCW = 4;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 19;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 20;
                    mBackgroundSrcX = 27;
                    mBackgroundSrcY = 24;
                    break;
                
                // Identical to case 14 except for the -1 offset, which takes the constructor's
                // negative branch: the frame sits 3 WSC inside the bounds and the corner shrinks
                // to 66 WSC.
                case 15:
                    cornerCW = 23;
                    frameThicknessCW = 4;                 
                    frameOffsetCW = -1;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 19;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 20;
                    mBackgroundSrcX = 27;
                    mBackgroundSrcY = 24;
                    break;
                    
                case 16:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 25;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 3;
                    mBackgroundSrcX = 16;
                    mBackgroundSrcY = 13;
                    break;
                    
                case 17:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 26;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 22;
                    mBackgroundSrcX = 19;
                    mBackgroundSrcY = 13;
                    break;
                    
                case 18:
                    cornerCW = 12;
                    frameThicknessCW = 5;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 27;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 24;
                    mBackgroundSrcX = 19;
                    mBackgroundSrcY = 13;
                    break;
                    
                // Case 19 matches case 31 exactly, and case 28 differs from it only in background
                // position.
                case 19:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 29;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 28;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 3;
                    break;                   
                    
                // Cases 20 to 27 alternate between the 31/30 and 33/32 sprite pairs with the same
                // 2 CW sizes, varying only the background source position.
                case 20:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 31;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 30;
                    mBackgroundSrcX = 3;
                    mBackgroundSrcY = 3;
                    break;
                    
                case 21:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 33;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 32;
                    mBackgroundSrcX = 3;
                    mBackgroundSrcY = 3;
                    break;
                    
                case 22:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 31;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 30;
                    mBackgroundSrcX = 3;
                    mBackgroundSrcY = 9;
                    break;
                    
                case 23:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 33;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 32;
                    mBackgroundSrcX = 3;
                    mBackgroundSrcY = 6;
                    break;
                    
                case 24:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 31;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 30;
                    mBackgroundSrcX = 6;
                    mBackgroundSrcY = 9;
                    break;
                    
                case 25:                    
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 33;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 32;
                    mBackgroundSrcX = 6;
                    mBackgroundSrcY = 6;
                    break;
                    
                case 26:    
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 31;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 30;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 9;
                    break;
                    
                case 27:    
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 33;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 32;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 6;
                    break;                
                    
                case 28:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 29;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 28;
                    mBackgroundSrcX = 3;
                    mBackgroundSrcY = 5;
                    break;
                    
                case 31:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 29;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 28;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 3;
                    break;
                    
                case 29:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 31;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 30;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 3;
                    break;
                    
                case 30:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 33;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 32;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 3;
                    break;
                    
                case 32:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 35;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 34;
                    mBackgroundSrcX = 3;
                    mBackgroundSrcY = 3;
                    break;
                    
                case 33:
                    cornerCW = 2;
                    frameThicknessCW = 2;
                    mSpriteData[0][0] = 36;
                    mSpriteData[0][1] = 35;
                    mSpriteData[1][0] = 36;
                    mSpriteData[1][1] = 34;
                    mBackgroundSrcX = 9;
                    mBackgroundSrcY = 3;
                    break;
                    
                // Unlisted styles keep the zeroed sprite data and the -1 background markers.
                default:
                    break;
            }
            
            // Calculate the pre-computed constants for width, offset, etc.
            mFrameThickness = frameThicknessCW * 3.0f;
            mDblFrameWidth = mFrameThickness * 2.0f;
            mFrameOffsetWSC = frameOffsetCW * 3.0f;
            
            // A negative offset draws the frame inside the bounds. The corner is cut by that
            // amount, and the source start for the right and lower corners moves by the same
            // number of CW.
            if (frameOffsetCW < 0)
            {
                mCornerWSC = (cornerCW * 3.0f) + mFrameOffsetWSC;
                mCornerSrcOffsetPlus9 = 9 + cornerCW - frameOffsetCW;
            }
            else
            {
                mCornerWSC = cornerCW * 3.0f;
                mCornerSrcOffsetPlus9 = 9 + cornerCW;
            }
            
            // The edge sprite's untrimmed atlas width sets the step between edge tiles in draw.
            // originalWidth is the size before the packer stripped any transparent border.
            mFrameSpriteLength = GameGraphics.getInstance().getAtlasRegion(mSpriteData[1][0], mSpriteData[1][1]).originalWidth;
        }
                
        /**
         * Every coordinate below comes from x, y, width and height plus the constructor's
         * precomputed values. The labels treat y as the upper bound and y + height as the lower
         * one.
         */
        @Override
        public void draw(Batch batch, float x, float y, float width, float height) 
        {
            super.draw(batch, x, y, width, height);
            
            // Shared by the background call and both edge loops, and reassigned before each loop.
            float bgDestX, bgDestY;
            
            // Fill the background when the style has one.
            if ((mBackgroundSrcX >= 0) && (mBackgroundSrcY >= 0))
            {
                // The fill is inset by the frame thickness on all four sides. With thickness 15
                // and bounds of 200 by 100, it covers 170 by 70 starting at (x + 15, y + 15),
                // sampled from the background position chosen in the constructor.
                GameGraphics.getInstance().DrawScaledImage(batch, 
                        mSpriteData[0][0],
                        mSpriteData[0][1],
                        x + mFrameThickness, y + mFrameThickness,
                        width - mDblFrameWidth, height - mDblFrameWidth,
                        mBackgroundSrcX, 
                        mBackgroundSrcY,
                        1, 
                        1,
                        3, 
                        3, 
                        0);
            }
            
            // Upper-left corner.
            GameGraphics.getInstance().DrawSizedImage(batch, 
                    mSpriteData[0][0],
                    mSpriteData[0][1],
                    x - mFrameOffsetWSC, 
                    y - mFrameOffsetWSC,
                    mCornerWSC, 
                    mCornerWSC,
                    0, 
                    0,
                    3, 
                    3,
                    0);
            
            // Lower-left corner.
            GameGraphics.getInstance().DrawSizedImage(batch, 
                mSpriteData[0][0],
                mSpriteData[0][1],
                x - mFrameOffsetWSC, 
                y + height + mFrameOffsetWSC - mCornerWSC,
                mCornerWSC, 
                mCornerWSC,
                0,
                mCornerSrcOffsetPlus9,
                3, 
                3,
                0);
            
            // Upper-right corner.
            GameGraphics.getInstance().DrawSizedImage(batch, 
                mSpriteData[0][0],
                mSpriteData[0][1],
                x + width - mCornerWSC + mFrameOffsetWSC,
                y - mFrameOffsetWSC,
                mCornerWSC, 
                mCornerWSC, 
                mCornerSrcOffsetPlus9,
                0,
                3, 
                3,
                0);
            
            // Lower-right corner.
            GameGraphics.getInstance().DrawSizedImage(batch, 
                 mSpriteData[0][0],
                 mSpriteData[0][1],
                x + width - mCornerWSC + mFrameOffsetWSC,
                y + height - mCornerWSC + mFrameOffsetWSC,
                mCornerWSC, 
                mCornerWSC,
                mCornerSrcOffsetPlus9,
                mCornerSrcOffsetPlus9,
                3, 
                3,
                0);
            
            // Tile the top and bottom edges between the corners; the last tile
            // is shortened to fit.
            float   srcRectWstart = mCornerWSC;
            // Length of the top and bottom runs between the corners, widened by the offset at each
            // end. E.g. width 200, corner 36 and offset 0 give 128. A zero or negative length,
            // from bounds narrower than two corners, skips the loop.
            float   rectWSC = width - (2 * srcRectWstart) + (2 * mFrameOffsetWSC);
            // The first tile is the full sprite length unless the whole run is shorter.
            float   curDestRectWSC = Math.min(rectWSC, mFrameSpriteLength);  
            // Counts the WSC of run covered so far; the loop ends once it reaches rectWSC.
            float   wscDone = 0;
            // The bottom strip's y is one thickness above the lower bound, shifted outward by the
            // offset, so it ends on the same outer line as the lower corners.
            float   destRectCY = y + height - mFrameThickness + mFrameOffsetWSC;
                        
            // Tiling starts just past the upper-left corner, on the outer line y - offset.
            bgDestX = x + srcRectWstart - mFrameOffsetWSC;
            bgDestY = y - mFrameOffsetWSC;
            
            // With a run of 128 and a sprite length of 40, tiles of 40, 40, 40 and 8 are drawn at
            // x + 36, 76, 116 and 156, ending at x + 164, where the upper-right corner begins.
            while (wscDone < rectWSC)
            {
                // Top sprite.
                GameGraphics.getInstance().DrawSizedImage(batch, 
                    mSpriteData[1][0],
                    mSpriteData[1][1],
                    bgDestX,
                    bgDestY,
                    curDestRectWSC, 
                    mFrameThickness,
                    0,
                    0,
                    3, 
                    3,
                    0);
                
                // Bottom sprite.
                GameGraphics.getInstance().DrawSizedImage(batch,
                    mSpriteData[1][0],
                    mSpriteData[1][1],
                    bgDestX,
                    destRectCY,
                    curDestRectWSC, 
                    mFrameThickness,
                    0,
                    0,
                    3, 
                    3,
                    0);
                
                // The position advances by the full sprite length each pass; only the drawn width
                // of the final tile is shortened, and the loop ends after that tile.
                bgDestX += mFrameSpriteLength;
                // Adds the width actually drawn, not the sprite length, so the total lands exactly
                // on rectWSC.
                wscDone += curDestRectWSC;
                
                // When a full tile would overrun, the next tile is cut to the remainder. After the
                // last tile this sets it to 0, and the while test then stops the loop.
                if ((wscDone+curDestRectWSC) > rectWSC)
                    curDestRectWSC = rectWSC - wscDone;
            }
            
            // Tile the left and right edges, rotated by 90 degrees.
            srcRectWstart = mCornerWSC;
            // Same run computation for the vertical edges, using height. E.g. height 100 with
            // corner 36 leaves 28.
            rectWSC = height - (2 * srcRectWstart) + (2 * mFrameOffsetWSC);
            curDestRectWSC = Math.min(rectWSC, mFrameSpriteLength);                        
            // The vertical runs start just below the upper corners, measured from the outer line y
            // - offset.
            bgDestY = y + srcRectWstart - mFrameOffsetWSC;
            // The left strip is anchored one thickness inside its outer line (x + thickness -
            // offset, applied in the call). The right strip is anchored on its outer line (x +
            // width + offset). This mirrors the horizontal edges, where the top strip sits on the
            // outer line and the bottom one lies a thickness inside it.
            bgDestX = x + mFrameThickness;
            wscDone = 0;            

            float destRectCX = x + width + mFrameOffsetWSC;
            
            // Each pass draws the edge sprite with 90 in the last argument, sized along the run by
            // curDestRectWSC and across it by mFrameThickness, exactly as in the top loop.
            while (wscDone < rectWSC)
            {
                // Left sprite
                GameGraphics.getInstance().DrawSizedImage(batch,
                    mSpriteData[1][0],
                    mSpriteData[1][1],
                    bgDestX - mFrameOffsetWSC,
                    bgDestY,
                    curDestRectWSC, 
                    mFrameThickness,
                    0,
                    0,
                    3, 
                    3,
                    90);
                
                // Right sprite
                GameGraphics.getInstance().DrawSizedImage(batch,
                    mSpriteData[1][0],
                    mSpriteData[1][1],
                    destRectCX,
                    bgDestY,
                    curDestRectWSC, 
                    mFrameThickness,
                    0,
                    0,
                    3, 
                    3,
                    90);
                
                // Steps down the side by a full sprite length, matching the horizontal stepping.
                bgDestY += mFrameSpriteLength;
                // As in the top loop, adds only the width drawn, so shortened tiles end the run
                // exactly at rectWSC.
                wscDone += curDestRectWSC;
                
                // Same remainder rule as the horizontal run: the last tile is trimmed to what is
                // left, and the next pass sees a covered length equal to rectWSC and exits.
                if ((wscDone+curDestRectWSC) > rectWSC)
                    curDestRectWSC = rectWSC - wscDone;
            }
        }
    }
