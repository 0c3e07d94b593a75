/*
 * Builds the one shared scene2d Skin for the game's UI: fonts loaded from internal files, a white
 * drawable taken from the game atlas, and named button, label and window styles that screens look
 * up by name. getInstance creates the skin lazily on first call, and the private constructor runs
 * setupCustomSkins, so every style exists before the instance is handed out. Skin keys each
 * resource by its class and then its name, which is why "default" can be registered many times,
 * once per style type. free only drops the cached reference, so the next getInstance builds a new
 * skin and loads every font again.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextTooltip;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draverel.krakout.graphics.GameGraphics;

public class KrakoutSkin extends Skin {

    /**
     * Cached instance; null until the first getInstance call, and null again after free.
     */
    private static KrakoutSkin mKrakoutSkinInstance = null;

    /**
     * Creates the skin on first use; later calls return that same object until free resets the
     * field.
     */
    public static KrakoutSkin getInstance() {
        if (mKrakoutSkinInstance == null)
            mKrakoutSkinInstance = new KrakoutSkin();
        return mKrakoutSkinInstance;
    }

    /**
     * Clears only the static reference; the existing skin object is left as it is, and widgets
     * already built keep the style objects they were given.
     */
    public void free() {
        mKrakoutSkinInstance = null;
    }

    /**
     * Private, so instances come only through getInstance; the whole skin is filled in here before
     * the constructor returns.
     */
    private KrakoutSkin() {
        setupCustomSkins();
    }

    //colors
    public static final Color COLOR_Orange = new Color(0xEDA678FF);
    /**
     * These Color objects are shared by reference across many styles below, so calling set on one
     * style's fontColor would recolour every style holding the same constant.
     */
    private static final Color COLOR_LightBlue = new Color(0x7CC6E8FF);
    private static final Color COLOR_Grey = new Color(0x808080FF);
    private static final Color COLOR_Yelow = new Color(0xF8D267FF);
    private static final Color COLOR_Melsvas = new Color(0xB8CEF7FF);
    private static final Color COLOR_Zalia = new Color(0x66B566FF);


    /**
     * Registers every font and style in one pass. Calling it again on the same skin adds each
     * entry again under the same name and type, which replaces the earlier entry in the skin's
     * maps.
     */
    public void setupCustomSkins() {
        BitmapFont scoreBoardFont;
        BitmapFont krakoutFont60;
        BitmapFont krakoutFont90;
        BitmapFont krakoutFont96;
        BitmapFont krakoutFont64;
        BitmapFont krakoutFont120;
        BitmapFont krakoutFont24;

        // The final false keeps the font unflipped (y-up). This font and the KrakoutT-96 font name
        // their page image explicitly, while the two-argument loads take the image referenced
        // inside the .fnt file.
        scoreBoardFont = new BitmapFont(Gdx.files.internal("fonts/ScoreBoard-38.fnt"), Gdx.files.internal("fonts/scoreboard.png"), false);
        // The scale is set on the font's data, so it affects everything drawn with this font
        // object, including the score_board label style registered below.
        scoreBoardFont.getData().setScale(3.0f);
        add("score_board", scoreBoardFont);
        krakoutFont60 = new BitmapFont(Gdx.files.internal("fonts/KrakoutM-60.fnt"), false);
        krakoutFont90 = new BitmapFont(Gdx.files.internal("fonts/KrakoutM-90.fnt"), false);
        krakoutFont120 = new BitmapFont(Gdx.files.internal("fonts/KrakoutM-120.fnt"), false);
        krakoutFont96 = new BitmapFont(Gdx.files.internal("fonts/KrakoutT-96.fnt"), Gdx.files.internal("fonts/krakout_t.png"), false);

        // Screen width picks the small fonts. At width 480 or less, krakoutFont24 is the very same
        // object as krakoutFont64, so card_info, tiny_info and the other styles using
        // krakoutFont24 render with KrakoutT-64. Above 480, for example at 720, krakoutFont24
        // loads KrakoutT-48, and KrakoutT-64 is loaded without an explicit image path.
        if (Gdx.graphics.getWidth() <= 480) {
            krakoutFont64 = new BitmapFont(Gdx.files.internal("fonts/KrakoutT-64.fnt"), Gdx.files.internal("fonts/krakout_t.png"), false);
            krakoutFont24 = krakoutFont64;
        } else {
            krakoutFont24 = new BitmapFont(Gdx.files.internal("fonts/KrakoutT-48.fnt"), false);
            krakoutFont64 = new BitmapFont(Gdx.files.internal("fonts/KrakoutT-64.fnt"), false);
        }

        // A skin can be loaded via JSON or defined programmatically
        add("default", krakoutFont96);


        // Create a button style
        add("default", new Button.ButtonStyle());
        // Empty default styles, so that a widget built with just the skin, which looks up the
        // "default" entry of its own style class, finds one; none of these has a font or drawables
        // set.
        add("default", new CheckBox.CheckBoxStyle());
        add("default", new ImageTextButton.ImageTextButtonStyle());
        add("default", new List.ListStyle());
        add("default", new ProgressBar.ProgressBarStyle());
        add("default", new ScrollPane.ScrollPaneStyle());
        add("default", new SelectBox.SelectBoxStyle());
        add("default", new Slider.SliderStyle());
        add("default", new SplitPane.SplitPaneStyle());
        add("default", new TextField.TextFieldStyle());
        add("default", new TextTooltip.TextTooltipStyle());
        add("default", new Touchpad.TouchpadStyle());
        add("default", new Tree.TreeStyle());

        // Registered as Drawable.class rather than under its runtime class, because
        // newDrawable("white", tint) resolves the name through getDrawable, which checks the
        // Drawable entries first; this line must run before the first such call below.
        add("white", new TextureRegionDrawable(GameGraphics.getInstance().getAtlasRegion(0, 19)), Drawable.class);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.fontColor = COLOR_Orange;
        textButtonStyle.overFontColor = COLOR_LightBlue;
        textButtonStyle.disabledFontColor = COLOR_Grey;
        // Each newDrawable call returns a separate tinted copy of the white region, so up and down
        // differ only in tint. In these RGBA8888 ints the last byte is alpha, so both fills are
        // drawn translucent.
        textButtonStyle.up = newDrawable("white", new Color(0x4B4B4BA0));
        textButtonStyle.down = newDrawable("white", new Color(0x66768AB0));
        textButtonStyle.font = krakoutFont90;
        textButtonStyle.focused = new FrameDrawable(13);
        // Registered as the default TextButtonStyle, so any TextButton built with this skin and no
        // style name gets it.
        add("default", textButtonStyle);

        TextButton.TextButtonStyle textButtonStyle_menu = new TextButton.TextButtonStyle();
        textButtonStyle_menu.font = krakoutFont90;
        textButtonStyle_menu.fontColor = COLOR_Orange;
        textButtonStyle_menu.overFontColor = COLOR_LightBlue;
        textButtonStyle_menu.disabledFontColor = COLOR_Grey;
        // Unlike the default style, the menu variants use FrameDrawable frames for their
        // backgrounds instead of tinted fills; the same frames 0, 1 and 13 recur in the small,
        // tiny and enter-text styles.
        textButtonStyle_menu.up = new FrameDrawable(0);
        textButtonStyle_menu.down = new FrameDrawable(1);
        textButtonStyle_menu.focused = new FrameDrawable(13);
        add("main_menu", textButtonStyle_menu);

        TextButton.TextButtonStyle textButtonStyle_small_menu = new TextButton.TextButtonStyle();
        textButtonStyle_small_menu.font = krakoutFont60;
        textButtonStyle_small_menu.fontColor = COLOR_Orange;
        textButtonStyle_small_menu.overFontColor = COLOR_LightBlue;
        // checkedFontColor is set on the small and tiny menu styles but not on main_menu, so only
        // these keep the hover colour while a button is checked.
        textButtonStyle_small_menu.checkedFontColor = COLOR_LightBlue;
        textButtonStyle_small_menu.disabledFontColor = COLOR_Grey;
        textButtonStyle_small_menu.up = new FrameDrawable(0);
        textButtonStyle_small_menu.down = new FrameDrawable(1);
        textButtonStyle_small_menu.focused = new FrameDrawable(13);
        add("small_main_menu", textButtonStyle_small_menu);

        TextButton.TextButtonStyle textButtonStyle_tiny_menu = new TextButton.TextButtonStyle();
        // krakoutFont64 is the font picked by the screen-width check above.
        textButtonStyle_tiny_menu.font = krakoutFont64;
        textButtonStyle_tiny_menu.fontColor = COLOR_Orange;
        textButtonStyle_tiny_menu.overFontColor = COLOR_LightBlue;
        textButtonStyle_tiny_menu.checkedFontColor = COLOR_LightBlue;
        textButtonStyle_tiny_menu.disabledFontColor = COLOR_Grey;
        textButtonStyle_tiny_menu.up = new FrameDrawable(0);
        textButtonStyle_tiny_menu.down = new FrameDrawable(1);
        textButtonStyle_tiny_menu.focused = new FrameDrawable(13);
        add("tiny_main_menu", textButtonStyle_tiny_menu);

        TextButton.TextButtonStyle textButtonStyle_small_header = new TextButton.TextButtonStyle();
        // The only text button style with a checked background; its tints use float channels in
        // the 0..1 range.
        textButtonStyle_small_header.fontColor = new Color(1.0f, 1.0f, 1.0f, 1.f);
        textButtonStyle_small_header.up = newDrawable("white", new Color(0.7f, 0.8f, 1.0f, 0.2f));
        textButtonStyle_small_header.down = newDrawable("white", new Color(0.7f, 0.8f, 1.0f, 0.4f));
        textButtonStyle_small_header.checked = newDrawable("white", new Color(1.0f, 0.f, 0.0f, 0.5f));
        textButtonStyle_small_header.overFontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        textButtonStyle_small_header.font = krakoutFont60;
        textButtonStyle_small_header.focused = new FrameDrawable(13);
        add("small_header", textButtonStyle_small_header);

        TextButton.TextButtonStyle textButtonStyle_small_enter_text = new TextButton.TextButtonStyle();
        textButtonStyle_small_enter_text.font = krakoutFont96;
        textButtonStyle_small_enter_text.fontColor = COLOR_Orange;
        textButtonStyle_small_enter_text.overFontColor = COLOR_LightBlue;
        textButtonStyle_small_enter_text.up = new FrameDrawable(0);
        textButtonStyle_small_enter_text.down = new FrameDrawable(1);
        textButtonStyle_small_enter_text.focused = new FrameDrawable(13);
        add("small_enter_text", textButtonStyle_small_enter_text);


        TextButton.TextButtonStyle textButtonStyle_keyboard_button = new TextButton.TextButtonStyle();
        textButtonStyle_keyboard_button.font = krakoutFont96;
        textButtonStyle_keyboard_button.fontColor = new Color(0xCFD4D8FF);
        textButtonStyle_keyboard_button.overFontColor = COLOR_LightBlue;
        // The keyboard keys use their own frames (9, 15 and 14) rather than the 0/1/13 set of the
        // menu styles, and a font colour of their own.
        textButtonStyle_keyboard_button.up = new FrameDrawable(9);
        textButtonStyle_keyboard_button.down = new FrameDrawable(15);
        textButtonStyle_keyboard_button.focused = new FrameDrawable(14);
        add("keyboard_button", textButtonStyle_keyboard_button);


        ImageButton.ImageButtonStyle imageButtonStyle_settings = new ImageButton.ImageButtonStyle();
        // Skin.newDrawable(Drawable) makes a fresh drawable of the same type from the atlas
        // region. Only up is set, so the button background looks the same pressed or released.
        imageButtonStyle_settings.up = newDrawable(new TextureRegionDrawable(GameGraphics.getInstance().getAtlasRegion(0, 0)));
        // The same style object is registered under two names, so editing it through either name
        // changes both.
        add("default", imageButtonStyle_settings);
        add("settings", imageButtonStyle_settings);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = krakoutFont90;
        // Default Label style. Like small_header and score_board it has no fontColor, so those
        // labels take their colour only from the actor colour, which is how LeaderboardRecCard
        // tints its small_header labels.
        add("default", labelStyle);

        Label.LabelStyle style_small_header = new Label.LabelStyle();
        style_small_header.font = krakoutFont60;
        add("small_header", style_small_header);

        Label.LabelStyle labelStyle_score_board = new Label.LabelStyle();
        labelStyle_score_board.font = scoreBoardFont;
        add("score_board", labelStyle_score_board);

        Label.LabelStyle style_options_caption = new Label.LabelStyle();
        style_options_caption.font = krakoutFont90;
        style_options_caption.fontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        // With a background, the label draws that frame behind its text and adds the drawable's
        // padding to its preferred size.
        style_options_caption.background = new FrameDrawable(4);
        add("options_caption", style_options_caption);

        Label.LabelStyle style_modal_window_caption = new Label.LabelStyle();
        style_modal_window_caption.font = krakoutFont90;
        style_modal_window_caption.fontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        add("modal_window_caption", style_modal_window_caption);

        Label.LabelStyle style_complete_intro_header = new Label.LabelStyle();
        style_complete_intro_header.font = krakoutFont120;
        style_complete_intro_header.fontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        add("complete_intro_header", style_complete_intro_header);

        Label.LabelStyle style_redefine_keys = new Label.LabelStyle();
        style_redefine_keys.font = krakoutFont96;
        style_redefine_keys.fontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        style_redefine_keys.background = new FrameDrawable(0);
        add("redefine_keys", style_redefine_keys);

        Label.LabelStyle style_small_instruction = new Label.LabelStyle();
        style_small_instruction.font = krakoutFont96;
        style_small_instruction.fontColor = COLOR_Orange;
        add("small_instruction", style_small_instruction);

        Label.LabelStyle style_small_instruction_sub = new Label.LabelStyle();
        style_small_instruction_sub.font = krakoutFont96;
        style_small_instruction_sub.fontColor = COLOR_Melsvas;
        add("small_instruction_sub", style_small_instruction_sub);

        Label.LabelStyle style_small_instruction_header = new Label.LabelStyle();
        style_small_instruction_header.font = krakoutFont96;
        style_small_instruction_header.fontColor = COLOR_Melsvas;
        add("small_instruction_header", style_small_instruction_header);


        Label.LabelStyle style_goodies_price = new Label.LabelStyle();
        style_goodies_price.font = krakoutFont64;
        style_goodies_price.fontColor = COLOR_Yelow;
        add("goodies_price", style_goodies_price);

        Label.LabelStyle style_achievement_earning = new Label.LabelStyle();
        style_achievement_earning.font = krakoutFont64;
        style_achievement_earning.fontColor = COLOR_Yelow;
        add("achievement_earning", style_achievement_earning);

        Label.LabelStyle style_achievement_progress = new Label.LabelStyle();
        style_achievement_progress.font = krakoutFont64;
        style_achievement_progress.fontColor = COLOR_Zalia;
        add("achievement_progress", style_achievement_progress);

        Label.LabelStyle style_card_caption = new Label.LabelStyle();
        style_card_caption.font = krakoutFont60;
        style_card_caption.fontColor = COLOR_Melsvas;
        add("card_caption", style_card_caption);

        Label.LabelStyle style_card_caption_big = new Label.LabelStyle();
        style_card_caption_big.font = krakoutFont90;
        style_card_caption_big.fontColor = COLOR_Melsvas;
        add("card_caption_big", style_card_caption_big);

        Label.LabelStyle style_card_info = new Label.LabelStyle();
        // On screens 480 wide or narrower, this and every other krakoutFont24 style draw with the
        // same font object as the krakoutFont64 styles.
        style_card_info.font = krakoutFont24;
        style_card_info.fontColor = COLOR_Yelow;
        add("card_info", style_card_info);

        Label.LabelStyle style_card_info_green = new Label.LabelStyle();
        style_card_info_green.font = krakoutFont24;
        style_card_info_green.fontColor = COLOR_Zalia;
        add("card_info_green", style_card_info_green);

        Label.LabelStyle style_warning_text = new Label.LabelStyle();
        style_warning_text.font = krakoutFont96;
        style_warning_text.fontColor = COLOR_Yelow;
        add("warning_text", style_warning_text);

        Label.LabelStyle style_warning_text_tiny = new Label.LabelStyle();
        style_warning_text_tiny.font = krakoutFont24;
        style_warning_text_tiny.fontColor = COLOR_Yelow;
        add("warning_text_tiny", style_warning_text_tiny);

        Label.LabelStyle style_card_item_owned = new Label.LabelStyle();
        style_card_item_owned.font = krakoutFont60;
        style_card_item_owned.fontColor = COLOR_Zalia;
        add("card_item_owned", style_card_item_owned);

        Label.LabelStyle style_leader_board = new Label.LabelStyle();
        style_leader_board.font = krakoutFont60;
        style_leader_board.fontColor = COLOR_Orange;
        add("leader_board", style_leader_board);


        Label.LabelStyle style_tiny_info = new Label.LabelStyle();
        style_tiny_info.font = krakoutFont24;
        style_tiny_info.fontColor = COLOR_Orange;
        add("tiny_info", style_tiny_info);

        Label.LabelStyle style_info = new Label.LabelStyle();
        style_info.font = krakoutFont64;
        style_info.fontColor = COLOR_Orange;
        add("info", style_info);

        Label.LabelStyle style_small_info = new Label.LabelStyle();
        style_small_info.font = krakoutFont96;
        style_small_info.fontColor = COLOR_Orange;
        add("small_info", style_small_info);

        Label.LabelStyle style_editor_info = new Label.LabelStyle();
        style_editor_info.font = krakoutFont24;
        style_editor_info.fontColor = COLOR_Orange;
        style_editor_info.background = new FrameDrawable(8);
        add("editor_info", style_editor_info);

        // Default window style for Window and Dialog instances built with the skin; it sets only
        // the title font.
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = krakoutFont90;
        add("default", windowStyle);

        Window.WindowStyle windowStyle_framed_dlg = new Window.WindowStyle();
        windowStyle_framed_dlg.titleFont = krakoutFont90;
        windowStyle_framed_dlg.titleFontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        windowStyle_framed_dlg.background = new FrameDrawable(2);
        add("framed_dialog", windowStyle_framed_dlg);

        // The copy constructor takes framed_dialog's fields. titleFont and titleFontColor are then
        // set to the same values again, so only the background really differs, and stageBackground
        // is copied as null.
        Window.WindowStyle windowStyle_framed_dlg_keyboard = new Window.WindowStyle(windowStyle_framed_dlg);
        windowStyle_framed_dlg_keyboard.titleFont = krakoutFont90;
        windowStyle_framed_dlg_keyboard.titleFontColor = new Color(0.7f, 0.8f, 1.0f, 1.f);
        windowStyle_framed_dlg_keyboard.background = new FrameDrawable(10);
        add("framed_dialog_keyboard", windowStyle_framed_dlg_keyboard);

        // Also copied from framed_dialog, but every field it copies that was set is replaced: a
        // larger font, its own title colour and frame 19.
        Window.WindowStyle windowStyle_leaderboard = new Window.WindowStyle(windowStyle_framed_dlg);
        windowStyle_leaderboard.titleFont = krakoutFont120;
        windowStyle_leaderboard.titleFontColor = new Color(0xFFD27EFF);
        windowStyle_leaderboard.background = new FrameDrawable(19);
        add("framed_dialog_leaderboard", windowStyle_leaderboard);
    }
}
