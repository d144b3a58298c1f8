package app.widget

/**
 * 状态回调接口
 */
interface StatusCallback {

    /**
     * 状态变更回调
     *
     * @param type  状态类型或代码
     * @param serial 标识
     * @param status 状态信息
     */
    fun onStatusChanged(type: Int, serial: String, status: String)
}
