/*
 * Shows one stored memory read-only and drives the actions on it. initViews loads the memory by
 * the guid in the arguments, and initWidgets sets up the toolbar. bindListeners wires the toolbar
 * buttons, a scroll-to-top on title tap, and a touch handler that turns a long hold on the title
 * or note field into a text drag. The "more" button builds a fresh popup on each show, offering
 * pin or unpin, category change, save-and-share and delete; these write through the data layer or
 * helper chains and post MemoryEvents on RxBus. RxBus subscriptions refresh or close the screen
 * when this memory changes elsewhere.
 */
package com.vivo.favorite.memory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.torviria.widget.dialog.g_2;
import com.torviria.widget.dialog.h_2;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.manager.MenuFactory;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.memory.AddEditMemoryInfoActivity;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.ShareMemoryPreviewActivity;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.AttachmentEvent;
import com.vivo.favorite.memory.event.MemoryEvent;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

import categorypicker.CategoryPicker;

import popup.ItemPopupMenu;
import popup.PopupMenuListener;

import classification.EditControl;

import memorytop.TopController;
import memorytop.TopControllerImpl;

import memorycard.EditControlHost;
import memorycard.EditControlHostBinder;
import memorycard.EditControlHostContext;
import memorycard.EditControlHostImpl;

public class DetailsMemoryInfoFragment extends BaseMemoryInfoFragment {
    /**
     * Back first leaves the label row's delete mode. Otherwise the callback disables itself while
     * the activity's own back handling runs, so the dispatcher does not route the press back here.
     * It then re-enables itself for the next press.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (binding.llItemCollectLabel.isDeleteMode()) {
                binding.llItemCollectLabel.exitDeleteMode();
            } else {
                this.setEnabled(false);
                requireActivity().onBackPressed();
                this.setEnabled(true);
            }
        }
    };
    /**
     * Kept in a field so a repeated delete request can dismiss a dialog that is still showing, and
     * so the button lambdas can dismiss it.
     */
    protected g_2 confirmDialog;
    private ItemPopupMenu popupWindow;
    private MenuFactory menuFactory;
    /**
     * Item ids returned when the two toolbar items are added in initWidgets; the menu click
     * listener compares against them.
     */
    private int editMenuId;
    private int moreMenuId;
    private TopController topController;
    /**
     * Head of the handler chain used by showMemoryCard, built on first use and reused afterward.
     */
    private EditControlHost cardChain;

    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.toolbar.setMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            // Opens the add/edit screen for the same guid with the detail flag set to true.
            if (id == editMenuId) {
                AddEditMemoryInfoActivity.startWithGuidAndDetail(hostActivity, memoryInfo.getGuid(), true);
            } else if (id == moreMenuId) {
                showMenuPopup(binding.toolbar.M(moreMenuId));
            }

            return true;
        });

        binding.toolbar.setOnTitleClickListener(view -> scrollToTop());

        binding.toolbar.setNavigationOnClickListener(v -> {
            // Rapid repeated taps on the navigation button are dropped.
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            if (hostActivity != null) {
                hostActivity.finish();
            }
        });
        // Shared by both read-only text fields. A down event schedules message 1 at the down time
        // plus the system long-press timeout plus an extra app delay, and up or cancel removes it,
        // so only a hold past that deadline starts the drag. Returning true consumes every event,
        // so the fields never handle touches themselves.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.logFine("DetailsMemoryInfoFragment", "ACTION_DOWN 1:");
                        long startTime = event.getDownTime();
                        Message msg = Message.obtain();
                        msg.obj = v;
                        msg.what = 1;
                        // Drops a message still pending from an earlier touch, so only one drag is
                        // ever scheduled.
                        longPressHandler.removeMessages(1);
                        longPressHandler.sendMessageAtTime(msg,
                                startTime + ViewConfiguration.getLongPressTimeout() + LongPressUtils.getExtraDelay(hostActivity));
                        break;
                    // Falls through to the cancel case, so lifting the finger before the deadline
                    // also cancels the drag.
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL:
                        longPressHandler.removeMessages(1);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        binding.editNote.setOnTouchListener(onTouchListener);
        // With no key listener and long-click off, the fields cannot be typed into or start
        // default selection; the touch listener is their only long-press behavior.
        binding.editNote.setKeyListener(null);
        binding.editNote.setLongClickable(false);

        binding.editTitle.setOnTouchListener(onTouchListener);
        binding.editTitle.setKeyListener(null);
        binding.editTitle.setLongClickable(false);
    }


    /**
     * Bound to the main looper because it starts a view drag. For message 1 carrying an EditText,
     * it hides the soft keyboard and drags the field's whole text at its text size; other messages
     * are ignored.
     */
    private final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof EditText editText) {
                        DeviceUtils2.hideSoftInput();
                        DragAndDropUtils.startDragTextWithAlpha(editText, editText.getText().toString(), editText.getTextSize());
                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Overridden with an empty body, so whatever the superclass does in this step does not run on
     * this screen.
     */
    @Override
    protected void initNoteEditor() {

    }

    @Override
    protected void initTitleEditor() {


    }

    /**
     * Rebuilt on every showMenuPopup so the pin item matches the current top state. A pinned
     * memory gets an unpin item that goes through setMemoryTop and posts a type-1 MemoryEvent with
     * the guid on success. An unpinned memory gets an item that opens the pin card through
     * showMemoryCard.
     */
    private void initPopupWindow() {
        menuFactory = new MenuFactory(getContext());
        List items = new ArrayList<>();
        if (memoryInfo.getIsTop()) {
            items.add(menuFactory.createItem(ResourceUtils.getString(R.string.cancel_top_memory), () -> {
                    setMemoryTop(memoryInfo, (memoryInfoBean, success, cancel) -> {
                        if (success) {
                            MemoryEvent memoryEvent=new MemoryEvent(1);
                            memoryEvent.setGuid(memoryInfo.getGuid());
                            RxBus.get().post(memoryEvent);
                        }
                    });
            }));
        } else {
            items.add(menuFactory.createItem(ResourceUtils.getString(R.string.top_memory_tip), () -> {
                showMemoryCard(AppContext.getContext(), memoryInfo, new MemoryUpdateListener(this));
            }));
        }


        items.add(menuFactory.createCategoryItem(
                        () -> {
                            // Category change and sharing both require SettingsUtils2.canSave;
                            // when it fails, the host activity shows its save prompt instead. The
                            // picker receives every classification known to EditControl and the
                            // memory's current classification name, and reports back through
                            // CategoryPickListener.
                            if (!SettingsUtils2.canSave(hostActivity)) {
                                ((BaseActivity) hostActivity).showSavePropt(false, true);
                            } else {
                                CategoryPicker pickerWindow=new CategoryPicker(hostActivity, new ArrayList<>(EditControl.getInstance().getClassificationMap().values()),
                                        EditControl.getClassificationName(memoryInfo.getMemoryClassificationValue()),new CategoryPickListener(this));

                                pickerWindow.setSource("record_detail");
                                pickerWindow.show();
                            }
                        }
                )
        );



        items.add(
                menuFactory.createShareItem(
                        ResourceUtils.getString(R.string.save_and_share),
                        () -> {
                            if (!SettingsUtils2.canSave(hostActivity)) {
                                ((BaseActivity) hostActivity).showSavePropt(false, true);
                            } else {
                                ShareMemoryPreviewActivity.start(hostActivity, memoryInfo, "detail");
                            }
                        }
                )
        );

        items.add(menuFactory.createDeleteItem(
                () -> {
                    // A dialog left over from an earlier delete request is dismissed before the
                    // field is replaced.
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    h_2 builder = new h_2(getContext(), -3);
                    confirmDialog = builder
                            .L(R.string.dialog_title_confirm_delete_one_update)
                            .w(R.string.dialog_message_confirm_delete_one)
                            .z(R.string.cancel, (dialog, which) -> confirmDialog.dismiss())
                            .H(R.string.delete, (dialog, which) -> {
                                confirmDialog.dismiss();
                                // Deletes through MemoryDataManager. Its callback then posts a
                                // type-2 MemoryEvent with the guid and, if the fragment still has
                                // a host, clears temporary memory data and closes the screen.
                                MemoryDataManager.get().deleteMemory(memoryInfo, () -> {
                                    MemoryEvent memoryEvent = new MemoryEvent(2);
                                    memoryEvent.setGuid(memoryInfo.getGuid());
                                    RxBus.get().post(memoryEvent);
                                    if (hostActivity != null) {
                                        clearMemoryTemp();
                                        hostActivity.finish();
                                    }
                                });
                            })
                            .c();
                    confirmDialog.show();

                }
        ));

        popupWindow = new ItemPopupMenu(ImageLoaderUtils.wrapContext(getContext()),items, new PopupMenuListener() {
            @Override
            public void onDismiss() {
                PopupMenuListener.super.onDismiss();
            }
        });

        menuFactory.attachMenu(popupWindow);
        popupWindow.setCancelOnTouchOutside(false);
    }

    /**
     * Nothing is shown when the wrapped context is no longer alive or a popup is already visible.
     * Otherwise the items are rebuilt and the popup is anchored to the given view.
     */
    private void showMenuPopup(View view) {
        if (!AppIconUtils.isContextAlive(ImageLoaderUtils.wrapContext(getContext()))) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        initPopupWindow();
        popupWindow.show(view);
    }

    /**
     * The controller and its listener are created on the first call only; every call then applies
     * the controller to the given item.
     */
    public void setMemoryTop(MemoryInfoBean item, TopController.Listener callback) {
        if (topController == null) {
            topController = new TopControllerImpl();
            topController.setListener(callback);
        }
        topController.apply(item);
    }

    /**
     * On the first call this builds a three-link chain: the EditControlHostImpl head, then a link
     * holding the context, then a binder link carrying the listener. Every call then binds the
     * item from the head with a null second argument.
     */
    public void showMemoryCard(Context context, MemoryInfoBean item, EditControlHost.HostListener callback) {
        if (cardChain == null) {
            EditControlHost contextHandler = new EditControlHostImpl();
            EditControlHost callbackHandler = new EditControlHostContext(context);
            EditControlHost binderHandler = new EditControlHostBinder();
            binderHandler.setListener(callback);
            contextHandler.setChild(callbackHandler);
            callbackHandler.setChild(binderHandler);
            cardChain = contextHandler;
        }
        cardChain.bind(item, null);
    }
    /**
     * Maps the picked display name to a classification id. Nothing happens when that id is empty
     * or equals the current one; for example, re-picking the current category yields an equal id,
     * so there is no write and no event. Otherwise storage is updated with no callback, and a
     * type-16 event is posted carrying the memory, guid, the picked name as sort key, and page
     * index 1.
     */
    public void changeClassification(String checkedClassification) {
        String newClassification = EditControl.getClassificationId(checkedClassification);
        String oldClassification = memoryInfo.getMemoryClassificationValue();
        LogUtils.logInfo("DetailsMemoryInfoFragment", "checkedClassification:" + newClassification + ",oldClassification:" + oldClassification);
        if (!StringUtil.isEmptyString(newClassification) && !TextUtils.equals(newClassification, oldClassification)) {
            memoryInfo.setMemoryClassificationUpdate(newClassification);

            MemoryDataManager.get().updateMemoryInfo(memoryInfo,null);
            MemoryEvent memoryEvent = new MemoryEvent();
            memoryEvent.setMemoryInfo(memoryInfo);
            memoryEvent.setGuid(memoryInfo.getGuid());
            memoryEvent.setSortKey(checkedClassification);
            memoryEvent.setPageIndex(1);
            memoryEvent.setType(16);
            RxBus.get().post(memoryEvent);

        }


    }

    @RxBus.Subscribe(scheduler = 0)
    public void onAttachmentEvent(AttachmentEvent attachmentEvent) {
        // Attachment deletions go through the base class handler.
        onAttachmentDeleted(attachmentEvent);
    }

    @RxBus.Subscribe(scheduler = 0)
    public void onAttachmentEvent(MemoryEvent attachmentEvent) {
        // Only events for this memory's guid are acted on. Type 10 redisplays the memory carried
        // by the event, and type 9 closes the screen; other types are ignored.
        if (StringUtil.isSameGuid(memoryInfo.getGuid(), attachmentEvent.getGuid())) {
            if (attachmentEvent.getType()==10) {
                showMemoryInfo(attachmentEvent.getMemoryInfo(), false);
            }else if(attachmentEvent.getType()==9){
                if (hostActivity != null) {
                    hostActivity.finish();
                }
            }
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments, no memory is loaded.
        if (bundle == null) {
            return;
        }
        // A missing guid becomes an empty string, which is still passed to the presenter.
        String guid = IntentExtrasUtils.getString(bundle, "memory_guid", "");
        LogUtils.logFine("DetailsMemoryInfoFragment", "memoryGuid:" + guid);
        presenter.loadMemory(guid);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        fromMode = "details";

        binding.toolbar.setTitleDividerVisibility(false);
        binding.toolbar.setNavigationIcon(3859);
        binding.toolbar.setTitle(ResourceUtils.getString(com.vivo.favorite.common.R.string.detail));
        editMenuId = binding.toolbar.m(3857);
        moreMenuId = binding.toolbar.m(3861);
        binding.toolbar.G0(editMenuId, getResources().getString(R.string.edit_memory_tip));
        binding.toolbar.G0(moreMenuId, getResources().getString(R.string.talk_back_more));

        // Hides the content view and marks both attachment containers non-editable, keeping the
        // screen read-only.
        binding.viewContent.setVisibility(View.GONE);
        binding.clAttachmentLeft.setEdit(false);
        binding.clAttachment.setEdit(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the back callback; it was also tied to the view lifecycle owner in
        // onViewCreated.
        backPressedCallback.remove();
    }

    @Override
    public void onPause() {
        // Temporary memory data is cleared before the base pause. The temp file directory is then
        // cleared on a pool thread, so file deletion stays off the main thread.
        clearMemoryTemp();
        super.onPause();
        ThreadUtils.executePool(() -> ImageSaveUtils.clearTempDir(FileUtils.TEMP_DIR));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view lifecycle owner, so the callback is active only while this
        // fragment's view exists.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);
    }
}
