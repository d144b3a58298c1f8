/*
 * Hosts a single content view inside a SlidingMenu and switches between a MenuDialog and that side
 * menu as the display changes. Adding a child wraps it with setmViewMain and puts the SlidingMenu
 * in as the one direct child, so any later addView call throws. onDisplayChanged reads rotation
 * and proportion, then shows the dialog or opens the menu while the enabled flag is set. Once
 * closeNavigation clears that flag, either directly or through onDismiss from the menu's close
 * button, later display changes only close or dismiss them.
 */
package com.vivo.rxui.view.navigation.vague;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

import favorite.menu.MenuDialog;

import display.DisplayHelper;

import menu.MenuDismissListener;
import menu.MenuItem2;

import java.util.List;

public class AddViewHelpView extends FrameLayout implements DisplayChangeListener,MenuDismissListener {
    private Context context;
    private int rotation;
    private int proportion;
    /**
     * Set to 0 for the dialog layout and 1 for the menu layout in onDisplayChanged; nothing in
     * this class reads it.
     */
    private int state=0;
    /**
     * Cleared by closeNavigation and never set back to true in this class, so after the first
     * dismissal neither the dialog nor the menu is shown again.
     */
    private boolean enabled = true;
    private SlidingMenu slidingMenu;
    private final MenuDialog vagueHelper = new MenuDialog(this);

    public AddViewHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        slidingMenu = new SlidingMenu(this.context,this);
    }

    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        this.proportion = deviceInfo.getProportion();
        this.rotation = deviceInfo.getRotation();
        // A rotation of -1 leaves state and both views untouched, although the proportion and
        // rotation fields have already been updated.
        if(this.rotation==-1)return;
        if (slidingMenu == null)return;
        Log.d("AddViewHelpView", "rotation : " + rotation + "proportion : " + proportion);
        // Rotations 0 and 180, or any proportion up to 62, select state 0, where only the dialog
        // may show. ROTATION_90 or ROTATION_270 with a proportion above 62 opens the menu.
        if(this.rotation==Surface.ROTATION_0||this.rotation==Surface.ROTATION_180||!(proportion>62)){
            state=0;
            if (enabled) {
                if (!vagueHelper.isShowing()) {
                    vagueHelper.show(context);
                }
                slidingMenu.close();
            }else{
                vagueHelper.dismiss();
            }
            // Runs whether or not navigation is enabled, so state 0 leaves the menu view gone in
            // both cases.
            slidingMenu.hideMenuView();
        }else if(this.rotation==Surface.ROTATION_90||this.rotation==Surface.ROTATION_270){
            vagueHelper.dismiss();
            state=1;
            if (enabled) {
                slidingMenu.open();
                vagueHelper.dismiss();
            }else{
                slidingMenu.close();
            }
        }
    }
    @Override
    public void addView(View child) {
        // Forwards to the layout-params overload with null params, where the wrapping happens.
        if (getChildCount() > 0) {
            throw new IllegalStateException("AddViewHelpView can host only one direct child");
        }
        addView(child, (ViewGroup.LayoutParams) null);
    }

    @Override
    public void onDismiss() {
        closeNavigation();
    }

    public void closeNavigation() {
        enabled = false;
        // Each is checked first, so calling closeNavigation when nothing is showing only clears
        // the enabled flag.
        if (vagueHelper.isShowing()) {
            vagueHelper.dismiss();
        }
        if (slidingMenu.isOpened()) {
            slidingMenu.close();
        }
    }

    public void setNavigationList(List<MenuItem2> list) {
        DisplayHelper.getInstance(context).setNavigationList(list);
    }

    public void setNormalNavigationWidth(int defaultWidth) {
        slidingMenu.setNormalNavigationWidth(defaultWidth);
    }

    public void setVagueNavigationWidth(int defaultWidth) {
        vagueHelper.setNavigationWidth(defaultWidth);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("AddViewHelpView can host only one direct child");
        }
        addView(child, (ViewGroup.LayoutParams) null);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("AddViewHelpView can host only one direct child");
        }
        Log.d("AddViewHelpView", child.getClass().getSimpleName() + "");
        // The child becomes the SlidingMenu's main view, and the SlidingMenu itself is what gets
        // added, filling this view with MATCH_PARENT (-1) both ways; the given params are not
        // applied.
        slidingMenu.setmViewMain(child);
        super.addView(slidingMenu, -1, new LayoutParams(-1, -1));
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Like the other overloads, this checks the single-child rule and then delegates to the
        // two-argument addView.
        if (getChildCount() > 0) {
            throw new IllegalStateException("AddViewHelpView can host only one direct child");
        }
        addView(child, params);
    }
}
