/*
 * Builds a modal, fixed-position start dialog with two game-choice buttons and, below them, a
 * ball-speed selector: a decrement button, a speed image with a caption, and an increment button.
 * Each game button's icon depends on whether a save exists in slot 3 or slot 4. The first button
 * always reports result 2. The second reports 3 only when challenge levels exist; otherwise a
 * yes/no prompt opens, and its "yes" makes this dialog report 4. The speed buttons change the
 * speed in the shared Settings singleton, wrapping within 3..6, and refresh the display through
 * updateBallSpeedImage.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game.GameLevelsData;
import com.draverel.krakout.goodies.MainPhotoShareManager;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;

public class DialogGameStart extends KDialog
{
	
	/**
	 * Shows the current speed. Its picture is swapped by updateBallSpeedImage, which does nothing
	 * until both this and mLblBallSpeed exist.
	 */
	private ImageNode2D mBallSpeedImage;
	private Label mLblBallSpeed;
	
	public DialogGameStart(String title, Skin skin)
	{
		super(title, skin, "framed_dialog");
		
		init();
	}
	
	private void init()
	{

		getTitleLabel().setAlignment(Align.center);
		
		setColor(new Color(1.0f,1.0f,1.0f,1.0f));
		
		setModal(true);
		setMovable(false);
		
		Table _argsTable = new Table();
		getContentTable().add(_argsTable).center();
		
		// Icon 26 is used when a save is present in slot 3, otherwise icon 25; slot 4 selects 28
		// or 27 the same way for btn2.
		ButtonImageButton btn1 = ButtonImageButton.createNewButton(KrakoutGameSaver.isGameSavePresent(3) ? 26 : 25);
		btn1.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				result(2);
				super.clicked(event, x, y);
			}
		});

		_argsTable.add(btn1).pad(20.0f).row();

		ButtonImageButton btn2 = ButtonImageButton.createNewButton(KrakoutGameSaver.isGameSavePresent(4) ? 28 : 27);
		btn2.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				// When no challenge levels exist, the helper shows a prompt and returns false, so
				// this click reports no result.
				if(checkChallengeGamePresent())
				{
					result(3);
				}
				super.clicked(event, x, y);
			}
		});
		_argsTable.add(btn2).pad(20.0f).row();

		// Each control starts hidden, then after its delay pops from 0.1 to full scale with a 0.4
		// s bounce. Delays of 0.2, 0.4 and 0.6 s stagger the rows.
		btn1.addAction(		
				Actions.sequence(
				Actions.hide(),
				Actions.delay(0.2f,
				Actions.sequence(
				Actions.scaleTo(0.1f,0.1f),
				Actions.show(),
				Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)))
				));
		btn2.addAction(
				Actions.sequence(
				Actions.hide(),
				Actions.delay(0.4f,
				Actions.sequence(
				Actions.scaleTo(0.1f,0.1f),
				Actions.show(),						
				Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)))
				));
		
		Table table = new Table();
		table.defaults().pad(20.0f);
		
		ButtonImageButton btn;
		
		btn = ButtonImageButton.createNewButton(9);
		ButtonImageButton btn3 = btn;
	
		btn3.addAction(
				Actions.sequence(
						Actions.hide(),
						Actions.delay(0.6f,
						Actions.sequence(
						Actions.scaleTo(0.1f,0.1f),
						Actions.show(),
						Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)))
						));
		

		btn = ButtonImageButton.createNewButton(10);
		ButtonImageButton btn4 = btn;
		
		btn4.addAction(
				Actions.sequence(
						Actions.hide(),
						Actions.delay(0.6f,
						Actions.sequence(
						Actions.scaleTo(0.1f,0.1f),
						Actions.show(),
						Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)))
						));
		
		btn3.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{			
				Settings s = Settings.getInstance();
				// Decrement with wrap-around: 5 becomes 4, while 3 (or anything lower) becomes 6.
				s.setBallSpeed(s.getBallSpeed() <= 3 ? 6 : (s.getBallSpeed()-1));
				
				updateBallSpeedImage(s.getBallSpeed());
				
				super.clicked(event, x, y);
			}
		});

		btn4.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{					
				Settings s = Settings.getInstance();
				// Increment with wrap-around: 4 becomes 5, while 6 (or anything higher) becomes 3.
				s.setBallSpeed(s.getBallSpeed() >= 6 ? 3 : (s.getBallSpeed()+1));
				
				updateBallSpeedImage(s.getBallSpeed());
				
				super.clicked(event, x, y);
			}
		});
		
		mLblBallSpeed = new Label(KLocale.get("label.ball_speed_select"), mSkin,"small_info");
		mLblBallSpeed.setAlignment(Align.center);
		mLblBallSpeed.addAction(
				Actions.sequence(
						Actions.hide(),
						Actions.delay(0.6f,
						Actions.sequence(
						Actions.scaleTo(0.1f,0.1f),
						Actions.show(),
						Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)))
						));
		
		table.add(btn3);
		
		Table ls1 = new Table();
		mBallSpeedImage = new ImageNode2D(72);		
		// The label was created above, so both fields are set here and the guard in
		// updateBallSpeedImage lets the initial speed render.
		updateBallSpeedImage(Settings.getInstance().getBallSpeed());
		
		mBallSpeedImage.addAction(
				Actions.sequence(
						Actions.hide(),
						Actions.delay(0.6f,
						Actions.sequence(
						Actions.scaleTo(0.1f,0.1f),
						Actions.show(),
						Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounce)))
						));
		
		
		ls1.add(mBallSpeedImage).row();
		ls1.add(mLblBallSpeed).center().width(400.0f).row();
		
		table.add(ls1).pad(20.0f);
		table.add(btn4);
		
		_argsTable.add(table).row();
		
		// Stays null without a keyboard or joypad, and the input listener then gets no focus
		// manager.
		FocusManagerArray fm = null;
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
		{
			fm = new FocusManagerArray(2, 3)
			{
				@Override
				protected void onInto(FocusableUI control)
				{			
				}
				@Override
				protected void onBack()
				{					
				}
				
			};
			//add buttons
			fm.addControl(0, 0, btn1);
			// Rows 0 and 1 put the same button in both columns, so horizontal moves keep focus on
			// it; row 2 splits into the decrement and increment buttons.
			fm.addControl(1, 0, btn1);
			fm.addControl(0, 1, btn2);
			fm.addControl(1, 1, btn2);
			fm.addControl(0, 2, btn3);
			fm.addControl(1, 2, btn4);
			//focus on btn1
			fm.setFocusedControl(btn1);
		}
		setInputListener(new KrakoutDialogInputListener(this, fm, false));
	}
	
	private void updateBallSpeedImage(int speed)
	{
		if(mBallSpeedImage != null && mLblBallSpeed != null)
		{
			// A speed outside 3..6 leaves the picture unchanged, but the caption below is still
			// rewritten.
			switch(speed)
			{
				case 3:
					mBallSpeedImage.setImageData(72);
					break;
					
				case 4:
					mBallSpeedImage.setImageData(73);
					break;
					
				case 5:
					mBallSpeedImage.setImageData(74);
					break;
					
				case 6:
					mBallSpeedImage.setImageData(75);
					break;
			}
			
			// The caption shows speed minus 2, so internal speeds 3..6 appear as 1..4.
			mLblBallSpeed.setText(KLocale.L().format("label.ball_speed_select",speed-2));
		}
	}
	
	private boolean checkChallengeGamePresent()
	{
		// Any nonzero level count returns true at once, with no prompt.
		if(GameLevelsData.getInstance().getChallengeLevelsCollectionCount() != 0)
			return true;
		
		DialogYesNo plr = new DialogYesNo(
							KLocale.get("header.missing_levels"),
							MainPhotoShareManager.getInstance().getPermissionMessage()+"\n"+KLocale.get("message.missing_challenge_levels"), 
							mSkin)
		{					
					@Override
					protected void result(Object object)
					{
						int res = (Integer) object;
						
						if(res==1)
						{
							// Only the answer 1 closes this dialog with result 4; any other answer
							// leaves it open with no result.
							DialogGameStart.this.result(4); //close dialog and go to store
						}
					}
			};
			
		plr.show(this.getStage());
		
		return false;		
	}
}
