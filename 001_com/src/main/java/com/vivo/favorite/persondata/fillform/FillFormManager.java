/*
 * Chooses and runs an automatic form-filling strategy for the current screen. prepareFillForm maps
 * a page-type result, and any loaded JSON config, to a FillFormType, then hands the type and the
 * possibly rewritten item list to a callback. fillForm then collects nodes through a task chain,
 * filters the items, builds a strategy from FillFormFactory and starts it. When a fill ends,
 * closing the accessibility service is posted on a main-thread handler, and cancelCloseAccess can
 * remove that pending close. Config comes from a saved file at construction or through
 * updateFillFormConfig, and the favorite.fillform.config system property can block loading or
 * updating.
 */
package com.vivo.favorite.persondata.fillform;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DpConvertUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.SystemPropertiesUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.bean.OriginNode;
import com.vivo.favorite.persondata.fillform.config.bean.FillFormConfigRootBean;
import com.vivo.favorite.persondata.fillform.during.BaseFillForm;
import com.vivo.favorite.persondata.fillform.during.FillFormPaths;
import com.vivo.favorite.persondata.fillform.parseviewtree.ViewType;
import com.vivo.favorite.persondata.utils.AccessibilityServiceHelper;
import com.vivo.favorite.persondata.utils.FormFillHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.AppContext;

import android.util.Pair;

import configupdate.ConfigUpdateManager;

import fillconfig.EditControlHost;
import fillconfig.FillConfigHolder;

import fillfactory.FillFormFactory;

import fillsave.FillSaveChecker;

import filltask.BaseTask;
import filltask.CollectNodeTask;
import filltask.TaskChain;

import nodetree.CalendarUtils;
import nodetree.NodeTreeDumper;

import screentouch.ScreenTouchMonitor;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

public final class FillFormManager {
  /**
   * create builds the single manager that getInstance obtains through get.
   */
  private static final SingleTon<FillFormManager> instance = new SingleTon<FillFormManager>() {
    @Override
    protected FillFormManager create() {
      return new FillFormManager();
    }
  };
  /**
   * Read once when the class loads, so a later change to the property is not seen by this process.
   * The value "disable" stops config from being applied, and "notupdate" stops updates from being
   * saved or loaded.
   */
  private static final String systemConfig = SystemPropertiesUtils.get("favorite.fillform.config", "");
  /**
   * Bound to the main looper, so closeAccessRunnable runs on the UI thread and can be removed from
   * here before it fires.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * The last parsed config root. Its version is read later from a pool thread.
   */
  private FillFormConfigRootBean configRoot;
  /**
   * Holds the config list that overrides the fill type and rewrites the item list in
   * prepareFillFormAfterPageType, and that supplies the fill mode in fillForm.
   */
  private EditControlHost configManager = new EditControlHost();
  /**
   * The type last resolved by prepareFillFormAfterPageType, and null before that. fillForm only
   * logs it, because it fills with the request's own fillType.
   */
  private FillFormType fillType = null;
  private Gson jsonParser = new Gson();

  /**
   * fillForm reads only fillType, packageName and pageTypeResult from this request. pageTypeResult
   * must be non-null, since its pageType and componentName are read.
   */
  public static class FillFormRequest {
    public HashMap<String, String> nodeMap;
    public FillFormType fillType;
    public String packageName;
    public HashMap<String, String> fillNodeMap;
    public AccessEnhanceManager.GetPageTypeResult pageTypeResult;
    public AccessibilityEnhanceInfo enhanceInfo;
    public HashMap<String, String> urlComponentMap;
    public HashMap<String, String> componentNameMap;
    public String originalImagePath;
  }

  public enum AccessNodeCondition {
    Fully,
    Partially,
    None
  }

  private FillFormManager() {
    // Passing null makes loadFillFormConfig read the saved file on a pool thread, so config is
    // applied some time after construction rather than before getInstance returns.
    loadFillFormConfig(null);
    if (ConfigUpdateManager.getInstance() != null) {
      ConfigUpdateManager.getInstance().init();
    }
  }

  public static FillFormManager getInstance() {
    return instance.get();
  }

  /**
   * Checks ancestors only and skips the node itself. For example, with node → A (no MMWebView) → B
   * (MMWebView), the method returns true at B. A null node, or reaching the root with no match,
   * gives false.
   */
  public static boolean hasMmWebViewAncestor(OriginNode originNode) {
    while (originNode != null) {
      originNode = originNode.parent;
      if (originNode != null) {
        if (originNode.hasViewType(ViewType.MMWebView)) {
          return true;
        }
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * list2 is the working copy that config may replace, and list is the caller's original, used
   * only for the error fallback. The result is always delivered through consumer on the calling
   * thread.
   */
  private void prepareFillFormAfterPageType(AccessEnhanceManager.GetPageTypeResult pageTypeResult,
      List<AiResultPositionBean> list2, List<AiResultPositionBean> list,
      BiConsumer<FillFormType, List<AiResultPositionBean>> consumer) {
    String stamp = String.valueOf(System.currentTimeMillis());
    FillFormType prevFillType;
    // Density times 160 converts the scale factor to dpi, so a scale of 3.0 logs as 480.
    LogUtils.logFine("FillFormManager", "prepareFillFormAfterPageType screenSize: " + ScreenUtils2.getScreenWidth() + " "
        + ScreenUtils2.getScreenHeight() + " density: " + ((int) (DensityUtils
        .getDensity(AppContext.getContext()) * 160.0f)) + " list: " + list2 + " stamp: " + stamp);
    try {
      OriginNode originNode = pageTypeResult.pageTypeBean.getPageNode().getOriginNode();
      // Flutter, Other, Invalid and any unlisted page type fall back to Simulate. MiniApp defers
      // to getMiniAppType, which can return null.
      switch (pageTypeResult.pageType) {
        case Flutter:
          prevFillType = FillFormType.Simulate;
          break;
        case Compose:
          prevFillType = FillFormType.Access;
          break;
        case WebPage:
          prevFillType = FillFormType.WebView;
          break;
        case MiniApp:
          prevFillType = getMiniAppType(originNode, list2);
          break;
        case Native:
          prevFillType = FillFormType.Native;
          break;
        case Other:
          prevFillType = FillFormType.Simulate;
          break;
        case Invalid:
          prevFillType = FillFormType.Simulate;
          break;
        default:
          prevFillType = FillFormType.Simulate;
          break;
      }
      // The pair holds an optional fill type name and an item list. A name that matches no
      // FillFormType makes from return null, which keeps the page-based type. When the pair is
      // non-null, its list always replaces list2.
      Pair applyConfig = configManager
          .applyConfig(list2, pageTypeResult);
      if (applyConfig != null) {
        FillFormType fillFormType = (applyConfig.first == null ? null : FillFormType.from(
            (String) applyConfig.first));
        if (applyConfig.first != null) {
          LogUtils.logFine("FillFormManager",
              "prepareFillFormAfterPageType applyConfig fillType configFillType: " + fillFormType
                  + " fAEFillType: " + prevFillType);
        }
        if (fillFormType != null) {
          prevFillType = fillFormType;
        }
        list2 = (List) applyConfig.second;
      }
      FillFormType resolvedFillType = prevFillType;
      // Null here comes from getMiniAppType when the config gives no override, and Simulate is
      // used instead.
      if (resolvedFillType == null) {
        LogUtils.logVerbose("FillFormManager",
            "prepareFillFormAfterPageType invalid configFillType!");
        resolvedFillType = FillFormType.Simulate;
      }
      // Stored before the callback runs, so getFillType already returns this type inside the
      // consumer.
      this.fillType = resolvedFillType;
      LogUtils.logFine("FillFormManager", "prepareFillFormAfterPageType fillType:  " + resolvedFillType
          + " configFillType: " + prevFillType + " pageType: " + pageTypeResult.pageType
          + " stamp: " + stamp);
      consumer.accept(resolvedFillType, list2);
    } catch (Exception e) {
      // Any exception, whether from the page-node lookup, getMiniAppType or applyConfig, hands the
      // consumer a null type and a fresh copy of the original items, discarding any config
      // rewrite.
      LogUtils.logFatalWithThrowable(
          "FillFormManager", "prepareFillFormAfterPageType getPageType onSuccess error!", e);
      consumer.accept(null, new ArrayList<>(list));
    }
  }

  /**
   * Clears the node listener, then closes the service. It does nothing when no service instance
   * exists.
   */
  public void closeAccessibility() {
    if (FillFormAccessibilityService.getInstance() != null) {
      FillFormAccessibilityService.getInstance().setNodeListener(null);
      AccessibilityServiceHelper.closeService();
    }
  }

  /**
   * Performs the same steps as closeAccessibility, wrapped in a Runnable so fillForm's end
   * listener can post it with a delay and cancelCloseAccess can remove it.
   */
  private final Runnable closeAccessRunnable = () -> {
    LogUtils.logInfo("FillFormManager", "mCloseAccessRunnable run");
    if (FillFormAccessibilityService.getInstance() != null) {
      FillFormAccessibilityService.getInstance()
          .setNodeListener(null);
      AccessibilityServiceHelper.closeService();
    }
  };

  public void cancelCloseAccess() {
    // Removes a pending delayed close, then reopens the service if a close has already run.
    this.handler.removeCallbacks(closeAccessRunnable);
    if (FillFormAccessibilityService.getInstance() == null) {
      AccessibilityServiceHelper.openService();
    }
  }

  /**
   * Runs the whole fill: CollectNodeTask fills the two maps and the node holder, and the
   * completion callback checks whether the data can be saved, filters the items, builds and
   * configures the strategy, reports the items and starts the fill.
   */
  public void fillForm(FillFormRequest fillFormRequest, List<AiResultPositionBean> list,
      String personId, boolean isTrace) {
    FillFormType fillType = fillFormRequest.fillType;
    AccessEnhanceManager.GetPageTypeResult pageTypeResult = fillFormRequest.pageTypeResult;
    LogUtils.logInfo("FillFormManager", "fillForm personId:" + personId + " listOrigin: "
        + list + " fillFormType:" + fillType);
    Map nodeMap = new HashMap<>();
    Map fillNodeMap = new HashMap<>();
    // A one-element array that serves as a holder the collect task can write to and
    // FillSaveChecker can read from the lambda, since captured locals must be effectively final.
    AccessibilityNodeInfo[] accessibilityNodeInfoArr = new AccessibilityNodeInfo[1];
    TaskChain taskChain = new TaskChain();
    BaseTask collectTask = new CollectNodeTask(nodeMap, fillNodeMap,
        accessibilityNodeInfoArr, list);
    taskChain.addTask(collectTask);
    taskChain.start();
    collectTask.setOnComplete(() -> {
      // Marks filling and resets the touch point before the fill starts. The interrupt listener
      // undoes both when the fill ends.
      ScreenTouchMonitor.getInstance().setFilling(true);
      ScreenTouchMonitor.getInstance().setTouchPoint(0, 0);
      boolean canSave = new FillSaveChecker(nodeMap, accessibilityNodeInfoArr).canSave(list, personId);
      LogUtils.logFine("FillFormManager", "fillForm canSave: " + canSave);
      List<AiResultPositionBean> arrayList = new ArrayList<>();
      int i = 0;
      // Keeps Input items that have a non-empty value, plus every Click item. For example, [input
      // "Ann", input "", click, submit] becomes [input "Ann", click], so Select and Submit items
      // never reach the strategy.
      while (i < list.size()) {
        AiResultPositionBean aiResultPositionBean = list.get(i);
        if ((FillItemType.Input.getValue().equals(aiResultPositionBean.getType()) && !TextUtils.isEmpty(aiResultPositionBean.getValue())) || FillItemType.Click
            .getValue().equals(aiResultPositionBean.getType())) {
          arrayList.add(aiResultPositionBean);
        }
        i++;
      }
      // The factory picks the strategy from the request's fillType. The maps are set again on the
      // returned instance before the other settings.
      BaseFillForm baseFillForm = FillFormFactory.create(fillType, fillNodeMap,
          nodeMap);
      LogUtils.logInfo("FillFormManager", "baseFillForm:" + baseFillForm);
      baseFillForm.setFillNodeMap(fillNodeMap);
      baseFillForm.setNodeMap(nodeMap);
      baseFillForm.setPageType(pageTypeResult.pageType);
      baseFillForm.setPageTypeResult(pageTypeResult);
      baseFillForm.setFillMode(configManager.getFillMode(pageTypeResult));
      baseFillForm.setPackageName(fillFormRequest.packageName);
      // Runs when the fill ends. It reports the elapsed time since startTime and the result, both
      // under the fill type's name.
      baseFillForm.setInterruptListener((startTime, result) -> {
        FormFillHelper.reportFillDuration(fillType.name(), System.currentTimeMillis() - startTime);
        FormFillHelper.reportFillResult(fillType.name(), result);
        if (FillFormAccessibilityService.getInstance() != null) {
          handler.removeCallbacks(closeAccessRunnable);
          // Removing first leaves only one close queued. If canSave is false the service closes at
          // once (0 ms); if true it closes after 300000 ms, which is five minutes.
          handler.postDelayed(closeAccessRunnable, !canSave ? 0 : 300000);
        }
        ScreenTouchMonitor.getInstance().setFilling(false);
        ScreenTouchMonitor.getInstance().setTouchPoint(0, 0);
        // Restarts screen-touch monitoring if it is not already running.
        if (!ScreenTouchMonitor.getInstance().isMonitoring()) {
          LogUtils.logFine("FillFormManager", "InitState startMonitorScreenTouch!");
          ScreenTouchMonitor.getInstance().startMonitorScreenTouch();
        }
        DpConvertUtils.clear(FillFormPaths.fillFormDir);
        LogUtils.logInfo("FillFormManager", "fillForm end!");
      });
      ComponentName componentName = pageTypeResult.componentName;
      // Without a component name, the items are reported under an empty package name.
      if (componentName != null) {
        FormFillHelper.reportFillItems(componentName.getPackageName(), arrayList, "0");
      } else {
        FormFillHelper.reportFillItems("", arrayList, "0");
      }
      baseFillForm.start(arrayList);
      LogUtils.logInfo("FillFormManager", "fillForm personId:" + personId + " isTrace:  "
          + isTrace + " postFillFromType: " + FillFormManager.this.fillType
          + " listOrigin: " + list);
    });
  }

  /**
   * Looks only at the first item's position. An empty list gives Simulate. Zero or several nodes
   * at that point, or a node whose class matches no ViewType, gives null, which the caller
   * replaces with Simulate when the config gives no type.
   */
  public FillFormType getMiniAppType(OriginNode root, List<AiResultPositionBean> list) {
    LogUtils.logFine("FillFormManager", "getMiniAppType list: " + list);
    if (CollectionUtils.isCollectionEmpty(list)) {
      LogUtils.logVerbose("FillFormManager", "getMiniAppType invalid list!");
      return FillFormType.Simulate;
    }
    AiResultPositionBean aiResultPositionBean = list.get(0);
    CalendarUtils.prepareTree(root);
    CalendarUtils.normalizeTree(root);
    Pair searchResult = CalendarUtils.findNodesAtPosition(root, true,
        aiResultPositionBean.getPosX(), aiResultPositionBean.getPosY(), ViewType.getAllKeywords());
    NodeTreeDumper.dump((OriginNode) searchResult.first);
    if (((List) searchResult.second).size() == 0) {
      LogUtils.logVerbose("FillFormManager", "getMiniAppType error! invalid node size! " + searchResult.second);
      return null;
    } else if (((List) searchResult.second).size() > 1) {
      LogUtils.logVerbose("FillFormManager", "getMiniAppType error! invalid node size! " + searchResult.second);
      return null;
    } else {
      OriginNode originNode = (OriginNode) ((List) searchResult.second).get(0);
      LogUtils.logFine("FillFormManager", "getMiniAppType viewFound: " + originNode);
      List<ViewType> fromContains = ViewType.fromContains(originNode.classPath);
      if (fromContains.size() == 0) {
        return null;
      }
      LogUtils.logFine("FillFormManager", "getMiniAppType viewType: " + fromContains.get(0));
      // Only the first matching view type counts. MMWebView maps to Access, a PSWebview maps to
      // Access only when it sits under an MMWebView ancestor, and everything else maps to
      // Simulate.
      switch (fromContains.get(0)) {
        case MMWebView:
          return FillFormType.Access;
        case PSWebview: {
          boolean hasMmWebViewAncestor = hasMmWebViewAncestor(originNode);
          LogUtils.logFine("FillFormManager", "getMiniAppType hasMMWebViewParent: " + hasMmWebViewAncestor);
          if (hasMmWebViewAncestor) {
            return FillFormType.Access;
          }
          return FillFormType.Simulate;
        }
        default:
          return FillFormType.Simulate;
      }
    }
  }

  public FillFormType getFillType() {
    return this.fillType;
  }

  /**
   * An empty or null configJson reads fill_form_config.json on a pool thread; otherwise the string
   * is handled on the caller's thread. Nothing is applied when the property is "disable" or the
   * config string is empty. Parsing and storing happen on the UI thread, where a parse failure is
   * logged and leaves the earlier lists in place.
   */
  public void loadFillFormConfig(String configJson) {
    Consumer<String> consumer = config -> {
      String sysConfig = FillFormManager.systemConfig;
      LogUtils.logInfo("FillFormManager", "loadFillFormConfig system fill config value: " + sysConfig
          + " strConfig: " + config);
      if (!"disable".equals(sysConfig)) {
        if (!TextUtils.isEmpty(config)) {
          ThreadUtils.runOnUi(() -> {
            try {
              configRoot = jsonParser.fromJson(config,
                  FillFormConfigRootBean.class);
              if (configRoot != null && configRoot.fillFormConfig != null) {
                // Both holders receive the same list, and the version is then pushed to
                // ConfigUpdateManager from a pool thread.
                FillConfigHolder.setConfigList(configRoot.fillFormConfig);
                configManager.setConfigList(configRoot.fillFormConfig);
                ThreadUtils.executePool(() -> {
                  if (ConfigUpdateManager.getInstance() != null) {
                    ConfigUpdateManager.getInstance()
                          .setConfigVersion(configRoot.version);
                  }
                });
              }
            } catch (Exception e) {
              LogUtils.logFatalWithThrowable("FillFormManager", "loadFillFormConfig", e);
            }
          });
        }
      }
    };
    if (TextUtils.isEmpty(configJson)) {
      ThreadUtils.executePool(
          () -> consumer.accept(FileUtils.readFile("fill_form_config.json")));
    } else {
      consumer.accept(configJson);
    }
  }

  /**
   * An empty list goes back to the callback uncopied, with a null type. A null page result gives a
   * null type with a copy of the list. Otherwise a copy is passed on, so config rewrites never
   * touch the caller's list.
   */
  public void prepareFillForm(AccessEnhanceManager.GetPageTypeResult getPageTypeResult,
      List<AiResultPositionBean> list,
      BiConsumer<FillFormType, List<AiResultPositionBean>> biConsumer) {
    LogUtils.logFine("FillFormManager", "prepareFillForm listOrigin: " + list);
    if (CollectionUtils.isCollectionEmpty(list)) {
      if (biConsumer != null) {
        biConsumer.accept(null, list);
      }
      return;
    }
    ArrayList<AiResultPositionBean> arrayList = new ArrayList<>(list);
    if (getPageTypeResult == null) {
      LogUtils.logError("FillFormManager", "prepareFillForm error, invalid getPageTypeResult!");
      if (biConsumer != null) {
        biConsumer.accept(null, arrayList);
      }
    } else {
      prepareFillFormAfterPageType(getPageTypeResult, arrayList, list,
          biConsumer);
    }
  }

  /**
   * Meant for a worker thread because it writes a file. Saving before loading means the
   * constructor's later file read sees this config. The value "notupdate" skips both the save and
   * the load.
   */
  @WorkerThread
  public void updateFillFormConfig(String config) {
    String sysConfig = systemConfig;
    LogUtils.logInfo("FillFormManager", "updateFillFormConfig sys prop fill config value: "
        + sysConfig);
    if (!"notupdate".equals(sysConfig)) {
      FileUtils.writeFile("fill_form_config.json", config);
      loadFillFormConfig(config);
    }
  }
}
