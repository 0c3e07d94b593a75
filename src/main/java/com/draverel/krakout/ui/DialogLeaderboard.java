/*
 * Shows a modal high-score dialog that slides up into place and lists leaderboard entries as cards
 * in a scroll pane, switching between a local table and, when one is available, a global one. init
 * builds the title, the tab buttons and, when a keyboard or joypad is present, two focus managers:
 * one for the grid of buttons and scroll pane, and one for the cards inside the pane.
 * initMainTable then fills the table for the current type. act polls the global leaderboard's
 * update counter about once a second and rebuilds while the global view is shown.
 * enterLeaderNameDialog chains a name-entry dialog into this dialog, then returns to the parent
 * screen.
 */
package com.draverel.krakout.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.game.LeadersBord;
import com.draverel.krakout.gservices.GlobalLeaderboard;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;

import java.util.ArrayList;

public class DialogLeaderboard extends KDialog  {
	
	/**
	 * Values of mLeaderboardType; initMainTable picks the local or global builder from them.
	 */
	private static final int LOCAL_LEADERBOARD = 0;
	private static final int GLOBAL_LEADERBOARD = 1;
	
	/**
	 * Used for the dialog width and, reduced by 400, for the scroll pane width (1600 - 400 =
	 * 1200).
	 */
	private static final int mDialogWidth = 1600;
	
	protected final Krakout mGame;
	private ButtonTextButton mBtnLocalLeaderboard;
	private ButtonTextButton mBtnGlobalLeaderboard;

	private final LeadersBord mLocalLeadersBoard;
	private final Table mMainTable=new Table();
	
	/**
	 * Current view. init may switch it to GLOBAL before the first fill, and the tab clicks and act
	 * read it afterwards.
	 */
	private int mLeaderboardType=LOCAL_LEADERBOARD;
	/**
	 * Snapshot of the global leaderboard's update counter taken when the global table was built;
	 * act compares against it to detect new data.
	 */
	private int mGlobalUpdateCounter=0;

	/**
	 * Countdown in seconds until act next polls. Starting at 1 makes the first poll happen about a
	 * second after act begins running.
	 */
	private float mLastUpdate=1;
	
	/**
	 * Both focus managers stay null when no keyboard or joypad is present, so every use below
	 * checks for null.
	 */
	private FocusableScrollPane mScrollPane=null;
	private          FocusManagerArray mDialogFocusManager=null;
	private                      FocusManagerLinear mScrollPaneFocusManager=null;
	
	protected DialogLeaderboard(Krakout game, LeadersBord leadersBord, Skin skin) {
		super(KLocale.get("label.high_scores"), skin, "framed_dialog_leaderboard");
		mGame=game;
		mLocalLeadersBoard=leadersBord;
		init();
	}
	
	@Override
	public Dialog show (Stage stage) {
		setKeepWithinStage(false);
		// Centering uses a fixed 1920x1440 layout rather than the stage size. Keep-within-stage is
		// off during the slide so the start position at y -1440 is not clamped; the final action
		// restores it and pins the position.
		float prefWidth = getPrefWidth();
		int screenWidth  = 1920;
		int screenHeight = 1440;
		// The cast applies to the difference, then integer division halves it: prefWidth 1600
		// gives (1920 - 1600) / 2 = 160.
		int xPos = (int) (screenWidth-prefWidth)/2;
		int yPos = (int) (screenHeight-getPrefHeight())/2;
		
		show(stage, sequence(moveTo(xPos, -screenHeight), moveTo(xPos, yPos, 0.2f), new RunnableAction() {
			{
				setRunnable(new Runnable() {
					@Override
					public void run() {
						setKeepWithinStage(true);
						setPosition(xPos, yPos);
					}
				});
			}
		}));
		return this;
	}
	
	@Override
	public void hide () {
		// Slides the dialog back down to y -1440 over 0.2s. Clamping is disabled first so the
		// off-stage target is reachable.
		float prefWidth = getPrefWidth();
		int screenHeight = 1440;
		int screenWidth  = 1920;
		int xPos = (int)(screenWidth-prefWidth)/2;
		setKeepWithinStage(false);
		hide(moveTo(xPos, -screenHeight, 0.2f));
	}
	
	private void init(){
		padTop(240);
		// The title row is rebuilt as icon, centered label and an empty expanding cell that pushes
		// the first two to the left.
		getTitleTable().clear();;
		ImageNode2D undoImage=new ImageNode2D(1+200);
		getTitleTable().add(undoImage).left().height(200);
		getTitleLabel().setColor(new Color(1, 1, 1, 1));
		getTitleTable().add(getTitleLabel());
		getTitleTable().add().expandX();
		getTitleLabel().setAlignment(Align.center);
		// The label stays hidden for 0.3s, is placed off to the right at x 2000, then bounces in
		// to x 280.
		getTitleLabel().addAction(sequence(Actions.hide(), Actions.delay(0.3f), Actions.moveTo(2000, 20), Actions.show(), Actions.moveTo(280, 20, 0.2f, Interpolation.bounce)));
		
		setColor(new Color(1, 1, 1, 1));
		setModal(true);
		setMovable(false);
		
		setWidth(mDialogWidth);
		getContentTable().defaults().padLeft(20).padRight(20);

		
		Table buttonTable=new Table();
		buttonTable.defaults().pad(20).padLeft(40).padRight(40).height(100).fillX().expandX();
		
		mLeaderboardType=LOCAL_LEADERBOARD;
		// Without a local board this returns early. The scroll pane, buttons, focus managers and
		// input listener are then never set, and no table is filled.
		if (mLocalLeadersBoard==null)				
			return;
		
		mMainTable.align(Align.top);
		mScrollPane=new FocusableScrollPane(mMainTable, mSkin);
	
		GlobalLeaderboard globalLeaderboard=KGlobal.getInstance().getGame().getGlobalLeaderboard();
		// The tabs exist only for a master leaderboard with global support enabled and at least
		// one global top record; the dialog then opens on the global view. Otherwise the button
		// table stays empty and the local view is shown.
		if (mLocalLeadersBoard.isMasterLeaderboard() && (mGame.isGlobalLeaderboardEnabled() 
				&& globalLeaderboard!=null && globalLeaderboard.getTopHunderCount()>0)){
			mLeaderboardType=GLOBAL_LEADERBOARD;
			mBtnGlobalLeaderboard=new ButtonTextButton(KLocale.get("label.global_leaderboard"), mSkin, "small_main_menu");
			mBtnGlobalLeaderboard.align(Align.center);
			buttonTable.add(mBtnGlobalLeaderboard);
			mBtnGlobalLeaderboard.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// A click hands key input back to the dialog-level manager and moves its focus
					// to the clicked button, so keys continue from there. The table is rebuilt
					// only when the type actually changes.
					if (mDialogFocusManager!=null && mKrakoutDialogInputListener!=null)
						mKrakoutDialogInputListener.setFocusManager(mDialogFocusManager);
					if (mDialogFocusManager!=null) mDialogFocusManager.setFocusedControl(mBtnGlobalLeaderboard);
					
					if (mLeaderboardType!=GLOBAL_LEADERBOARD){
						mLeaderboardType=GLOBAL_LEADERBOARD;
						initMainTable();
					}
				}
			});

			mBtnLocalLeaderboard=new ButtonTextButton(KLocale.get("label.local_leaderboard"), mSkin, "small_main_menu");
			mBtnLocalLeaderboard.align(Align.center);
			buttonTable.add(mBtnLocalLeaderboard);
			mBtnLocalLeaderboard.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (mDialogFocusManager!=null && mKrakoutDialogInputListener!=null)
						mKrakoutDialogInputListener.setFocusManager(mDialogFocusManager);
					if (mDialogFocusManager!=null) mDialogFocusManager.setFocusedControl(mBtnLocalLeaderboard);
					
					if (mLeaderboardType!=LOCAL_LEADERBOARD){
						mLeaderboardType=LOCAL_LEADERBOARD;
						initMainTable();
					}
				}
			});
		}
		
		// The buttons start transparent and fade in after 0.4s.
		buttonTable.addAction(sequence(alpha(0.0f), delay(0.4f), fadeIn(0.6f, Interpolation.bounce)));
		
		getContentTable().add(buttonTable).fillX().row();
		getContentTable().add(mScrollPane).width(mDialogWidth-400).height(900);
		
		if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()){
			// Card-level manager. Back returns input to the dialog-level manager, and focusing a
			// card scrolls it into view. The cast holds because the table builders add only
			// LeaderboardRecCard controls.
			mScrollPaneFocusManager=new FocusManagerLinear(){
				@Override
				protected void onInto(FocusableUI focusedControl) {
					
				}

				@Override
				protected void onBack() {
					if (mDialogFocusManager!=null && mKrakoutDialogInputListener!=null)
						mKrakoutDialogInputListener.setFocusManager(mDialogFocusManager);						
				}

				@Override
				public void onFocusSet(FocusableUI control) {
					LeaderboardRecCard leaderboardRecCard=(LeaderboardRecCard)control;
					if (leaderboardRecCard!=null){
						mScrollPane.scrollTo(leaderboardRecCard.getX(), leaderboardRecCard.getY(), leaderboardRecCard.getWidth(), leaderboardRecCard.getHeight(), true, true);
					}
				
				}			
			};
			mScrollPane.setFocusManager(mScrollPaneFocusManager);
			
			// A 2x2 grid with the buttons in cells (0,0) and (1,0) and the scroll pane in both
			// (0,1) and (1,1), so the pane is reachable from either button.
			mDialogFocusManager=new FocusManagerArray(2, 2){
				@Override
				protected void onInto(FocusableUI focusedControl) {
					// Entering the pane hands input to the card manager. If no card is focused
					// yet, next() moves focus onto one.
					if (focusedControl==mScrollPane){
						if (mScrollPaneFocusManager!=null && mKrakoutDialogInputListener!=null){
							mKrakoutDialogInputListener.setFocusManager(mScrollPaneFocusManager);
							if (mScrollPaneFocusManager.getFocusedControl()==null){
								mScrollPaneFocusManager.next();
							}
						}
					}					
				}
				@Override
				protected void onBack() {	}				
			};

			if (mBtnGlobalLeaderboard!=null){
				mDialogFocusManager.addControl(0, 0, mBtnGlobalLeaderboard);
				mDialogFocusManager.addControl(0, 1, mScrollPane);
			}
			// The local button is created together with the global one, so testing the global
			// button covers both.
			if (mBtnGlobalLeaderboard!=null){
				mDialogFocusManager.addControl(1, 0, mBtnLocalLeaderboard);
				mDialogFocusManager.addControl(1, 1, mScrollPane);
			}
			
			// The pane is placed in both cells unconditionally so it remains the focus target when
			// no tab buttons exist.
			mDialogFocusManager.addControl(0, 1, mScrollPane);
			mDialogFocusManager.addControl(1, 1, mScrollPane);

			if (mBtnGlobalLeaderboard!=null)mDialogFocusManager.setFocusedControl(mBtnGlobalLeaderboard);
			else mDialogFocusManager.setFocusedControl(mScrollPane);
			
		}
		
		// mDialogFocusManager may be null here when no keyboard or joypad is present.
		setInputListener(new KrakoutDialogInputListener(this, mDialogFocusManager, false));
		
		layout();
		initMainTable();
	}
	
	/**
	 * Clears the cards and the card focus manager before rebuilding, so stale cards cannot keep
	 * focus. It also syncs the tab buttons' checked state with mLeaderboardType.
	 */
	private void initMainTable(){
		mMainTable.clear();
		mMainTable.align(Align.top);
		
		if (mScrollPaneFocusManager!=null)
			mScrollPaneFocusManager.clear();

		switch (mLeaderboardType){
			case LOCAL_LEADERBOARD: {				
				if (mBtnGlobalLeaderboard!=null)	mBtnGlobalLeaderboard.setChecked(false);
				if (mBtnLocalLeaderboard!=null)		mBtnLocalLeaderboard.setChecked(true);
				initMainTableLocal();
				break;
			}
			case GLOBAL_LEADERBOARD:{
				if (mBtnGlobalLeaderboard!=null)	mBtnGlobalLeaderboard.setChecked(true);
				if (mBtnLocalLeaderboard!=null)		mBtnLocalLeaderboard.setChecked(false);
				initMainTableGlobal();
				break;
			}
		}
	
	}
	
	/**
	 * Builds one card per local record, ranked from 1 by the pre-increment (record 0 becomes rank
	 * 1). The first current-user record gets card focus. The view first scrolls to the first card,
	 * then scrolls to the user's card after the slide-in animation.
	 */
	private void initMainTableLocal(){
		if (mLocalLeadersBoard==null) return;
		
		int num=0;
		LeaderboardRecCard leaderboardRecCard, focusedRecord=null, firstDup=null;
		ArrayList<LeaderboardRecCard> leaderboardRecCards = new ArrayList<LeaderboardRecCard>();
		LeadersBord.LeaderRecord leaderboardRec;
		while (num<mLocalLeadersBoard.getRecordsCount()){
			leaderboardRec=mLocalLeadersBoard.getRecord(num);
			leaderboardRecCard=new LeaderboardRecCard(leaderboardRec, ++num, mLocalLeadersBoard.getType(), mSkin);			
			mMainTable.add(leaderboardRecCard).pad(10).fillX().expandX().row();

			if (mScrollPaneFocusManager!=null) mScrollPaneFocusManager.addControl(leaderboardRecCard);
			if (focusedRecord==null && leaderboardRec.isCurrentUserRecord()){
				if (mScrollPaneFocusManager!=null) mScrollPaneFocusManager.setFocusedControl(leaderboardRecCard);
				focusedRecord=leaderboardRecCard;
			}
			if (firstDup==null) firstDup=leaderboardRecCard;
			leaderboardRecCards.add(leaderboardRecCard);
		}		
		// Layout must run before scrollTo, or the cards' positions are not yet valid.
		mScrollPane.layout();
		if (firstDup!=null)
			mScrollPane.scrollTo(firstDup.getX(), firstDup.getY(), firstDup.getWidth(), firstDup.getHeight(), true, true);
		
		final LeaderboardRecCard nFocusRecord=focusedRecord;
		// slideRightLeft returns the animation length, which delays the scroll so it lands after
		// the cards settle.
		float delay = UIAnimations.slideRightLeft(leaderboardRecCards, 0.2f);
		if (nFocusRecord!=null){
			mScrollPane.addAction(sequence(delay(delay), new RunnableAction(){{
				setRunnable(new Runnable(){
					public void run() {
						mScrollPane.scrollTo(nFocusRecord.getX(), nFocusRecord.getY(), nFocusRecord.getWidth(), nFocusRecord.getHeight(), true, true);
					}
				});
			}}));
		}
	}
	
	/**
	 * Snapshots the update counter and scrolls toward the top before rebuilding. It then lists the
	 * top records, an empty separator card, and the records around the user. Ranks come from each
	 * record's position field.
	 */
	private void initMainTableGlobal(){
		GlobalLeaderboard globalLeaderboard=KGlobal.getInstance().getGame().getGlobalLeaderboard();
		if (globalLeaderboard==null)
			return;

		mGlobalUpdateCounter=globalLeaderboard.getUpdateCounter();
		
		// Resets the scroll position so a rebuild does not start from the previous view's offset.
		mScrollPane.scrollTo(1, 1, 1, 1, true, true);
		
		GlobalLeaderboard.Record globalLeaderboardRec;
		LeadersBord.LeaderRecord leaderboardRec;
		LeaderboardRecCard leaderboardRecCard, focusedRecord=null, firstDup=null;
		ArrayList<LeaderboardRecCard> leaderboardRecCards = new ArrayList<LeaderboardRecCard>();
		
		for (int i=0; i<globalLeaderboard.getTopHunderCount(); i++){
			globalLeaderboardRec=globalLeaderboard.getTopHunderRec(i);
			leaderboardRec=new LeadersBord.LeaderRecord(globalLeaderboardRec);
			
			leaderboardRecCard=new LeaderboardRecCard(leaderboardRec, globalLeaderboardRec.position, 1, mSkin);
			leaderboardRecCards.add(leaderboardRecCard);
			if (mScrollPaneFocusManager!=null) mScrollPaneFocusManager.addControl(leaderboardRecCard);
			if (focusedRecord==null && leaderboardRec.isCurrentUserRecord()){
				if (mScrollPaneFocusManager!=null) mScrollPaneFocusManager.setFocusedControl(leaderboardRecCard);
				focusedRecord=leaderboardRecCard;			
			}
			if (firstDup==null) firstDup=leaderboardRecCard;
			
			mMainTable.add(leaderboardRecCard).pad(10).fillX().expandX().row();
		}
		
		// A separator card with a null record and rank 0 is added only when records around the
		// user follow.
		if (globalLeaderboard.getUserAroundRecCount()>0){
			leaderboardRecCard=new LeaderboardRecCard(null, 0, 0, mSkin);				
			leaderboardRecCards.add(leaderboardRecCard);
			mMainTable.add(leaderboardRecCard).pad(10).fillX().expandX().row();
		}
		
		for (int i=0; i<globalLeaderboard.getUserAroundRecCount(); i++){
			globalLeaderboardRec=globalLeaderboard.getUserAroundRec(i);
			leaderboardRec=new LeadersBord.LeaderRecord(globalLeaderboardRec);
			
			leaderboardRecCard=new LeaderboardRecCard(leaderboardRec, globalLeaderboardRec.position, 1, mSkin);			
			leaderboardRecCards.add(leaderboardRecCard);
			if (mScrollPaneFocusManager!=null) mScrollPaneFocusManager.addControl(leaderboardRecCard);
			// Only the first matching user record gets focus. If the user also appears in the top
			// list, that entry wins over the nearby one.
			if (focusedRecord==null && leaderboardRec.isCurrentUserRecord()){
				if (mScrollPaneFocusManager!=null) mScrollPaneFocusManager.setFocusedControl(leaderboardRecCard);
				focusedRecord=leaderboardRecCard;			
			}
			if (firstDup==null) firstDup=leaderboardRecCard;
			
			mMainTable.add(leaderboardRecCard).pad(10).fillX().expandX().row();
		}	
		
		mScrollPane.layout();
		if (firstDup!=null) mScrollPane.scrollTo(firstDup.getX(), firstDup.getY(), firstDup.getWidth(), firstDup.getHeight(), true, true);
		
		// A trailing empty row is added, then layout runs again so the final sizes are computed.
		mMainTable.add().row();
		mScrollPane.layout();
		
		final LeaderboardRecCard nFocusRecord=focusedRecord;
		float delay = UIAnimations.slideRightLeft(leaderboardRecCards, 0.2f);
		if (nFocusRecord!=null){
			mScrollPane.addAction(sequence(delay(delay), new RunnableAction(){{
				setRunnable(new Runnable(){
					public void run() {
						mScrollPane.scrollTo(nFocusRecord.getX(), nFocusRecord.getY(), nFocusRecord.getWidth(), nFocusRecord.getHeight(), true, true);
					}
				});
			}}));
		}
	}

	/**
	 * Opens a name-entry dialog prefilled with the last entered name. When that dialog hides, it
	 * opens a new leaderboard dialog on the same stage, and hiding that one returns to the main
	 * menu or the parent screen.
	 */
	public static void enterLeaderNameDialog(Stage aStage, final Krakout aGame, final LeadersBord aLeadersBord, 
			final LeadersBord.LeaderRecord aLeaderRecord, final Screen aParentScreen, KrakoutSkin skin){
		DialogKeyboard nameDialog=new  DialogKeyboard(KLocale.get("header.enter_your_name"), KrakoutUserData.getInstance().getLastEnteredName(),
				10, skin){
			@Override
			protected void result(Object object) {
				// With a null record, nothing is saved, but super.result still runs. For a master
				// board the scores are submitted; the global warning flag is set only if
				// submission returns true, while the local one is always set. The board is then
				// stored.
				if (aLeaderRecord!=null){
					String userName=(String)object;
					KrakoutUserData.getInstance().setLastEnteredName(userName);
					aLeaderRecord.setName(userName);

					if (aLeadersBord.isMasterLeaderboard()){						
						if (aGame.submitGSLeaderBoardScores(aLeaderRecord.getScores()))
							KrakoutUserData.getInstance().setBooleanSettings("warn_g_leaderboard", true);
						KrakoutUserData.getInstance().setBooleanSettings("warn_leaderboard", true);
					}
					
					aLeadersBord.storeData();
				}
				super.result(object);
			}
			
			@Override
			public Dialog show(Stage stage) {
				return super.show(stage);
			}
			@Override
			public void hide() {
				super.hide();
				
				// A fresh leaderboard dialog is created each time the name dialog hides, so it
				// reflects the just-stored record.
				new 
				DialogLeaderboard(aGame, aLeadersBord, mSkin){
				@Override
				protected void result(Object anObject) {
					super.result(anObject);
				}
				
				@Override
				public Dialog show(Stage stage) {
					return super.show(stage);
				}
				@Override
				public void hide() {
					super.hide();
					mGame.startMainMenuOrParent(aParentScreen);
				}
				}.show(aStage);
			}
		};
		nameDialog.show(aStage);
	}
	
	

	@Override
	public void act(float delta) {
		super.act(delta);
		// Every elapsed second resets the countdown. Only the global view is checked, and it is
		// rebuilt only when the leaderboard's update counter differs from the snapshot taken at
		// the last build.
		mLastUpdate-=delta;
		if (mLastUpdate<0){
			mLastUpdate=1;
			if (mLeaderboardType!=GLOBAL_LEADERBOARD) return;
			
			GlobalLeaderboard globalLeaderboard=KGlobal.getInstance().getGame().getGlobalLeaderboard();
			if (globalLeaderboard==null)
				return;
			if (mGlobalUpdateCounter!=globalLeaderboard.getUpdateCounter()) initMainTable();
		}
	}	
}
