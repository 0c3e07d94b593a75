/*
 * Shows a modal dialog for an unlocked achievement, with its image and unlock note, and with a
 * coin line and coin sound when coins were earned. The dialog closes on any touch on it. When a
 * keyboard or joypad is present, it also closes on the focus manager's back or into action. For
 * every achievement ID except 50 and 51, the constructor sets the "warn_ach_gets" user setting to
 * true before building the content.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.goodies.AchievementItem;
import com.draverel.krakout.input.KrakoutDialogInputListener;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.locale.KLocale;
import com.draverel.krakout.sound.SoundManager;

public class DialogAchievementUnlocked extends KDialog
{
    public static final int BUTTON_OK = 1;

    /**
     * Stays null when no keyboard or joypad is detected, and is then passed as null to the dialog
     * input listener.
     */
    private FocusManagerLinear mMasterFocusManager = null;

    public DialogAchievementUnlocked(AchievementItem item, Skin skin)
    {
        super(KLocale.get("header.you_reach_achievement"), skin,"framed_dialog");

        // Both checks must pass, so IDs 50 and 51 leave the setting untouched.
        if( item.getID() != 51) {
            if( item.getID() != 50)
            {
                KrakoutUserData.getInstance().setBooleanSettings("warn_ach_gets", true);
            }
        }


        init(item);
    }

    private void init(AchievementItem item)
    {

        setColor(new Color(1,1,1,1f));
        setModal(true);
        setMovable(false);

        ImageNode2D imageGoodies = new ImageNode2D(item.getImageType());
        this.getContentTable().add(imageGoodies).pad(40).row();

        String message = item.getUnlockNote();

        Label infoLabel = new Label(message,mSkin, "small_info");
        infoLabel.setAlignment(Align.left);
        infoLabel.setWrap(true);
        this.getContentTable().add(infoLabel).width(1400).pad(20).row();

        int coinEarned =  item.getCoinEarned();

        // A zero or negative amount adds no coin line and plays no sound.
        if (coinEarned >0)
        {
            // The amount is formatted into the localized "label.coins_earning" text.
            String coinEarnMessage = KLocale.L().format("label.coins_earning",coinEarned);

            Label nCoinsLabel = new Label(coinEarnMessage,mSkin, "goodies_price");
            nCoinsLabel.setAlignment(Align.center);
            this.getContentTable().add(nCoinsLabel).width(1400).pad(20).row();

            SoundManager.getInstance().playSound("coins",true);
        }

        if (KrakoutInput.getInstance().isKeyboardJoyPadPresent()) {
            mMasterFocusManager = new FocusManagerLinear() {
                @Override
                protected void onBack() {
                    hide();
                }

                @Override
                protected void onInto(FocusableUI focusableUI) {
                    hide();
                }

            };
        }

        setInputListener(new KrakoutDialogInputListener(this,mMasterFocusManager,true));

        // Any touch-down on the dialog hides it and cancels the event; returning true claims the
        // touch.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                hide();
                event.cancel();
                return true;
            }
        });
    }

}
