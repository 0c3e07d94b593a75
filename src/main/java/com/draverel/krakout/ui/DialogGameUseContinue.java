/*
 * Builds a modal dialog offering up to three ways to keep playing, each laid out as a row with an
 * image, a name, a status line and a button. The ad-funded extra-life row appears only when
 * mAdsContinue is positive. The "extra_live" and "continue" rows appear only when their goods item
 * is found. Each button reports one of the BTN_* codes and hides the dialog; an item with none
 * owned reports BTN_GOTO_STORE instead. A countdown on a private Node rewrites the title from 9 to
 * 0 and then reports BTN_QUIT. act advances that countdown every frame.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.base.Animation;
import com.draverel.krakout.base.AnimationPlayer;
import com.draverel.krakout.base.AnimationTrack_Callback;
import com.draverel.krakout.base.Node;
import com.draverel.krakout.base.TAnimationKey;
import com.draverel.krakout.goodies.GoodiesItem;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogGameUseContinue extends KDialog
{
	/**
	 * Result codes passed to result(); the countdown reports BTN_QUIT when it runs out.
	 */
	public final static int BTN_ADS_EXTRA_LIVE = 1; 
	public final static int BTN_EXTRA_LIVE = 2;
	public final static int BTN_CONTINUE = 3;
	public final static int BTN_GOTO_STORE = 4;
	public final static int BTN_QUIT = 5;

	private ButtonImageButton mAdsButtonUseExtraLive = null;
	private ButtonImageButton mButtonUseExtraLive = null;
	private ButtonImageButton mButtonContinue = null;

	/**
	 * Number of ad-funded continues offered. Zero or less omits the ads row; 1 and values above 1
	 * pick different wording.
	 */
	private final int mAdsContinue;
	
	protected DialogGameUseContinue(	String title, Skin skin, int AdsContinue)
	{
		super(title, skin, "framed_dialog");
		
		mAdsContinue = AdsContinue;
		
		init();
	}
	
	private void init()
	{
		getTitleLabel().setAlignment(Align.center);
		
		setColor(new Color(1.0f,1.0f,1.0f,1.0f));
		
		setModal(true);
		setMovable(false);

		//ads additional live
		if( mAdsContinue > 0)
		{
			Table item = new Table();
			item.defaults().pad(20.0f);
			
			item.add(new ImageNode2D(5)).center().left().width(200.0f).pad(40);
			
			Table inf = new Table();
			Label lbl = new Label(KLocale.get("label.ads_additional_live"),mSkin,"card_caption");
			lbl.setWrap(true);
			inf.add(lbl).left().padTop(20.0f).width(600.0f).fillX().row();

			// The ad option counts as available when ads are disabled or an ad is already loaded;
			// otherwise its button is disabled and the text turns red.
			boolean adsEnable = (MainAdsManager.getInstance().isAdsDisabled() || MainAdsManager.getInstance().isAdsLoaded());
			
			String str;
			// With ads available and mAdsContinue = 3, the status line is
			// "label.ads_additional_chances" formatted with 3; with exactly 1 it uses the singular
			// key.
			if(!adsEnable)
				str = KLocale.get("label.ads_unreachable");
			else if(mAdsContinue>1)
				str = KLocale.L().format("label.ads_additional_chances", mAdsContinue);
			else
				str = KLocale.get("label.ads_additional_chances_one");
				
			lbl = new Label(str, mSkin,"card_caption");
			lbl.setWrap(true);
			if(adsEnable)
				lbl.setColor(new Color(0.0f,1.0f,0.0f,1.0f));
			else
				lbl.setColor(new Color(1.0f,0.0f,0.0f,1.0f));
			inf.add(lbl).padTop(20.0f).fillX().row();
			item.add(inf).pad(40.0f).fillX();
			
			mAdsButtonUseExtraLive = ButtonImageButton.createNewButton(39);
			mAdsButtonUseExtraLive.setDisabled(!adsEnable);
			item.add(mAdsButtonUseExtraLive).align(Align.right);

			mAdsButtonUseExtraLive.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y)
				{
					// The listener re-checks the disabled flag and ignores the click, so an
					// unavailable ad cannot report a result.
					if(mAdsButtonUseExtraLive.isDisabled())
						return;
					
					super.clicked(event, x, y);
					// Clears the toggle state before reporting, so the button does not stay shown
					// as checked.
					mAdsButtonUseExtraLive.setChecked(false);
					result(BTN_ADS_EXTRA_LIVE);
					hide();
				}
			});

			UIAnimations.popUp(mAdsButtonUseExtraLive, 0.1f);
			
			this.getContentTable().add(item).row();
		}
		

		// A null item omits the row and leaves mButtonUseExtraLive null; the focus setup below
		// checks for that.
		GoodiesItem item = GoodiesItem.getNewBySKU("extra_live");
		
		if(item != null)
		{
			Table it = new Table();
			it.defaults().pad(20.0f);
			
			it.add(new ImageNode2D(item.getImageType())).center().left().width(200.0f).pad(40);
			
			Table inf = new Table();
			Label lbl = new Label(item.getName(),mSkin,"card_caption");
			lbl.setWrap(true);
			inf.add(lbl).left().padTop(20.0f).width(600.0f).fillX().row();
					
			lbl = new Label(item.getOwnedString(),mSkin,"card_caption");
			lbl.setWrap(true);
			lbl.setColor(new Color(0.0f,1.0f,0.0f,1.0f));
			inf.add(lbl).padTop(20.0f).fillX().row();
			it.add(inf).pad(40.0f).fillX();
			
			mButtonUseExtraLive = ButtonImageButton.createNewButton(
					item.getOwnedQty() <= 0 ? 16 : 24);
			it.add(mButtonUseExtraLive).align(Align.right);

			// The listener is chosen once, from the owned quantity at construction, and is not
			// re-evaluated if the quantity later changes.
			if(item.getOwnedQty() <= 0)
			{
				mButtonUseExtraLive.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						if(mButtonUseExtraLive.isDisabled())
							return;
						
						super.clicked(event, x, y);
						mButtonUseExtraLive.setChecked(false);
						result(BTN_GOTO_STORE);
						hide();
					}
				});				
			}
			else
			{
				mButtonUseExtraLive.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						if(mButtonUseExtraLive.isDisabled())
							return;
						
						super.clicked(event, x, y);
						mButtonUseExtraLive.setChecked(false);
						result(BTN_EXTRA_LIVE);
						hide();						
					}
				});			
			}
			UIAnimations.popUp(mButtonUseExtraLive, 0.1f);
			
			this.getContentTable().add(it).row();
		}

		// Reuses the variable for the second item; the row follows the same pattern, with the
		// pop-up delayed 0.2 s instead of 0.1 s.
		item = GoodiesItem.getNewBySKU("continue");
		
		if(item != null)
		{
			Table it = new Table();
			it.defaults().pad(20.0f);
			
			it.add(new ImageNode2D(item.getImageType())).center().left().width(200.0f).pad(40);
			
			Table inf = new Table();
			Label lbl = new Label(item.getName(),mSkin,"card_caption");
			lbl.setWrap(true);
			inf.add(lbl).left().padTop(20.0f).width(600.0f).fillX().row();
					
			lbl = new Label(item.getOwnedString(),mSkin,"card_caption");
			lbl.setWrap(true);
			lbl.setColor(new Color(0.0f,1.0f,0.0f,1.0f));
			inf.add(lbl).padTop(20.0f).fillX().row();
			it.add(inf).pad(40.0f).fillX();
			
			mButtonContinue = ButtonImageButton.createNewButton(
					item.getOwnedQty() <= 0 ? 16 : 24);
			it.add(mButtonContinue).align(Align.right);

			if(item.getOwnedQty() <= 0)
			{
				mButtonContinue.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						if(mButtonContinue.isDisabled())
							return;
						
						super.clicked(event, x, y);
						
						mButtonContinue.setChecked(false);
						result(BTN_GOTO_STORE);
						hide();
					}
				});				
			}
			else
			{
				mButtonContinue.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						if(mButtonContinue.isDisabled())
							return;
						
						super.clicked(event, x, y);
						mButtonContinue.setChecked(false);
						result(BTN_CONTINUE);
						hide();						
					}
				});			
			}
			this.getContentTable().add(it).row();
			UIAnimations.popUp(mButtonContinue, 0.2f);
		}
		
		FocusManagerLinear fm = null;
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
		{
			fm = new FocusManagerLinear()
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
			// Only buttons that were actually created are registered, in on-screen order.
			if(mAdsButtonUseExtraLive != null)
				fm.addControl(mAdsButtonUseExtraLive);
			if(mButtonUseExtraLive != null)
				fm.addControl(mButtonUseExtraLive);
			if(mButtonContinue != null)
				fm.addControl(mButtonContinue);
			
			// Focuses the first enabled button in row order; if none is enabled, no control is
			// focused.
			if(mAdsButtonUseExtraLive != null && !mAdsButtonUseExtraLive.isDisabled())
				fm.setFocusedControl(mAdsButtonUseExtraLive);
			else if(mButtonUseExtraLive != null && !mButtonUseExtraLive.isDisabled())
				fm.setFocusedControl(mButtonUseExtraLive);
			else if(mButtonContinue != null && !mButtonContinue.isDisabled())
				fm.setFocusedControl(mButtonContinue);
		}
		setInputListener(new KrakoutDialogInputListener(this, fm, true));
		
		// In this class isCanBeShown always returns true, so the countdown is always built.
		if(!isCanBeShown())
			return;
		
		mTitleNode = new Node("title");
		
		AnimationPlayer ap = new AnimationPlayer("animation_play");
		mTitleNode.addChild(ap);
		
		Animation foo = new Animation("continue");
		// Callback keys sit at times 1 to 11 inside this 12-unit animation.
		foo.setLength(12.0f);
		foo.setSpeedScale(0.5f);
		ap.addAnimation(foo);

		AnimationTrack_Callback cbt = new AnimationTrack_Callback()
		{
			@Override
			public void onTrackCallback(Node node, Integer data)
			{
				// The final key carries -1: the dialog reports BTN_QUIT and hides. Every other key
				// writes its number into the title.
				if(data < 0)
				{
					result(BTN_QUIT);
					hide();
				}
				else
					getTitleLabel().setText(KLocale.L().format("label.continue_counting",data));
			} 
		};

		cbt.setNode(mTitleNode);

		// The last argument of each key is the number shown: 9 at time 1, down to 0 at time 10,
		// then -1 at time 11 to end the countdown.
		cbt.addKey(new TAnimationKey<Integer>(1.0f, 1.0f, 9));
		cbt.addKey(new TAnimationKey<Integer>(2.0f, 1.0f, 8));
		cbt.addKey(new TAnimationKey<Integer>(3.0f, 1.0f, 7));
		cbt.addKey(new TAnimationKey<Integer>(4.0f, 1.0f, 6));
		cbt.addKey(new TAnimationKey<Integer>(5.0f, 1.0f, 5));
		cbt.addKey(new TAnimationKey<Integer>(6.0f, 1.0f, 4));
		cbt.addKey(new TAnimationKey<Integer>(7.0f, 1.0f, 3));
		cbt.addKey(new TAnimationKey<Integer>(8.0f, 1.0f, 2));
		cbt.addKey(new TAnimationKey<Integer>(9.0f, 1.0f, 1));
		cbt.addKey(new TAnimationKey<Integer>(10.0f, 1.0f, 0));
		cbt.addKey(new TAnimationKey<Integer>(11.0f, 1.0f, -1));
			
		foo.addTrack(cbt);

		ap.play("continue");

		
	}

	/**
	 * Stays null until the countdown is built; act skips updating while it is null.
	 */
	private Node mTitleNode = null;
	@Override
	public void act (float delta)
	{
		super.act(delta);
		// The animation player only advances through this node update, so without it the title
		// would never count down and BTN_QUIT would never be reported.
		if(mTitleNode != null)
			mTitleNode.update(delta);
	}
	
	/**
	 * Public hook that decides whether the countdown is set up; here it always returns true.
	 */
	public boolean isCanBeShown()
	{
		return true;
	}

}
