/*
 * Hosts three tab pages in one container and picks which one a launch opens. onCreate rejects
 * callers that are not system apps, styles the window, reads the launch extras, builds the tab
 * index map and wires each tab to showPage; onNewIntent repeats the extras and the page choice.
 * Pages are created on first use and afterwards only hidden or shown, so each keeps its state
 * while another tab is up. The nav bar controller is published through CallbackRegistry, and the
 * blur and tab queries read currentTab. The split-view methods choose the next favorite to open
 * from the home fragment's list after a selection or a deletion.
 */
package com.vivo.favorite.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.collect.ui.fragment.HomeCollectFragment;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.persondata.ui.fragment.CredentialListFragment;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.ui.fragment.AboutFragment;
import com.vivo.favorite.ui.fragment.BaseListFragment;
import com.vivo.favorite.ui.fragment.BlankFragment;
import com.vivo.favorite.ui.fragment.DetailFragment;
import com.vivo.favorite.ui.fragment.FavoriteHomeFragment;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;
import com.vivo.rxui.view.splitview.impl.SplitView;

import app.favorite.report.CollectDataUtils;
import app.util.FavoriteLog;
import app.util.FeatureUtils;
import app.util.SignatureUtils;
import app.util.ThemeUtils;
import blur.BlurHost;
import navbar.NavBarController;
import provider.NavBarProvider;
import ui.control.ViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the memory, collect and personal-data pages over a bottom navigation, opening
 * on the page that the pageIndexName extra, a favorite://home link or the tab extra names (the
 * memory page when none does). The members below the pages' ones keep the older single-list
 * screens building; that list (FavoriteHomeFragment in a split view) is not hosted here, so only
 * one of detailFragment and aboutFragment is ever non-null and splitView stays unset.
 */
public class FavoriteMainActivity extends BaseActivity
  implements FavoriteHomeFragment.EditModeCallback, BaseListFragment.OnFavoriteActionListener, NavBarProvider, BlurHost
{
  private static final String TAG = "FavoriteMainActivity";
  /** The bottom navigation's tabs, in page index order (MainTabMapper). */
  private static final int[] TAB_IDS = {R.id.main_tab_memory, R.id.main_tab_collect, R.id.main_tab_personal_data};
  /**
   * Parallel to TAB_IDS; an entry stays null until its tab is first shown, and after that it is
   * reused and never replaced.
   */
  private final Fragment[] pages = new Fragment[TAB_IDS.length];
  /**
   * -1 means no page is shown yet, so the first showPage never short-circuits and has nothing to
   * hide.
   */
  private int currentTab = -1;
  /**
   * Published in CallbackRegistry by onCreate and withdrawn by onDestroy.
   */
  private NavBarController navBarController;
  /** Read by every content switch. */
  private boolean animateSwitch = true;
  private SplitView splitView;
  private DetailFragment detailFragment;
  private AboutFragment aboutFragment;
  /**
   * Supplies the list positions, the adapter and the next-favorite choices that the content
   * methods use.
   */
  private FavoriteHomeFragment homeFragment = new FavoriteHomeFragment();
  /**
   * The entry last opened in the content pane; while it is null, the selection and change
   * callbacks do nothing.
   */
  private FavoriteEntity currentFavorite;
  /**
   * Set from indexOf, so it is -1 when the entity is not in the home list.
   */
  private int currentIndex;
  /** True while the content pane holds a blank fragment. */
  private boolean emptyContentShown = false;

  protected int getLayoutId() {
    return R.layout.activity_favorite_main;
  }

  /**
   * Reads the launch extras. A null intent finishes the activity. Any exception is logged.
   */
  private void handleIntent() {
    // The whole body is wrapped, so a failure while reading extras or reporting is only logged and
    // onCreate goes on.
    try {
      Intent intent = getIntent();
      if(intent == null){
        FavoriteLog.error(TAG, "setSource: intent is null");
        finish();
        return;
      }
      CollectFavoriteData.setSource(intent);
      boolean isFromPush = intent.getBooleanExtra("offline_notification", false);
      // A launch from the offline notification reports one delayed trace event that carries the
      // update-success text.
      if (isFromPush) {
        Map<String, String> map = new HashMap<>();
        map.put("notice", getString(R.string.update_success));
        CollectDataUtils.reportTraceDelayEventChecked("001|003|01|059", map);
      }
    } catch (Exception e) {
      FavoriteLog.error(TAG, "Exception", e);
    }
  }

  private void setupWindow() {
    // A null window skips the styling, and the rest of setup still runs.
    Window window = ResUtils.applyImmersiveStatusBar(this);
    if (window != null) {
      window.setStatusBarColor(Color.TRANSPARENT);
      FeatureUtils.applyWindowMode(window, 0);
    }
  }

  /**
   * Resets the split stack when one exists; otherwise it does nothing.
   */
  public void backToMain() {
    ViewController splitStack = splitView.getISplitStack();
    if (splitStack != null) {
      splitStack.reset();
    }
  }

  public void startContentMain(FavoriteEntity favoriteEntity) {
    FavoriteLog.debug(TAG, "startContentMain favoriteEntity " + favoriteEntity.toString());
    currentFavorite = favoriteEntity;
    currentIndex = homeFragment.getFavoriteEntities().indexOf(favoriteEntity);
    FavoriteLog.debug(TAG, "startContentMain: index = " + currentIndex);
    // On a folded screen, the list adapter also selects the opened row.
    if (FeatureUtils.isFolded()) {
      BaseEditAdapter adapter = homeFragment.getFavoriteAdapter();
      if (adapter != null) {
        adapter.setSelectPosition(currentIndex);
      }
    }
    homeFragment.setCurrentFavoriteIndex(currentIndex);
    ViewController splitStack = splitView.getISplitStack();
    // Classification 3 opens an AboutFragment and drops the detail fragment; any other
    // classification opens a DetailFragment for the entity and drops the about fragment.
    if (favoriteEntity.getClassification() == 3) {
      aboutFragment = AboutFragment.newInstance(false,false);
      detailFragment = null;
      // emptyContentShown changes only when a stack exists to take the fragment.
      if(splitStack!= null){
        splitStack.apply(aboutFragment, animateSwitch);
        emptyContentShown = false;
      }
    } else {
      detailFragment = DetailFragment.newInstance(favoriteEntity);
      aboutFragment = null;
      if(splitStack!= null){
        splitStack.apply(detailFragment, animateSwitch);
        emptyContentShown = false;
      }
    }
  }

  /**
   * Same as startEmptyContentOnce(true); the flag passed to BlankFragment is the only difference
   * between the two.
   */
  public void startEmptyContent() {
    FavoriteLog.debug(TAG, "startEmptyContent");
    BlankFragment blankFragment = BlankFragment.newInstance(ResUtils.getString(R.string.split_empty_text),true);
    ViewController splitStack = splitView.getISplitStack();
    if(splitStack!= null){
      splitStack.apply(blankFragment,animateSwitch);
      emptyContentShown = true;
    }
  }
  public void startEmptyContentOnce(boolean show) {
    FavoriteLog.debug(TAG, "startEmptyContent once:" + show);
    BlankFragment blankFragment = BlankFragment.newInstance(ResUtils.getString(R.string.split_empty_text),show);
    ViewController splitStack = splitView.getISplitStack();
    if(splitStack!= null){
      splitStack.apply(blankFragment,animateSwitch);
      emptyContentShown = true;
    }
  }

  /**
   * Picks the entry now at currentIndex, or the one before it when that slot is past the end. For
   * example, with currentIndex 4 and four entries left, list.size() <= 4 picks index 3.
   * Classifications 5, 6 and 7 get the blank pane instead of content. At index 0 or -1, the choice
   * is left to homeFragment.scheduleFavoriteCheck.
   */
  public void updateDetailContent() {
    FavoriteLog.debug(TAG, "updateDetailContent delete index = " + currentIndex);
    if (currentIndex >= 1) {
      List<FavoriteEntity> list = homeFragment.getFavoriteEntities();
      FavoriteEntity favoriteEntity = list.size() <= currentIndex ? list.get(currentIndex - 1) : list.get(currentIndex);
      FavoriteLog.debug(TAG, "load detail after favorite = " + favoriteEntity);

      if (favoriteEntity.getClassification() == 5
              || favoriteEntity.getClassification() == 7
              ||favoriteEntity.getClassification() == 6) {
        startEmptyContent();
      } else {
        startContentMain(favoriteEntity);
      }
    } else {
      FavoriteLog.debug(TAG, "load detail first favorite");
      if(homeFragment!= null){
        homeFragment.scheduleFavoriteCheck();
      }else{
        FavoriteLog.error(TAG,"updateDetailContent: mHomeFragment is null");
      }
    }
  }

  @Override
  public void onEditModeChanged(boolean edit) {
    // Entering edit mode masks the split view and takes its content layout out of focus and
    // accessibility; leaving edit mode only exits through the mask.
    FavoriteLog.debug(TAG, "updateEdit: isEdit = " + edit);
    if (edit) {
      splitView.setEditMaskParam(true, false);
      splitView.enterEditMode(1);
      View root = splitView.getSplitViewHolder().contentLayout;
      root.setFocusable(false);
      root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    } else {
      splitView.exitEditFromMask();
    }
  }

  @Override
  public void onFavoriteSelected(FavoriteEntity favoriteEntity) {
    // Acts only on a folded screen with an entry open. Entries are matched by creation time, not
    // by equals, so a changed copy of the open entry reopens the pane with that copy.
    if (!FeatureUtils.isFolded()) {
      FavoriteLog.debug(TAG, "renameFavorite: not first fold screen");
      return;
    }

    if(currentFavorite == null) {
      return;
    }

    if (favoriteEntity.getCreateTime().equals(currentFavorite.getCreateTime())) {
      FavoriteLog.debug(TAG, "renameFavorite favoriteEntity = " + favoriteEntity);
      startContentMain(favoriteEntity);
    }
  }

  @Override
  public void onFavoritesChanged(List<FavoriteEntity> deleteList, int firstIndex, List<FavoriteEntity> allList) {
    // Same guards as onFavoriteSelected.
    if (!FeatureUtils.isFolded()) {
      FavoriteLog.debug(TAG, "deleteFavoriteList: not first fold screen");
      return;
    }

    if(currentFavorite == null) {
      return;
    }

    // A replacement is chosen only when the open entry was deleted and some entries remain. With
    // firstIndex >= 1, it is the entry now at firstIndex, clamped to the last one: three left with
    // firstIndex 5 gives allList.get(2). At 0, homeFragment.pickFavorite chooses.
    if (deleteList.contains(currentFavorite) && allList.size() > 0) {
      FavoriteEntity favoriteEntity;
      FavoriteLog.debug(TAG, "deleteFavoriteList delete favorite size = " + deleteList.size()
        + ",  all favorite size = " + allList.size() + ", first index = " + firstIndex);
      if (firstIndex >= 1) {
        favoriteEntity = firstIndex >= allList.size() ? allList.get(allList.size() - 1) : allList.get(firstIndex);
        FavoriteLog.debug(TAG, "load detail after favorite = " + favoriteEntity);
      } else {
        favoriteEntity = homeFragment.pickFavorite(allList);
        FavoriteLog.debug(TAG, "load detail first favorite = " + favoriteEntity);
      }
      if (favoriteEntity.getClassification() == 5 
          || favoriteEntity.getClassification() == 7
          ||favoriteEntity.getClassification() == 6) {
        startEmptyContent();
      } else {
        startContentMain(favoriteEntity);
      }
    }

    // Runs after the choice above, so an empty or non-collectable list ends on the blank pane even
    // if content was just opened.
    if(FavoriteUtils.isEmptyOrNonCollectable(allList)) {
      startEmptyContent();
    }
  }

  /**
   * The caller check runs before any view setup. A rejected caller finishes with no page shown.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FavoriteLog.debug(TAG, "onCreate");
    if (!SignatureUtils.isCallerSystemApp(this)) {
      FavoriteLog.error(TAG, "error,illegal caller ");
      finish();
      return;
    }
    setupWindow();
    setContentView(getLayoutId());
    handleIntent();
    // The tab index map must be built before getPageIndex, createPage and the tab queries read its
    // indices.
    MainTabMapper.initPageIndexMap();
    mBlurNavigationBar = findViewById(R.id.blur_navigation_bar);
    navBarController = new NavBarController(mBlurNavigationBar);
    // Shared through the registry; onDestroy withdraws it only if it is still this one.
    CallbackRegistry.getInstance().setNavBarController(navBarController);
    for (int i = 0; i < TAB_IDS.length; i++) {
      // Copied into an effectively final local for the lambda, so each listener shows its own tab.
      int index = i;
      findViewById(TAB_IDS[i]).setOnClickListener(v -> showPage(index));
    }
    // currentTab is still -1 here, so this commits the launch page.
    showPage(getPageIndex(getIntent()));
    FavoriteLog.debug(TAG, "primaryColor = " + String.format("#%06X", 0xFFFFFF & ThemeUtils.getPrimaryColor()));
    TalkBackUtils.setActivityTitleSeparator(this);
  }

  /** The page a launch names: pageIndexName in a favorite://home link or as an extra, else the tab extra. */
  private int getPageIndex(Intent intent) {
    Uri link = intent.getData();
    String name = link != null ? link.getQueryParameter("pageIndexName") : intent.getStringExtra("pageIndexName");
    return MainTabMapper.getPageIndexByName(name != null ? name : intent.getStringExtra("tab"));
  }

  /**
   * The page for a tab: the collect page (collect/ui/fragment/HomeCollectFragment), the personal-data page
   * (persondata/ui/fragment/CredentialListFragment), else the memory page (memory/RecommendedMemoryFragment).
   */
  private Fragment createPage(int index) {
    // Any index other than the collect and personal-data indices gets a memory page.
    if (index == MainTabMapper.getCollectPageIndex()) return new HomeCollectFragment();
    return index == MainTabMapper.getPersonalDataPageIndex() ? new CredentialListFragment() : new RecommendedMemoryFragment();
  }

  /** Shows the page at index, creating it on first use; the other pages stay, hidden. */
  private void showPage(int index) {
    // Reselecting the shown tab does nothing, and no transaction is built.
    if (index == currentTab) {
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Hides rather than removes, so the old page keeps its views and state.
    if (currentTab >= 0 && pages[currentTab] != null) {
      transaction.hide(pages[currentTab]);
    }
    if (pages[index] == null) {
      pages[index] = createPage(index);
      if (pages[index] != null) {
        transaction.add(R.id.main_page_container, pages[index]);
      }
    } else {
      transaction.show(pages[index]);
    }
    currentTab = index;
    // currentTab is set before commitNow, so getCurrentTab already reports the new tab during the
    // commit; commitNow finishes the transaction before showPage returns.
    transaction.commitNow();
    // Marks the chosen tab selected and clears the others.
    for (int i = 0; i < TAB_IDS.length; i++) {
      findViewById(TAB_IDS[i]).setSelected(i == index);
    }
  }

  @Override
  public NavBarController getNavBarController() {
    return navBarController;
  }

  @Override
  public BlurNavigationBarLayout getBlurNavigationBarLayout() {
    return mBlurNavigationBar;
  }

  /**
   * The same view as getBlurNavigationBarLayout, returned as a plain View.
   */
  @Override
  public View getBottomBar() {
    return mBlurNavigationBar;
  }

  @Override
  public int getCurrentTab() {
    return currentTab;
  }

  /** A page's blur request counts only while that page is shown. */
  @Override
  public void setBlurAlpha(int pageIndex, float alpha) {
    // For example, a hidden collect page scrolling behind the memory tab leaves the bar's blur
    // unchanged.
    if (pageIndex == currentTab) {
      mBlurNavigationBar.setBlurAlpha(alpha);
    }
  }

  @Override
  public boolean isMemoryDataTab() {
    // These three compare currentTab with MainTabMapper's indices, not with the tab view ids.
    return currentTab == MainTabMapper.getMemoryPageIndex();
  }

  @Override
  public boolean isCollectListDataTab() {
    return currentTab == MainTabMapper.getCollectPageIndex();
  }

  @Override
  public boolean isPersonalDataTab() {
    return currentTab == MainTabMapper.getPersonalDataPageIndex();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    FavoriteLog.debug(TAG, "onDestroy");
    // Clears the shared controller only when it is still this activity's, so a newer instance's
    // registration is left alone.
    if (CallbackRegistry.getInstance().getNavBarController() == navBarController) {
      CallbackRegistry.getInstance().setNavBarController(null);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent comes first so that handleIntent, which reads getIntent, sees the new extras;
    // showPage does nothing if the named page is already up.
    setIntent(intent);
    handleIntent();
    showPage(getPageIndex(intent));
  }

  /**
   * The main switch check runs on every resume, not just the first.
   */
  @Override
  protected void onResume() {
    super.onResume();
    FavoriteLog.debug(TAG, "onResume");
    MainSwitchManager.showMainSwitchDialogAndExit(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Must follow super, because it overwrites the fragment state super just saved. After a
    // recreate, pages is empty and showPage adds fresh fragments, so restored copies would
    // otherwise be attached alongside them.
    super.onSaveInstanceState(outState);
    //不保存fragment状态
    outState.putParcelable("android:support:fragments",null);
    FavoriteLog.debug(TAG, "onSaveInstanceState , outState is " + outState);
  }

  /**
   * collapseSplitView enters full mode and closeSplitContent exits it, both animated;
   * isSplitShowing reports that full-mode state.
   */
  public void collapseSplitView(){
    splitView.enterFullModeAnimated();
  }

  public void closeSplitContent(){
    splitView.exitFullModeAnimated();
  }

  public Boolean isSplitShowing(){
    return splitView.isFullMode();
  }

}
