/*
 * A card for one network device: a device icon, the device's host name and address, and a send
 * button that reports BUTTON_SHARE to the overridable onButtonClick hook. The send button pops in
 * with a bounce as soon as the card is built. Focus and modal state swap the card's background the
 * same way the level collection card does, and isSameDeviceCard compares cards by the string form
 * of their addresses.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.draverel.krakout.graphics.GameGraphics;

import java.net.InetAddress;

public class NetworkDeviceCard extends Table implements FocusableUI {
    public static final int BUTTON_SHARE = 1;

    private boolean mFocused = false;
    private boolean mModalActive = false;

    private final InetAddress mNetAddress;
    private final ButtonImageButton mBtnSend;

    protected NetworkDeviceCard(InetAddress aNetAddress, Skin skin) {
        super();
        setBackground(new FrameDrawable(29));
        mNetAddress = aNetAddress;

        Image rDeviceIcon = new Image(GameGraphics.getInstance().getAtlasRegion(25, 1));
        // Dividing by 0.33333334 draws the icon at about three times its region size.
        add(rDeviceIcon).width(rDeviceIcon.getWidth() / 0.33333334f).height(rDeviceIcon.getHeight() / 0.33333334f).left().pad(40);

        Table rInfo = new Table();
        rInfo.defaults().pad(10);
        // getHostName may need a reverse lookup, which happens here while the card is built.
        Label rHostName = new Label(aNetAddress.getHostName(), skin, "card_info");
        rHostName.setAlignment(Align.left);
        // Both labels wrap and ellipsize, so a long host name or address stays within the width
        // that fillX gives it instead of widening the card.
        rHostName.setEllipsis(true);
        rHostName.setWrap(true);
        rInfo.add(rHostName).left().fillX().expandX().row();
        Label rHostAddr = new Label(aNetAddress.getHostAddress(), skin, "card_info");
        rHostAddr.setEllipsis(true);
        rHostAddr.setWrap(true);
        rInfo.add(rHostAddr).left().fillX().expandX();
        add(rInfo).left().pad(20).fillX().expandX();

        mBtnSend = ButtonImageButton.createNewButton(6);
        add(mBtnSend).right().pad(20).padRight(40);
        // Unchecks the button before reporting, so it does not stay toggled.
        mBtnSend.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mBtnSend.setChecked(false);
                super.clicked(event, x, y);
                onButtonClick(BUTTON_SHARE);
            }
        });

        // The entry animation runs once, 0.2s after construction, with no caller involved.
        mBtnSend.addAction(Actions.sequence(
                Actions.hide(),
                Actions.delay(0.2f),
                Actions.scaleTo(0.1f, 0.1f),
                Actions.show(),
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)));


    }

    protected void onButtonClick(int aButtonCode) {
    }

    @Override
    public float getPrefWidth() {
        return 1200f;
    }

    @Override
    public void focusOnClick(boolean aIsDown) {
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    /**
     * Every setFocus call also drops the modal state.
     */
    @Override
    public void setFocus(boolean aFocused) {
        mFocused = aFocused;
        mModalActive = false;

        setBackground(new FrameDrawable(mFocused ? 33 : 29));
    }

    /**
     * Turning modal off goes through setFocus, so the plain focus background comes back.
     */
    public void setModalActive(boolean aModalActive) {
        mModalActive = aModalActive;
        if (mModalActive) {
            setBackground(new FrameDrawable(mFocused ? 30 : 29));
        } else {
            setFocus(mFocused);
        }
    }

    @Override
    public boolean isFocused() {
        return mFocused;
    }

    /**
     * Compares InetAddress.toString() output, which holds the host name and the address, so two
     * cards for one address with different host-name text do not match.
     */
    public boolean isSameDeviceCard(NetworkDeviceCard aDeviceCard) {
        return mNetAddress != null && aDeviceCard.mNetAddress != null && mNetAddress.toString().compareTo(aDeviceCard.mNetAddress.toString()) == 0;
    }

    /**
     * The send button is the card's only control, so it always takes the focus.
     */
    public void initFocusManager(FocusManagerLinear focusManagerLinear) {
        focusManagerLinear.addControl(mBtnSend);
        focusManagerLinear.setFocusedControl(mBtnSend);
    }

}
