package com.vivo.favorite.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.ui.fragment.AboutFragment;
import com.vivo.favorite.ui.fragment.BaseListFragment;
import com.vivo.favorite.ui.fragment.BlankFragment;
import com.vivo.favorite.ui.fragment.DetailFragment;
import com.vivo.favorite.ui.fragment.FavoriteHomeFragment;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.CurrentActivityHolder;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;
import com.vivo.rxui.view.splitview.impl.SplitView;

import app.favorite.data.FavoriteMainDataHelper;
import app.favorite.report.CollectDataUtils;
import app.util.FavoriteLog;
import app.util.PlatformUtils;
import app.util.FeatureUtils;
import app.util.SignatureUtils;
import app.util.ThemeUtils;
import player.listener.NoOpListener;
import ui.control.ViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the favorites list in a split view. The home fragment is the list pane, and the content
 * pane shows a detail, about or blank fragment. Only one of detailFragment and aboutFragment is
 * non-null at a time, so fold, full-mode and back handling reach the one on screen.
 */
public class FavoriteMainActivity extends BaseAuthorizeActivity
  implements FavoriteHomeFragment.EditModeCallback, BaseListFragment.OnFavoriteActionListener
{
  private static final String TAG = "FavoriteMainActivity";
  /**
   * Read by every content switch. onSplitShow turns it off only for the duration of that callback.
   */
  private boolean animateSwitch = true;
  private SplitView splitView;
  private DetailFragment detailFragment;
  private AboutFragment aboutFragment;
  private FavoriteHomeFragment homeFragment = new FavoriteHomeFragment();
  private FavoriteEntity currentFavorite;
  private int currentIndex;
  private boolean firstFoldScreen;
  private ViewController splitStack;
  private String source;
  /**
   * True while the content pane holds a blank fragment. onSplitHide then resets the stack back to
   * the list.
   */
  private boolean emptyContentShown = false;

  protected int getLayoutId() {
    return R.layout.activity_favorite_main;
  }

  /**
   * Reads the launch extras. A null intent finishes the activity. Any exception is logged and
   * leaves source null, which isNoteSource treats as not "note".
   */
  private void handleIntent() {
    try {
      Intent intent = getIntent();
      if(intent == null){
        FavoriteLog.error(TAG, "setSource: intent is null");
        finish();
        return;
      }
      CollectFavoriteData.setSource(intent);
      boolean isFromPush = intent.getBooleanExtra("offline_notification", false);
      if (isFromPush) {
        Map<String, String> map = new HashMap<>();
        map.put("notice", getString(R.string.update_success));
        CollectDataUtils.reportTraceDelayEventChecked("001|003|01|059", map);
      }
      source = intent.getStringExtra("source");
    } catch (Exception e) {
      FavoriteLog.error(TAG, "Exception", e);
    }
  }

  private void setupWindow() {
    Window window = ResUtils.applyImmersiveStatusBar(this);
    if (window != null) {
      window.setStatusBarColor(Color.TRANSPARENT);
      FeatureUtils.applyWindowMode(window, 0);
    }
  }

  /**
   * 当前前台activity不是首页时，返回至首页
   */
  private void backToMainIfNeeded() {
    // Acts only when another activity is in front. It then resets the split stack to the list.
    Activity activity = CurrentActivityHolder.getCurrentActivity();
    if (activity != null) {
      String currentFrontActivity = activity.getComponentName().getClassName();
      FavoriteLog.debug(TAG, "configurationChangedBackToMain: currentFrontActivity = " + currentFrontActivity);
      if (!FavoriteMainActivity.class.getName().equals(currentFrontActivity)) {
        if (splitStack != null) {
          FavoriteLog.debug(TAG, "configurationChangedBackToMain: backToMainShow:" + splitStack.getState());
          // The selection is cleared along with the reset so no list row stays marked for a pane
          // that is gone. -1 selects nothing.
          splitStack.reset();
          BaseEditAdapter adapter = homeFragment.getFavoriteAdapter();
          if (adapter != null) {
            adapter.setSelectPosition(-1);
          }
        }
      }
    }
  }

  /**
   * True only for a "note" launch while ScreenUtils reports folded. In that case the content
   * switch inside onSplitShow runs without animation.
   */
  private boolean isNoteFirstFold() {
    return isNoteSource() && FeatureUtils.isFolded();
  }

  private boolean isNoteSource() {
    return TextUtils.equals(source, "note");
  }


  public void backToMain() {
    ViewController splitStack = splitView.getISplitStack();
    if (splitStack != null) {
      splitStack.reset();
    }
  }

  /**
   * Shows one favorite in the content pane. indexOf gives -1 when the entity is not in the home
   * list, the same value used elsewhere to clear the selection.
   */
  public void startContentMain(FavoriteEntity favoriteEntity) {
    FavoriteLog.debug(TAG, "startContentMain favoriteEntity " + favoriteEntity.toString());
    currentFavorite = favoriteEntity;
    currentIndex = homeFragment.getFavoriteEntities().indexOf(favoriteEntity);
    FavoriteLog.debug(TAG, "startContentMain: index = " + currentIndex);
    // The row is highlighted only in the folded state.
    if (FeatureUtils.isFolded()) {
      BaseEditAdapter adapter = homeFragment.getFavoriteAdapter();
      if (adapter != null) {
        adapter.setSelectPosition(currentIndex);
      }
    }
    homeFragment.setCurrentFavoriteIndex(currentIndex);
    ViewController splitStack = splitView.getISplitStack();
    // Classification 3 opens the about page instead of a detail. The other fragment field is
    // nulled to keep the one-shown rule.
    if (favoriteEntity.getClassification() == 3) {
      aboutFragment = AboutFragment.newInstance(false,false);
      detailFragment = null;
      if(splitStack!= null){
        splitStack.apply(aboutFragment, animateSwitch);
        // The flag is cleared only when the stack exists, since otherwise nothing was applied.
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
   * Shows the blank pane with its flag set to true; startEmptyContentOnce passes the caller's flag
   * instead. Both set emptyContentShown so that hiding the split returns to the list.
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
   * Picks the favorite to show after the current one was deleted. Example: with currentIndex 4 and
   * four items left, index 4 is past the end, so item 3 is shown. Otherwise the item now at
   * currentIndex is shown, which is the one that followed the deleted entry.
   */
  public void updateDetailContent() {
    FavoriteLog.debug(TAG, "updateDetailContent delete index = " + currentIndex);
    if (currentIndex >= 1) {
      List<FavoriteEntity> list = homeFragment.getFavoriteEntities();
      FavoriteEntity favoriteEntity = list.size() <= currentIndex ? list.get(currentIndex - 1) : list.get(currentIndex);
      FavoriteLog.debug(TAG, "load detail after favorite = " + favoriteEntity);

      // Classifications 5, 6 and 7 get the blank pane rather than a detail.
      if (favoriteEntity.getClassification() == 5
              || favoriteEntity.getClassification() == 7
              ||favoriteEntity.getClassification() == 6) {
        startEmptyContent();
      } else {
        startContentMain(favoriteEntity);
      }
    } else {
      // At index 0 the home fragment is left to choose which favorite to show.
      FavoriteLog.debug(TAG, "load detail first favorite");
      if(homeFragment!= null){
        homeFragment.scheduleFavoriteCheck();
      }else{
        FavoriteLog.error(TAG,"updateDetailContent: mHomeFragment is null");
      }
    }
  }

  /**
   * While editing, the content pane's root is made non-focusable and hidden from accessibility, so
   * focus and TalkBack stay on the list.
   */
  @Override
  public void onEditModeChanged(boolean edit) {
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

  /**
   * Acts only in the folded state, and only for the favorite currently shown. The match is by
   * creation time rather than object identity, so a renamed copy still reloads the pane.
   */
  @Override
  public void onFavoriteSelected(FavoriteEntity favoriteEntity) {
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

  /**
   * Acts only in the folded state and with a favorite shown. When that favorite was deleted, a
   * neighbour replaces it. Example: firstIndex 5 with three items left clamps to the last item,
   * index 2. A firstIndex of 0 lets the home fragment pick.
   */
  @Override
  public void onFavoritesChanged(List<FavoriteEntity> deleteList, int firstIndex, List<FavoriteEntity> allList) {
    if (!FeatureUtils.isFolded()) {
      FavoriteLog.debug(TAG, "deleteFavoriteList: not first fold screen");
      return;
    }

    if(currentFavorite == null) {
      return;
    }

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

    // Runs even when the shown favorite survived, so an empty or non-collectable list always ends
    // with the blank pane.
    if(FavoriteUtils.isEmptyOrNonCollectable(allList)) {
      startEmptyContent();
    }
  }

  /**
   * Only foldable products react. Status bar and toolbar layouts are refreshed only when the fold
   * state differs from the last one seen. The configuration itself is posted on RxBus every time.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (PlatformUtils.isFoldableProduct()) {
      boolean folded = FeatureUtils.isFolded();
      if (folded != firstFoldScreen) {
        firstFoldScreen = folded;
        ResUtils.setStatusBarStyle(this);
        if(homeFragment != null) {
          homeFragment.refreshToolbarMargin();
        }

        if(detailFragment != null) {
          detailFragment.refreshActionLayout();
        }

        if(aboutFragment != null) {
          aboutFragment.refreshToolbarMargin();
        }
      }
      RxBus.getInstance().post(newConfig);
      // Leaving the folded state while another activity is in front drops the content pane.
      if (!FeatureUtils.isFolded()) {
        backToMainIfNeeded();
      }
    }
  }

  /**
   * The caller check runs before any view setup. A rejected caller finishes with splitView never
   * assigned.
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
    // Sets source, which onSplitShow reads through isNoteFirstFold.
    handleIntent();
    FavoriteMainDataHelper.updateFavoritePackageLabel("com.android.notes");
    splitView=findViewById(R.id.splitView_favorite_main_container);
    splitView.setSupportBackContent(false);
    splitStack = splitView.getISplitStack();
    splitView.setOnSplitViewListener(new NoOpListener(){
      @Override
      public void onSplitShow() {
        // Animation is off only while scheduleFavoriteCheck runs inside this call. It is then
        // restored so later switches animate.
        animateSwitch = !isNoteFirstFold();
        if(homeFragment!= null) {
          homeFragment.scheduleFavoriteCheck();
        }else{
          FavoriteLog.error(TAG,"updateDetailContent: mHomeFragment is null");
        }
        animateSwitch = true;
      }

      @Override
      public void onEditModeEnter(int i) {
        FavoriteLog.debug(TAG, "onEditModeEnter");
      }

      @Override
      public void onFullModeExit() {
        FavoriteLog.error(TAG, "onFullModeExit");
        if(detailFragment!= null) {
          detailFragment.exitFullMode();
        }

        if(aboutFragment!= null) {
          aboutFragment.onFullModeExit();
        }
      }

      @Override
      public void onFullModeEnter() {
        FavoriteLog.debug(TAG, "onFullModeEnter");
        if(detailFragment!= null) {
          detailFragment.enterFullMode();
        }

        if(aboutFragment!= null) {
          aboutFragment.onFullModeEnter();
        }
      }

      @Override
      public void onEditModeExit(int i) {
        FavoriteLog.debug(TAG, "onEditModeExit");
      }

      @Override
      public void onSplitHide() {
        FavoriteLog.debug(TAG, "onSplitHide");
        if(detailFragment!= null) {
          detailFragment.resetBackIcon();
        }
        if(aboutFragment!= null) {
          aboutFragment.restoreNavigationIcon();
        }
        //当前为空界面时，需要返回至首页
        if (splitStack != null && emptyContentShown) {
          FavoriteLog.debug(TAG, "onSplitHide: backToMainShow");
          splitStack.reset();
          BaseEditAdapter adapter = homeFragment.getFavoriteAdapter();
          if (adapter != null) {
            adapter.setSelectPosition(-1);
          }
        }
      }


    });
    if(splitStack!= null) {
      splitStack.attach(homeFragment);
    }
    // Baseline fold state for onConfigurationChanged, taken after the list is attached.
    firstFoldScreen = FeatureUtils.isFolded();
    FavoriteLog.debug(TAG, "primaryColor = " + String.format("#%06X", 0xFFFFFF & ThemeUtils.getPrimaryColor()));
    FavoriteLog.debug(TAG, "filletLevel = " + ThemeUtils.getSystemFilletLevel());
    FavoriteLog.debug(TAG, "monoStyle = " + ThemeUtils.getSystemColorMode());
    TalkBackUtils.setActivityTitleSeparator(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    FavoriteLog.debug(TAG, "onDestroy");
  }

  /**
   * Back is handled in order: the about page first, then closing an open content pane, then the
   * home fragment. homeFragment is assigned at construction and never reassigned, so super is
   * reached only for other keys.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    FavoriteLog.error(TAG, "---onKeyDown-, mAboutFragment is " + aboutFragment + ", mHomeFragment is " + homeFragment);
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if(aboutFragment!= null && aboutFragment.handleBackPressed()) {
        return true;
      }
      if(homeFragment!= null) {
        if (splitView.isFullMode()) {
          splitView.exitFullModeAnimated();
          return true;
        }
        return homeFragment.handleBackPress();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    homeFragment.handleNewIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    FavoriteLog.debug(TAG, "onPause");
  }

  /**
   * The authorize dialog and main switch check run on every resume, not just the first.
   */
  @Override
  protected void onResume() {
    super.onResume();
    FavoriteLog.debug(TAG, "onResume");
    showAuthorizeDialog(TAG);
    MainSwitchManager.showMainSwitchDialogAndExit(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The fragment entry must be overwritten after super has written it. Doing it before the call
    // would be undone.
    super.onSaveInstanceState(outState);
    //不保存fragment状态
    outState.putParcelable("android:support:fragments",null);
    FavoriteLog.debug(TAG, "onSaveInstanceState , outState is " + outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }
  /**
   * Every focus change is forwarded, along with its state, to the home fragment.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    homeFragment.showFirstFavoriteDetail(hasFocus);
  }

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
