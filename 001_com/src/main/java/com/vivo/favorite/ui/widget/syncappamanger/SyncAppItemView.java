/*
 * An app tile with an icon, a label and two corner buttons, add and delete, that shows which of
 * two lists its app is in and asks an ItemMoveListener to move it to the other list.
 * setItemLocation picks the visible corner from the list (0 shows delete, 1 shows add, 2 hides
 * corners and title), and setItemInfoBean binds the app data and stores it as the view's tag,
 * where the grid layout reads it. setCornerChangeProgress cross-fades the two corners. A click is
 * forwarded only when the clicked corner matches the current location.
 */
package com.vivo.favorite.ui.widget.syncappamanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FontWeightUtil;
import app.util.ImageUtils;
import util.LogUtils;
import app.util.PackageUtils;
import app.util.ResourceHelper;

import com.vivo.favorite.manager.GlideManager;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.FavoriteUtils;

import favorite.pkg.PackageInfoHolder;

public class SyncAppItemView extends RelativeLayout {
    private ImageView addCorner;
    private boolean cornerShown = false;
    private ImageView deleteCorner;
    private AppCompatImageView iconView;
    private Context context;
    private int location;
    private ItemMoveListener moveListener;
    private PackageInfoHolder itemInfo;
    private TextView titleView;

    public SyncAppItemView(Context context) {
        this(context, null);
    }

    public SyncAppItemView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        inflate(context, R.layout.double_list_item_layout, this);
        this.iconView = findViewById(R.id.icon);
        this.addCorner = findViewById(R.id.corner_add);
        this.deleteCorner = findViewById(R.id.corner_delete);
        // The drawables are chosen once, at construction, so a later change of night mode is not
        // reflected in an existing tile.
        if (CommonUtils.isNightModeUsed()) {
            this.addCorner.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_app_add_night));
            this.deleteCorner.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_delete_svg_night));
        } else {
            this.addCorner.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_app_add));
            this.deleteCorner.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_delete_svg));
        }
        this.titleView = findViewById(R.id.title);
       // One listener serves both corners. Delete in list 0 asks to move from 0 to 1, add in list
       // 1 asks to move from 1 to 0, and any other pairing only logs. With no listener set, a
       // click does nothing.
       OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SyncAppItemView.this.moveListener != null) {
                    if (v == SyncAppItemView.this.deleteCorner && SyncAppItemView.this.location == 0) {
                        SyncAppItemView.this.moveListener.moveItemBetweenLists(SyncAppItemView.this, 0, 1);
                    } else if (v != SyncAppItemView.this.addCorner || SyncAppItemView.this.location != 1) {
                        LogUtils.error("IconView", "onClick: click startAddNailAnim in upList or deleteView downList");
                    } else {
                        SyncAppItemView.this.moveListener.moveItemBetweenLists(SyncAppItemView.this, 1, 0);
                    }
                }
            }
        };
        this.addCorner.setOnClickListener(listener);
        this.deleteCorner.setOnClickListener(listener);
    }

    @SuppressLint("CheckResult")
    private void bindItem() {
        // For a package that is not installed, nothing is bound, so the icon and title keep
        // whatever they showed before; the icon is also skipped when no bitmap is found.
        if (PackageUtils.isPackageInstalled(context, itemInfo.getPackageName())) {
            Bitmap icon = ImageUtils.getAppBitmap(itemInfo.getPackageName());
            if (icon != null) {
                GlideManager.loadAppIcon(itemInfo.getPackageName(), icon, DisplayUtils.dpToPx(8.5f), iconView);
            }
            titleView.setText(this.itemInfo.getLabel());
            FontWeightUtil.setFontWeight(titleView, "VIVO_65");
        }
    }

    public int getItemLocation() {
        return this.location;
    }

    /**
     * The first call after setItemLocation makes both corners visible. Example: progress 0.3 gives
     * delete alpha 0.7 and add alpha 0.3; 1.4 is clamped to 1, giving 0 and 1.
     */
    public void setCornerChangeProgress(float progress) {
        if (!this.cornerShown) {
            this.cornerShown = true;
            this.deleteCorner.setVisibility(View.VISIBLE);
            this.addCorner.setVisibility(View.VISIBLE);
        }
        float clampedProgress = Math.min(1.0f, Math.max(0.0f, progress));
        this.deleteCorner.setAlpha(1.0f - clampedProgress);
        this.addCorner.setAlpha(clampedProgress);
    }

    public void setItemChangeListener(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setItemInfoBean(PackageInfoHolder itemInfo) {
        this.itemInfo = itemInfo;
        // SyncAppListLayout casts this tag to PackageInfoHolder when moving the tile; without it
        // animateMove refuses to animate the tile.
        setTag(itemInfo);
        bindItem();
    }

    public void setItemLocation(int loc) {
        // Reset so the next setCornerChangeProgress call makes both corners visible again.
        this.cornerShown = false;
        this.location = loc;
        switch (loc) {
            case 0:
                this.deleteCorner.setVisibility(View.VISIBLE);
                this.addCorner.setVisibility(View.GONE);
                this.titleView.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.deleteCorner.setVisibility(View.GONE);
                this.addCorner.setVisibility(View.VISIBLE);
                this.titleView.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.deleteCorner.setVisibility(View.INVISIBLE);
                this.addCorner.setVisibility(View.INVISIBLE);
                this.titleView.setVisibility(View.INVISIBLE);
                // Needs setItemInfoBean to have run first, since it reads the package name from
                // itemInfo.
                FavoriteUtils.loadAppIcon(context,itemInfo.getPackageName(), iconView);
                return;
            default:
                return;
        }
    }

    /**
     * The list numbers passed are the same 0 and 1 used by setItemLocation.
     */
    public interface ItemMoveListener {
        void moveItemBetweenLists(SyncAppItemView syncAppItemView, int fromList, int toList);
    }
}
