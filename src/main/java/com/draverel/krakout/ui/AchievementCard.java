/*
 * Builds one achievement row as a scene2d table: a picture cell, then a nested text column with
 * the wrapped name, the description and a two-cell row holding an optional coin reward and
 * optional progress text, then an optional stamp picked from the achievement's state. Focus
 * changes swap the background frame style. startAnimation pops the stamp in with a bounce after a
 * delay. isSameCard matches cards by achievement ID.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.goodies.AchievementItem;
import com.draverel.krakout.locale.KLocale;

public class AchievementCard extends Table implements FocusableUI, UIAnimations.IUIAnimations
{
		
	/**
	 * The source of every label, the stamp choice and the identity used by isSameCard.
	 */
	private final AchievementItem mAchivementItem;	
	
	private boolean mFocused = false;
	private boolean mModalActive;
	/**
	 * Stays null when the achievement is neither supported, done nor owned, so both the layout and
	 * startAnimation check it before use.
	 */
	private ImageNode2D mStamp = null;
		
	public AchievementCard(AchievementItem achievement, Skin skin)
	{
		left();
		
		mModalActive = false;
		setBackground(new FrameDrawable(3));
		
		mAchivementItem = achievement;
		
		ImageNode2D imageNode = new ImageNode2D(mAchivementItem.getImageType());
		add(imageNode).center().left().width(200).pad(40);

		// The second column stacks caption, description and the reward/progress row vertically.
		final Table textTable = new Table();
		final Label lbItemName = new Label(mAchivementItem.getName(), skin, "card_caption");
		lbItemName.setWrap(true);
		
		textTable.add(lbItemName).left().padTop(20).width(1300).fillX().row();
		
		final Label lbItemdesc = new Label(mAchivementItem.getDescription(), skin, "tiny_info");
		lbItemdesc.setWrap(true);
		textTable.add(lbItemdesc).padTop(20).fillX().row();
			
		final Table progressTable = new Table();
		
		// With no coin reward an empty 650-wide cell is added instead, so the progress text stays
		// in the right-hand half.
		if (mAchivementItem.getCoinEarned() > 0)
		{			
			final Label lbObtainRule = new Label(KLocale.L().format("label.coins_earning", mAchivementItem.getCoinEarned()), skin, "achievement_earning");
			lbItemName.setWrap(true);
			progressTable.add(lbObtainRule).left().width(650).padBottom(20);
		}
		else
			progressTable.add().left().width(650);
		
		// A null progress string likewise gets an empty 650-wide filler cell, keeping both halves
		// the same width.
		final String progressString = mAchivementItem.getProgressString();
		if (progressString !=null)
		{
			final Label lbProgress = new Label(progressString, skin, "achievement_progress");
			lbProgress.setWrap(true);
			lbProgress.setAlignment(Align.right);
			progressTable.add(lbProgress).right().fillX().width(650);
		}
		else
			progressTable.add().right().fillX().width(650);
		
		textTable.add(progressTable).padTop(20).fillX().row();		
		
		add(textTable).top().left().width(1280).pad(20);
		
		/// add stamp when item is supported/done/owned
	
		
		if (mAchivementItem.isSupported())
			mStamp = new ImageNode2D(49);
		else
			if (mAchivementItem.isDone())
				mStamp = new ImageNode2D(51);
			else
				if (mAchivementItem.isOwned())
					mStamp = new ImageNode2D(50);
		
		// The stamp is chosen with precedence supported, then done, then owned, so an item that is
		// both done and owned shows the done stamp. With none of the three, no stamp cell is
		// added.
		if (mStamp!=null)
			add(mStamp);
								
		
	}
	
	@Override
	public void focusOnClick(boolean f) {
		// do nothing		
	}	

	@Override
	public void startAnimation(float delay)
	{		
		// The stamp is hidden, waits delay plus 0.2 s, is shown at one tenth size, then bounces to
		// full size over 0.4 s. For example, a delay of 0.5 shows it at 0.7 s and at full size by
		// 1.1 s.
		float d = delay + 0.2f;		
		
		if (mStamp!=null)
			mStamp.addAction(Actions.sequence(Actions.hide(), Actions.delay(d), Actions.scaleTo(0.1f, 0.1f), Actions.show(),
				Actions.scaleTo(1, 1, 0.4f, Interpolation.bounce)));			
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
	}



	/**
	 * A fixed width is reported to the parent layout whatever the content.
	 */
	@Override
	public float getPrefWidth()
	{
		return 1900;
	}
	
	/**
	 * Any focus change also clears the modal flag and picks the frame style from the focus state.
	 */
	@Override
	public void setFocus(boolean f) {
		mFocused = f;
		mModalActive = false;
		
		setBackground(new FrameDrawable(f ? 5 : 3));
	}
	
	@Override
	public boolean isFocused() {
		return mFocused;
	}

	public boolean isModalActive() {
		return mModalActive;
	}
	
	@Override
	public boolean isDisabled()
	{
		return false;
	}

	/**
	 * Returns false for a null card; otherwise compares achievement IDs, so two card instances
	 * built for the same achievement match.
	 */
	public boolean isSameCard(AchievementCard c)
	{
		return c!=null && c.mAchivementItem!=null && this.mAchivementItem.getID() == c.mAchivementItem.getID(); 
	}	
}
