/*
 * Shows a modal dialog with English, Lithuanian and Russian buttons. Each button asks Settings to
 * switch to its code: empty for English, "lt" or "ru". On success it applies the stored language
 * to the locale, resets game textures and reports result 1; otherwise it reports 0. The dialog
 * hides in both cases. With a keyboard or joypad, a linear focus manager orders the buttons top to
 * bottom and starts on the current language.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;

public class DialogLanguageSelect extends KDialog 
{	
	public DialogLanguageSelect(String title, Skin skin)
	{
		super(title, skin, "framed_dialog");
		init();
	}
	
	private void init()
	{
		getTitleLabel().setAlignment(Align.center);
		setColor(new Color(1,1,1,1));
		setModal(true);
		setMovable(false);
		setWidth(1600);
		
		getContentTable().pad(40);
		// These defaults give every language button the same 800 by 210 cell.
		getContentTable().defaults().padTop(20).padLeft(20).padRight(20).width(800).height(210);
		
		/* English */
		ImageNode2D nIcon = new ImageNode2D(100);
		ButtonTextButton btnEnglish = new ButtonTextButton(nIcon, KLocale.get("label.language_english"), mSkin, "small_main_menu");
		btnEnglish.getCell(nIcon).padLeft(60);
		getContentTable().add(btnEnglish).row();
		btnEnglish.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// A false return leaves the locale and textures untouched and reports 0.
				if(Settings.getInstance().setLanguage(""))
				{
					// The locale is read back from Settings rather than the literal, and textures
					// are reset only after the locale changes.
					KLocale.getInsance().setLocale(Settings.getInstance().getLanguage());
					GameGraphics.getInstance().resetTextures();
					result(1);
				}
				else
				{
					result(0);
				}
				hide();
			}			
		});
		
		/* Lithuanian */
		nIcon = new ImageNode2D(101);
		ButtonTextButton btnLithuanian = new ButtonTextButton(nIcon, KLocale.get("label.language_lithuanian"), mSkin, "small_main_menu");
		btnLithuanian.getCell(nIcon).padLeft(60);
		getContentTable().add(btnLithuanian).row();
		btnLithuanian.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Same flow as English, with the "lt" code.
				if(Settings.getInstance().setLanguage("lt"))
				{
					KLocale.getInsance().setLocale(Settings.getInstance().getLanguage());
					GameGraphics.getInstance().resetTextures();
					result(1);
				}
				else
				{
					result(0);
				}
				hide();
			}			
		});
		
		/* Russian */
		nIcon = new ImageNode2D(102);
		ButtonTextButton btnRussian = new ButtonTextButton(nIcon, KLocale.get("label.language_russian"), mSkin, "small_main_menu");
		btnRussian.getCell(nIcon).padLeft(60);
		getContentTable().add(btnRussian).row();
		btnRussian.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Same flow as English, with the "ru" code.
				if(Settings.getInstance().setLanguage("ru"))
				{
					KLocale.getInsance().setLocale(Settings.getInstance().getLanguage());
					GameGraphics.getInstance().resetTextures();
					result(1);
				}
				else
				{
					result(0);
				}
				hide();
			}			
		});

		FocusManagerLinear foc = null;
		
		if(KrakoutInput.getInstance().isKeyboardJoyPadPresent())
		{
			foc = new FocusManagerLinear()
			{
				@Override
				protected void onInto(FocusableUI nControl){}
				
				@Override
				protected void onBack() {}
			};
			
			foc.addControl(btnEnglish);
			foc.addControl(btnLithuanian);
			foc.addControl(btnRussian);
			
			// Any code other than "lt" or "ru", including the empty English code, falls to the
			// default and focuses English.
			String currentLanguage = Settings.getInstance().getLanguage();
			switch(currentLanguage)
			{
				case "lt":
				{
					foc.setFocusedControl(btnLithuanian);
					break;
				}
				case "ru":
				{
					foc.setFocusedControl(btnRussian);
					break;
				}
				default:
				{
					foc.setFocusedControl(btnEnglish);
					break;
				}
			}
		}
		
		// foc is null when no keyboard or joypad is present, so the listener gets no focus
		// manager.
		setInputListener(new KrakoutDialogInputListener(this, foc, false));
	}
}
