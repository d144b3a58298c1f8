/*
 * Hosts the sync-memory settings screen in the same way as the main settings screen. onCreate
 * places a SyncMemorySettingsFragment, given the "packageName" extra, into the main_settings
 * container and records whether the launch came from system settings. Its search provider applies
 * one accessibility check from SyncMemoryDataManager. If the check passes, the sync-memory
 * preference XML is indexed; if it fails, the "sync_memory_switch" key is hidden. The request and
 * install callbacks from BaseActivity are forwarded to the fragment.
 */
package com.vivo.favorite.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.common.R;
import com.vivo.favorite.ui.search.ResultPayload;
import com.vivo.favorite.ui.search.SearchResourceEntry;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.ui.fragment.SyncMemorySettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class SyncMemorySettingActivity extends BaseActivity {

   public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER = new
           SearchIndexProviderBase() {

      @Override
      public List<String> getNonIndexableKeys(Context context) {

         List<String> keys = new ArrayList<>();
         // getXmlResourcesToIndex gates indexing on this same check, so the key is hidden exactly
         // when its XML is not indexed.
         if (!SyncMemoryDataManager.get().isVivoAccessibilityEnabled(context)) {
            keys.add("sync_memory_switch");
         }
         return keys;
      }

      @Override
      public List<SearchResourceEntry> getXmlResourcesToIndex(Context context,
                                                                  boolean enabled) {
         final List<SearchResourceEntry> list = new ArrayList<>();
         // When the check fails the list comes back empty and nothing is logged.
         if (SyncMemoryDataManager.get().isVivoAccessibilityEnabled(context)) {
            final SearchResourceEntry searchIndexableResource = new SearchResourceEntry(context);
            searchIndexableResource.xmlResId = R.xml.setting_preference_sync_memory;
            searchIndexableResource.className = SyncMemorySettingActivity.class.getName();
            searchIndexableResource.intentAction = SyncMemorySettingActivity.class.getName();
            searchIndexableResource.intentTargetPackage = "com.vivo.favorite";
            Intent intent = new Intent(context, SyncMemorySettingActivity.class);
            intent.putExtra("source", "system");
            // Unlike the main settings provider, this payload carries no key-to-intent map.
            searchIndexableResource.payload = new ResultPayload(intent, null, null, null);
            list.add(searchIndexableResource);
            LogUtils.logInfo(TAG, "getXmlResourcesToIndex --> " + list.size());
         }
         return list;
      }
   };

   /**
    * Logs from this class share the tag "SettingActivity" with the main settings screen.
    */
   private static final String TAG = "SettingActivity";

   private SyncMemorySettingsFragment mMainSettingsFragment;

   //----------------------------------------Activity onxxxx------------------------------------------------------------------

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      setFullScreenDisplay();
      super.onCreate(savedInstanceState);

      setContentView(R.layout.layout_activity_setting);

      // No switch listener is set on this fragment, unlike in the main settings screen.
      mMainSettingsFragment = new SyncMemorySettingsFragment();

      Bundle args = new Bundle();
      args.putString("packageName", getIntent().getStringExtra("packageName"));
      mMainSettingsFragment.setArguments(args);
      getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.main_settings, mMainSettingsFragment)
              .commit();

      initFromSystemSetting();
   }

   private void initFromSystemSetting() {
      // The same rule as the main screen applies: the flag is true unless the intent is missing or
      // its "source" is "memory".
      setFromSystemSetting(getOriginalIntent(), getIntent() != null &&
         !TextUtils.equals(getIntent().getStringExtra("source"), "memory"));
   }

   @Override
   protected void onNewIntent(Intent intent) {
      // setIntent is not called here, so getIntent keeps returning the intent that first launched
      // the activity.
      super.onNewIntent(intent);
   }

   @Override
   protected void onResume() {
      super.onResume();
      refreshStatusBarIconColor();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   public boolean isImmersive() {
      return false;
   }

   @Override
   public void agreeRequest() {
      super.agreeRequest();
      if (mMainSettingsFragment != null) {
         // Agreeing turns the feature on through the fragment, while refusing lets the fragment
         // end the opening flow.
         mMainSettingsFragment.onTurnOnClicked();
      }
   }

   @Override
   public void refuseRequest() {
      super.refuseRequest();
      if (mMainSettingsFragment != null) {
         mMainSettingsFragment.onOpenSyncMemoryFinished();
      }
   }

   @Override
   public void installSuccess() {
      super.installSuccess();
      if (mMainSettingsFragment != null) {
         mMainSettingsFragment.showSavePromptIfNeeded();
      }
   }
}
