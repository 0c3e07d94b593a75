/*
 * Shows a modal dialog for editing a direct-connection target: a host or IP string and two port
 * numbers. They start from the static ShareNetwork values. Clicking a value's button opens an
 * on-screen keyboard dialog on the same stage. That keyboard's result override writes the new
 * value into this dialog's field and onto the button. The OK button is registered under BUTTON_OK.
 * When a keyboard or joypad is present, a linear focus manager lets the player step through OK and
 * the three edit buttons.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.network.ShareNetwork;

public class DialogNetworkShareDirect extends KDialog {
	/**
	 * Result value handed to button() for the OK button, the only button this dialog adds.
	 */
	protected static final int BUTTON_OK = 1;
	
	protected String mDirectHost;
	protected int mPort1;
	protected int mPort2;

	/**
	 * The ShareNetwork values are copied before init() runs, because init() puts these fields onto
	 * the button captions.
	 */
	public DialogNetworkShareDirect(String title, Skin skin) {
		super(title, skin, "framed_dialog");
		mPort1 = ShareNetwork.mTCPPort;
		mPort2 = ShareNetwork.mUDPPort;
		mDirectHost = ShareNetwork.mDirectHost;
	    init();
	}
	
	private void  init() {
		getTitleLabel().setAlignment(Align.center);
		setColor(new Color(1, 1, 1, 1));
		setModal(true);
		setMovable(false);

		setWidth(1600);  
		getContentTable().pad(40);
		getContentTable().defaults().padTop(20).padLeft(20).padRight(20);
		
		Label nLblIPorHost = new Label(KLocale.get("label.device_ip_or_host"), mSkin, "small_info");
	    getContentTable().add(nLblIPorHost).row();		
		final ButtonTextButton nBtnIPorHost = new ButtonTextButton(mDirectHost, mSkin, "small_enter_text");
		getContentTable().add(nBtnIPorHost).height(100).width(1000).row();
		// Long host names are cut with an ellipsis inside an 800-wide label cell, narrower than
		// the 1000-wide button.
		nBtnIPorHost.getLabel().setEllipsis(true);
		nBtnIPorHost.getLabelCell().width(800);
		nBtnIPorHost.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				// Resets the checked state the click leaves on the button before the keyboard
				// opens.
				nBtnIPorHost.setChecked(false);
			    new DialogKeyboard(
			    		KLocale.get("header.enter_ip_or_host"), 
			    		mDirectHost, 90,
			    		mSkin) {
			    	@Override
			    	protected void result(Object object) {
			    		// The text keyboard's result arrives as a String. Ellipsis and cell width
			    		// are set again after setText, as at creation.
			    		mDirectHost = (String) object;
			    		nBtnIPorHost.setText(mDirectHost);
			    		nBtnIPorHost.getLabel().setEllipsis(true);
			    		nBtnIPorHost.getLabelCell().width(800);
			    		super.result(object);
			    	}
			    }.show(getStage());
				super.clicked(event, x, y);
			}
		});
		Table nPorts = new Table();
		nPorts.pad(40); 
		nPorts.defaults().padTop(20).padLeft(20).padRight(20);
		nPorts.add(new Label(KLocale.get("label.portTCP"), mSkin, "small_info"));
		final ButtonTextButton nBtnPort1 = new ButtonTextButton(String.valueOf(mPort1), mSkin, "small_enter_text");
		nPorts.add(nBtnPort1).height(100).width(500).row();
		nBtnPort1.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				nBtnPort1.setChecked(false);
			    new DialogNumKeyboard(
			    		KLocale.get("header.enter_port1"), 
			    		mPort1, 65535,
			    		mSkin) {
			    	@Override
			    	protected void result(Object object) {
			    		// DialogNumKeyboard's Enter passes an Integer, 0 when the entry was empty.
			    		mPort1 = (Integer)object;
			    		nBtnPort1.setText(String.valueOf(mPort1));
			    		super.result(object);
			    	}
			    }.show(getStage());
				super.clicked(event, x, y);
			}
		});
		nPorts.add(new Label(KLocale.get("label.portUDP"), mSkin, "small_info"));
		final ButtonTextButton nBtnPort2 = new ButtonTextButton(String.valueOf(mPort2), mSkin, "small_enter_text");
		nPorts.add(nBtnPort2).height(100).width(500).row();
		nBtnPort2.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				nBtnPort2.setChecked(false);
			    new DialogNumKeyboard(
			    		KLocale.get("header.enter_port2"), 
			    		mPort2, 65535,
			    		mSkin) {
			    	@Override
			    	protected void result(Object object) {
			    		mPort2 = (Integer)object;
			    		nBtnPort2.setText(String.valueOf(mPort2));
			    		super.result(object);
			    	}
			    }.show(getStage());
				super.clicked(event, x, y);
			}
		});
	    // Both port rows sit in a nested table, so each port's label and button share one row
	    // below the host button.
	    getContentTable().add(nPorts);
	    
		getButtonTable().defaults().pad(20).width(400).height(100);
		ButtonTextButton nBtnOK = new ButtonTextButton(KLocale.get("label.ok"), mSkin, "small_main_menu");
		button(nBtnOK, BUTTON_OK);
		
		// Stays null without a keyboard or joypad, and the input listener then gets no focus
		// manager.
		FocusManagerLinear nFocusManager = null;
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
			nFocusManager = new FocusManagerLinear() {
				@Override protected void onInto(FocusableUI uiElement) {}
				@Override protected void onBack() {}
			};
			nFocusManager.addControl(nBtnOK);
			nFocusManager.addControl(nBtnIPorHost);
			nFocusManager.addControl(nBtnPort1);
			nFocusManager.addControl(nBtnPort2);
			// Focus starts on OK, first in the navigation order OK, host, TCP port, UDP port.
			nFocusManager.setFocusedControl(nBtnOK);
		} 
		setInputListener(new KrakoutDialogInputListener(this, nFocusManager, false));
	}

}
