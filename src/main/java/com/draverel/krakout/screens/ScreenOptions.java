/*
 * Builds the options screen: a scrollable column of buttons, where the bat, music, sound, ball
 * speed and full-screen buttons each change one setting and then rewrite their own caption from
 * the new value through refreshCaption. The constructor creates every control and adds the
 * full-screen and controller buttons only when the platform allows them. It wires focus navigation
 * only when a keyboard or joypad exists, lays the table out, and then starts a staggered fly-in
 * animation from the laid-out positions. The language and controller dialogs switch this screen's
 * input off while open and back on when hidden, and a language change re-fetches every style and
 * caption through updateCaptions. render advances the stage, draws the animated background and
 * then draws the stage over it.
 */
package com.draverel.krakout.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.animated_objects.MainMenuBackground;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.input.KrakoutFormInputProcessor;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.main.Krakout;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.ButtonImageButton;
import com.draverel.krakout.ui.ButtonTextButton;
import com.draverel.krakout.ui.DialogControllerSetup;
import com.draverel.krakout.ui.DialogLanguageSelect;
import com.draverel.krakout.ui.FocusManagerLinear;
import com.draverel.krakout.ui.FocusableUI;
import com.draverel.krakout.ui.KrakoutSkin;

/**
 * Options form
 */
public class ScreenOptions extends FormScreen {
    /**
     * Shared background instance, updated and drawn each frame in render behind the stage.
     */
    private final MainMenuBackground mMainMenuBackground = MainMenuBackground.getInstance();

    // UI
    private final Label mLblHeader;
    private final ButtonTextButton mBtnBatPosition;
    private final ButtonTextButton mBtnMusic;
    private final ButtonTextButton mBtnSoundFX;
    private final ButtonTextButton mBtnBallSpeed;
    /**
     * Stays null unless display mode changes are supported and the game allows full screen;
     * updateCaptions and the animation setup check for null before using it.
     */
    private ButtonTextButton mBtnFullScreen = null;
    private final ButtonTextButton mBtnLanguage;
    /**
     * Stays null unless a keyboard or joypad is present; in that case no focus manager is created
     * either.
     */
    private ButtonTextButton mBtnControllerSetup = null;

    // Internal
    private final Settings mSettings;

    /**
     * Options form initialization
     *
     * @param krakout Game instance
     */
    public ScreenOptions(Krakout krakout) {
        super(krakout);
        mSettings = Settings.getInstance();

        // Only touch screens get an on-screen back arrow; other input reaches the main menu
        // through the master back action of the input processor set further down.
        if (KrakoutInput.getInstance().isTouchScreenPresent()) {
            // Back arrow to main menu
            ButtonImageButton backButton = ButtonImageButton.createNewButton(30);
            // Placed 10 units in from the left with its top edge at y 1430.
            backButton.setPosition(10, 1430 - backButton.getPrefHeight());
            backButton.setWidth(backButton.getPrefWidth());
            backButton.setHeight(backButton.getPrefHeight());
            mStage.addActor(backButton);
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Same destination as the master back action handled by the input processor.
                    mGame.startMainMenuOrParent(null);
                }
            });
        }

        // Caption
        mLblHeader = new Label(KLocale.get("label.options"), mSkin, "options_caption");
        mLblHeader.setAlignment(Align.center);
        // The 720-wide box starting at x 600 centers the caption on x 960.
        mLblHeader.setBounds(600, 1220, 720, 120);
        mStage.addActor(mLblHeader);

        Table holder = new Table();
        // Rows stack from the top of the table, starting 100 units down.
        holder.center().top().padTop(100);
        // Every cell added below inherits this 10-unit padding and a fixed 1200 by 110 size, so
        // all buttons have equal width whatever their caption length.
        holder.defaults().pad(10).width(1200).height(110);
        ScrollPane scrollPane = new ScrollPane(holder, mSkin);
        scrollPane.setBounds(20, 20, 1880, 1180);
        scrollPane.setColor(1, 1, 1, 1);

        mStage.addActor(scrollPane);

        // Bat position
        mBtnBatPosition = new ButtonTextButton("", mSkin, "small_main_menu") {
            protected void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);
                // Clears the checked state so the button acts as a momentary push instead of
                // staying checked after the click.
                setChecked(false);
                // Flips the stored side, and refreshCaption then reads the value back from
                // Settings, so the caption always shows the stored state.
                mSettings.setBatOnLeft(!mSettings.isBatOnLeft());
                refreshCaption();
            }

            @Override
            public void refreshCaption() {
                // Fetching the style by name on every refresh lets the button pick up the style
                // rebuilt by setupCustomSkins after a language change.
                setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                setText(KLocale.L().format("label.the_bal_is_on_the", KLocale.get((mSettings.isBatOnLeft()) ? "label.left" : "label.right")));
            }
        };
        // The button is built with empty text because this call fills in the first caption.
        mBtnBatPosition.refreshCaption();
        holder.add(mBtnBatPosition).row();

        // Music
        mBtnMusic = new ButtonTextButton("", mSkin, "small_main_menu") {
            protected void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);
                setChecked(false);
                mSettings.setMusicEnable(!mSettings.isMusicEnable());
                // Settings is updated first and SoundManager is then given the new value;
                // playMusicMain receives the manager's own enabled flag, so music starts or stops
                // to match.
                SoundManager.getInstance().enableMusic(mSettings.isMusicEnable());
                SoundManager.getInstance().playMusicMain(SoundManager.getInstance().isMusicEnable());
                refreshCaption();
            }

            @Override
            public void refreshCaption() {
                setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                setText(KLocale.L().format("label.music_on_off", KLocale.get((mSettings.isMusicEnable()) ? "label.on" : "label.off")));
            }
        };
        mBtnMusic.refreshCaption();
        holder.add(mBtnMusic).row();

        // Sound effects
        mBtnSoundFX = new ButtonTextButton("", mSkin, "small_main_menu") {
            protected void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);
                setChecked(false);
                mSettings.setSoundFXEnable(!mSettings.isSoundFXEnable());
                // Only the enable flag is passed to SoundManager; no sound is played here.
                SoundManager.getInstance().enableSound(mSettings.isSoundFXEnable());
                refreshCaption();
            }

            @Override
            public void refreshCaption() {
                setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                setText(KLocale.L().format("label.sound_on_off", KLocale.get((mSettings.isSoundFXEnable()) ? "label.on" : "label.off")));
            }
        };
        mBtnSoundFX.refreshCaption();
        holder.add(mBtnSoundFX).row();

        // Ball speed
        mBtnBallSpeed = new ButtonTextButton("", mSkin, "small_main_menu") {
            protected void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);
                setChecked(false);
                // Cycles the stored speed 3, 4, 5, 6 and back to 3: at 6 or above it wraps to 3,
                // and any lower value, including one below 3, just goes up by one.
                mSettings.setBallSpeed((mSettings.getBallSpeed() >= 6) ? 3 : mSettings.getBallSpeed() + 1);
                refreshCaption();
            }

            @Override
            public void refreshCaption() {
                setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                // Shows the stored speed minus 2, so stored values 3 to 6 appear as 1 to 4; for
                // example stored 6 shows 4, and the next click stores 3, which shows 1.
                setText(KLocale.L().format("label.ball_speed", mSettings.getBallSpeed() - 2));
            }
        };
        mBtnBallSpeed.refreshCaption();
        holder.add(mBtnBallSpeed).row();

        // Full screen (if supported)
        if (Gdx.graphics.supportsDisplayModeChange() && krakout.mCanFullScreen) {
            // Full screen
            mBtnFullScreen = new ButtonTextButton("", mSkin, "small_main_menu") {
                protected void onClick(InputEvent event, float x, float y) {
                    super.onClick(event, x, y);
                    setChecked(false);
                    // The display mode is read before switching, so full screen is entered with
                    // the current display's mode.
                    boolean fullScreenMode = Gdx.graphics.isFullscreen();
                    Graphics.DisplayMode dMode = Gdx.graphics.getDisplayMode();
                    if (fullScreenMode) {
                        // Leaving full screen always returns to a 640 by 480 window.
                        Gdx.graphics.setWindowedMode(640, 480);
                    } else {
                        Gdx.graphics.setFullscreenMode(dMode);
                    }
                    // Stores what the backend reports after the switch rather than the requested
                    // state, so Settings matches the actual window.
                    mSettings.setFullScreen(Gdx.graphics.isFullscreen());
                    refreshCaption();
                }

                @Override
                public void refreshCaption() {
                    setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                    // Unlike the other captions, this one reads the live graphics state instead of
                    // Settings.
                    setText(KLocale.L().format("label.full_screen", KLocale.get((Gdx.graphics.isFullscreen()) ? "label.on" : "label.off")));
                }
            };
            mBtnFullScreen.refreshCaption();
            holder.add(mBtnFullScreen).row();
        }

        // Language
        mBtnLanguage = new ButtonTextButton("", mSkin, "small_main_menu") {
            protected void onClick(InputEvent event, float x, float y) {
                setChecked(false);
                super.onClick(event, x, y);

                DialogLanguageSelect dialogLanguageSelect = new DialogLanguageSelect(KLocale.get("header.language_select"), mSkin) {
                    protected void result(Object object) {
                        super.result(object);
                        // Only a result of 1 from the dialog reloads styles and captions; the cast
                        // expects an Integer result object.
                        if (1 == (int) object) {
                            updateCaptions();
                        }
                    }

                    public Dialog show(Stage stage) {
                        // Screen input is switched off while the dialog is shown and switched back
                        // on when it hides, so key presses reach only the dialog.
                        setActiveInput(false);
                        return super.show(stage);
                    }

                    public void hide() {
                        setActiveInput(true);
                        super.hide();
                    }
                };
                dialogLanguageSelect.show(mStage);
            }

            @Override
            public void refreshCaption() {
                setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                // Language codes other than en, ru and lt fall back to the English caption.
                switch (mSettings.getLanguage()) {
                    case "en":
                        setText(KLocale.L().format("label.language", KLocale.get("label.language_english")));
                        break;
                    case "ru":
                        setText(KLocale.L().format("label.language", KLocale.get("label.language_russian")));
                        break;
                    case "lt":
                        setText(KLocale.L().format("label.language", KLocale.get("label.language_lithuanian")));
                        break;
                    default:
                        setText(KLocale.L().format("label.language", KLocale.get("label.language_english")));
                        break;
                }
            }
        };
        mBtnLanguage.refreshCaption();
        holder.add(mBtnLanguage).row();

        // Stays null when no keyboard or joypad is present and is handed to the input processor as
        // null in that case.
        FocusManagerLinear focusManager = null;
        // Controller settings (if supported)
        KrakoutInput krakoutInput = KrakoutInput.getInstance();
        if (krakoutInput.isKeyboardJoyPadPresent()) {
            // controller setup
            mBtnControllerSetup = new ButtonTextButton(KLocale.get("label.controller_setup"), mSkin, "small_main_menu") {
                protected void onClick(InputEvent event, float x, float y) {
                    super.onClick(event, x, y);

                    DialogControllerSetup dialogControllerSetup = new DialogControllerSetup(KLocale.get("label.controller_setup"), mSkin) {
                        protected void result(Object object) {
                            super.result(object);
                        }

                        public Dialog show(Stage stage) {
                            // Same input handover as the language dialog: off while shown, on
                            // again when hidden.
                            setActiveInput(false);
                            return super.show(stage);
                        }

                        public void hide() {
                            setActiveInput(true);
                            super.hide();
                        }
                    };
                    dialogControllerSetup.show(mStage);
                }

                @Override
                public void refreshCaption() {
                    setStyle(KrakoutSkin.getInstance().get("small_main_menu", TextButton.TextButtonStyle.class));
                    setText(KLocale.get("label.controller_setup"));
                }
            };
            mBtnControllerSetup.refreshCaption();
            holder.add(mBtnControllerSetup).row();

            // The back and into actions do nothing here; leaving the screen is handled by
            // onMasterBackClick instead.
            focusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {
                }

                @Override
                protected void onInto(FocusableUI control) {
                }
            };

            // Controls are registered in on-screen order, skipping the full-screen button when it
            // was not created, so linear focus steps match the visible list.
            focusManager.addControl(mBtnBatPosition);
            focusManager.addControl(mBtnMusic);
            focusManager.addControl(mBtnSoundFX);
            focusManager.addControl(mBtnBallSpeed);
            if (mBtnFullScreen != null) {
                focusManager.addControl(mBtnFullScreen);
            }
            focusManager.addControl(mBtnLanguage);
            focusManager.addControl(mBtnControllerSetup);
            // Focus starts on the top button.
            focusManager.setFocusedControl(mBtnBatPosition);
        }

        setInputProcessor(new KrakoutFormInputProcessor(focusManager) {
            @Override
            public boolean onMasterBackClick(boolean bisMaster) {
                // Goes to the menu only when the flag is true, but returns true in both cases, so
                // the back event always counts as handled.
                if (bisMaster) {
                    mGame.startMainMenuOrParent(null);
                }

                return true;
            }
        });

        // Forces layout now so every button has its final position; setButtonAnimation reads getX
        // and getY for its start and end points, and without this layout those would be pre-layout
        // values.
        holder.layout();
        scrollPane.layout();

        // The index counts only buttons that exist, so the alternating sides and delays stay
        // contiguous when optional buttons are missing.
        int i = 0;
        setButtonAnimation(mBtnBatPosition, i++);
        setButtonAnimation(mBtnMusic, i++);
        setButtonAnimation(mBtnSoundFX, i++);
        setButtonAnimation(mBtnBallSpeed, i++);
        if (mBtnFullScreen != null) {
            setButtonAnimation(mBtnFullScreen, i++);
        }
        setButtonAnimation(mBtnLanguage, i++);
        if (mBtnControllerSetup != null) {
            setButtonAnimation(mBtnControllerSetup, i);
        }
    }

    /**
     * Rebuilds the skin's custom styles first, then reapplies the header style and text and
     * refreshes each button in display order, skipping the optional ones that are null.
     */
    private void updateCaptions() {
        mSkin.setupCustomSkins();
        mLblHeader.setStyle(KrakoutSkin.getInstance().get("options_caption", Label.LabelStyle.class));
        mLblHeader.setText(KLocale.get("label.options"));
        mBtnBatPosition.refreshCaption();
        mBtnMusic.refreshCaption();
        mBtnSoundFX.refreshCaption();
        mBtnBallSpeed.refreshCaption();
        if (mBtnFullScreen != null) {
            mBtnFullScreen.refreshCaption();
        }
        mBtnLanguage.refreshCaption();
        if (mBtnControllerSetup != null) {
            mBtnControllerSetup.refreshCaption();
        }
    }

    /**
     * Create button animation
     *
     * @param btn           Button
     * @param ordinalNumber Button position in the list
     */
    private void setButtonAnimation(ButtonTextButton btn, int ordinalNumber) {
        // Odd positions start 2000 units to the left and even ones 2000 to the right; each button
        // is hidden, moved off-screen at once, waits position times 0.1 seconds, is shown, and
        // bounces back to its laid-out spot over 0.3 seconds. For example, position 3 starts at x
        // minus 2000 and lands 0.6 seconds after its actions begin.
        if (ordinalNumber % 2 != 0) {
            btn.addAction(
                    Actions.sequence(
                            Actions.hide(),
                            Actions.moveTo(btn.getX() - 2000, btn.getY()),
                            Actions.delay(ordinalNumber * 0.1f),
                            Actions.show(),
                            Actions.moveTo(btn.getX(), btn.getY(), 0.3f, Interpolation.bounce)
                    )
            );
        } else {
            btn.addAction(
                    Actions.sequence(
                            Actions.hide(),
                            Actions.moveTo(btn.getX() + 2000, btn.getY()),
                            Actions.delay(ordinalNumber * 0.1f),
                            Actions.show(),
                            Actions.moveTo(btn.getX(), btn.getY(), 0.3f, Interpolation.bounce)
                    )
            );
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        // The stage acts before the background is drawn so the UI state is current, and the
        // background is drawn before the stage so the buttons appear on top.
        mStage.act(delta);

        // Animated background
        mMainMenuBackground.update(delta);
        mMainMenuBackground.render(mCamera, mSpriteBatch);

        mStage.draw();
    }
}
