/*
 * Shows the game's score row as a scene2d table: a zero-filled score, a level caption and number,
 * lives, and a right-hand field that shows either the high score or the elapsed time. Only the
 * Skin constructor builds the labels. The caller feeds the current game state to update
 * repeatedly, and update compares it with cached copies so it only rewrites labels whose values
 * changed. Score increases are eased in over several calls, and changes in level or lives flash
 * the matching label through colour actions. setGameGools supplies the goal type and the stored
 * high score.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.game.GameLevelCollection;
import com.draverel.krakout.game.LeadersBord;
import com.draverel.krakout.locale.KLocale;

import java.util.Locale;

public class ScoresPanel extends Table {
	/**
	 * Flash colours for the level number: orange pulses that settle back to the resting blue at
	 * 0.8 alpha.
	 */
	private static final Color _mActionColor1 = new Color(1.00f, 0.70f, 0.30f, 1.00f);
	private static final Color _mActionColor2 = new Color(0.70f, 0.80f, 1.00f, 0.80f);

	/**
	 * Selects the right-hand field: 2 shows the elapsed time, any other value shows the high
	 * score, and with 1 it also follows the live score.
	 */
	private int mGameGoolType = 0;

	private int mLevel = 0;
	private int mLives = 0;
	private int mGameTime = 0;							// in seconds

	/**
	 * The score currently displayed, which can lag behind the value last passed to update while an
	 * increase is being eased in.
	 */
	private int mScores = 0;
	/**
	 * The part of the latest increase not yet displayed; above zero, the score label is drawn at
	 * full alpha.
	 */
	private int mScoresAdd = 0;

	private int mHiScores = 0;

	private boolean mDoubleScores = false;
	
	private boolean mTeaserGame = false;

	private String mTextLevel = "";

	private ImageNode2D mImageTeaserGame = null;
	
	private final StringBuilder mZeroStringBuilder = new StringBuilder();

	private Label mLblScores;
	private Label mLblLevelsCapt;
	private Label mLblLevels;
	private Label mLblLives;
	private Label mLblHiScores;

	public ScoresPanel() {
		init();
	}

	public ScoresPanel(Skin skin) {
		init();
		
		defaults().padLeft(10).padRight(10);

		Cell cellPrev;

		mLblScores = new Label("", skin, "score_board");
		mLblScores.setColor(0.70f, 0.80f, 1.00f, 0.80f);
		cellPrev = add(mLblScores);
		cellPrev.align(Align.left);
		
		mLblLevelsCapt = new Label("", skin, "score_board");
		mLblLevelsCapt.setColor(0.70f, 0.80f, 1.00f, 0.80f);
		mLblLevelsCapt.setText(mTextLevel);
		cellPrev = add(mLblLevelsCapt);
		cellPrev.expandX();

		mLblLevels = new Label("", skin, "score_board");
		mLblLevels.setColor(0.70f, 0.80f, 1.00f, 0.80f);
		
		cellPrev = add(mLblLevels);
		cellPrev.expandX();

		mLblLives = new Label("", skin, "score_board");
		mLblLives.setColor(0.80f, 0.90f, 1.00f, 0.80f);
		cellPrev = add(mLblLives);

		mLblHiScores = new Label("", skin, "score_board");
		mLblHiScores.setColor(0.70f, 0.80f, 1.00f, 0.80f);
		cellPrev = add(mLblHiScores);
		cellPrev.align(Align.right);
		
		// All cached fields already start at these values, so this call changes no label text; the
		// explicit refreshes below fill the labels instead.
		update(0, 0, 0, 0, false, false);

		updateScoresLabel();
		updateLevelLabel();
		updateLivesLabel();
		updateHiScoresLabel();
	}
	private void init() {
		mImageTeaserGame = new ImageNode2D(64);
		mImageTeaserGame.setPosition(960, 1380);
		
		// Centres the localised caption in exactly five characters. For example, a 4-character
		// caption becomes " xxxx " (6 characters) after one pass, and setLength cuts it to "
		// xxxx". Captions longer than five are truncated.
		StringBuilder sb = new StringBuilder(KLocale.get("label.level"));
		while(sb.length() < 5) {
			sb.insert(0, " ");
			sb.append(" ");
		}
		sb.setLength(5);
		mTextLevel = sb.toString();
	}

	public void update(int level, int lives, int scores, int gameTime, boolean doubleScores, boolean teaserGame) {
		boolean fUpdate;
		boolean fUpdateLevel = false;
		
		// Recomputed on every call from the gap between the target and the displayed score.
		mScoresAdd = 0;

		fUpdate = false;
		if(mDoubleScores != doubleScores) {
			mDoubleScores = doubleScores;
			fUpdate = true;
		}
		
		if(mScores != scores) {
			// Increases are deferred to the easing step below, while decreases are shown at once.
			if(scores > mScores) {
				mScoresAdd = scores - mScores;
			} else {
				mScores = scores;
			}
			fUpdate = true;
		}
		if(mScoresAdd > 0) {
			// Moves half of the remaining gap on each call. From 0 towards 100 the display shows
			// 50, then 75, then 88, and so on, and a gap of 2 or less is closed at once. It
			// therefore only reaches the target if update keeps being called.
			if(mScoresAdd > 2) {
				int iDelta = mScoresAdd / 2;
				mScores = mScores + iDelta;
				mScoresAdd -= iDelta;
			} else {
				mScores += mScoresAdd;
				mScoresAdd = 0;
			}
			fUpdate = true;
		}
		if(fUpdate) {
			updateScoresLabel();
		}

		if(mTeaserGame != teaserGame || mLevel != level) {
			if(mLevel != level) {
				addLabelAction1(mLblLevels);
				mLevel = level;
			}
			
			mTeaserGame = teaserGame;
			
			updateLevelLabel();
			
			fUpdateLevel = true;
		}
		
		// Lives are refreshed whenever the level label was, because updateLevelLabel clears the
		// lives text in teaser mode and leaving teaser mode needs it written again.
		if(fUpdateLevel || mLives != lives) {
			// A gain flashes orange and a loss flashes red, each as three 0.5 s pulses that end on
			// the label's resting colour.
			if(mLives < lives) {
				Color colorLivesActionFrom = new Color(1.00f, 0.70f, 0.30f, 1.00f);
				Color colorLivesActionTo = new Color(0.80f, 0.90f, 1.00f, 0.80f);
				mLblLives.addAction(Actions.sequence(
						Actions.sequence(Actions.color(colorLivesActionFrom, 0.25f), Actions.color(colorLivesActionTo, 0.25f)),
						Actions.sequence(Actions.color(colorLivesActionFrom, 0.25f), Actions.color(colorLivesActionTo, 0.25f)),
						Actions.sequence(Actions.color(colorLivesActionFrom, 0.25f), Actions.color(colorLivesActionTo, 0.25f))));
			}
			if(mLives > lives) {
				Color colorLivesActionFrom = new Color(1.00f, 0.00f, 0.00f, 1.00f);
				Color colorLivesActionTo = new Color(0.80f, 0.90f, 1.00f, 0.80f);
				mLblLives.addAction(Actions.sequence(
						Actions.sequence(Actions.color(colorLivesActionFrom, 0.25f), Actions.color(colorLivesActionTo, 0.25f)),
						Actions.sequence(Actions.color(colorLivesActionFrom, 0.25f), Actions.color(colorLivesActionTo, 0.25f)),
						Actions.sequence(Actions.color(colorLivesActionFrom, 0.25f), Actions.color(colorLivesActionTo, 0.25f))));
			}
			mLives = lives;
			updateLivesLabel();
		}
		
		if(mGameTime != gameTime) {
			mGameTime = gameTime;
			if(mGameGoolType == 2) {
				updateHiScoresLabel();
			}
		}
		// With goal type 1, the high-score field follows the score once it passes the stored
		// record.
		if(mGameGoolType == 1 && fUpdate) {
			if(mHiScores < mScores) {
				updateHiScoresLabel();
			}
		}
	}
	private void updateScoresLabel() {
		// Full alpha while an increase is still counting up, 0.8 at rest. Orange marks double
		// scoring.
		if(mScoresAdd > 0) {
			if(mDoubleScores) {
				mLblScores.setColor(1.00f, 0.70f, 0.30f, 1.00f);
			} else {
				mLblScores.setColor(0.70f, 0.80f, 1.00f, 1.00f);
			}
		} else {
			if(mDoubleScores) {
				mLblScores.setColor(1.00f, 0.70f, 0.30f, 0.80f);
			} else {
				mLblScores.setColor(0.70f, 0.80f, 1.00f, 0.80f);
			}
		}
		String sScores = zeroFillIntValueString(mScores, 8);
		mLblScores.setText(sScores);
	}
	private void updateLevelLabel() {
		
		// In teaser mode the caption is hidden and the level and lives texts are emptied. The
		// level number and lives are not shown.
		if(mTeaserGame) {
			mLblLevelsCapt.setVisible(false);
			mLblLevels.setText("");
			mLblLives.setText("");
		} else {
			mLblLevelsCapt.setVisible(true);
			String sLevel = zeroFillIntValueString(mLevel, 3);
			mLblLevels.setText(sLevel);
		}
	}
	private void updateLivesLabel() {
		if(!mTeaserGame) {
			// For example, 3 lives gives "X03".
			mLblLives.setText(String.format(Locale.getDefault(), "X%02d", mLives));
		}
	}
	private void updateHiScoresLabel() {
		if(mGameGoolType == 2) {
			// For example, 3725 seconds gives "01:02:05".
			int h = (int)(mGameTime / 3600);
			int m = (int)((mGameTime % 3600) / 60);
			int s = (int)(mGameTime % 60);
			mLblHiScores.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s));
		} else {
			String sHiScores = zeroFillIntValueString(Math.max(mHiScores, mScores), 8);
			mLblHiScores.setText(sHiScores);
		}
	}
	private void addLabelAction1(Label Label) {
		Label.addAction(Actions.sequence(
				Actions.sequence(Actions.color(_mActionColor1, 0.25f), Actions.color(_mActionColor2, 0.25f)),
				Actions.sequence(Actions.color(_mActionColor1, 0.25f), Actions.color(_mActionColor2, 0.25f)),
				Actions.sequence(Actions.color(_mActionColor1, 0.25f), Actions.color(_mActionColor2, 0.25f))));
	}
	/**
	 * Pads on the left using a prefix of "00000000", so 42 with a length of 8 becomes "00000042".
	 * strlen must not exceed 8 and must be at least the digit count; otherwise the count passed to
	 * insert is out of range and insert throws.
	 */
	private String zeroFillIntValueString(int value, int strlen) {
		mZeroStringBuilder.setLength(0);
		mZeroStringBuilder.append(value);
		
		mZeroStringBuilder.insert(0, "00000000", 0, strlen - mZeroStringBuilder.length());
		
		return mZeroStringBuilder.toString();
	}

	public void setGameGools(GameLevelCollection levelCollection) {
		// A null collection leaves the goal type and the high score unchanged.
		if(levelCollection == null) { return; }

		mGameGoolType = levelCollection.getGameGoalType();
		LeadersBord lb = levelCollection.getLeaderBoard();
		LeadersBord.LeaderRecord record = lb.getRecord(0);
		// If the leaderboard has no first record, the previous high score is kept.
		if(record != null) {
			mHiScores = record.getScores();
		}

		updateHiScoresLabel();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// Drawn after the table's children so the teaser image appears on top, at the fixed
		// position set in init.
		if(mTeaserGame) {
			mImageTeaserGame.draw(batch, parentAlpha);
		}
	}
}
