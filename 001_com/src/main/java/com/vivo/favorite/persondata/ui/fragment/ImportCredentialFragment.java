/*
 * Shows credential records recognized from images so the user can pick which ones to import,
 * starting either from a JSON result passed in the arguments or from a list of image paths the
 * view model recognizes. While recognition runs, a loading panel with an animated percentage is
 * shown; the view model's person list then switches the screen to the list or to an empty view,
 * from which more images can be picked from the gallery. Importing runs through the view model,
 * which may ask for confirmation dialogs via ContactPickerHelper before import continues, and
 * success finishes the activity. The fromImageList flag picks between handling images here and
 * handing them out through EventBus events. Two one-shot layout listeners measure the bottom bar,
 * pad the list by its height and refresh the blur.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.BaseVmFragment;
import com.vivo.favorite.common.utils.BottomBarUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SpUtils;
import com.vivo.favorite.common.utils.TipUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.adapter.ImportPersonAdapter;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.skill.bean.PhotoDataBean;
import com.vivo.favorite.persondata.skill.manager.PhotoManager;
import com.vivo.favorite.persondata.ui.fragment.personinfo.event.ImportCredentialEvent;
import com.vivo.favorite.persondata.utils.LoadingViewUtils;

import app.AppContext;
import scroll.BlurScrollHelper;
import databinding.ImportCredentialBinding;
import cachedir.CacheDirProvider;
import helper.ContactPickerHelper;
import listener.ClickListener;
import org.greenrobot.eventbus.EventBus;
import viewmodel.ImportCredentialViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 证件导入确认界面
 */
public class ImportCredentialFragment extends BaseVmFragment<ImportCredentialBinding, ImportCredentialViewModel> {
    private static final String TAG = "ImportCredentialFragment";
    /**
     * Registered in the constructor because the Activity Result API requires registration before
     * the fragment reaches the started state; calling it later throws.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher;
    private ImportPersonAdapter importAdapter;
    private ContactPickerHelper contactSelector;
    /**
     * Last progress value written by the animator; each new animation starts from it, so the bar
     * moves on from where it is instead of jumping back.
     */
    private int progressValue = 0;
    private ObjectAnimator progressAnimator;
    protected BlurScrollHelper blurScrollHelper = new BlurScrollHelper();
    /**
     * Converted to pixels once when the fragment is built; used as a provisional list bottom
     * padding until the bottom bar's measured height replaces it.
     */
    private final int bottomHeightDp = DensityUtils.dp2px(122);
    /**
     * Set only in initData when an image list argument is present; decides whether picked images
     * are recognized here or posted as an event, and whether cancel and skip post events.
     */
    private boolean fromImageList = false;

    public ImportCredentialFragment() {
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Nothing is done when the picker was cancelled or the host activity is gone or
            // finishing.
            if (activity == null || activity.isFinishing() || result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent intent = result.getData();
            if (intent == null) {
                return;
            }

            ArrayList<Uri> path = intent.getExtras().getParcelableArrayList(Intent.EXTRA_STREAM, Uri.class);
            LogUtils.logInfo(TAG, "stringArray = " + path);
            ArrayList<String> resultList = new ArrayList<>();
            if (CollectionUtils.isCollectionNotEmpty(path)) {
                Set<String> imageUriSet = new HashSet<>();
                // Each picked Uri is copied into a new cache file with a generated name ending in
                // .jpg; resultList gets the path returned by the copy, while imageUriSet keeps the
                // requested cache path.
                for (int i = 0; i < path.size(); i++) {
                    Uri uri = path.get(i);
                    String cachePath = CacheDirProvider.getInstance().getCachePath(FileUtils.createFileName() + ".jpg");
                    String filePath = FileUtils.copyUriToFile(uri, AppContext.getContext().getContentResolver(), cachePath);
                    resultList.add(filePath);
                    imageUriSet.add(cachePath);
                }
                if (fromImageList) {
                    viewModel.recognizeImages(resultList);
                } else {
                    EventBus.getDefault().post(new ImportCredentialEvent(3, resultList));
                    // The cache paths are stored as a string set in the "person_data" preferences
                    // so they outlive this screen.
                    SpUtils.getInstance("person_data").putStringSet("image_uri_set_key", imageUriSet);
                }
                // Loading is shown right away; the empty view stays hidden until the view model
                // emits an empty list again.
                binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
                showLoading();
            }
        });
    }

    private void initBlurScrollView() {
        // The helper is bound to the content layout, list and both blur bars, with offsets of 12dp
        // and 16dp in pixels.
        blurScrollHelper.bind(binding.contentLayout, binding.recyclerView, binding.titleBlurLayout, binding.bottomBlurLayout, null,
                DensityUtils.dp2px(12), DensityUtils.dp2px(16));
        // Posted so it runs after the first layout pass; by then the view may be destroyed, hence
        // the binding check.
        binding.titleBlurLayout.post(() -> {
            if (binding == null) {
                return;
            }
            if (null != binding) {
                binding.titleBlurLayout.setBackgroundColorResId(R.color.page_background_color);
                ViewUtils.INSTANCE.setPaddingBottom(binding.recyclerView, bottomHeightDp);
            }
        });
        binding.titleBlurLayout.setBlurEnabled(true);
        binding.bottomBlurLayout.setDividerBottom(false);
        binding.bottomBlurLayout.setBlurEnabled(true);
        updateViewBottom();
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Bar sizes and freeform state can change with the configuration, so the bottom layout is
        // redone and the adapter recomputes its grid indent.
        updateViewBottom();
        if (importAdapter != null) {
            importAdapter.refreshGridIndent();
        }
    }

    @Override
    public void updateViewBottom() {
        if (binding == null) {
            return;
        }
        // The callback runs once BottomBarUtils has adjusted the bottom bar; it places the loading
        // views, sets freeform mode and background, then waits for the next layout to read the
        // bar's real height. Each call registers a fresh BottomLayoutListener.
        BottomBarUtils.adjustBottom(this, binding, viewBinding -> viewBinding.bottomBlurLayout, () -> {
            if (binding == null) {
                return;
            }
            LoadingViewUtils.adjustLoadingPosition(activity, binding.loadingLayout, binding.loadingHint);
            binding.bottomBlurLayout.setFreeformMode(isFreeform);
            binding.bottomBlurLayout.setBackgroundColorResId(R.color.page_background_color);
            ViewTreeObserver viewTreeObserver = binding.bottomBlurLayout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new BottomLayoutListener(this, viewTreeObserver));
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactSelector != null) {
            contactSelector.release();
        }
    }

    /**
     * Compares the item with the list's top and with its bottom minus bottom padding, because the
     * padded area lies under the bottom bar. Example: list bottom 2000, padding 300 gives a limit
     * of 1700, so an item ending at 1650 counts as fully visible and one ending at 1750 does not.
     */
    private boolean isItemFullyVisible(RecyclerView.ViewHolder holder) {
        int itemTop = holder.itemView.getTop();
        int itemBottom = holder.itemView.getBottom();
        int listBottom = binding.recyclerView.getPaddingBottom();
        int listTop = binding.recyclerView.getTop();
        int listBottomWithPadding = binding.recyclerView.getBottom() - listBottom;
        return itemTop >= listTop && itemBottom <= listBottomWithPadding;
    }

    @Override
    protected Class<ImportCredentialViewModel> getViewModelClass() {
        return ImportCredentialViewModel.class;
    }

    @Override
    protected ImportCredentialBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return ImportCredentialBinding.inflate(inflater, container, false);
    }

    public void initToolbar() {
        binding.titleBar.C0(true, false);
        binding.titleBar.setLeftButtonText(getText(R.string.cancel));
        binding.titleBar.setCenterTitleText(ResourceUtils.getString(R.string.import_credential_sure_simple_title));
        binding.titleBar.setMaxLines(1);
        // The left title button does not close directly; it opens the cancel confirmation.
        binding.titleBar.setLeftButtonClickListener(v -> doCancelImport());
    }

    @Override
    protected void initListener() {
        // A null list is ignored, an empty list switches to the empty view, and any other list
        // refills the adapter, refreshes the title count and selected total, then shows the
        // content.
        viewModel.personListData.observe(getViewLifecycleOwner(), list -> {
            if (importAdapter == null) {
                return;
            }
            if (list == null) {
                return;
            }
            if (CollectionUtils.isCollectionEmpty(list)) {
                showEmptyView();
                return;
            }
            importAdapter.setNewData(list);
            importAdapter.updateTitleNumView();
            importAdapter.notifySelectedTotal();
            showContent();
        });
        // When some persons need an update decision, the dialog's choice is passed on; otherwise
        // import continues with an empty choice. Either way continueImport runs 300 ms later via
        // the import button's handler.
        viewModel.updatePersonData.observe(getViewLifecycleOwner(), list -> {
            if (CollectionUtils.isCollectionNotEmpty(list)) {
                if (contactSelector != null) {
                    contactSelector.showUpdateDialog(list, "", selectResult -> {
                        binding.importButton.postDelayed(() -> viewModel.continueImport(selectResult), 300);
                    });
                }
            } else {
                binding.importButton.postDelayed(() -> viewModel.continueImport(""), 300);
            }
        });
        // A null warning continues import at once. Otherwise a selection larger than canUserNum is
        // dropped without reaching the view model; for example, with canUserNum 2 and three
        // chosen, the callback just returns.
        viewModel.multiWarnData.observe(getViewLifecycleOwner(), data -> {
            if (data == null) {
                binding.importButton.postDelayed(() -> viewModel.continueImport(""), 300);
            } else {
                if (contactSelector != null) {
                    contactSelector.showMultiWarnDialog(data.addPersonList, data.canUserNum, (needUpdateList, hasPermissions) -> {
                        if (CollectionUtils.isCollectionNotEmpty(needUpdateList) && needUpdateList.size() > data.canUserNum) {
                            return;
                        }
                        viewModel.updateWarnPersons(needUpdateList, hasPermissions);
                    });
                }
            }
        });
        // On success a toast is shown, an event with code 2 is posted and the activity closes.
        viewModel.importSuccessData.observe(getViewLifecycleOwner(), itemsMap -> {
            ToastUtils.showToast(ResourceUtils.getString(R.string.import_credential_info_success));
            EventBus.getDefault().post(new ImportCredentialEvent(2));
            if (activity != null) {
                activity.finish();
            }
        });
        // The cast makes the lambda implement ClickListener rather than the plain
        // View.OnClickListener.
        binding.importButton.setOnClickListener((ClickListener) view -> {
            viewModel.importSelected();
        });
        binding.notImportButton.setOnClickListener(v -> {
            // In image-list mode no event is posted; the screen just closes.
            if (!fromImageList) {
                EventBus.getDefault().post(new ImportCredentialEvent(0));
            }
            activity.finish();
        });
        viewModel.progressData.observe(getViewLifecycleOwner(), progress -> {
            // A null progress is treated as 0; the value is a fraction scaled to percent in
            // updateProgress.
            updateProgress(progress == null ? 0.0f : progress);
        });
        viewModel.errorData.observe(getViewLifecycleOwner(), tip -> {
            TipUtils.showTip(tip);
            if (activity != null) {
                activity.finish();
            }
        });
        // A reset puts the button back to a count of 0, which also disables it.
        viewModel.resetData.observe(getViewLifecycleOwner(), __ -> {
            updateImportButton(0);
        });
    }

    @Override
    protected void initViews() {
        // The views are set up in initData, which runs just before.
    }

    @Override
    protected void initData() {
        // Created first because the adapter and every dialog callback below use this same helper.
        contactSelector = new ContactPickerHelper(activity);

        applyStatusBarPadding();
        initToolbar();
        // Starts with the button disabled and the progress at 0 until data and selections arrive.
        updateImportButton(0);
        startProgressAnimation(0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.contentLayout.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        importAdapter = new ImportPersonAdapter(activity, new ArrayList<>(), contactSelector);
        // The adapter reports the selected count, which drives the import button text and enabled
        // state.
        importAdapter.setSelectedNumListener(this::updateImportButton);
        // Expand and collapse of an item re-evaluate whether the bottom bar needs blur.
        importAdapter.setExpandListener(this::updateBlurScroll);
        binding.recyclerView.setAdapter(importAdapter);
        // Adds 16dp below each item except the first adapter position.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // the first item gets no bottom spacing
                if (binding.recyclerView.getAdapter() instanceof BaseQuickAdapter && position == 0) {
                    return;
                }
                outRect.bottom = DisplayUtils.dp2px(activity, 16);
            }
        });

        initBlurScrollView();
        // Loading is triggered before the arguments are read, so either argument below can feed
        // the view model afterwards.
        viewModel.loadData();

        // Both keys may be present; a JSON result is parsed into the view model, and an image list
        // switches to image-list mode and starts recognition.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString("IMPORT_RESULT_DATA");
            if (StringUtil.isNotEmpty(data)) {
                parseImportResult(data);
            }
            ArrayList<String> imageList = arguments.getStringArrayList("IMPORT_IMAGE_LIST_DATA");
            if (imageList != null && !imageList.isEmpty()) {
                fromImageList = true;
                viewModel.recognizeImages(imageList);
                // INVISIBLE rather than GONE keeps the hint's space so the loading layout does not
                // shift.
                binding.loadingHint.setVisibility(View.INVISIBLE);
            }
        }
        int textWeight = 500;
        FontUtils.setFontWeight(binding.loadingTitle, textWeight);
        FontUtils.setFontWeight(binding.progressText, textWeight);
    }

    /**
     * With data present and scrolling requested, the bottom bar blur is turned fully on; 350 ms
     * later, once the list has settled, it is turned off again if the last item is fully visible.
     * Example: with three items, position 2 is checked, and if its holder is not laid out the blur
     * stays as is.
     */
    public void updateBlurScroll(int selectedTotal, boolean isScroll) {
        if (importAdapter != null && !importAdapter.getData().isEmpty() && isScroll) {
            binding.bottomBlurLayout.setBlurAlpha(1.0f);
        }
        binding.recyclerView.postDelayed(() -> {
            if (importAdapter == null) {
                return;
            }
            int lastIndex = importAdapter.getItemCount() - 1;
            RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(lastIndex);
            // no blur needed when the last item is fully shown
            if (holder != null && isItemFullyVisible(holder)) {
                binding.bottomBlurLayout.setBlurAlpha(0.0f);
            }
        }, 350);
    }

    public void parseImportResult(String data) {
        if (StringUtil.isNotEmpty(data)) {
            // The TypeToken keeps the generic element type so Gson can build PersonResultData
            // objects rather than maps.
            List<PersonResultData> list = JsonUtils2.fromJson(data, new TypeToken<List<PersonResultData>>() {
            }.getType());
            if (CollectionUtils.isCollectionNotEmpty(list)) {
                viewModel.setResultData(list);
            }

            // Shown as 100% even when the parsed list was empty, since this result is already
            // complete.
            setProgressText(100);
        }
    }

    private void setProgressText(int value) {
        if (binding == null) {
            return;
        }
        binding.progressText.setText(value + "%");
    }

    /**
     * The count is formatted into the button label and the button is enabled only above zero: 0
     * gives a disabled button, 3 an enabled one.
     */
    private void updateImportButton(int selectedTotal) {
        binding.importButton.setText(AppContext.getContext().getString(R.string.import_credential_button_text, selectedTotal));
        binding.importButton.setEnabled(selectedTotal > 0);
    }

    public void doCancelImport() {
        // Nothing happens unless the user confirms; confirming either cancels recognition in the
        // view model (image-list mode) or posts an event with code 1, then closes.
        contactSelector.showCancelDialog(confirmed -> {
            if (confirmed) {
                if (fromImageList) {
                    viewModel.cancelRecognize();
                } else {
                    EventBus.getDefault().post(new ImportCredentialEvent(1));
                }
                activity.finish();
            }
        });
    }

    /**
     * Any running animation is cancelled first so two animators never write progressValue
     * together. The new one runs from progressValue to the target over 1000 ms, updating the text
     * and progressValue each frame; from 30 to 80 the text climbs from 30% to 80%, and a cancel
     * leaves progressValue at the last frame reached.
     */
    private void startProgressAnimation(int targetProgress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(binding.progressBar, "progress", progressValue, targetProgress);
        progressAnimator = animator;
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            setProgressText(value);
            progressValue = value;
        });
        animator.start();
    }

    final void updateBottomIconSize() {
        // Both the bar and its text use 92dp on large screens and 76dp otherwise.
        ViewUtils.INSTANCE.setSize(binding.progressBar, DisplayUtils.dp2px(activity, ScreenUtils2.isLargeScreen() ? 92 : 76));
        ViewUtils.INSTANCE.setSize(binding.progressText, DisplayUtils.dp2px(activity, ScreenUtils2.isLargeScreen() ? 92 : 76));
    }

    public void updateProgress(float progress) {
        // The fraction is scaled and truncated: 0.456 becomes 45.
        startProgressAnimation((int) (progress * 100));
    }

    protected void showContent() {
        binding.loadingLayout.setVisibility(View.GONE);
        binding.loadingHint.setVisibility(View.GONE);

        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.bottomBlurLayout.setVisibility(View.VISIBLE);
        binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
        // The bottom bar was GONE while loading, so its layout is redone now that it is visible.
        updateViewBottom();
    }

    protected void showLoading() {
        // Resetting before animating makes the animation run from 0 to 0, snapping the bar back
        // instead of shrinking from the old value.
        progressValue = 0;
        startProgressAnimation(0);

        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadingHint.setVisibility(View.VISIBLE);

        binding.recyclerView.setVisibility(View.GONE);
        binding.bottomBlurLayout.setVisibility(View.GONE);
        binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        // The listener is attached each time the empty view shows; photos already held by
        // PhotoManager are passed by id so the gallery can mark them.
        binding.emptyLayout.selectImageButton.setOnClickListener((view) -> {
            // open the gallery, passing the photos already chosen if any
            List<PhotoDataBean> list = PhotoManager.getInstance().getPhotoList();
            if (CollectionUtils.isCollectionNotEmpty(list)) {
                ArrayList<Integer> alreadySelectedList = PhotoManager.getInstance().getPhotoIds(list);
                MediaOpenUtils.openGallery(getActivity(), 20, imagePickerLauncher,
                        alreadySelectedList);
            } else {
                MediaOpenUtils.openGallery(getActivity(), 20, imagePickerLauncher, null);
            }
        });
        binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
        binding.emptyLayout.emptyAnimView.playAnimation();

        binding.loadingLayout.setVisibility(View.GONE);
        binding.loadingHint.setVisibility(View.GONE);

        binding.recyclerView.setVisibility(View.GONE);
        binding.bottomBlurLayout.setVisibility(View.GONE);
    }

    /**
     * One-shot listener on the list: it removes itself first, then requests a layout so the new
     * padding takes effect and refreshes the blur to match.
     */
    private static class RelayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final BottomLayoutListener bottomListener;

        RelayoutListener(BottomLayoutListener bottomListener) {
            this.bottomListener = bottomListener;
        }

        @Override
        public void onGlobalLayout() {
            bottomListener.fragment.binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            bottomListener.fragment.binding.recyclerView.requestLayout();
            bottomListener.fragment.blurScrollHelper.refreshBlur();
        }
    }

    /**
     * Waits for a layout where the fragment, its views and the observer are all present. Until
     * then it stays registered and tries again on the next layout. Then it runs once: it pads the
     * list by the bar's measured height (for example 400 px replacing the provisional 122dp), sets
     * the skip button's bottom margin to the navigation bar height plus 26dp, resizes the progress
     * views and chains a RelayoutListener.
     */
    private static class BottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final ImportCredentialFragment fragment;
        final ViewTreeObserver observer;

        BottomLayoutListener(ImportCredentialFragment fragment, ViewTreeObserver observer) {
            this.fragment = fragment;
            this.observer = observer;
        }

        @Override
        public void onGlobalLayout() {
            if (fragment.binding == null || fragment.activity == null || fragment.blurScrollHelper == null || observer == null) {
                return;
            }

            if (fragment.binding.bottomBlurLayout == null || fragment.binding.recyclerView == null || fragment.binding.notImportButton == null) {
                return;
            }

            // Removed before doing any work so the padding and margin are applied once per
            // registration.
            observer.removeOnGlobalLayoutListener(this);
            int bottomHeight = fragment.binding.bottomBlurLayout.getHeight();
            LogUtils.logInfo(TAG, "bottomHeight: " + bottomHeight);
            ViewUtils.INSTANCE.setPaddingBottom(fragment.binding.recyclerView, bottomHeight);
            ViewUtils.INSTANCE.setMarginBottom(fragment.binding.notImportButton, NavBarUtils.getActivityNavBarHeight(fragment.activity) + DensityUtils.dp2px(26));
            fragment.updateBottomIconSize();
            fragment.binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new RelayoutListener(this));
        }
    }
}
