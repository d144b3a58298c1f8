/*
 * Edits an existing memory, or fills in a new one passed as JSON, and saves it when the toolbar's
 * right button is pressed. initViews either loads by guid through the presenter or builds the
 * memory from the "memory_info" extra plus cached attachments. bindListeners runs a login step or
 * the AI-memory open step, and each of those calls saveMemoryInfo from its callback. Saving runs
 * on a pool thread that waits on blurStatusBarVo until completedCount reaches totalCount. It then
 * records the original values, saves through the presenter, reports and indexes the memory, and
 * closes the screen on the UI thread, with oldMemoryInfo as the baseline for change checks.
 */
package com.vivo.favorite.memory.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.SpUtils;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.AttachmentEvent;

import memorydata.AttachmentSerializer;
import memorydata.MemoryIndexer;
import helper.MemoryOpReporter;

import account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EditMemoryInfoFragment extends BaseMemoryInfoFragment {
    /**
     * Reports a stored change when the title or note differs (null read as empty), when the sort
     * time differs, or when the serialized attachment lists differ. Null attachment lists are
     * replaced by empty ones, so a null list and an empty list compare the same. Two null
     * serializations count as unchanged.
     */
    private boolean hasStoredContentChanges() {
        String newTitle = StringUtil.nullToEmpty(memoryInfo.getTitle());
        String oldTitle = StringUtil.nullToEmpty(oldMemoryInfo.getTitle());
        if (!newTitle.equals(oldTitle)) {
            return true;
        }

        String newNote = StringUtil.nullToEmpty(memoryInfo.getNote());
        String oldNote = StringUtil.nullToEmpty(oldMemoryInfo.getNote());
        if (!newNote.equals(oldNote)) {
            return true;
        }

        if (memoryInfo.getSortTime() != oldMemoryInfo.getSortTime()) {
            return true;
        }

        List<AttachmentInfoBean> newAttachmentList = memoryInfo.getAttachmentInfoList();
        List<AttachmentInfoBean> oldAttachmentList = oldMemoryInfo.getAttachmentInfoList();
        if (newAttachmentList == null) {
            newAttachmentList = new ArrayList<>();
        }

        if (oldAttachmentList == null) {
            oldAttachmentList = new ArrayList<>();
        }
        String newAttachmentStr = AttachmentSerializer.serialize(newAttachmentList);
        String oldAttachmentStr = AttachmentSerializer.serialize(oldAttachmentList);
        if (newAttachmentStr == null && oldAttachmentStr == null) {
            return false;
        }

        return !StringUtil.isEqualText(newAttachmentStr, oldAttachmentStr);
    }

    private void saveMemoryInfo() {
        // Reset before waiting; if it is true once the loop ends, the save is abandoned.
        isComposingDismissed = false;
        ThreadUtils.executePool(() -> {
            // Holds the blurStatusBarVo monitor. While completedCount is below totalCount, it
            // shows the composing state and waits, and wait() releases the monitor until a notify
            // on it arrives. For example, with totalCount 3 and completedCount 1, the loop
            // rechecks after each notify until the count reaches 3.
            synchronized (blurStatusBarVo) {
                LogUtils.logInfo("EditMemoryInfoFragment", "[saveMemoryInfo] count:" + completedCount + ",sum:" + totalCount + ",isCancel:" + isComposingDismissed);
                while (completedCount < totalCount) {
                    showComposing();
                    try {
                        blurStatusBarVo.wait();
                    } catch (InterruptedException e) {
                        LogUtils.logError("EditMemoryInfoFragment", "InterruptedException:" + e);
                    }
                }
                if (isComposingDismissed) {
                    return;
                }
                clearMemoryTemp();
                memoryInfo.setUpdateTime(System.currentTimeMillis());
                // The origin fields carry the pre-edit note, title, extra data and attachments
                // along with the edited memory.
                memoryInfo.setOriginNote(oldMemoryInfo.getNote());
                memoryInfo.setOriginTitle(oldMemoryInfo.getTitle());
                memoryInfo.setOriginExtraData(oldMemoryInfo.getExtraData());
                memoryInfo.setOriginAttachmentInfoList(oldMemoryInfo.getAttachmentInfoList());
                // A changed title clears the summary title.
                if (!StringUtil.nullToEmpty(memoryInfo.getTitle()).equals(StringUtil.nullToEmpty(oldMemoryInfo.getTitle()))) {
                    memoryInfo.setSummaryTitle("");
                }
                // Passes the base hasChanges flag, the stored-content check twice (isEdited
                // returns the same result), and whether the edit came from the details screen.
                presenter.saveMemory(memoryInfo, false, hasChanges(), hasStoredContentChanges(), isEdited(), fromDetail);
                MemoryOpReporter.report(memoryInfo, OpType.EDIT);
                MemoryIndexer.index(memoryInfo);
                reportMemoryEvent();
                // Hiding the keyboard and finishing touch views, so they are posted to uiHandler;
                // when it is null, the screen stays open.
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
        });
    }

    private boolean isEdited() {
        return hasStoredContentChanges();
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String guid = IntentExtrasUtils.getString(bundle, "memory_guid", "");
        fromDetail = IntentExtrasUtils.getBoolean(bundle, "memory_detail", false);
        LogUtils.logFine("EditMemoryInfoFragment", "memoryGuid:" + guid);
        // An empty guid means a new memory parsed from the "memory_info" JSON. If that JSON has no
        // guid, a new one is generated, and each cached attachment is re-pointed to it.
        if (guid.isEmpty()) {
            String memoryInfoStr = IntentExtrasUtils.getString(bundle, "memory_info", "");
            LogUtils.logInfo("EditMemoryInfoFragment", "memoryInfo:" + memoryInfoStr);
            MemoryInfoBean memoryInfo = JsonUtils2.fromJson(memoryInfoStr, MemoryInfoBean.class);
            if (memoryInfo != null) {
                String memoryGuid = memoryInfo.getGuid();
                boolean isCreateByNlp = TextUtils.isEmpty(memoryGuid);
                if (isCreateByNlp) {
                    memoryGuid = FileUtils.generateGuid();
                    memoryInfo.setGuid(memoryGuid);
                }
                String key = "memoryinfo_attachmentinfobean_key";
                // Attachments are read from the "memoryInfo" preferences store under a fixed key
                // and replace whatever list the JSON carried.
                String json = SpUtils.getInstance("memoryInfo").getString(key);
                List<AttachmentInfoBean> list = (List<AttachmentInfoBean>) JsonUtils2.fromJsonList(json, new TypeToken<List<AttachmentInfoBean>>() {
                }.getType());
                if (isCreateByNlp && !(CollectionUtils.isCollectionEmpty(list))) {
                    String newMemoryGuid = memoryGuid;
                    list.forEach(attachment -> {
                        if (attachment != null) {
                            attachment.setMemoryGuid(newMemoryGuid);
                        }
                    });
                }
                memoryInfo.setAttachmentInfoList(list);
            }
            // Runs even when parsing returned null, passing that null on.
            showMemoryInfo(memoryInfo, true);
        } else {
            presenter.loadMemory(guid);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.toolbar.setRightButtonClickListener(view -> {
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            // The callbacks hold the fragment weakly, so a login or open step that finishes after
            // the fragment is gone does not save.
            WeakReference<EditMemoryInfoFragment> weakReference = new WeakReference<>(this);
            // Without login, the keyboard is hidden and the login flow runs, saving only from its
            // callback. A logged-in user goes through openAiMemory, which saves from its result
            // callback.
            if (!AccountManager.getInstance().isLoggedIn()) {
                LogUtils.logInfo("EditMemoryInfoFragment", "NormalAccountProxy no login");
                hideKeyboardAndClearFocus();
                AccountManager.getInstance().login(getActivity(),
                        ResourceUtils.getString(R.string.account_memory_login_dialog_title),
                        ResourceUtils.getString(R.string.account_login_retain_dialog_title),
                        ResourceUtils.getString(R.string.account_memory_login_retain_dialog_content),
                        "com.vivo.favorite",
                        "edit_memoryInfo",
                        8,
                        accountMessage -> {
                            if (weakReference != null && weakReference.get() != null) {
                                weakReference.get().saveMemoryInfo();
                            }
                        });
                return;
            }
            AccountManager.getInstance().openAiMemory(
                    "com.vivo.favorite.aimemory.10001",
                    hostActivity,
                    (result, resultBundle) -> {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().saveMemoryInfo();
                        }
                    }
            );
        });
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        binding.toolbar.C0(true, false);
        binding.toolbar.setLeftButtonText(getText(com.vivo.favorite.memory.R.string.cancel));
        binding.toolbar.setRightButtonText(getText(com.vivo.favorite.memory.R.string.finish));
        binding.toolbar.setCenterTitleText(getText(com.vivo.favorite.memory.R.string.record_edit));
        fromMode = "edit";
    }


    @RxBus.Subscribe(scheduler = 0)
    public void onAttachmentEvent(AttachmentEvent attachmentEvent) {
        onAttachmentDeleted(attachmentEvent);
    }


}
