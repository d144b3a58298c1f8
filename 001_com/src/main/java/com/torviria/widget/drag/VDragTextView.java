/*
 * A TextView that acts as a drag source and tracks whether it is in multi-window mode. Each
 * constructor first loads four shadow paddings from dimension resources, then registers the view
 * with its own BaseStateManager, then calls initDrag. onConfigurationChanged forwards changes to
 * that manager, and its onBindResponsive and onResponsiveLayout callbacks keep multWindow current.
 * The drag shadow is the view itself with those paddings around it, and getClipData returns
 * whatever was last set.
 */
package com.torviria.widget.drag;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;

import responsive.BaseStateManager;
import responsive.MultiWindowInfo;
import responsive.MultiWindowUtils;
import responsive.ResponsiveSubject;

import draghelper.BaseDragShadowBuilder;
import draghelper.DragSource;
import draghelper.PaddedDragShadowBuilder;
import draghelper.ViewAnimatorBuilder;

public class VDragTextView extends TextView implements DragSource, ResponsiveSubject {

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
    /**
     * Extra space around the drag shadow in pixels. It is separate from the view's own padding and
     * is read only by getDragShadowBuilder.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private ClipData clipData;

    /**
     * Created on first use, so the constructors, onConfigurationChanged and registration all share
     * one instance.
     */
    public BaseStateManager getBaseStateManager() {
        if (baseStateManager == null) {
            baseStateManager = new BaseStateManager();
        }
        return baseStateManager;
    }

    public VDragTextView(Context context) {
        super(context);
        this.context = context;
        // The paddings are loaded before registration and initDrag, so they are set before either
        // runs.
        initShadowPadding();
        registerResponsiveSubject(this);
        initDrag();
    }

    public VDragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initShadowPadding();
        registerResponsiveSubject(this);
        initDrag();
    }

    public VDragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initShadowPadding();
        registerResponsiveSubject(this);
        initDrag();
    }

    /**
     * getDimensionPixelOffset truncates each dimension to whole pixels. The values are read only
     * here, so onConfigurationChanged does not refresh them.
     */
    private void initShadowPadding(){
        paddingLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vdrag_text_shadow_paddingleft);
        paddingRight = getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vdrag_text_shadow_paddingright);
        paddingTop = getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vdrag_text_shadow_paddingtop);
        paddingBottom = getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vdrag_text_shadow_paddingbottom);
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
        // A new builder on each call, with the paddings passed in left, right, top, bottom order.
        return new PaddedDragShadowBuilder(getView(), paddingLeft, paddingRight, paddingTop, paddingBottom);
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
        // otherwise null. For example, a context that is not an Activity, with no setActivity
        // call, gives null.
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
