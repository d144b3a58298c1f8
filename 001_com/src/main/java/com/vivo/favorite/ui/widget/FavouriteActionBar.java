/*
 * Wraps a VToolbar inflated from a layout, adds a speak item and a nail item to its menu, and
 * routes menu clicks to close, nail or speak callbacks by item id. The setters apply callbacks,
 * item visibility, title and navigation icon to that toolbar and return this so calls chain.
 * initMenu runs in the constructor, so the toolbar and both item ids exist before any setter or
 * getter is called.
 */
package com.vivo.favorite.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ResUtils;

import app.util.PlatformUtils;
import app.util.ResourceHelper;
import util.LogUtils;

/**
 * 收藏夹Toolbar
 */
public class FavouriteActionBar extends RelativeLayout {

    private final Context context;

    private VToolbar toolbar;
    private int        speakMenuItemId;
    private int        nailMenuItemId;

    /**
     * Each callback may be null, and a click on its item is then ignored.
     */
    private ActionClickListener closeListener;
    private ActionClickListener speakListener;
    private ActionClickListener nailListener;

    public FavouriteActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMenu();
    }

    private void initMenu() {
        View.inflate(context, R.layout.favourite_action_bar, this);
        toolbar = (VToolbar) findViewById(R.id.common_tool_bar);
        //菜单
        toolbar.startAddMenu();
        speakMenuItemId = toolbar.addMenuItem(R.drawable.ic_speak_close);
        toolbar.setMenuItemContentDescription(speakMenuItemId, ResUtils.getString(R.string.speak_close));
        nailMenuItemId = toolbar.addMenuItem(R.drawable.ic_vector_favorite_detail_nail);
        toolbar.setMenuItemContentDescription(nailMenuItemId, ResourceHelper.getString(R.string.favorite_add_nail));
        toolbar.setPopupViewVisibility(true);
        toolbar.endAddMenu();
        toolbar.setMenuItemClickListener(new VToolbarInternal.c_2() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                LogUtils.debug("FavouriteActionBar", "onMenuItemClick: menuItem id = " + menuItem.getItemId());
                // A fixed item id, not one returned by addMenuItem, selects the close callback;
                // the nail and speak items are matched by their stored ids.
                if (menuItem.getItemId() == 65521) {
                    if (closeListener != null) {
                        closeListener.onAction();
                    }
                } else if (menuItem.getItemId() == nailMenuItemId) {
                    if (nailListener != null) {
                        nailListener.onAction();
                    }
                } else if (menuItem.getItemId() == speakMenuItemId) {
                    if (speakListener != null) {
                        speakListener.onAction();
                    }
                }
                // Returns false for every item, whether or not a callback ran.
                return false;
            }
        });

        // On overseas builds the nail item starts hidden, though setNailAction with showNail true
        // shows it again.
        if (PlatformUtils.isOverseas()){
            toolbar.setMenuItemVisibility(nailMenuItemId,false);
        }
    }

    /**
     * Sets the click handler, then finishes through setNavigationIconRes, whose resId replaces the
     * fixed icon value set first.
     */
    public FavouriteActionBar setNavigationWithListener(int resId, OnClickListener onClick) {
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(onClick);
        return setNavigationIconRes(resId);
    }

    /**
     * The spoken description follows the icon: the enlarge and narrow icons get their own labels,
     * and any other resId is described as back.
     */
    public FavouriteActionBar setNavigationIconRes(int resId) {
        toolbar.setNavigationIcon(resId);
        if (resId == R.drawable.ic_enlarge) {
            toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_enlarge_btn));
        } else if (resId == R.drawable.ic_narrow) {
            toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_narrow_btn));
        } else {
            toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        }
        return this;
    }

    @SuppressLint("RestrictedApi")
    public View getSpeakView(){
        return toolbar.getMenuItemView(speakMenuItemId);
    }

    public VToolbar getToolbar() {
        return toolbar;
    }

    public FavouriteActionBar setCloseListener(ActionClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * Visibility and callback are set together, so each call also replaces the callback, and null
     * is allowed.
     */
    public FavouriteActionBar setNailAction(boolean showNail, ActionClickListener nailListener) {
        toolbar.setMenuItemVisibility(nailMenuItemId, showNail);
        this.nailListener = nailListener;
        return this;
    }

    public FavouriteActionBar setSpeakAction(boolean showSpeak, ActionClickListener speakListener) {
        toolbar.setMenuItemVisibility(speakMenuItemId, showSpeak);
        this.speakListener = speakListener;
        return this;
    }

    /**
     * Also hides the title divider; setActionLineVisible can show it again.
     */
    public FavouriteActionBar setTitleAction(String title, OnClickListener clickListener) {
        toolbar.setTitle(title);
        toolbar.setOnTitleClickListener(clickListener);
        toolbar.setTitleDividerVisibility(false);
        return this;
    }

    /**
     * Changes only the speak item's icon and spoken label; its visibility and callback stay as
     * set.
     */
    public FavouriteActionBar updateSpeakItem(int resourceId, String contentDescription) {
        toolbar.updateMenuItem(speakMenuItemId, resourceId);
        toolbar.setMenuItemContentDescription(speakMenuItemId, contentDescription);
        return this;
    }

    public void setActionLineVisible(boolean visible) {
        toolbar.setTitleDividerVisibility(visible);
    }

    public interface ActionClickListener {
        void onAction();
    }

}
