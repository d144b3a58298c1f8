/*
 * Builds the dialogs for moving favorites between groups, creating a group, renaming one and
 * disbanding groups. showMoveDialog fetches the groups, picks a starting row when only one
 * favorite moves, and hands off to showGroupDialog. That sheet lists the groups plus a trailing
 * add row. Picking a real group writes its id into each favorite on a worker thread, then returns
 * to the UI thread for the toast, stats and the caller's callback. Picking the add row opens
 * showAddDialog, stores the name through addCollectGroup, and then runs the same move against the
 * new group.
 */
package com.vivo.favorite.collect.utils

import adapter.CollectGroupAdapter
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContext
import com.torviria.widget.dialog.g_2
import com.torviria.widget.dialog.h_2
import com.torviria.widget.scrollbar.f_2
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.favorite.base.rx.RxBus
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.FontUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.data.CollectDataManager
import com.vivo.favorite.collect.data.CollectGroupDataManager
import com.vivo.favorite.collect.data.event.CollectGroupAddGroupEvent
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.ui.CollectGroupHomeActivity
import com.vivo.favorite.common.manager.DialogManager
import com.vivo.favorite.base.utils.ToastUtils
import databinding.EditGroupBinding
import databinding.MoveGroupBinding
import stats.StatsReporter
import scroll.ScrollListener

/**
 * Holds no fields: each call inflates its own binding and builds its own dialog, so separate
 * dialogs share no state here.
 */
object CollectGroupDialogHelper {

    /**
     * Shows the move sheet for moveList with groupBeans as its rows. position is the row scrolled
     * to when exactly one favorite moves, callback runs after a move is saved, and source goes
     * into every stats report.
     */
    private fun showGroupDialog(
        mContext: Context,
        moveList: List<CollectInfoBean>,
        groupBeans: MutableList<AIClassificationBean>,
        position: Int,
        callback: () -> Unit,
        dismissCallBack: DialogManager.CancelCallback?,
        source: String
    ) {
        // The favorites go into a list of their own for the click handlers, but the beans are the
        // same objects, so the field writes below also show in the caller's beans.
        val copyMoveList = ArrayList<CollectInfoBean>()
        copyMoveList.addAll(moveList)
        // A pseudo-group with dbId "999" is appended as the last row, and the click handler tests
        // for that id to tell the add action from a real group. The append goes into the list
        // passed in, so the caller's list gains this entry too.
        val addGroup = AIClassificationBean()
        addGroup.dbId = "999"
        addGroup.name = ResourceUtils.getString(R.string.collect_group_add_group_dialog_title)
        groupBeans.add(addGroup)

        val dialog = VBottomSheetDialog(mContext)
        dialog.k0(true)
        dialog.s0(mContext.getString(R.string.collect_group_move_group_dialog_title))
        val binding = MoveGroupBinding.inflate(LayoutInflater.from(mContext), null, false)

        val groupAdapter = CollectGroupAdapter(mContext)
        groupAdapter.setGroupBeans(groupBeans)
        groupAdapter.setFavorites(copyMoveList)
        // A click on the add row opens the name dialog, while a click on any other row moves the
        // favorites straight into that group.
        groupAdapter.setOnGroupClick { bean ->
            if (TextUtils.equals(bean.dbId, "999")) {
                //添加分组
                showAddDialog(mContext, "mp_move_popup") {
                    // Once the new group is stored, an event carrying it is posted on RxBus. The
                    // move then runs as in the plain branch, but with the new bean's dbId as the
                    // target.
                    addCollectGroup(it) { classificationBean ->
                        RxBus.get().post(CollectGroupAddGroupEvent(bean = classificationBean))
                        // Database writes run off the UI thread, each favorite getting
                        // aiClassificationIdUpdate before updateSyncSql. The toast and callback
                        // are posted back only after the whole loop has finished.
                        ThreadUtils.execute {
                            for (collectInfoBean in copyMoveList) {
                                collectInfoBean.aiClassificationIdUpdate = classificationBean.dbId
                                CollectDataManager.get().updateSyncSql(collectInfoBean)
                            }
                            ThreadUtils.runUi {
                                // The toast wording depends on the count: with 3 favorites the
                                // plural text gets "3" and the group name, while a single favorite
                                // gets the single-item text with only the name.
                                if (copyMoveList.size > 1) {
                                    ToastUtils.show(mContext, ResourceUtils.getFormattedString(R.string.collect_group_content_move_toast,copyMoveList.size.toString(), classificationBean.name))
                                } else {
                                    ToastUtils.show(mContext, ResourceUtils.getFormattedString(R.string.collect_group_single_move_toast,classificationBean.name))
                                }
                                groupAdapter.addGroup(classificationBean)
                                //滚动到最后一个+新建分组的左边
                                val scrollPosition = (groupAdapter.itemCount - 2).coerceAtLeast(0)
                                binding.rv.postDelayed({
                                    binding.rv.scrollToPosition(scrollPosition)
                                    binding.rv.smoothScrollToPosition(scrollPosition)
                                }, 150)
                                // Cancelling the sheet also triggers the dismiss listener set
                                // below, so dismissCallBack is reached after a completed move as
                                // well as after a user cancel.
                                dialog.cancel()
                                callback()
                                // One stats event is sent per moved favorite, with the target
                                // group name, the source, the favorite's label and its
                                // classification turned into a string.
                                copyMoveList?.forEach {
                                    StatsReporter.reportGroupMove(classificationBean.name,source,it.packageLabel,""+it.classification)
                                }
                            }
                        }
                    }
                }
            } else {
                // A real group runs the same write loop keyed to the clicked bean's dbId. Here the
                // sheet is cancelled before the toast, whereas the add path shows the toast first.
                ThreadUtils.execute {
                    for (collectInfoBean in copyMoveList) {
                        collectInfoBean.aiClassificationIdUpdate = bean.dbId
                        CollectDataManager.get().updateSyncSql(collectInfoBean)
                    }
                    ThreadUtils.runUi {
                        dialog.cancel()
                        if (copyMoveList.size > 1) {
                            ToastUtils.show(mContext, ResourceUtils.getFormattedString(R.string.collect_group_content_move_toast,copyMoveList.size.toString(), bean.name))
                        } else {
                            ToastUtils.show(mContext, ResourceUtils.getFormattedString(R.string.collect_group_single_move_toast,bean.name))
                        }
                        callback()
                        copyMoveList?.forEach {
                            StatsReporter.reportGroupMove(bean.name,source,it.packageLabel,""+it.classification)
                        }
                    }
                }
            }
        }
        binding.rv.layoutManager = LinearLayoutManager(mContext)
        binding.rv.adapter = groupAdapter
        // Every dismissal of the sheet reaches dismissCallBack through onCancel2, and a null
        // callback is simply skipped.
        dialog.setOnDismissListener {
            dismissCallBack?.onCancel2(it)
        }
        dialog.setCancelable(true)
        dialog.k0(true)
        dialog.b0(true)
        dialog.e0(false)
        dialog.setContentView(binding.root)
        dialog.M()
        dialog.i0(0)
        dialog.q0(3)
        dialog.c0(ResourceUtils.getColor(R.color.dialog_bottom_sheet_bg_color))
        // The scroller is built around the same RecyclerView, whose own vertical scrollbar is
        // switched off on the next line.
        val scroller = createFastScroller(binding.rv)
        binding.rv.setVerticalScrollBarEnabled(false)

        scroller.h0(true)
        scroller.j0(
            DensityUtils.dp2px(AppContext.get(), 16f),
            DensityUtils.dp2px(AppContext.get(), 40f)
        )
        binding.rv.post { scroller.i0(true) }
        binding.container.setOrientation(LinearLayout.VERTICAL)
        // Only onScrollOffset does any work: while the container scrolls, the scroller's state is
        // refreshed. The other callbacks are left empty.
        binding.container.setNestedListener(object : ScrollListener {
            override fun onScrollStart() {//滑动开始
            }

            override fun onScrollOffset(progress: Float) {//滑动进行中
                scroller.updateScrollState()
            }

            override fun onScrollStop() {//滑动停止
            }

            override fun onScrollChange(parent: View, dx: Int, dy: Int, xConsumed: Int, yConsumed: Int) {
                //滚动变化
            }

            override fun onScrollReset() {//滑动停止空闲时
            }

        })
        dialog.show()
        // The initial scroll happens only for a single favorite, since position is computed only
        // in that case. It is posted so it runs from the message queue after show() rather than
        // during setup.
        if (moveList.size == 1) {
            binding.rv.post { binding.rv.scrollToPosition(position) }
        }
        // The opening of the sheet is reported once per favorite, not once per dialog.
        moveList?.forEach {
            StatsReporter.reportFavoriteMove(source,it.packageLabel,""+it.classification)
        }
    }

    /**
     * Builds a group bean with a generated id, the given name, 0, and the current time passed
     * twice. callback receives that same bean, but only when CollectGroupDataManager invokes the
     * completion lambda.
     */
    private fun addCollectGroup(name: String, callback: (AIClassificationBean) -> Unit) {
        val timeMillis = System.currentTimeMillis()
        val bean = AIClassificationBean(CallerVerifier.generateId(), name, 0, timeMillis, timeMillis)
        CollectGroupDataManager.addCollectGroup(bean) {
            callback(bean)
        }

    }

    /**
     * Each showGroupDialog call gets a fresh scroller bound to its own RecyclerView.
     */
    private fun createFastScroller(rv: RecyclerView): f_2 {
        return com.torviria.widget.scrollbar.g_2(rv).d(0, 0, 0, 0).a()
    }

    /**
     * An error uses privacy_revoke_color and a normal tip uses relative_label_title_color. With a
     * null view every step is skipped.
     */
    private fun showTip(tvTip: TextView?, tip: String, isError: Boolean) {
        if (isError) {
            tvTip?.setTextColor(ResourceUtils.getColor(R.color.privacy_revoke_color))
        } else {
            tvTip?.setTextColor(ResourceUtils.getColor(R.color.relative_label_title_color))
        }
        tvTip?.text = tip
    }

    /**
     * 移动分组弹窗
     */
    fun showMoveDialog(
        mContext: Context,
        favorites: List<CollectInfoBean>,
        callback: () -> Unit,
        dismissCallBack: DialogManager.CancelCallback?,
        source: String
    ) {
        // The groups arrive asynchronously, so the result is handed to the UI thread before any
        // views are built.
        CollectGroupDataManager.fetchCollectGroups {
            ThreadUtils.runUi {
                // position stays 0 when several favorites move or when no group matches. For one
                // favorite, a non-empty aiClassificationIdUpdate wins over aiClassificationId. For
                // example, an update id of "7" matching the third group's dbId gives position 2.
                var position = 0
                if (favorites.size == 1) {
                    val aiClassificationId = if (!TextUtils.isEmpty(favorites[0].aiClassificationIdUpdate)) {
                        favorites[0].aiClassificationIdUpdate
                    } else {
                        favorites[0].aiClassificationId
                    }
                    for (classificationBean in it) {
                        if (classificationBean.dbId == aiClassificationId) {
                            position = it.indexOf(classificationBean)
                        }
                    }
                }
                // The fetched list is cast to MutableList because showGroupDialog appends the add
                // row to it.
                showGroupDialog(mContext, favorites, it as MutableList<AIClassificationBean>, position, callback, dismissCallBack, source)
            }
        }
    }

    /**
     * 移动分组弹窗
     */
    fun showMoveDialog(
        mContext: Context,
        favorites: List<CollectInfoBean>,
        callback: () -> Unit,
        source: String
    ) {
        // Same as the full overload but with no dismiss callback.
        showMoveDialog(mContext, favorites, callback, null, source)
    }

    /**
     * 重命名弹窗
     */
    fun showRenameDialog(mContext: Context, oldName: String, callback: (String) -> Unit): g_2 {
        // The default tip is kept so it can be restored whenever the input becomes valid again or
        // is cleared.
        val tip = mContext.getString(R.string.collect_group_rename_group_dialog_tip)
        val binding = EditGroupBinding.inflate(LayoutInflater.from(mContext), null, false)
        binding.vetName.setText(oldName)
        // The whole old name is selected so that typing replaces it, and an empty name skips the
        // selection.
        if (!TextUtils.isEmpty(oldName)) binding.vetName.setSelection(0, oldName.length)
        binding.tvTip.text = tip
        FontUtils.setFontWeight(binding.vetName, 500)
        FontUtils.setFontWeight(binding.tvTip, 400)
        // The clear icon starts visible because the field starts filled with the old name.
        binding.clearIcon.visibility = View.VISIBLE
        //自动弹出键盘
        binding.vetName.requestFocus()
        // The positive button gets only an empty listener here. The real handler is set on the
        // Button after create(), so a failed check can return early and the dialog closes only
        // through the explicit dismiss().
        val dialog = h_2(mContext, -2)
            .M(mContext.getString(R.string.label_rename))
            .O(binding.root)
            .H(R.string.confirm) { _, _ -> }
            .z(R.string.cancel, DialogInterface.OnClickListener { dialog1, _ ->
                dialog1.dismiss()
            }).c()
        // The keyboard opens and the window resizes around it.
        dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow()?.getDecorView()?.getWindowInsetsController()
            ?.show(WindowInsets.Type.ime())
        // create() runs before getButton so that the positive button exists to be configured.
        dialog.create()
        val btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The button starts disabled, and only the text watcher turns it on.
        btn.isEnabled = false
        btn.setOnClickListener {
            val newName = binding.vetName.text.toString().trim()
            // A trimmed name that matches an existing group shows the error tip and leaves the
            // dialog open.
            if (CollectGroupDataManager.findCollectGroupByName(newName) != null) {
                showTip(binding.tvTip, ResourceUtils.getString(R.string.collect_group_error_tips_exists), true)
                return@setOnClickListener
            }
            if (newName.isNotEmpty()) {
                callback(newName)
                dialog.dismiss()
            }
        }
        binding.vetName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val name = s?.toString()?.trim() ?: ""
                // Length is counted after trimming: 11 characters disable confirm and show the
                // max-count tip, while 10 are allowed. An empty name keeps the normal tip but
                // leaves the button disabled.
                if (name.length > 10) {
                    showTip(binding.tvTip, ResourceUtils.getString(R.string.max_count_toast), true)
                    btn.isEnabled = false
                } else {
                    showTip(binding.tvTip, tip, false)
                    btn.isEnabled = name.isNotEmpty()
                }
                binding.clearIcon.visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
            }

        })
        // setText("") also fires afterTextChanged, which disables the button and hides the icon,
        // so the lines after it repeat that state explicitly.
        binding.clearIcon.setOnClickListener {
            binding.vetName.setText("")
            binding.clearIcon.visibility = View.GONE
            showTip(binding.tvTip , tip , false)
        }
        dialog.show()
        return dialog
    }

    /**
     * Works like showRenameDialog but starts empty and reports show, confirm and cancel events
     * with source. callback gets the trimmed name only when it is non-empty and not used by any
     * group.
     */
    fun showAddDialog(mContext: Context, source: String, callback: (String) -> Unit): g_2 {
        val binding = EditGroupBinding.inflate(LayoutInflater.from(mContext), null, false)
        binding.tvTip.text = mContext.getString(R.string.collect_group_add_group_dialog_tip)
        FontUtils.setFontWeight(binding.vetName, 500)
        FontUtils.setFontWeight(binding.tvTip, 400)

        //自动弹出键盘
        binding.vetName.requestFocus()
        val tip = ResourceUtils.getString(R.string.collect_group_add_group_dialog_tip)
        val dialog = h_2(mContext, -2)
            .M(mContext.getString(R.string.collect_group_add_group_dialog_title))
            .O(binding.root)
            .H(R.string.confirm) { _, _ -> }
            .z(R.string.cancel, DialogInterface.OnClickListener { dialog1, _ ->
                dialog1.dismiss()
                StatsReporter.reportDialogClick("0","-1",mContext.getString(R.string.trace_param_collect_group_add),source,mContext.getString(R.string.cancel))

            })
            .c()
        dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow()?.getDecorView()?.getWindowInsetsController()
            ?.show(WindowInsets.Type.ime())
        dialog.create()
        val btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        btn.isEnabled = false
        btn.setOnClickListener {
            val newName = binding.vetName.text.toString().trim()
            // Blank input is ignored and the dialog stays open.
            if (newName.isEmpty()) {
                return@setOnClickListener
            }
            if (CollectGroupDataManager.findCollectGroupByName(newName) != null) {
                showTip(binding.tvTip, ResourceUtils.getString(R.string.collect_group_error_tips_exists), true)
                return@setOnClickListener
            }
            // The dialog is dismissed before callback, so a follow-up step such as the group move
            // in showGroupDialog starts while this dialog is already closing.
            dialog.dismiss()
            callback(newName)
            StatsReporter.reportDialogClick("0","-1",mContext.getString(R.string.trace_param_collect_group_add),source,mContext.getString(R.string.confirm))
        }
        binding.clearIcon.setOnClickListener {
            binding.vetName.setText("")
            showTip(binding.tvTip, tip, false)
            binding.clearIcon.visibility = View.GONE
        }
        binding.vetName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Validation is split across two callbacks. This one enforces the 10-character limit
            // and enables the button for 1 to 10 trimmed characters. afterTextChanged runs next
            // and disables it again for blank input, so typing three spaces first enables the
            // button and then disables it with the tip in error color.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = s?.toString()?.trim() ?: ""
                if (name.length > 10) {
                    showTip(binding.tvTip, ResourceUtils.getString(R.string.max_count_toast), true)
                    btn.isEnabled = false
                    binding.clearIcon.visibility = View.VISIBLE
                } else {
                    showTip(binding.tvTip, tip, false)
                    btn.isEnabled = true
                    binding.clearIcon.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.trim()?.isEmpty() == true) {
                    showTip(binding.tvTip, tip, true)
                    btn.isEnabled = false
                    binding.clearIcon.visibility = View.VISIBLE
                }
            }

        })
        dialog.show()
        StatsReporter.reportDialogShow("0","-1",mContext.getString(R.string.trace_param_collect_group_add),source)
        return dialog
    }

    /**
     * The title depends on the count. One group uses its name only when the context is
     * CollectGroupHomeActivity and otherwise gets the generic current-group text. Fewer than
     * totalGroupNum, say 3 of 5, gives the count form, and anything else gives the all-groups
     * text.
     */
    fun showDisbandDialog(mContext: Context, list: List<AIClassificationBean>,totalGroupNum: Int, callback: (Boolean) -> Unit): g_2 {
        val size = list.size
        val tip = if (size == 1) {
            if(mContext is CollectGroupHomeActivity){
                mContext.getString(R.string.collect_group_disband_dialog_title, list[0].name)
            }else{
                mContext.getString(R.string.collect_group_disband_current_dialog_title)
            }
        } else if (size < totalGroupNum) {
            mContext.getString(R.string.collect_group_disband_x_dialog_title, size)
        } else {
            mContext.getString(R.string.collect_group_disband_all_dialog_title)
        }
        val builder = h_2(mContext, -3)
        val dialog = builder.M(tip)
            .x(mContext.getString(R.string.collect_group_disband_group_dialog_tip))
            .C0(R.string.collect_group_disband_group_dialog_check_msg)
            .H(R.string.disband, DialogInterface.OnClickListener { _ , _ ->
                val isClearData = (builder.l() as CheckBox).isChecked
                callback(isClearData)
                StatsReporter.reportDialogClick("0","-1",mContext.getString(R.string.trace_param_collect_group_disband),null,mContext.getString(R.string.disband))
            }).z(R.string.cancel, DialogInterface.OnClickListener { dialog1, _ ->
                dialog1.dismiss()
                StatsReporter.reportDialogClick("0","-1",mContext.getString(R.string.trace_param_collect_group_disband),null,mContext.getString(R.string.cancel))
            }).c()
        // Touches outside the dialog do not cancel it, so only the two buttons or Back close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
        // The show event for the disband dialog is reported with a null source, unlike the add
        // dialog.
        StatsReporter.reportDialogShow("0","-1",mContext.getString(R.string.trace_param_collect_group_disband),null)
        return dialog
    }
}
