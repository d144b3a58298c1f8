/*
 * Turns an incoming intent into a collect request. It builds a CollectCatchInfo tagged with the
 * sending package, the action and the action type, fills it with content read from the intent
 * according to the action and MIME type, and passes it to CollectManager.startCollect.
 * Send-multiple adds each non-null stream URI. Plain-text sends add a URL or a note, plus an image
 * when one is attached. A travel_id extra adds a road book unless that id is already stored. View
 * actions add the data URI, and any other action may open TransparentDialogActivity instead. The
 * finally block finishes the activity on every path.
 */
package com.vivo.favorite.collect.catcher.html.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.AppContext;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectConstant;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.CollectCatchInfo;
import com.vivo.favorite.collect.data.bean.CollectContentInfo;
import com.vivo.favorite.collect.utils.CollectUrlUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.ui.TransparentDialogActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;

import java.util.ArrayList;

import com.vivo.favorite.common.utils.CollectToast;

public class IntentReceiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_translucent);
        try {
            Intent receivedIntent = getIntent();
            final String receivedAction = receivedIntent.getAction();
            final String receivedType = receivedIntent.getType();
            // The smartshot extra takes priority, so the sender recorded is the app it names. When
            // the extra is absent or empty, PackageUtils.getReferrer supplies the package.
            String referrerPackage = receivedIntent.getStringExtra("vivo.smartshot.extra.package");
            if (referrerPackage == null || referrerPackage.isEmpty()) {
                referrerPackage = PackageUtils.getReferrer(this);
            }

            CollectCatchInfo catchInfo = new CollectCatchInfo();
            catchInfo.setPackageName(referrerPackage);
            catchInfo.setReceiveAction(receivedAction);
            // Content from com.vivo.globaldragdrop is tagged as a drag rather than a share. The
            // same flag later stops its text from being treated as a link.
            boolean isShareByGlobal = "com.vivo.globaldragdrop".equals(referrerPackage);
            if (isShareByGlobal) {
                catchInfo.setActionType(CollectConstant.ActionType.ACTION_DRAG);
            } else {
                catchInfo.setActionType(CollectConstant.ActionType.ACTION_SHARE);
            }
            LogUtils.logInfo("IntentReceiveActivity", "receivedAction = " + receivedAction + " , receivedType = " + receivedType);
            // Each non-null URI becomes one content entry with the intent's shared type.
            // Collection starts whenever the list extra exists, even if every URI in it was null.
            if (Intent.ACTION_SEND_MULTIPLE.equals(receivedAction)) {
                ArrayList<Uri> imageUris = receivedIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);;
                if (imageUris != null) {
                    for (int i = 0; i < imageUris.size(); i++) {
                        Uri uri = imageUris.get(i);
                        if (uri != null) {
                            catchInfo.addContent(uri.toString(), receivedType);
                        }
                    }
                    CollectManager.get().startCollect(catchInfo);
                }
            } else if (Intent.ACTION_SEND.equals(receivedAction) && receivedType != null) {
                // 链接分享
                if ("text/plain".equals(receivedType)) {
                    String info = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                    Uri imageUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (info != null) {
                        String url = CollectUrlUtils.INSTANCE.extractUrl(info);
                        if (!isShareByGlobal && StringUtil.isNotEmpty(url)) {
                            // html type
                            CollectContentInfo contentInfo = catchInfo.addContent(url, receivedType);
                            if (contentInfo != null) {
                                contentInfo.setCollectType(1);
                            }
                        } else {
                            // note type
                            CollectContentInfo contentInfo = catchInfo.addContent(info, receivedType);
                            if (contentInfo != null) {
                                contentInfo.setCollectType(6);
                            }
                        }
                        // When a stream URI is also present, starting is deferred so the image is
                        // added to the same catch info first. startCollect then runs once, in the
                        // block below.
                        if (imageUri == null) {
                            CollectManager.get().startCollect(catchInfo);
                        }
                    }
                    // This block also runs when EXTRA_TEXT is missing, so a plain-text share that
                    // carries only an image is still collected.
                    if (imageUri != null) {
                        catchInfo.addContent(imageUri.toString(), receivedType);
                        CollectManager.get().startCollect(catchInfo);
                    }
                } else if (receivedIntent.hasExtra("travel_id")) {
                    String travelId = receivedIntent.getStringExtra("travel_id");
                    // A null or empty travel id ends handling here; the finally block still
                    // finishes the activity.
                    if (!StringUtil.isNotEmpty(travelId)) {
                        return;
                    }
                    // A travel id that is not stored yet is collected as a road book, with collect
                    // type 10 set on both the catch info and its first content. A repeated id only
                    // shows a toast with the repeat prompt and collects nothing.
                    if (CollectDataManager.get().getCollectTravelId(travelId) == null) {
                        // road book type
                        catchInfo.addContent(travelId, "road_book");
                        catchInfo.setCollectType(10);
                        catchInfo.getFirstContent().setCollectType(10);
                        CollectManager.get().startCollect(catchInfo);
                    } else {
                        CollectToast mSnackBar = new CollectToast(AppContext.getContext(), R.layout.collection_road_book_snack_layout);
                        mSnackBar.setMessage(getString(R.string.road_book_repeat_favorites_prompt));
                        mSnackBar.show();

                    }
                } else {
                    // 图片分享
                    Uri imageUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        catchInfo.addContent(imageUri.toString(), receivedType);
                        CollectManager.get().startCollect(catchInfo);
                    }
                }
            } else if (Intent.ACTION_VIEW.equals(receivedAction)) {
                // The whole data URI string becomes one content entry, stored with the intent's
                // type even when that type is null.
                String info = receivedIntent.getData().toString();
                catchInfo.addContent(info, receivedType);
                CollectManager.get().startCollect(catchInfo);
            } else {
                // Any other action opens TransparentDialogActivity unless ignoreCheckRemember()
                // returns true. Even then, the dialog opens only when the setting is disabled or
                // shouldShowDialog asks for it.
                if (!ignoreCheckRemember() && (!SettingsUtils2.isSettingEnabled() || SettingsUtils2.shouldShowDialog(this))) {
                    Intent intent = new Intent(IntentReceiveActivity.this, TransparentDialogActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the activity still closes through the
            // finally block.
            LogUtils.logErrorWithException("IntentReceiveActivity", "onCreate()", e);
        } finally {
            // Finishing on every path keeps this translucent activity from staying open after the
            // intent has been handled.
            finish();
        }
    }
}
