/*
 * Builds a scrollable help screen of localized instruction text, bonus-block entries and alien
 * entries, all laid out in one scene2d Table inside a ScrollPane. The constructor creates every
 * actor once, and each private add* helper appends one row to that table, so the order of the
 * calls sets the order on screen. A custom input processor turns up and down presses into a scroll
 * speed held in mScroll, which render applies each frame scaled by delta. Fire, back and the
 * optional touch close button all return to the main menu or parent screen. render clears the
 * screen, draws the shared menu background with the sprite batch, then draws the stage on top.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.ui.AlienButton;
import com.draverel.krakout.ui.BlockButton;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ImageNode2D;

public class ScreenInformation extends FormScreen {

	/**
	 * Shared instance from getInstance; this screen advances and draws it in render.
	 */
	private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();
	private final ScrollPane mScrollPane;
	/**
	 * Scroll speed in units per second: -600 while up is held, 600 while down is held, 0
	 * otherwise. render adds mScroll * delta to scrollY, so at 60 fps one frame moves 10 units.
	 */
	private float mScroll = 0;

	/**
	 * default constructor
	 */

	public ScreenInformation(Krakout game) {
		super(game);
		// Width of the close button when one exists, used to push the caption right. It stays 0
		// when there is no touch screen.
		float fOffset = 0;

		// The close button exists only on touch screens; other devices close the screen through
		// the fire and back handlers below.
		if (KrakoutInput.getInstance().isTouchScreenPresent()) {

			final ButtonImageButton btnClose = ButtonImageButton.createNewButton(30);
			// calculate position
			btnClose.setPosition(10, 1420 - btnClose.getPrefHeight());
			// The button is added straight to the stage rather than to a layout table, so nothing
			// else sizes it and its size must be set here.
			btnClose.setWidth(btnClose.getPrefWidth());
			btnClose.setHeight(btnClose.getPrefHeight());

			fOffset = btnClose.getPrefWidth();
			mStage.addActor(btnClose);

			btnClose.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Same exit path as the fire and back keys in the input processor.
					mGame.startMainMenuOrParent(null);

				}
			});

		}

		final Label lblCaption = new Label(KLocale.get("Information.h.instructions"), mSkin, "modal_window_caption");
		lblCaption.setAlignment(Align.left);
		// The caption x follows the close button: with a button of preferred width 100 it starts
		// at 130, without one at 30. Its top sits at 1400.
		lblCaption.setPosition(fOffset + 30, 1400 - lblCaption.getHeight());
		mStage.addActor(lblCaption);

		final Table table = new Table();
		table.setColor(Color.WHITE);
		// Rows are anchored to the top-left, so content shorter than the pane starts at its top
		// rather than centered.
		table.left().top();
		table.setWidth(1920);
		table.padTop(20);
		mScrollPane = new ScrollPane(table, mSkin);
		// The pane fills the lower 1300 units, below the caption and close button.
		mScrollPane.setBounds(0, 0, 1920, 1300);
		mScrollPane.setColor(Color.WHITE);
		mStage.addActor(mScrollPane);

		addParagraphText(table, KLocale.get("Information.d.instructions"));
		addParagraphCaption(table, KLocale.get("Information.h.control"));
		addParagraphText(table, KLocale.get("Information.d.control"));

		ImageNode2D imgFireShoot = new ImageNode2D(80);

		table.add(imgFireShoot).pad(40).row();
		addParagraphText(table, KLocale.get("Information.d.control_keyboard"));

		addParagraphCaption(table, KLocale.get("Information.h.play_inst"));
		addParagraphText(table, KLocale.get("Information.d.play_inst"));

		addParagraphCaption(table, KLocale.get("Information.h.bonuses"));
		// Block type codes go to BlockButton for the icon; the display order here differs from
		// numeric order.
		addBlockListItem(table, 2000, KLocale.get("Information.bh.glue"), KLocale.get("Information.bd.glue"));
		addBlockListItem(table, 2004, KLocale.get("Information.bh.bomb"), KLocale.get("Information.bd.bomb"));
		addBlockListItem(table, 2003, KLocale.get("Information.bh.shield"), KLocale.get("Information.bd.shield"));
		addBlockListItem(table, 2001, KLocale.get("Information.bh.missile"), KLocale.get("Information.bd.missile"));
		addBlockListItem(table, 2008, KLocale.get("Information.bh.slow_down"), KLocale.get("Information.bd.slow_down"));
		addBlockListItem(table, 2007, KLocale.get("Information.bh.double_scores"), KLocale.get("Information.bd.double_scores"));
		addBlockListItem(table, 2005, KLocale.get("Information.bh.double_bat"), KLocale.get("Information.bd.double_bat"));
		addBlockListItem(table, 2006, KLocale.get("Information.bh.extra_live"), KLocale.get("Information.bd.extra_live"));
		addBlockListItem(table, 2002, KLocale.get("Information.bh.expand"), KLocale.get("Information.bd.expand"));

		addParagraphCaption(table, KLocale.get("Information.h.aliens_helpers"));
		addParagraphText(table, KLocale.get("Information.d.aliens_helpers"));
		// A single-space paragraph adds an empty spacer row before the alien list.
		addParagraphText(table, " ");

		// Alien ids are listed in display order; each row takes its name and description from
		// AlienData.
		addAlienListItem(table, 7);
		addAlienListItem(table, 6);
		addAlienListItem(table, 2);
		addAlienListItem(table, 3);
		addAlienListItem(table, 10);
		addAlienListItem(table, 13);
		addAlienListItem(table, 14);
		addAlienListItem(table, 5);
		addAlienListItem(table, 4);
		addAlienListItem(table, 9);
		addAlienListItem(table, 16);
		addAlienListItem(table, 17);
		addAlienListItem(table, 15);
		addAlienListItem(table, 1);
		addAlienListItem(table, 8);
		addAlienListItem(table, 19);
		addAlienListItem(table, 18);

		addParagraphCaption(table, KLocale.get("Information.h.challenge_mode"));
		addParagraphText(table, KLocale.get("Information.d.challenge_mode"));

		addParagraphCaption(table, KLocale.get("Information.h.levelset_exchange"));
		addParagraphText(table, KLocale.get("Information.d.levelset_exchange"));
		addParagraphTextImage(table, KLocale.get("Information.d.levelset_exchange1"), 70);
		addParagraphTextImage(table, KLocale.get("Information.d.levelset_exchange2"), 71);
		addParagraphText(table, KLocale.get("Information.d.levelset_exchange3"));

		setInputProcessor(new KrakoutFormInputProcessor(null) {

			@Override
			public boolean onUpClick(boolean isDown) {
				// Set on press and cleared on release, so scrolling lasts only while the key is
				// held.
				mScroll = isDown ? -600 : 0;
				return super.onUpClick(isDown);
			}

			@Override
			public boolean onDownClick(boolean isDown) {
				mScroll = isDown ? 600 : 0;
				return super.onDownClick(isDown);
			}

			@Override
			public boolean onFireClick(boolean isDown) {
				// Acts only on the press edge, so one press changes screen once, while super still
				// receives both edges.
				if (isDown) {
					mGame.startMainMenuOrParent(null);
				}
				return super.onFireClick(isDown);
			}

			@Override
			public boolean onBackClick(boolean isDown) {
				if (isDown) {
					mGame.startMainMenuOrParent(null);
				}
				// Returning true marks back as handled here; onMasterBackClick below returns
				// false, leaving that event unhandled by this screen.
				return true;
			}

			@Override
			public boolean onMasterBackClick(boolean isDown) {
				return false;
			}
		});

	}

	/**
	 * Appends an upper-cased section header with 80 units of top padding to separate sections.
	 * Wrapping plus fillX lets long headers break across lines within the table width.
	 */
	private void addParagraphCaption(Table table, String string) {
		Label lblInst = new Label("", mSkin, "small_instruction_header");
		lblInst.setWrap(true);
		lblInst.setText(string.toUpperCase());
		table.add(lblInst).left().pad(80, 50, 10, 10).fillX().expandX().row();
	}

	/**
	 * Appends one row with the block icon on the left and a nested table on the right, holding an
	 * upper-cased title above a wrapped description. fill().expand() on the nested table gives the
	 * wrapped labels the leftover row width to wrap within.
	 */
	private void addBlockListItem(Table table, int nBlockType, String strSubCaption, String strDescription) {
		Table rowTable = new Table();
		rowTable.add(new BlockButton(nBlockType, 0, false)).left().padLeft(30).padTop(10).padBottom(10);

		Table rowInnerTable = new Table();
		rowInnerTable.defaults().padLeft(30).padRight(10);
		Label lblInst = new Label("", mSkin, "small_instruction_sub");
		lblInst.setWrap(true);
		lblInst.setText(strSubCaption.toUpperCase());
		// This cell's padLeft(40) replaces the default 30 from defaults(), so the title sits 10
		// units further right than the description.
		rowInnerTable.add(lblInst).left().padLeft(40).fillX().expandX().row();

		lblInst = new Label("", mSkin, "small_instruction");
		lblInst.setWrap(true);
		lblInst.setText(strDescription);
		rowInnerTable.add(lblInst).left().fillX().expandX().row();

		rowTable.add(rowInnerTable).fill().expand();

		table.add(rowTable).padTop(20).fillX().expandX().row();
	}

	/**
	 * Same row layout as addBlockListItem, but the icon is an AlienButton and both texts come from
	 * AlienData for the given id.
	 */
	private void addAlienListItem(Table table, int alien) {
		Table rowTable = new Table();
		String strAlienName = AlienData.getAlienName(alien);
		String strDescription = AlienData.getAlienDescription(alien);
		AlienButton btnAlienImage = new AlienButton(alien);
		btnAlienImage.setInformationType(true);
		btnAlienImage.setAlienType(alien);
		rowTable.add(btnAlienImage).left().padLeft(30).padTop(10).padBottom(10);

		Table rowInnerTable = new Table();
		rowInnerTable.defaults().padLeft(30).padRight(10);
		Label lblInst = new Label("", mSkin, "small_instruction_sub");
		lblInst.setWrap(true);
		lblInst.setText(strAlienName.toUpperCase());
		rowInnerTable.add(lblInst).left().padLeft(40).fillX().expandX().row();

		lblInst = new Label("", mSkin, "small_instruction");
		lblInst.setWrap(true);
		lblInst.setText(strDescription);
		rowInnerTable.add(lblInst).left().fillX().expandX().row();

		rowTable.add(rowInnerTable).fill().expand();

		table.add(rowTable).padTop(20).fillX().expandX().row();
	}

	private void addParagraphText(Table table, String string) {
		Label lblInst = new Label("", mSkin, "small_instruction");
		lblInst.setWrap(true);
		lblInst.setText(string);
		table.add(lblInst).left().padLeft(30).padRight(10).fillX().expandX().row();
	}

	/**
	 * Puts wrapped text on the left and an image on the right of one row. Only the text cell
	 * expands, so the image keeps its own size at the right edge.
	 */
	private void addParagraphTextImage(Table table, String string, final int nTextureID) {
		Table rowTable = new Table();

		Label lblInst = new Label("", mSkin, "small_instruction");
		ImageNode2D image = new ImageNode2D(nTextureID);

		lblInst.setWrap(true);
		lblInst.setText(string);
		rowTable.add(lblInst).left().padRight(20).fillX().expandX();
		rowTable.add(image).pad(20);

		table.add(rowTable).left().padLeft(30).padTop(20).fillX().expandX().row();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Only moves the pane while up or down is held.
		if (mScroll != 0) {
			mScrollPane.setScrollY(mScrollPane.getScrollY() + mScroll * delta);
		}

		// Clears color and depth and enables depth testing before this screen's drawing. The
		// background is then drawn before the stage, so the UI lies over it.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

		// act runs before draw so actions and scroll state are current for this frame.
		mStage.act(delta);

		mMainMenuBackground.update(delta);

		mSpriteBatch.begin();
		mMainMenuBackground.render(mCamera, mSpriteBatch);
		mSpriteBatch.end();

		mStage.draw();

	}

}
