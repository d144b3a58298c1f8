/*
 * Hosts the main settings screen and exposes SEARCH_INDEX_DATA_PROVIDER, which tells settings
 * search which preference XML to index and which keys to hide. onCreate places a
 * MainSettingsFragment in the main_settings container and passes it the launching intent's
 * "packageName" extra. It may then start the guide-dialog flow, reports an event and records
 * whether the launch came from system settings. The fragment reports its app switch back through
 * onAppSwitch. In the other direction, the request and install callbacks inherited from
 * BaseActivity are forwarded to the fragment. The inherited isShowGuideDialog flag, shared by all
 * guide callbacks, keeps guide dialogs from stacking.
 */
package com.vivo.favorite.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.ui.search.SearchIndexProviderBase;
import com.vivo.favorite.ui.search.Indexable;
import com.vivo.favorite.common.R;
import com.vivo.favorite.ui.search.ResultPayload;
import com.vivo.favorite.ui.search.SearchResourceEntry;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.manager.GuideDialog;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.ui.fragment.MainSettingsFragment;
import com.vivo.favorite.common.utils.CommonUtils;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.InputMethodUtils;

import config.AppConfigHelper;
import callback.SwitchListener;
import report.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity implements
      MainSettingsFragment.AppSwitchListener {

   public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER = new
           SearchIndexProviderBase() {

      @Override
      public List<String> getNonIndexableKeys(Context context) {

         // A key can be added twice: "launch_show_input_method_switch" goes in both when fast fill
         // is unsupported and when the input method check fails, and the list is returned with the
         // duplicate.
         List<String> keys = new ArrayList<>();
         if (!AppConfigHelper.isAiSdkAvailable()) {
            keys.add("ai_sdk_setting");
         }
         if (!SettingsUtils2.isFastFillSupported()) {
            keys.add("favourite_fast_fill_setting");
            keys.add("launch_show_autofill_switch");
            keys.add("launch_show_input_method_switch");
         }
         if (!InputMethodUtils.isSupported(context)) {
            keys.add("launch_show_input_method_switch");
         }

         if (!SyncMemoryDataManager.get().isVivoAccessibilityEnabled(context)) {
            keys.add("sync_memory_enter");
         }

         LogUtils.logInfo(TAG, "getNonIndexableKeys --> " + keys.size());
         return keys;
      }

      @Override
      public List<SearchResourceEntry> getXmlResourcesToIndex(Context context,
                                                                  boolean enabled) {
         final List<SearchResourceEntry> list = new ArrayList<>();
         // The enabled argument is not consulted, so the list always holds exactly this one entry,
         // with this class name as both its className and its intentAction.
         final SearchResourceEntry searchIndexableResource = new SearchResourceEntry(context);
         searchIndexableResource.xmlResId = R.xml.setting_preference_main;
         searchIndexableResource.className = SettingActivity.class.getName();
         searchIndexableResource.intentAction = SettingActivity.class.getName();
         searchIndexableResource.intentTargetPackage = "com.vivo.favorite";

         HashMap<String, String> keyIntentMap = new HashMap<>();
         // The map key is the class name followed directly by the preference key, with no
         // separator, and it maps to this activity's class name.
         keyIntentMap.put(SettingActivity.class.getName() + "auto_produce_content_setting",
                 SettingActivity.class.getName());
         Intent intent = new Intent(context, SettingActivity.class);
         // Search launches carry source "system"; initFromSystemSetting counts any source other
         // than "memory" as a system-settings launch.
         intent.putExtra("source", "system");
         searchIndexableResource.payload = new ResultPayload(intent, keyIntentMap, null, null);
         list.add(searchIndexableResource);
         LogUtils.logInfo(TAG, "getXmlResourcesToIndex --> " + list.size());
         return list;
      }
   };

   private static final String TAG = "SettingActivity";

   private MainSettingsFragment mMainSettingsFragment;

   /**
    * Last state reported by the fragment through onAppSwitch; starts as true.
    */
   private boolean mFavoriteAppSwitch = true;

   //打开SettingActivity的单独检测入口
   @Override
   public boolean ignoreCheckRemember() {
      return true;
   }

   //----------------------------------------Activity onxxxx------------------------------------------------------------------

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      AppConfigHelper.init();

      setFullScreenDisplay();
      super.onCreate(savedInstanceState);

      setContentView(R.layout.layout_activity_setting);

      mMainSettingsFragment = new MainSettingsFragment();

      Bundle args = new Bundle();
      // getStringExtra gives null when the extra is absent, so the fragment can receive a null
      // package name.
      args.putString("packageName", getIntent().getStringExtra("packageName"));
      mMainSettingsFragment.setArguments(args);
      // The listener is set before the commit, so switch changes reported by the fragment reach
      // onAppSwitch from the start.
      mMainSettingsFragment.setAppSwitchListener(this);
      getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.main_settings, mMainSettingsFragment)
              .commit();

      // Both checks are evaluated every time, and the guide flow starts only when shouldShowGuide
      // is true and the guide is not suppressed.
      boolean showGuide = SettingsUtils2.shouldShowGuide(this);
      boolean suppressed = CommonUtils.isGuideSuppressed();
      if (showGuide && !suppressed) {
         checkGuideShowCondition();
      }
      EventReporter.report();
      initFromSystemSetting();
   }

   private void initFromSystemSetting() {
      // The flag is true when an intent exists and its "source" extra is not "memory". For
      // example, "system" gives true, and a missing extra also gives true because
      // TextUtils.equals(null, "memory") is false.
      setFromSystemSetting(getOriginalIntent(), getIntent() != null &&
         !TextUtils.equals(getIntent().getStringExtra("source"), "memory"));
   }

   /**
    * Every show callback returns early while isShowGuideDialog is set, so only one guide dialog is
    * requested at a time. Only the dialog's dismiss callback clears the flag. onMainSwitchClosed
    * does nothing.
    */
   public void checkGuideShowCondition() {
      // ignoreCheckRemember always returns true in this class, so the guide check always runs in
      // that mode here.
      SettingsUtils2.checkGuideCondition(this, ignoreCheckRemember(), new SettingsUtils2.GuideStateListener() {
         @Override
         public void onMainSwitchClosed() {

         }

         @Override
         public void onShowFirstGuide() {
            if (isShowGuideDialog) {
               return;
            }
            isShowGuideDialog = true;
            // The three booleans select the variant: (true, false, false) for the first guide,
            // (false, true, false) for the renew guide, which the timed version also passes along
            // with its delay, and (false, false, false) for the plain guide.
            DialogManager.debounceGuideDialog(SettingActivity.this, true, false, false, new GuideDialog.DismissCallback() {
               @Override
               public void onDismiss() {
                  isShowGuideDialog = false;
               }
            });
         }

         @Override
         public void onShowRenewGuideWithTime(long delay) {
            if (isShowGuideDialog) {
               return;
            }
            isShowGuideDialog = true;
            DialogManager.debounceGuideDialog(SettingActivity.this, false, true, false, delay, new GuideDialog.DismissCallback() {
               @Override
               public void onDismiss() {
                  isShowGuideDialog = false;
               }
            });
         }

         @Override
         public void onShowRenewGuide() {
            if (isShowGuideDialog) {
               return;
            }
            isShowGuideDialog = true;
            DialogManager.debounceGuideDialog(SettingActivity.this, false, true, false, new GuideDialog.DismissCallback() {
               @Override
               public void onDismiss() {
                  isShowGuideDialog = false;
               }
            });
         }

         @Override
         public void onShowGuide() {
            if (isShowGuideDialog) {
               return;
            }
            isShowGuideDialog = true;
            DialogManager.debounceGuideDialog(SettingActivity.this, false, false, false, new GuideDialog.DismissCallback() {
               @Override
               public void onDismiss() {
                  isShowGuideDialog = false;
               }
            });
         }
      });
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Later getIntent calls see this newest intent. Only onCreate calls initFromSystemSetting,
      // so the system-setting flag is not recomputed for a new intent.
      setIntent(intent);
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

   //----------------------------------------AppSwitchListener------------------------------------------------------------------

   @Override
   public void onAppSwitch(boolean open) {
      mFavoriteAppSwitch = open;
   }

   //----------------------------------------listener------------------------------------------------------------------

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
         // When shouldKeepSwitchOnBack is false, each registered SwitchListener gets
         // onSwitchChanged(false). This happens for every back-key event, both the key-down and
         // the key-up.
         if (!SettingsUtils2.shouldKeepSwitchOnBack()) {
            List<SwitchListener> listeners = CallbackRegistry.getInstance().getListeners();
            if (listeners != null && listeners.size() > 0) {
               for (SwitchListener listener : listeners) {
                  listener.onSwitchChanged(false);
               }
            }
         }
      }
      // The event is always passed on, so back keeps its normal behavior after the listeners run.
      return super.dispatchKeyEvent(event);
   }

   @Override
   public void agreeRequest() {
      super.agreeRequest();
      // The null check covers calls that arrive before onCreate has created the fragment.
      if (mMainSettingsFragment != null) {
         mMainSettingsFragment.enableAppSwitch();
      }
   }

   @Override
   public void refuseRequest() {
      super.refuseRequest();
      if (mMainSettingsFragment != null) {
         mMainSettingsFragment.finishIfNeeded();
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
