/*
 * Hosts a MemoryRecycleFragment declared in its layout and offers the back key to that fragment
 * first, so a back press leaves edit mode before it leaves the screen. onResume refreshes the
 * status bar icon color each time the screen returns. A static search index provider registers
 * this screen with in-app search as one entry whose payload intent reopens this activity with a
 * source extra of "system".
 */
package com.vivo.favorite.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.vivo.favorite.R;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.ui.search.ResultPayload;
import com.vivo.favorite.ui.search.SearchResourceEntry;
import com.vivo.favorite.ui.fragment.MemoryRecycleFragment;

import java.util.ArrayList;
import java.util.List;

public class MemoryRecycleActivity extends BaseActivity {

    private MemoryRecycleFragment mFragment;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492918);
        // Looked up after setContentView so that the layout's fragment exists. The result may be
        // null, which onKeyDown checks before using it.
        mFragment = (MemoryRecycleFragment) getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
    }

    // Activity 销毁处理
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听按键事件
     *
     * @param keyCode 按键类型
     * @param event   事件
     * @return 是否已处理该事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mFragment != null) {
            // A true result from exitEditMode means the fragment consumed the press, so the
            // activity stays open; otherwise default back handling runs.
            if (mFragment.exitEditMode()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusBarIconColor();
    }

    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER = new SearchIndexProviderBase() {

        // An empty list excludes no keys from the index.
        public List<String> getNonIndexableKeys(Context context) {
            List<String> keys = new ArrayList<>();
            return keys;
        }

        // Builds exactly one entry. Both className and intentAction use this activity's class
        // name, and intentTargetPackage names this app's package.
        public List<SearchResourceEntry> getXmlResourcesToIndex(Context context, boolean enabled) {
            List<SearchResourceEntry> searchIndexableResources = new ArrayList<>();
            SearchResourceEntry searchIndexableResource = new SearchResourceEntry(context);

            searchIndexableResource.xmlResId = 2131951623;
            searchIndexableResource.className = MemoryRecycleActivity.class.getName();
            searchIndexableResource.intentAction = MemoryRecycleActivity.class.getName();
            searchIndexableResource.intentTargetPackage = "com.vivo.favorite";
            Intent intent = new Intent(context, MemoryRecycleActivity.class);
            intent.putExtra("source", "system");
            ResultPayload memoryRecyclePayload = new ResultPayload(intent, null, null, null);
            searchIndexableResource.payload = memoryRecyclePayload;

            searchIndexableResources.add(searchIndexableResource);
            return searchIndexableResources;
        }
    };
}
