/*
 * Shows the detail page for one saved credential of a person: a list of its text fields and a
 * section with up to two images that can be added, previewed, dragged out, deleted and saved.
 * initData reads the person, card and card type from the arguments and fills the list through a
 * CardDataSource, while initWidgets binds the views, hooks up the blurred bars and the freeform
 * observer, and wires the listeners. The two image paths are kept in fields. Picker results arrive
 * as an RxBus AddImageResultEvent or through onUrisSelected, and both go through updateCardImages.
 * saveCardInfo writes the paths back to the PersonCard and persists it on a worker thread.
 * updateEditState derives every icon and layout visibility from editMode and the two paths, and
 * postUpdateCardImages sizes and loads the images after a delay.
 */
package com.vivo.favorite.persondata.ui.fragment.credentialdetail;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ThemeUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.skill.bean.AddImageResultEvent;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.FormFillHelper;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import adapter.DetailAdapter;

import event.PersonCardUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import app.AppContext;

import cachedir.CacheDirProvider;
import data.CardDataSource;
import helper.PersonDataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one card at a time; its image paths are edited in memory and reach the PersonCard only
 * through saveCardInfo.
 */
public class CredentialDetailFragment extends BaseFragment {

    private static final String TAG = "CredentialDetailFragment";
    /**
     * Slot ids for deleteImage and onImageDeleted; onImageDeleted treats any value other than
     * these two as clearing both slots.
     */
    private static final int FIRST_IMG = 1;
    private static final int SECOND_IMG = 2;

    /**
     * Fixed at construction from 122dp; updateScrollOffset passes it to the scroll view together
     * with the navigation bar layout's height.
     */
    private final int scrollOffsetPx = DensityUtils.dp2px(122f);
    private ConstraintLayout imageInfoLayout;
    private ConstraintLayout addImageLayout;
    private ConstraintLayout srcImageLayout;
    private AppCompatImageView firstUploadIcon;
    private AppCompatImageView firstDeleteIcon;
    private AppCompatImageView secondUploadIcon;
    private AppCompatImageView secondDeleteIcon;

    private FontSizeLimitTextView addImageDesc;
    private VRecyclerView recyclerView;
    private TextView editTextView;
    private AppCompatImageView firstImage;
    private AppCompatImageView secondImage;

    private Person person;
    private PersonCard personCard;
    private PersonDataHelper personDataHelper;
    private int cardInfoType;
    private BlurNavigationBarLayout navBarLayout;
    private BlurStatusBarLayout statusBarLayout;
    // 0表示非编辑模式,1表示编辑模式
    private int editMode = 0;
    /**
     * Current in-memory image paths for the two slots; both start as null, a delete sets a slot to
     * an empty string, and every check goes through StringUtil's empty tests.
     */
    private String firstImagePath, secondImagePath;
    /**
     * Built in setPersonCard from the current card and used only to feed the list adapter.
     */
    private CardDataSource cardDataSource;
    // 0: 添加图片区域, 1: 第一张图, 2: 第二张图
    private int selectedImageIndex = 0;
    private VListHeading infoTitle;
    private VListHeading imageTitle;
    private VFastNestedScrollView scrollView;
    private VToolbar toolbar;
    /**
     * Paths of images removed during editing; the files are deleted only when the user taps
     * finish, after saveCardInfo has stored paths that no longer point at them.
     */
    private final List<String> pendingDeleteFiles = new ArrayList<>();


    /**
     * True while the hosting activity's task is shown as a freeform window; refreshNavBarHeight
     * and updateScrollViewPaddingBottom pass it to the navigation bar layout.
     */
    private boolean freeformActive;
    /**
     * Each callback compares the event's taskId with the hosting activity's task, so events for
     * other windows are ignored; the observer is registered in initWidgets and removed in
     * onDestroyView.
     */
    private final FreeformStateObserver freeformStateObserver = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isSupportFloat, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                freeformActive = true;
                if (navBarLayout != null) {
                    navBarLayout.refreshNavLayoutWithFlag(true);
                }
                updateScrollOffset();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isSupportFloat, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                freeformActive = false;
                if (navBarLayout != null) {
                    navBarLayout.refreshNavLayoutWithFlag(false);
                }
                updateScrollOffset();
            }
        }
    });
    private VGridConstraintLayout gridLayout;

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole life rather than its view's, paired with the
        // unregister in onDestroy; this is what routes picker results to onAddImageResultEvent.
        RxBus.get().register(this);
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views that initWidgets attached to pageState.
        pageState.detach();

        RxBus.get().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removed together with the view because the callbacks touch navBarLayout and the scroll
        // view.
        FreeformObserverRegistry.unregister(freeformStateObserver);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (pageState != null) {
            pageState.onConfigChanged();
        }

        // Image heights are derived from their widths, which can change on rotation or resize, so
        // they are recomputed through the delayed update.
        postUpdateCardImages();
        updateGridLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Corner styling is reapplied only when the image section is shown.
        if (imageInfoLayout != null && imageInfoLayout.getVisibility() == View.VISIBLE) {
            applyCardImageStyle();
        }
        // Posted so the color is set after the pending layout work on the status bar view.
        statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(R.color.page_bg_color));

        updateScrollViewPaddingBottom();
        updateScrollOffset();
    }

    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();

        updateScrollViewPaddingBottom();
        updateScrollOffset();
        refreshNavBarHeight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credential_detail_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle argsBundle = getArguments();
        if (argsBundle == null) {
            LogUtils.logInfo(TAG, "args is null");
            return;
        }
        // Bundle.getInt returns 0 when the key is absent; setTitlesByType leaves the texts
        // unchanged for any type it has no case for.
        cardInfoType = getArguments().getInt("cardInfoType");
        setTitlesByType(cardInfoType);
        // person must be assigned before setPersonCard, which returns early while person is null.
        person = argsBundle.getParcelable("person", Person.class);
        setPersonCard(argsBundle.getParcelable("personCard", PersonCard.class));
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        scrollView = rootView.findViewById(R.id.credential_detail_scroll_view);
        // 让vscrollbar正常显示
        scrollView.setScrollBarEnabled(true);
        // First offset is computed here; onResume and onWindowInsetsChanged recompute it once the
        // navigation bar layout has a height.
        updateScrollOffset();

        toolbar = rootView.findViewById(R.id.credential_detail_toolbar);
        initToolbar();

        personDataHelper = new PersonDataHelper(getActivity());

        recyclerView = rootView.findViewById(R.id.detail_info_rv);
        infoTitle = rootView.findViewById(R.id.detail_info_title);
        imageTitle = rootView.findViewById(R.id.detail_image_title);

        imageInfoLayout = rootView.findViewById(R.id.detail_image_info_layout);
        VReflectionUtils.setNightMode(imageInfoLayout, 0);
        addImageLayout = rootView.findViewById(R.id.add_img_layout);
        srcImageLayout = rootView.findViewById(R.id.src_img_layout);
        addImageDesc = rootView.findViewById(R.id.add_image_desc);
        firstImage = rootView.findViewById(R.id.src_img_first);
        secondImage = rootView.findViewById(R.id.src_img_second);

        NestedScrollLayout nestedLayout = rootView.findViewById(R.id.credential_detail_scroll_layout);
        navBarLayout = rootView.findViewById(R.id.blur_navigation_layout);
        statusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        gridLayout = rootView.findViewById(R.id.credential_root_view);

        AppCompatImageView addImgButton = rootView.findViewById(R.id.add_img_btn);

        statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        statusBarLayout.setBlurEnabled(true);
        navBarLayout.post(() -> navBarLayout.setBackgroundColorResId(R.color.page_bg_color));
        // Links the nested scroll layout and scroll view to the blurred status and navigation
        // bars; the refresh is deferred with post until the views have been laid out.
        this.pageState.attach(nestedLayout, scrollView, statusBarLayout, navBarLayout, null,
                DensityUtils.dp2px(12f), DensityUtils.dp2px(48f));
        scrollView.post(() -> pageState.refresh());

        // add vivo freeform multi-window listener
        FreeformObserverRegistry.register(freeformStateObserver);

        updateGridLayout();

        ThemeUtils.applyNightMode(addImgButton);

        // Used as the image heading's custom widget, so getCustomWidget in updateEditState and
        // updateCardImages returns this edit/finish toggle.
        editTextView = createDetailTextView();

        firstUploadIcon = rootView.findViewById(R.id.upload_id_card_img_first_iv);
        firstDeleteIcon = rootView.findViewById(R.id.img_first_del_iv);
        secondUploadIcon = rootView.findViewById(R.id.upload_id_card_img_second_iv);
        secondDeleteIcon = rootView.findViewById(R.id.img_second_del_iv);
        ThemeUtils.applyNightMode(firstUploadIcon);
        ThemeUtils.applyNightMode(secondUploadIcon);

        imageTitle.setCustomWidgetView(editTextView);

        addListeners();
    }

    private void addListeners() {
        // Leaving edit mode saves the card first and only then deletes the queued files, so the
        // stored card never refers to files that are already gone; entering edit mode only changes
        // the UI.
        editTextView.setOnClickListener(v -> {
            //1为编辑,0为非编辑
            if (1 == editMode) {
                saveCardInfo();
                deleteCacheImageFiles(pendingDeleteFiles);
            }
            editMode = editMode == 0 ? 1 : 0;
            updateEditState();
        });
        // Acts only while the empty add-image placeholder is shown; index 0 marks that the result
        // should fill the slots from the start rather than replace one slot.
        imageInfoLayout.setOnClickListener(v -> {
            if (addImageLayout.getVisibility() == View.VISIBLE) {
                selectedImageIndex = 0;
                performSaveAction();
            }
        });
        // A filled slot opens the preview with both slot paths and this one as current; an empty
        // slot starts a pick for slot 1. The preview list always holds two entries, even if one is
        // empty.
        firstImage.setOnClickListener(v -> {
            if (StringUtil.isNotEmpty(firstImagePath)) {
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(firstImagePath);
                imageList.add(secondImagePath);
                CardFragmentFactory.openImagePreview(getActivity(), imageList, firstImagePath, "Credential Detail");
            } else {
                selectedImageIndex = 1;
                performSaveAction();
            }
        });
        // Same as the first slot, but an empty second slot starts a pick for slot 2.
        secondImage.setOnClickListener(v -> {
            if (StringUtil.isNotEmpty(secondImagePath)) {
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(firstImagePath);
                imageList.add(secondImagePath);
                CardFragmentFactory.openImagePreview(getActivity(), imageList, secondImagePath, "Credential Detail");
            } else {
                selectedImageIndex = 2;
                performSaveAction();
            }
        });
        firstDeleteIcon.setOnClickListener(v -> deleteImage(FIRST_IMG));
        secondDeleteIcon.setOnClickListener(v -> deleteImage(SECOND_IMG));
        // Long press drags the image out of the app; it returns true even for an empty slot, so
        // the press is always consumed.
        firstImage.setOnLongClickListener(v -> {
            if (StringUtil.isNotEmpty(firstImagePath)) {
                startDragImage(firstImage, firstImagePath);
            }
            return true;
        });
        secondImage.setOnLongClickListener(v -> {
            if (StringUtil.isNotEmpty(secondImagePath)) {
                startDragImage(secondImage, secondImagePath);
            }
            return true;
        });
    }

    /**
     * Shows the save prompt and stops when saving is disabled in settings and the host is a
     * BaseActivity; otherwise it opens the picker, passing 2 as the last argument for the
     * placeholder (index 0) and 1 for a single slot.
     */
    private void performSaveAction() {
        if (!SettingsUtils2.isSaveEnabled(getActivity()) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSavePropt(false);
            return;
        }
        personDataHelper.pickImage(9, cardInfoType, selectedImageIndex == 0 ? 2 : 1);
    }

    /**
     * onImageDeleted runs only when the user confirms in the helper's dialog.
     */
    private void deleteImage(int imageType) {
        personDataHelper.confirmClearImage(confirm -> {
            if (confirm) {
                onImageDeleted(imageType);
            }
        });
    }

    /**
     * Copies the queue and clears it on the calling thread, so the worker iterates its own
     * snapshot and deletes made later start a new batch. Paths are dropped from the queue before
     * deletion, so a file that fails to delete is only logged and never retried.
     */
    private void deleteCacheImageFiles(List<String> pendingDeleteFiles){
        if(pendingDeleteFiles.isEmpty()){
            return;
        }
        List<String> filesToDelete = new ArrayList<>(pendingDeleteFiles);
        pendingDeleteFiles.clear();
        ThreadUtils.executePool(()->{
            filesToDelete.forEach(filePath -> {
                try {
                    if(!new File(filePath).delete()){
                        LogUtils.logInfo(TAG,"Fail to delete image cache file. path=" + filePath);
                    }
                }catch (Exception e){
                    LogUtils.logVerbose(TAG,"Exception throw on delete image cache file. path=" + filePath + " msg=" + e.getMessage());
                }
            });
        });

    }

    /**
     * Changes only the in-memory paths and the views; the PersonCard keeps the old paths until
     * saveCardInfo runs on finish. The old path is queued even when empty, and deleting an empty
     * path just fails and is logged.
     */
    private void onImageDeleted(int type) {
        if (type == FIRST_IMG) {
            pendingDeleteFiles.add(firstImagePath);
            firstImagePath = "";
            Glide.with(this).clear(firstImage);
        } else if (type == SECOND_IMG) {
            pendingDeleteFiles.add(secondImagePath);
            secondImagePath = "";
            Glide.with(this).clear(secondImage);
        } else {
            // 删除所有图片
            pendingDeleteFiles.add(firstImagePath);
            pendingDeleteFiles.add(secondImagePath);
            firstImagePath = "";
            secondImagePath = "";
            Glide.with(this).clear(firstImage);
            Glide.with(this).clear(secondImage);
        }
        //sync edit state
        updateEditState();
    }

    /**
     * Merges a picker result into the current slots when at least one slot is filled and a single
     * slot was targeted; otherwise the picker list is returned unchanged. Only the first picked
     * image is used for a slot, and an empty result keeps the old path. Example: first "", second
     * "/b.jpg", index 1, images ["/n.jpg"] gives ["/n.jpg", "/b.jpg"].
     */
    private ArrayList<String> filterImageList(ArrayList<String> images) {
        if (images == null) {
            images = new ArrayList<>();
        }

        if ((!StringUtil.isEmpty(firstImagePath) || !StringUtil.isEmpty(secondImagePath))
                && selectedImageIndex != 0) {
            ArrayList<String> updatedList = new ArrayList<>();
            if (selectedImageIndex == 1) {
                updatedList.add(images.isEmpty() ? firstImagePath : images.get(0));
                updatedList.add(StringUtil.nullToEmpty(secondImagePath));
            }
            if (selectedImageIndex == 2) {
                updatedList.add(StringUtil.nullToEmpty(firstImagePath));
                updatedList.add(images.isEmpty() ? secondImagePath : images.get(0));
            }
            images = updatedList;
        }
        return images;
    }

    /**
     * Returns null when the fragment has no context; the text and color are set here, and
     * updateEditState sets the label later.
     */
    private TextView createDetailTextView() {
        if (getContext() == null) {
            return null;
        }

        TextView detailTextView = new TextView(getContext());
        detailTextView.setTextColor(ThemeUtils.getPrimaryTextColor());
        detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        detailTextView.setTextAppearance(R.style.text_weight_500);
        detailTextView.setId(R.id.widget);
        return detailTextView;
    }

    /**
     * Skips the image refresh while the image section is hidden.
     */
    private void refreshIfImageLayoutVisible() {
        if (imageInfoLayout.getVisibility() == View.VISIBLE) {
            refreshCardImages();
        }
    }

    /**
     * Creates a new adapter on each call, so every setPersonCard rebuilds the list from the new
     * card's items.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DetailAdapter detailAdapter = new DetailAdapter(getContext(), cardDataSource.getCardItems());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(detailAdapter);
    }

    /**
     * Reloads both paths from the PersonCard, which replaces any unsaved in-memory changes, then
     * updates visibility, images and accessibility in that order.
     */
    private void refreshCardImages() {
        applyCardImageStyle();
        firstImagePath = personCard.getImageFirst();
        secondImagePath = personCard.getImageTwo();
        updateEditState();

        postUpdateCardImages();
        setAccessibilityDelegates();
    }

    /**
     * The delegates read the path fields whenever a node is queried, so announcements follow the
     * current slots. With no images, the container reads the add prompt as a clickable button.
     * Otherwise it reads the photo count (1, or 2 when both are set) and drops the click action,
     * because a container click only acts for the placeholder.
     */
    private void setAccessibilityDelegates() {
        imageInfoLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (StringUtil.isEmpty(firstImagePath) && StringUtil.isEmpty(secondImagePath)) {
                    info.setContentDescription(addImageDesc.getText().toString());
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ResourceUtils.getString(R.string.accessibility_button));
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    int photoCount = 1;
                    if (StringUtil.isNotEmpty(firstImagePath) && StringUtil.isNotEmpty(secondImagePath)) {
                        photoCount = 2;
                    }
                    info.setContentDescription(ResourceUtils.getQuantityString(R.plurals.photo_description_total, photoCount, photoCount)
                            + " " + ResourceUtils.getString(R.string.favorite_setting_added));
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
        firstImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reported as a plain View, with the image type string followed by the slot number
                // as its description.
                info.setClassName(View.class.getName());
                info.setContentDescription(ResourceUtils.getString(R.string.favorite_type_image) + "1");
            }
        });
        secondImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(View.class.getName());
                info.setContentDescription(ResourceUtils.getString(R.string.favorite_type_image) + "2");
            }
        });
    }

    private void initToolbar() {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(3859);
        // The back arrow closes the hosting activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    /**
     * The argument keys must match the ones initData reads.
     */
    public static CredentialDetailFragment newInstance(Person person, PersonCard personCard, int cardType) {
        CredentialDetailFragment fragment = new CredentialDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("person", person);
        args.putParcelable("personCard", personCard);
        args.putInt("cardInfoType", cardType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The multi-window flag is only logged; the navigation bar is refreshed with the freeform flag
     * alone.
     */
    private void refreshNavBarHeight() {
        if (navBarLayout == null) {
            LogUtils.logVerbose(TAG, "refreshNavBarHeight Invalid mBlurNavigationBar!");
            return;
        }

        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(getActivity());
        LogUtils.logInfo(TAG, "refreshNavBarHeight isSmallWindow: " + freeformActive + " isMultiWindow:" + isMultiWindow);
        navBarLayout.refreshNavLayoutWithFlag(this.freeformActive);
    }

    /**
     * Does nothing unless both person and card are set. Non-empty paths are gathered in order, so
     * slots are compacted: first "" and second "/b.jpg" become first "/b.jpg" and second "". The
     * fields are then reread from the card so the UI matches the stored order.
     */
    private void saveCardInfo() {
        if (person == null || personCard == null) {
            return;
        }

        ArrayList<String> addedImages = new ArrayList<>();
        if (StringUtil.isNotEmpty(firstImagePath)) {
            addedImages.add(firstImagePath);
        }
        if (StringUtil.isNotEmpty(secondImagePath)) {
            addedImages.add(secondImagePath);
        }

        // The card is changed in place before persistence, so it holds the new paths even if the
        // later write fails.
        personCard.setImageFirst(StringUtil.nullToEmpty(CollectionUtils.getItemAt(addedImages, 0)));
        personCard.setImageTwo(StringUtil.nullToEmpty(CollectionUtils.getItemAt(addedImages, 1)));
        firstImagePath = personCard.getImageFirst();
        secondImagePath = personCard.getImageTwo();
        updateEditState();
        srcImageLayout.post(this::postUpdateCardImages);

        // Persists on a pool thread and posts PersonCardUpdateEvent on the UI thread only when the
        // write reports success.
        ThreadUtils.executePool(() -> {
            boolean result = PersonDataManager.get().addOrUpdatePerson(person, personCard);
            if (result) {
                ThreadUtils.runOnUi(() -> EventBus.getDefault().post(new PersonCardUpdateEvent()));
            }
        });

        // Form-fill report for personal-Info
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", person.getId());
            jsonObject.put("info", person.getReportProperties());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
        }
        FormFillHelper.reportPersonInfo(jsonArray.toString());
    }

    /**
     * Grid indent is turned on only when gridLayout.b() is true and the device is both foldable
     * and a tablet; in every other case indent is turned off and a() is called.
     */
    private void updateGridLayout() {
        if (gridLayout.b() && DeviceUtils3.isFoldable() && DeviceUtils3.isTablet(AppContext.getAppContext())) {
            gridLayout.setGridIndent(true);
        } else {
            gridLayout.setGridIndent(false);
            gridLayout.a();
        }
    }

    private void updateScrollOffset() {
        // The value read is the navigation bar layout's height, or 0 before that layout is bound,
        // despite the variable's name.
        int statusBarHeight = navBarLayout != null ? navBarLayout.getHeight() : 0;
        if (scrollView != null) {
            scrollView.l(scrollOffsetPx, statusBarHeight);
        }
    }

    /**
     * 开始拖动卡片图片
     *
     * @param view ImageView
     */
    private void startDragImage(@NonNull View view, String imagePath) {
        // The permission grant must come before the drag so the receiving side can read the URI;
        // when no URI can be made for the path, no drag starts.
        Uri pictureUri = FileUtils.getUriForPath(activity, imagePath);
        if (pictureUri != null) {
            ShareUtils.grantUriPermission(activity, pictureUri);
            DragAndDropUtils.startDragPictureByUri(view, pictureUri);
        }
    }

    /**
     * Runs 200 ms later and uses the view widths at that moment; it does nothing when both slots
     * are empty. An empty slot's Glide request is cleared before loadImage is called with its
     * empty path.
     */
    private void postUpdateCardImages() {
        firstImage.postDelayed(() -> {
            if (StringUtil.isNotEmpty(firstImagePath) || StringUtil.isNotEmpty(secondImagePath)) {
                int cornerRadius = DensityUtils.dp2px(5f);

                // 计算第一张图高度
                ViewGroup.LayoutParams firstParams = firstImage.getLayoutParams();
                // Height keeps a 142:90 ratio to the width: a width of 284 px gives (int)(284 * 90
                // / 142) = 180 px. A view not yet laid out has width 0 and so gets height 0.
                firstParams.height = (int) ((float) firstImage.getWidth() * 90 / 142);
                firstImage.setLayoutParams(firstParams);

                // 设置图片区域高度
                ViewGroup.LayoutParams srcLayoutParams = srcImageLayout.getLayoutParams();
                // The container takes the first image's height, so both slots share one row
                // height.
                srcLayoutParams.height = firstParams.height;
                srcImageLayout.setLayoutParams(srcLayoutParams);

                if (StringUtil.isEmpty(firstImagePath)) {
                    Glide.with(this).clear(firstImage);
                }

                // 显示第一张图
                ImageLoadUtils.loadImage(firstImagePath,
                        firstImage, firstParams.width, firstParams.height, cornerRadius);

                // Installs the same long-press drag behavior as addListeners, so each load leaves
                // the listeners in place.
                firstImage.setOnLongClickListener(v -> {
                    if (StringUtil.isNotEmpty(firstImagePath)) {
                        startDragImage(firstImage, firstImagePath);
                    }
                    return true;
                });

                // 计算第二张图高度
                ViewGroup.LayoutParams secondParams = secondImage.getLayoutParams();
                secondParams.height = (int) ((float) secondImage.getWidth() * 90 / 142);
                secondImage.setLayoutParams(secondParams);

                if (StringUtil.isEmpty(secondImagePath)) {
                    Glide.with(this).clear(secondImage);
                }

                // 显示第二张图
                ImageLoadUtils.loadImage(secondImagePath,
                        secondImage, secondParams.width, secondParams.height, cornerRadius);

                secondImage.setOnLongClickListener(v -> {
                    if (StringUtil.isNotEmpty(secondImagePath)) {
                        startDragImage(secondImage, secondImagePath);
                    }
                    return true;
                });
            }
        }, 200L);
    }

    private void applyCardImageStyle() {
        // The same 5dp radius and flag are used for the placeholder, container and both images so
        // their corners match.
        CornerRadiusUtils.setCornerRadius(imageInfoLayout, 100);

        final int cornerRadius = DensityUtils.dp2px(5f);
        final int cornerType = 4;
        CornerRadiusUtils.setCornerRadiusWithFlags(addImageLayout, cornerRadius, cornerType);
        CornerRadiusUtils.setCornerRadiusWithFlags(srcImageLayout, cornerRadius, cornerType);
        CornerRadiusUtils.setCornerRadiusWithFlags(firstImage, cornerRadius, cornerType);
        CornerRadiusUtils.setCornerRadiusWithFlags(secondImage, cornerRadius, cornerType);
    }

    /**
     * Public entry for the card; it keeps the card even when it returns early, and it builds the
     * list only once person is also known.
     */
    public void setPersonCard(PersonCard personCard) {
        this.personCard = personCard;
        if (person == null || this.personCard == null) {
            LogUtils.logVerbose(TAG, "mPerson: " + (person == null) + ", mPersonCard: " + (this.personCard == null));
            return;
        }

        cardDataSource = new CardDataSource(this.personCard);
        initRecyclerView();
        refreshIfImageLayoutVisible();
    }

    /**
     * The picker result is first merged into the slots by filterImageList; a result that is still
     * empty changes nothing.
     */
    public void updateCardImages(ArrayList<String> images) {
        ArrayList<String> addedImages = filterImageList(images);

        LogUtils.logInfo(TAG, "updatePersonCardData cardImages size: " + addedImages.size());
        if (!addedImages.isEmpty()) {
            // needSave holds when the first path is empty and the heading toggle is hidden, which
            // updateEditState does only when both slots are empty and edit mode is off. Adding
            // images to an empty card outside edit mode is therefore saved at once, while in edit
            // mode they wait for finish.
            boolean needSave = StringUtil.isEmpty(firstImagePath) && StringUtil.isEmpty(firstImagePath)
                    && imageTitle.getCustomWidget().getVisibility() != View.VISIBLE;
            // A two-image result from the placeholder, such as ["/a.jpg", "/b.jpg"], fills slot
            // one and slot two in that order.
            firstImagePath = CollectionUtils.getItemAt(addedImages, 0);
            secondImagePath = CollectionUtils.getItemAt(addedImages, 1);
            if (needSave) {
                saveCardInfo();
            } else {
                updateEditState();
                srcImageLayout.post(this::postUpdateCardImages);
            }
        }
    }

    /**
     * Derives every image-related visibility from editMode and the two paths, so call it after
     * changing either one. Delete icons show only in edit mode on filled slots. Upload icons start
     * hidden and reappear only on empty slots while editing.
     */
    private void updateEditState() {
        editTextView.setText(ResourceUtils.getString(editMode == 1 ? R.string.finish_text : R.string.edit));
        firstDeleteIcon.setVisibility(editMode == 1 && StringUtil.isNotEmpty(firstImagePath) ? View.VISIBLE : View.GONE);
        secondDeleteIcon.setVisibility(editMode == 1 && StringUtil.isNotEmpty(secondImagePath) ? View.VISIBLE : View.GONE);
        firstUploadIcon.setVisibility(View.GONE);
        secondUploadIcon.setVisibility(View.GONE);

        // With no images, only the placeholder is shown, and the toggle is visible only in edit
        // mode, so a user who deletes both images can still tap finish.
        if (StringUtil.isEmpty(firstImagePath) && StringUtil.isEmpty(secondImagePath)) {
            addImageLayout.setVisibility(View.VISIBLE);
            srcImageLayout.setVisibility(View.GONE);
            imageTitle.getCustomWidget().setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
        } else {
            addImageLayout.setVisibility(View.GONE);
            srcImageLayout.setVisibility(View.VISIBLE);
            imageTitle.getCustomWidget().setVisibility(View.VISIBLE);
            if (editMode == 1) {
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(firstImagePath)) {
                    firstUploadIcon.setVisibility(View.VISIBLE);
                }
                if (StringUtil.isEmpty(secondImagePath)) {
                    secondUploadIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside edit mode an empty slot is INVISIBLE rather than GONE, so the filled
                // slot keeps its position in the row.
                firstImage.setVisibility(StringUtil.isEmpty(firstImagePath) ? View.INVISIBLE : View.VISIBLE);
                secondImage.setVisibility(StringUtil.isEmpty(secondImagePath) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @RxBus.Subscribe
    private void onAddImageResultEvent(AddImageResultEvent addImageResultEvent) {
        LogUtils.logInfo(TAG, "AddImageResultEvent event: " + JsonUtils2.toJson(addImageResultEvent));
        // Null events and empty image lists are ignored before anything is logged as a change.
        if ((addImageResultEvent == null) || !CollectionUtils.isCollectionNotEmpty(addImageResultEvent.images)) {
            return;
        }
        updateCardImages(addImageResultEvent.images);
    }

    private void updateScrollViewPaddingBottom() {
        //设置scrollView底部的Padding值
        int padding;
        // Uses 88dp when the screen is large or a taskbar is shown, otherwise 48dp.
        if (ScreenUtils2.isLargeScreen() || NavBarUtils.isTaskbarShownForOthers(AppContext.getAppContext())) {
            padding = DensityUtils.dp2px(88f);
        } else {
            padding = DensityUtils.dp2px(48f);
        }
        ViewUtils.INSTANCE.setBottomPadding(scrollView,padding);

        // Posted so the navigation bar and pageState refresh after the new padding has been laid
        // out; the null checks cover a view that has been torn down by then.
        navBarLayout.post(() -> {
            if (navBarLayout != null && pageState != null) {
                navBarLayout.refreshNavLayoutWithFlag(this.freeformActive);
                pageState.refresh();
            }
        });
    }

    /**
     * Sets the toolbar title, both section headings and the placeholder text for the card type;
     * unlisted types leave them as they are.
     */
    private void setTitlesByType(int cardInfoType) {
        switch (cardInfoType) {
            case CardInfoType.ID_CARD:
                toolbar.setTitle(ResourceUtils.getString(R.string.id_card_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.id_card_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.id_card_resource));
                addImageDesc.setText(R.string.upload_id_card_img);
                break;
            case CardInfoType.PASSPORT:
                toolbar.setTitle(ResourceUtils.getString(R.string.passport_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.passport_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.passport_resource));
                addImageDesc.setText(R.string.passport_upload_img);
                break;
            case CardInfoType.BANK_CARD:
                toolbar.setTitle(ResourceUtils.getString(R.string.bank_card_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.bank_card_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.bank_card_resource));
                addImageDesc.setText(R.string.bank_card_upload_img);
                break;
            case CardInfoType.SOCIAL_SECURITY_CARD:
                toolbar.setTitle(ResourceUtils.getString(R.string.social_security_card_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.social_security_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.social_security_resource));
                addImageDesc.setText(R.string.social_security_upload_img);
                break;
            case CardInfoType.TAXATION:
                toolbar.setTitle(ResourceUtils.getString(R.string.taxation_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.taxation_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.taxation_info_resource));
                addImageDesc.setText(R.string.taxation_upload_img);
                break;
            case CardInfoType.PERSON_DRIVE_LICENSE:
                toolbar.setTitle(ResourceUtils.getString(R.string.person_drive_license_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.drive_license_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.drive_license_resource));
                addImageDesc.setText(R.string.drive_license_upload_img);
                break;
            case CardInfoType.CAR_DRIVE_LICENSE:
                toolbar.setTitle(ResourceUtils.getString(R.string.car_drive_license_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.car_license_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.car_license_resource));
                addImageDesc.setText(R.string.car_license_upload_img);
                break;
            case CardInfoType.HK_MACAO_TRAVEL_PERMIT:
                toolbar.setTitle(ResourceUtils.getString(R.string.hk_macao_travel_permit_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.hk_macao_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.hk_macao_resource));
                addImageDesc.setText(R.string.hk_macao_upload_img);
                break;
            case CardInfoType.HOUSEHOLD_REGISTRATION_BOOK:
                toolbar.setTitle(ResourceUtils.getString(R.string.household_registration_book_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.house_hold_book_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.house_hold_book_resource));
                addImageDesc.setText(R.string.house_hold_book_upload_img);
                break;
            case CardInfoType.DEGREE_CERTIFICATE:
                toolbar.setTitle(ResourceUtils.getString(R.string.degree_certificate_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.degree_certificate_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.degree_certificate_resource));
                addImageDesc.setText(R.string.degree_certificate_upload_img);
                break;
            case CardInfoType.GRADUATION_CERTIFICATE:
                toolbar.setTitle(ResourceUtils.getString(R.string.graduation_certificate_detail));
                infoTitle.setTitle(ResourceUtils.getString(R.string.graduation_certificate_info));
                imageTitle.setTitle(ResourceUtils.getString(R.string.graduation_certificate_resource));
                addImageDesc.setText(R.string.graduation_certificate_upload_img);
                break;
        }
    }

    /**
     * Copies each URI on the calling thread into a new .jpg file in the cache directory, then
     * merges the copied paths like any other picker result; a null or empty list is ignored.
     */
    public void onUrisSelected(ArrayList<Uri> imageUriList) {
        if (imageUriList == null || imageUriList.isEmpty()) {
            return;
        }

        ArrayList<String> addedImages = new ArrayList<>();
        for (Uri uri : imageUriList) {
            String imagePath = CacheDirProvider.getInstance().getCacheFile(FileUtils.generateFileName() + ".jpg");
            addedImages.add(FileUtils.copyUriToFile(uri, activity, imagePath));
        }

        updateCardImages(addedImages);
    }
}
