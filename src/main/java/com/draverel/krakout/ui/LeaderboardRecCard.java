/*
 * Builds one leaderboard row as a scene2d Table: a position number, the player's name and a value
 * text made for the given mode, all in the skin's small_header label style and tinted by rank.
 * Positions 1, 2 and 3 get their own colour pairs and FrameDrawable backgrounds, other positions
 * share a common pair, and the current user's row uses the Current colour of its pair plus a
 * blinking position number. A null record produces a single "..." placeholder label. Focus
 * handling only swaps between the normal and selected backgrounds chosen in the constructor.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game.LeadersBord;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LeaderboardRecCard extends Table implements FocusableUI, UIAnimations.IUIAnimations {

    /**
     * Each rank has a base colour and a Current colour used when the record belongs to the current
     * user.
     */
    private static final Color mColorGold = new Color(0xFDDD92FF);
    private static final Color mColorGoldCurrent = new Color(0xFEEABCFF);
    private static final Color mColorSilver = new Color(0xC8DCE8FF);
    private static final Color mColorSilverCurrent = new Color(0xEDF4F8FF);
    private static final Color mColorBronze = new Color(0xEDBDA4FF);
    private static final Color mColorBronzeCurrent = new Color(0xF4D7C8FF);
    private static final Color mColorRec = new Color(0xA7A9AAFF);
    private static final Color mColorRecCurrent = new Color(0xECEDEDFF);

    /**
     * Backs isFocused; setFocus is the only writer.
     */
    private boolean mFocused = false;
    private final FrameDrawable mBackgroundNormal;
    private final FrameDrawable mBackgroundSelected;

    LeaderboardRecCard(LeadersBord.LeaderRecord record, int position, int mode, Skin skin) {
        super();

        // Cell defaults apply only to cells added afterwards, so this must come before the add
        // calls; every cell gets 20 units of padding before the padLeft and padRight overrides
        // below.
        defaults().pad(20.0f);

        Color color;


        // The position is taken as given, so ranks 1 to 3 get the medal styling, and 0 or anything
        // above 3 falls to the default branch.
        switch (position) {
            case 1:
                if (record.isCurrentUserRecord())
                    color = mColorGoldCurrent;
                else
                    color = mColorGold;
                mBackgroundNormal = new FrameDrawable(22);
                mBackgroundSelected = new FrameDrawable(23);
                break;
            case 2:
                if (record.isCurrentUserRecord())
                    color = mColorSilverCurrent;
                else
                    color = mColorSilver;
                mBackgroundNormal = new FrameDrawable(24);
                mBackgroundSelected = new FrameDrawable(25);
                break;
            case 3:
                if (record.isCurrentUserRecord())
                    color = mColorBronzeCurrent;
                else
                    color = mColorBronze;
                mBackgroundNormal = new FrameDrawable(26);
                mBackgroundSelected = new FrameDrawable(27);
                break;
            default:
                // A null record gets the plain mColorRec here, which the "..." placeholder row
                // uses.
                if (record != null) {
                    if (record.isCurrentUserRecord())
                        color = mColorRecCurrent;
                    else
                        color = mColorRec;
                } else {
                    color = mColorRec;
                }
                mBackgroundNormal = new FrameDrawable(20);
                mBackgroundSelected = new FrameDrawable(21);
                break;
        }

        // The row starts unfocused; setFocus swaps between the two frames picked above.
        setBackground(mBackgroundNormal);


        if (record != null) {

            Label _lp = new Label(String.valueOf(position), skin, "small_header");
            _lp.setAlignment(Align.left);
            _lp.setColor(color);
            add(_lp).padLeft(40);

            if (record.isCurrentUserRecord()) {
                // The position label fades out over 0.6 s and back in over 0.2 s, repeating
                // indefinitely with a 0.8 s cycle.
                _lp.addAction(forever(sequence(fadeOut(0.6f, Interpolation.smooth), fadeIn(0.2f, Interpolation.smooth))));
            }

            Label _ln = new Label(record.getName(), skin, "small_header");
            _ln.setAlignment(Align.left);
            _ln.setWrap(true);
            _ln.setColor(color);
            _ln.setEllipsis(true);
            // fillX and expandX give the name cell all the leftover width, which pushes the value
            // to the right edge; the ellipsis lets a long name be shortened instead of widening
            // the row.
            add(_ln).left().fillX().expandX();

            // The mode is passed straight to the record, which formats the value for it.
            Label _lv = new Label(record.getValueString(mode), skin, "small_header");
            _lv.setAlignment(Align.right);
            _lv.setColor(color);
            add(_lv).padRight(60);
        } else {
            Label _lp = new Label("...", skin, "small_header");
            _lp.setAlignment(Align.center);
            _lp.setColor(color);
            add(_lp).padLeft(40);
        }

    }

    /**
     * Does nothing, so the card has no entry animation and ignores the ratio.
     */
    @Override
    public void startAnimation(float ratio) {
    }

    @Override
    public void setFocus(boolean value) {
        mFocused = value;
        if (mFocused) {
            setBackground(mBackgroundSelected);
        } else {
            setBackground(mBackgroundNormal);
        }
    }

    @Override
    public void focusOnClick(boolean value) {

    }

    @Override
    public boolean isDisabled() {
        // Rows always report themselves as enabled.
        return false;
    }

    @Override
    public boolean isFocused() {
        return mFocused;
    }
}
