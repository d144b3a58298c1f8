/*
 * Handles the broadcast sent after the user picks a share target. For type "favorite" it loads the
 * favorite whose creation time matches the createTime extra. It then reads the component chosen in
 * the system chooser and sends two analytics events, a share report and a favorite action carrying
 * the target package name.
 */
package com.vivo.favorite.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.R;

import java.util.List;

import rx.functions.Action1;
import app.favorite.report.CommonCollectData;
import app.util.FavoriteLog;

public class ShareBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ShareBroadcastReceiver";

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent != null) {
            try {
                // A missing createTime extra defaults to 0, and the lookup still runs with that
                // value.
                long createTime = intent.getLongExtra("createTime", 0);
                FavoriteLog.d(TAG, "Received intent after selection: " + createTime);
                final String location = intent.getStringExtra("location");
                final String type = intent.getStringExtra("type");
                // Only "favorite" triggers a lookup; the nail branch does nothing.
                if ("favorite".equals(type)) {
                    ((rx.Observable) DataAccessManager.getInstance().getRxDataAccessMaker()
                            .getFavoriteByCreateTime(createTime)).subscribe(new Action1<List<FavoriteEntity>>() {
                        @Override
                        public void call(List<FavoriteEntity> favoriteEntities) {
                            // The first matching favorite is used; an empty or null result sends
                            // no report.
                            if (favoriteEntities != null && favoriteEntities.size() > 0) {
                                FavoriteEntity entity = favoriteEntities.get(0);
                                if (intent.getExtras() != null) {
                                    // The chosen component is present only when the system chooser
                                    // filled it in; without it both reports are skipped.
                                    ComponentName component = (ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
                                    if (component != null) {
                                        //上报：新版分享好友事件点击
                                        CollectFavoriteData.reportShareFavourite(entity, component.getClassName(), location);

                                        // The share path string is prefixed to the target's
                                        // package name to form the action detail.
                                        CommonCollectData.reportFavoriteAction("0", ResUtils
                                                .getString(R.string.share_dialog_content), ResUtils.getString(R.string.share_dialog_path) +
                                                component.getPackageName());
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            FavoriteLog.e(TAG, "onError: ex: RxJava error: getFavoriteByCreateTime:"
                                    + throwable.getMessage());
                        }
                    });
                } else if ("nail".equals(type)) {
                }
            } catch (Exception e) {
                FavoriteLog.e(TAG, "Exception", e);
            }
        }
    }
}
