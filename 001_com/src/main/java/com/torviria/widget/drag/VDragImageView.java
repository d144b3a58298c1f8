/*
 * An ImageView that acts as a drag source and tracks whether it is in multi-window mode. Each
 * constructor registers the view with its own BaseStateManager and then calls initDrag.
 * onConfigurationChanged forwards changes to that manager, which calls back through
 * onBindResponsive and onResponsiveLayout, and those callbacks update multWindow. The drag shadow
 * is built from the view itself, and getClipData returns whatever was last set.
 */
package com.torviria.widget.drag;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.VLogUtils;

import responsive.BaseStateManager;
import responsive.MultiWindowInfo;
import responsive.MultiWindowUtils;
import responsive.ResponsiveSubject;

import draghelper.BaseDragShadowBuilder;
import draghelper.DragSource;
import draghelper.ViewAnimatorBuilder;
import draghelper.ViewDragShadowBuilder;

public class VDragImageView extends ImageView implements DragSource, ResponsiveSubject {

    private Context context;
    private Activity activity;
    /**
     * False until the manager first reports; isMultWindow returns it.
     */
    private boolean multWindow = false;
    /**
     * Starts true; only setOnlyMultWindowDrag changes it.
     */
    private boolean onlyMultWindowDrag = true;
    private ViewAnimatorBuilder viewAnimatorBuilder;
    private BaseStateManager baseStateManager = null;
    private ClipData clipData;

    /**
     * Created on first use, so the constructors, onConfigurationChanged and
     * registerResponsiveSubject all share one instance.
     */
    public BaseStateManager getBaseStateManager() {
        if (baseStateManager == null) {
            baseStateManager = new BaseStateManager();
        }
        return baseStateManager;
    }

    public VDragImageView(Context context) {
        super(context);
        this.context = context;
        // Registration comes before initDrag in every constructor.
        registerResponsiveSubject(this);
        initDrag();
    }

    public VDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        registerResponsiveSubject(this);
        initDrag();
    }

    public VDragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        registerResponsiveSubject(this);
        initDrag();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The manager sees the change only after the superclass has handled it.
        getBaseStateManager().dispatchConfigurationChanged(newConfig);
    }

    @Override
    public ClipData getClipData() {
        // Stays null until setClipData is called.
        return clipData;
    }

    public void setClipData(ClipData clipData) {
        this.clipData = clipData;
    }

    @Override
    public BaseDragShadowBuilder getDragShadowBuilder() {
        // A new builder is made on each call, wrapping this view.
        return new ViewDragShadowBuilder(getView());
    }

    @Override
    public ViewAnimatorBuilder getViewAnimatorBuilder() {
        // Built once and then reused on later calls.
        if (viewAnimatorBuilder == null) {
            viewAnimatorBuilder = new ViewAnimatorBuilder(this);
        }
        return viewAnimatorBuilder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isMultWindow() {
        return multWindow;
    }

    @Override
    public boolean isOnlyMultWindowDrag() {
        return onlyMultWindowDrag;
    }

    public void setOnlyMultWindowDrag(boolean onlyMultWindowDrag) {
        if(onlyMultWindowDrag != this.onlyMultWindowDrag){
            VLogUtils.i("setOnlyMultWindowDrag from : " + this.onlyMultWindowDrag +" to " +onlyMultWindowDrag);
            this.onlyMultWindowDrag = onlyMultWindowDrag;
        }
    }

    private void updateMultWindow(MultiWindowInfo ms){
        boolean newMultWindow;
        // Missing window info counts as multi-window, so multWindow becomes true.
        if(ms!=null){
            newMultWindow = MultiWindowUtils.isMultiWindow(ms.getWindowStatus());
        }else {
            // without window info, treat it as multi-window
            newMultWindow = true;
        }
        // The flag is logged and written only when it actually changes.
        if(newMultWindow!=multWindow){
            VLogUtils.i("updateMultWindow from : " + multWindow +" to " +newMultWindow);
            multWindow = newMultWindow;
        }
    }

    @Override
    public void onBindResponsive(MultiWindowInfo ms) {
        updateMultWindow(ms);
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, MultiWindowInfo ms, boolean isInMiniWindow) {
        // Reports made in a mini window are ignored, and multWindow keeps its earlier value.
        if(!isInMiniWindow){
            updateMultWindow(ms);
        }
    }


    @Override
    public void setActivity(Activity activity) {
        // The activity is stored before registering again, so getResponsiveSubject returns it from
        // then on.
        this.activity = activity;
        registerResponsiveSubject(this);
    }

    @Override
    public Activity getResponsiveSubject() {
        // An explicit activity comes first, then the construction context if it is an Activity,
        // otherwise null. For example, a view built with a context that is not an Activity, and
        // with no setActivity call, gets null.
        if(activity != null){
            return activity;
        }else if(context instanceof Activity){
            return (Activity) context;
        }
        return null;
    }

    public void registerResponsiveSubject(ResponsiveSubject responsiveSubject) {
        getBaseStateManager().register(responsiveSubject);
    }

}
