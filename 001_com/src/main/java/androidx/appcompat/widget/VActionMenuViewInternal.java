/*
 * Horizontal container of toolbar menu item views, kept sorted by each item's order value. The two
 * create methods build a ToolbarMenuItem, give it the toolbar, add its view with wrap-content
 * width and full height at the position its order calls for, and return the item to the caller.
 * Clicks on item views come to onClick, which looks up the item for the view and forwards it to
 * the listener set through setOnMenuItemClickListener. The color methods walk the children and
 * recolor only VMenuItemView children that follow the system color.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

import menu.ToolbarMenuItem;

public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setOnMenuItemClickListener is called; onClick drops clicks while it is null.
     */
    private VToolbarInternal.c_2 menuItemClickListener;

    /**
     * Handed to every item created here; null when the view is inflated through the two- or
     * three-argument constructors.
     */
    private VToolbarInternal toolbar;

    public VActionMenuViewInternal(Context context, VToolbarInternal toolbar) {
        this(context, null, -1, -1, toolbar);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs) {
        this(context, attrs, -1, -1, null);
    }
    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1,null);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,VToolbarInternal toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.toolbar = toolbar;
        setCenterGravity();
    }

    private void addViewInOrder(View child, int order, LinearLayout.LayoutParams lp) {
        // insert after the last child whose order is not greater than the new one
        int count = this.getChildCount();
        // Index 0 puts the view first when the layout is empty or every existing child has a
        // greater order.
        int index = 0;

        // Scans from the end, e.g. child orders 1, 3, 5 and a new order 3: i=2 holds 5, so the
        // scan goes on; i=1 holds 3, giving index 2, so the new view lands after the existing 3
        // and before the 5, and equal orders keep their insertion order.
        for (int i = count - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt == null) {
                break;
            }
            ToolbarMenuItem item = VToolbarUtils.getMenuItemImpl(childAt);
            if (item.getOrder() <= order) {
                index = i + 1;
                break;
            }
        }
        this.addView(child,index,lp);
    }

    private void setCenterGravity() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 创建IconMenuItemView
     */
    public ToolbarMenuItem createItemView(int groupId, int order, View menuItemView) {
        ToolbarMenuItem menuItemImpl = new ToolbarMenuItem(this.getContext());
        menuItemImpl.initWithView(groupId,order,menuItemView, null);
        menuItemImpl.setToolbarInternal(toolbar);
        menuItemImpl.setItemGravity(Gravity.CENTER);
        // Only views with no click listener of their own get this container registered through
        // setItemClickListener; a view that already has one keeps it.
        if(!menuItemView.hasOnClickListeners()){
            menuItemImpl.setItemClickListener(this);
        }
        VViewUtils.setClickAnimByTouchListener(menuItemView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.MATCH_PARENT // height
        );
        addViewInOrder(menuItemView,order,layoutParams);
        return menuItemImpl;
    }
    public ToolbarMenuItem createTextItemView(int groupId, int order, CharSequence title) {
        ToolbarMenuItem menuItemImpl = new ToolbarMenuItem(this.getContext());
        menuItemImpl.initWithTitle(groupId,order,title,toolbar);
        menuItemImpl.setToolbarInternal(toolbar);
        menuItemImpl.setItemGravity(Gravity.CENTER);
        // Text items always register this container, since their view is created by the item
        // itself.
        menuItemImpl.setItemClickListener(this);
        View menuItemView = menuItemImpl.getItemView();
        VViewUtils.setClickAnimByTouchListener(menuItemView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.MATCH_PARENT // height
        );
        addViewInOrder(menuItemView,order,layoutParams);
        return menuItemImpl;
    }

    /**
     * Returns false when VToolbarUtils finds no child for itemId; otherwise removes that one view
     * and returns true.
     */
    public boolean removeMenuItem(int itemId){
        View child = VToolbarUtils.getMenuItemView(this,itemId);
        if(child == null){
            return false;
        }else{
            removeView(child);
            return  true;
        }
    }

    /**
     * Reapplies each following item's own menu text color, and falls back to the view's default
     * tint when the item has none; children that are not VMenuItemView, or that have no item data,
     * are left unchanged.
     */
    public void refreshItemTextColors(){
        int count = this.getChildCount();
        for(int index=0;index<count;index++){
            View view = getChildAt(index);
            if(view instanceof VMenuItemView){
                VMenuItemView vMenuItemView = (VMenuItemView) view;
                if(vMenuItemView.isMenuTextColorFollowSystemColor()){
                    ToolbarMenuItem itemData = vMenuItemView.getItemData();
                    if(itemData != null){
                        VViewUtils.setTextColor(vMenuItemView,itemData.getMenuTextColor() ==null?vMenuItemView.getDefaultMenuTextTint():itemData.getMenuTextColor());
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Resolves the item from the clicked view; nothing is forwarded if no item is found.
        ToolbarMenuItem itemData = VToolbarUtils.getMenuItemImpl(v);
        if(menuItemClickListener!= null && itemData != null){
            menuItemClickListener.onMenuItemClick(itemData);
        }
    }

    /**
     * Builds one ColorStateList from colorValue and applies it to every VMenuItemView child that
     * follows the system color; the views' stored default tint is not changed, so a later
     * refreshItemTextColors call on an item without its own color brings that tint back.
     */
    public void setMenuTextColorStateList_SystemColor(int colorValue){
        ColorStateList defaultSystemTextColor = VViewUtils.generateStateListColorsByColor(colorValue);
        int count = this.getChildCount();
        for(int index=0;index<count;index++){
            View view = getChildAt(index);
            if(view instanceof VMenuItemView){
                VMenuItemView vMenuItemView = (VMenuItemView) view;
                if(vMenuItemView.isMenuTextColorFollowSystemColor()){
                    VViewUtils.setTextColor(vMenuItemView,defaultSystemTextColor);
                }
            }
        }
    }

    public void setOnMenuItemClickListener(VToolbarInternal.c_2 listener){
        this.menuItemClickListener = listener;
    }

}
