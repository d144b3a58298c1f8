package com.vivo.ai.gptlinksdk;

/**
 * reason code
 * 失败后，插件端错误码定义，
 */
public final class ReasonCode {

    /**
     * code = common_fail
     * desc = 通用失败reason
     */
    public static final String REASON_COMMON_FAIL = "common_fail";
    /**
     * code = not_main_user
     * desc = 非主用户reason
     */
    public static final String REASON_NOT_MAIN_USER = "not_main_user";
    /**
     * code = no_target
     * desc = 没有指定的目标联系人列表
     */
    public static final String REASON_NO_TARGET = "no_target";
    /**
     * code = no_login
     * desc = 未登录reason
     */
    public static final String REASON_NOT_LOGIN = "no_login";
    /**
     * code = clone_app_no_support
     * desc = 非原生APP不支持的reason
     */
    public static final String REASON_NO_SUPPORT_CLONE_APP = "clone_app_no_support";
    /**
     * code = app_encryption
     * desc = APP加密的reason
     */
    public static final String REASON_APP_ENCRYPTION = "app_encryption";
    /**
     * code = app_no_support
     * desc = APP版本不支持reason
     */
    public static final String REASON_APP_NO_SUPPORT = "app_no_support";
    /**
     * code = device_no_support
     * desc = 设备不支持reason
     */
    public static final String REASON_DEVICE_NO_SUPPORT = "device_no_support";
    /**
     * code = ability_disabled
     * desc = 能力关闭
     */
    public static final String REASON_ABILITY_DISABLE = "ability_disabled";
    /**
     * code = status_no_support
     * desc = 设备当前状态不支持执行的reason
     */
    public static final String REASON_STATUS_NO_SUPPORT = "status_no_support";
    /**
     * code = system_low_version
     * desc = 系统版本过低、低版本不支持指定能力
     */
    public static final String REASON_LOW_VERSION = "system_low_version";
    /**
     * code = nlu_data_error
     * desc = 执行操作时相关nlu数据错误
     */
    public static final String REASON_NLU_DATA_ERROR = "nlu_data_error";
    /**
     * code = list_out_of_range
     * desc = 列表越界（index越界）
     */
    public static final String REASON_LIST_OUT_OF_RANGE = "list_out_of_range";
    /**
     * code = can_not_exe
     * desc = 当前条件不满足 或 场景数据缺失，无法继续执行操作时
     */
    public static final String REASON_CAN_NOT_EXE = "can_not_exe";
    /**
     * code = user_deny
     * desc = 拒绝reason
     */
    public static final String REASON_USER_DENY = "user_deny";
    /**
     * code = unlock_user
     * desc = 解锁key
     */
    public static final String REASON_NEED_USER_UNLOCK = "unlock_user";
    /**
     * code = expand_flip
     * desc = 展开折叠屏
     */
    public static final String REASON_NEED_USER_EXPAND_FLIP = "expand_flip";
    /**
     * code = system_loss_data
     * desc = 系统端应用需要的数据没有
     */
    public static final String REASON_LOSS_DATA = "system_loss_data";
    /**
     * code = system_api_failed
     * desc = 系统Api调用失败
     */
    public static final String REASON_SYSTEM_API_FAIL = "system_api_failed";
    /**
     * code = location_disable
     * desc = 定位权限没打开
     */
    public static final String REASON_LOCATION_DISABLE = "location_disable";

    /**
     * code = no_location
     * desc = 没有定位到
     */
    public static final String REASON_NO_LOCATION = "no_location";
    /**
     * code = system_no_net
     * desc = 无网络
     */
    public static final String REASON_NO_NET = "system_no_net";
    /**
     * code = user_interrupt
     * desc = 用户打断
     */
    public static final String REASON_USER_INTERRUPT = "user_interrupt";
    /**
     * code = app_disabled
     * desc = app 未安装reason
     */
    public static final String REASON_APP_DISABLE = "app_disabled";
    /**
     * code = no_permission
     * desc = 无权限
     */
    public static final String REASON_NO_PERMISSION = "no_permission";
    /**
     * code = permission_box_fail
     * desc = 权限盒子操作失败
     */
    public static final String REASON_PERMISSION_BOX_FAIL = "permission_box_fail";
    /**
     * code = has_done
     * desc = 倒计时已完成
     */
    public static final String REASON_HAS_DONE = "has_done";
    /**
     * code = execute_time_out
     * desc = 执行超时
     */
    public static final String REASON_EXE_TIME_OUT = "execute_time_out";
    /**
     * code = multi_task_mode_not_supported
     * desc = 多任务模式失败
     */
    public static final String REASON_MULTI_TASK_MODE_NOT_SUPPORTED = "multi_task_mode_not_supported";

    /**
     * code = flip_outside_not_supported
     * desc = 外折状态展示桌面不支持
     */
    public static final String REASON_FLIP_OUTSIDE_NOT_SUPPORTED = "flip_outside_not_supported";

    /**
     * code = limited_by_time
     * desc = 限时免费，试用已达上限
     */
    public static final String REASON_LIMITED_BY_TIME = "limited_by_time";

    /**
     * code = search_data_error
     * desc = 搜索数据错误
     */
    public static final String REASON_SEARCH_DATA_ERROR = "search_data_error";

    /**
     * code = plugin_updating
     * desc = 插件模块更新中，请稍后操作
     */
    public static final String REASON_PLUGIN_UPDATING = "plugin_updating";

    /**
     * code = request_app_data_error
     * desc = 请求参数错误，例如应用名和应用包名无法对应
     */
    public static final String REASON_REQUEST_APP_DATA_ERROR = "request_app_data_error";
    /**
     * code = on_event_data_fail
     * desc = 数据不满足event事件条件
     */
    public static final String REASON_SYSTEM_EVENT_DATA_FAIL = "on_event_data_fail";
    /**
     * code = on_event_data_invalid
     * desc = 数据不合法，比如无法解析成对应数据
     */
    public static final String REASON_SYSTEM_EVENT_DATA_INVALID = "on_event_data_invalid";

    /**
     * code = agent_no_support
     * desc = 不支持在Agent端执行和响应
     */
    public static final String REASON_AGENT_NO_SUPPORT = "agent_no_support";

    /**
     * code = params_error
     * desc = 请求参数错误
     */
    public static final String REASON_PARAMS_ERROR = "params_error";
}
