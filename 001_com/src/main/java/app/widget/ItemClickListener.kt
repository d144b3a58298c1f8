package app.widget

import android.view.View

/**
 * 项目点击回调接口
 */
interface ItemClickListener {

    /**
     * 项目点击回调
     *
     * @param view 被点击的视图，可能为空
     * @param position 点击项的位置
     */
    fun onItemClick(view: View?, position: Int)
}
