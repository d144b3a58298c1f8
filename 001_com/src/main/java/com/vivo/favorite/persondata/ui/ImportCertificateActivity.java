/*
 * Hosts ImportCredentialFragment while certificates are imported, from either a result string or a
 * list of images passed by the two launch methods. All intent extras become the fragment's
 * arguments. ImportCredentialProgressEvents from RxBus drive the screen: status 2 finishes the
 * activity, 1 forwards the progress value and 0 passes the message to the fragment for parsing.
 * The latest event is saved as JSON and replayed through the same handler on restore. The back key
 * cancels the import instead of closing the screen.
 */
package com.vivo.favorite.persondata.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.event.ImportCredentialProgressEvent;
import com.vivo.favorite.persondata.ui.fragment.ImportCredentialFragment;

import java.util.ArrayList;

/**
 * 导入证件时的进度展示页面
 */
public class ImportCertificateActivity extends BaseActivity {
    private Fragment contentFragment;
    /**
     * The latest event seen, kept so that onSaveInstanceState can store it; it stays null until
     * the first event arrives.
     */
    private ImportCredentialProgressEvent lastProgressEvent;

    public static void launchWithResultData(Context context, String importResultData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ImportCertificateActivity.class);
        intent.putExtra("IMPORT_RESULT_DATA", StringUtil.valueOrEmpty(importResultData));
        context.startActivity(intent);
    }

    public static void launchWithImages(Context context, ArrayList<String> resultList) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ImportCertificateActivity.class);
        intent.putStringArrayListExtra("IMPORT_IMAGE_LIST_DATA", resultList);
        context.startActivity(intent);
    }


    @Override
    protected boolean isAddWindowTransitionsAnim() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    @Override
    protected void launchTaskBarVisibleChange() {
        // Taskbar visibility changes are forwarded so the fragment can lay itself out again.
        super.launchTaskBarVisibleChange();
        if (contentFragment != null && contentFragment instanceof ImportCredentialFragment) {
            ((ImportCredentialFragment) contentFragment).onLayoutChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_credential);
        // A new fragment is created on every onCreate, including recreation, and receives the
        // whole extras bundle as arguments; getExtras returns null when there are none.
        contentFragment = new ImportCredentialFragment();
        Bundle bundle = getIntent().getExtras();
        contentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_ll, contentFragment).commit();
        // Registration follows the fragment commit, and events are delivered until onDestroy
        // unregisters.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fm = getSupportFragmentManager();
        if (contentFragment != null) {
            // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once
            // state has been saved.
            fm.beginTransaction().remove(contentFragment).commitAllowingStateLoss();
            contentFragment = null;
        }
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly: it asks the fragment to cancel and returns
        // true. Other keys, or back with no import fragment, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (contentFragment != null && contentFragment instanceof ImportCredentialFragment) {
                ((ImportCredentialFragment) contentFragment).doCancelImport();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @RxBus.Subscribe
    private void onImportCredentialProgressEvent(ImportCredentialProgressEvent event) {
        if (event == null) {
            return;
        }

        // Recorded before any branch, so a save at any moment stores the newest status, including
        // a status 2 event that is finishing the activity.
        lastProgressEvent = event;

        // The three status checks are independent ifs; a status outside 0, 1 and 2 is stored but
        // changes nothing on screen.
        if (event.getStatus() == 2) {
            this.finish();
        }

        if (event.getStatus() == 1) {
            if (contentFragment != null && contentFragment instanceof ImportCredentialFragment) {
                ((ImportCredentialFragment) contentFragment).updateProgress(event.getProgress());
            }
        }

        if (event.getStatus() == 0) {
            if (contentFragment != null && contentFragment instanceof ImportCredentialFragment) {
                ((ImportCredentialFragment) contentFragment).parseImportResult(event.getMessage());
            }
        }
    }

    /**
     * 恢复保存的导入进度状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so contentFragment already exists when the
        // saved event is replayed. A saved status 2 closes the restored screen at once, a 1
        // restores the progress value and a 0 parses the result message again.
        if (savedInstanceState != null) {
            String progressEventJsonStr = savedInstanceState.getString("KEY_PAGE_STATUS");
            if (StringUtil.isNotBlank(progressEventJsonStr)) {
                ImportCredentialProgressEvent progressEvent = JsonUtils2.fromJson(progressEventJsonStr, ImportCredentialProgressEvent.class);
                if (progressEvent != null) {
                    onImportCredentialProgressEvent(progressEvent);
                }
            }
        }
    }

    /**
     * 保存最近一次的导入进度状态
     *
     * @see #onRestoreInstanceState(Bundle)
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written before the first event, so a later restore finds no key and the
        // fragment starts from its arguments alone.
        if (lastProgressEvent != null) {
            String progressEventJsonStr = JsonUtils2.toJson(lastProgressEvent);
            outState.putString("KEY_PAGE_STATUS", progressEventJsonStr);
        }
    }
}
