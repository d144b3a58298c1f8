/*
 * Screen for creating a new memory, built on BaseMemoryInfoFragment. initViews restores a draft
 * from the "memory_info" JSON argument, with its attachments read from shared preferences, then
 * posts handling of dragged-in text and media. The toolbar's right button goes through login or
 * authorization, and each path ends in saveMemoryInfo. That method blocks an IO thread on the
 * blurStatusBarVo monitor until completedCount reaches totalCount, then stamps the times, saves
 * through the presenter and finishes the activity on the UI thread. The assistant EditControl is
 * started in initWidgets when the setting is on and released in onDestroyView.
 */
package com.vivo.favorite.memory.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.SpUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.data.bean.DragContentBean;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.AttachmentEvent;

import account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import assistant.EditControl;

public class AddMemoryInfoFragment extends BaseMemoryInfoFragment {

    private static final String TAG = "AddMemoryInfoFragment";

    private EditControl assistantHelper;

    @Override
    public void initViews() {
        super.initViews();
        Bundle ble = getArguments();
        // With no arguments the editor opens empty, and the method returns before posting drag
        // handling, because there is nothing to read.
        if (null == ble) {
            showMemoryInfo(null, false);
            return;
        }
        String json = IntentExtrasUtils.getString(ble, "memory_info", "");
        LogUtils.logInfo(TAG, "memoryInfo:" + json);
        // An empty string, which is also the default passed for a missing key, shows an empty
        // editor instead of parsing.
        if (!json.isEmpty()) {
            MemoryInfoBean bean = JsonUtils2.fromJson(json, MemoryInfoBean.class);
            if (bean != null) {
                // Attachments are not taken from the JSON; the list comes from the
                // "memoryinfo_attachmentinfobean_key" entry in the "memoryInfo" preferences and
                // replaces the bean's list.
                List<AttachmentInfoBean> attachList = (List<AttachmentInfoBean>) JsonUtils2.fromJsonByType(
                        SpUtils.getInstance("memoryInfo").getString("memoryinfo_attachmentinfobean_key"),
                        new TypeToken<List<AttachmentInfoBean>>() {}.getType());
                bean.setAttachmentInfoList(attachList);
            }
            // The true flag is passed even when parsing gave a null bean.
            showMemoryInfo(bean, true);
        } else {
            showMemoryInfo(null, false);
        }
        if (uiHandler != null) {
            // Posted to the handler so dragged content is inserted after the current work on the
            // UI thread, once the restored memory is on screen.
            uiHandler.post(() -> handleDragContent());
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.toolbar.setRightButtonClickListener(v -> {
            // Rapid repeat taps are dropped, so one tap cannot start two login or save flows.
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            //判断账号情况
            if (!AccountManager.getInstance().isLogin()) {
                LogUtils.logInfo(TAG, "NormalAccountProxy no login");
                hideKeyboardAndClearFocus();
                // The login callback holds only a weak reference; if the fragment is gone when
                // login returns, the save is skipped and the fragment is not kept alive.
                WeakReference<AddMemoryInfoFragment> fragment = new WeakReference<>(this);
                AccountManager.getInstance().login(getActivity(),
                        ResourceUtils.getString(R.string.account_memory_login_dialog_title),
                        ResourceUtils.getString(R.string.account_login_retain_dialog_title),
                        ResourceUtils.getString(R.string.account_memory_login_retain_dialog_content),
                        "com.vivo.favorite", "add_memoryInfo",
                        8, rspCode -> {
                            // The save runs whatever rspCode login reports.
                            if (fragment.get() != null) {
                                fragment.get().saveMemoryInfo();
                            }
                        });
                return;
            }
            // 判断授权情况
            AccountManager.getInstance().requestAuth("com.vivo.favorite.aimemory.10001",
                    hostActivity, (rspCode, bundle) -> {
                        LogUtils.logInfo(TAG, "accountSDKRspCode=" + rspCode);
                        saveMemoryInfo();
                    });
        });
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        binding.toolbar.C0(true, false);
        binding.toolbar.setLeftButtonText(getText(com.vivo.favorite.memory.R.string.cancel));
        binding.toolbar.setRightButtonText(getText(com.vivo.favorite.memory.R.string.finish));
        binding.toolbar.setCenterTitleText(getText(com.vivo.favorite.memory.R.string.record_add));
        fromMode = "new";
        // The assistant helper exists only when the setting is on; otherwise it stays null, which
        // is why onDestroyView checks it.
        if (SettingsUtils2.isAssistantEnabled()) {
            assistantHelper = new EditControl(requireContext());
            assistantHelper.start();
        }
    }

    @RxBus.Subscribe(scheduler = 0)
    public void onAttachmentEvent(AttachmentEvent attachmentEvent) {
        // Bus attachment events are handed to the base class's onAttachmentDeleted.
        onAttachmentDeleted(attachmentEvent);
    }

    @Override
    public void onDestroyView() {
        // The helper is released before the base view teardown runs.
        if (assistantHelper != null) {
            assistantHelper.release();
        }
        super.onDestroyView();
    }

    /**
     * 保存备忘信息
     */
    private void saveMemoryInfo() {
        // The flag is reset before waiting, so only a dismissal during this save, read after the
        // wait, stops it.
        isComposingDismissed = false;
        ThreadUtils.executeIO2(() -> {
            // wait needs the monitor of blurStatusBarVo to be held. The loop exits only when
            // completedCount reaches totalCount, so this thread stays blocked until another thread
            // changes the counts and notifies that object. showComposing is called again on each
            // wake-up, since the count is re-checked every pass.
            synchronized (blurStatusBarVo) {
                LogUtils.logInfo(TAG, "[saveMemoryInfo] count:" + completedCount + ",sum:" + totalCount
                        + ",isCancel:" + isComposingDismissed);
                while (completedCount < totalCount) {
                    showComposing();
                    try {
                        blurStatusBarVo.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps waiting rather than giving
                        // up on the save.
                        LogUtils.logError(TAG, "InterruptedException:" + e);
                    }
                }
                if (!isComposingDismissed) {
                    clearMemoryTemp();
                    long currentTime = System.currentTimeMillis();
                    // When the sort time equals the start time, it follows the start time to now.
                    // Example: both 1000 gives both as the current time, while a sortTime of 500
                    // with a startTime of 1000 keeps 500.
                    if (memoryInfo.getSortTime() == memoryInfo.getStartTime()) {
                        memoryInfo.setSortTime(currentTime);
                    }
                    memoryInfo.setStartTime(currentTime);
                    memoryInfo.setUpdateTime(currentTime);
                    // Start, update and create times share one timestamp, so all three match
                    // exactly.
                    memoryInfo.setCreateTime(currentTime);
                    presenter.saveMemory(memoryInfo, true, true, true, true, false);
                    reportMemoryEvent();
                    // Keyboard and activity calls go through the UI handler because this code runs
                    // on an IO thread.
                    if (uiHandler != null) {
                        uiHandler.post(() -> {
                            if (isKeypadOpen) {
                                hideKeyboardAndClearFocus();
                            }
                            if (hostActivity != null) {
                                hostActivity.finish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Reads the "bundle_key_drag" list from the arguments. Text items are inserted at the cursor,
     * and image or video items are parsed as URIs and added as attachments in one batch. Other
     * MIME types and items that are null or have empty content are ignored.
     */
    private void handleDragContent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        ArrayList<DragContentBean> drapList = arguments.getParcelableArrayList("bundle_key_drag");
        if (CollectionUtils.isCollectionEmpty(drapList)) {
            return;
        }
        ArrayList<Uri> uriList = new ArrayList<>();
        for (DragContentBean bean : drapList) {
            if (bean == null || TextUtils.isEmpty(bean.getContent())) {
                continue;
            }
            String mimeType = bean.getMimetype();
            if (mimeType.startsWith("text/")) {
                binding.editNote.getText().insert(binding.editNote.getSelectionStart(), bean.getContent());
            } else if (mimeType.startsWith("image/") || mimeType.startsWith("video/")) {
                Uri uri = Uri.parse(bean.getContent());
                uriList.add(uri);
            }
        }
        // All collected URIs go in one call, and the call is skipped when none were found.
        if (!uriList.isEmpty()) {
            addUriAttachments(uriList);
        }
    }
}
