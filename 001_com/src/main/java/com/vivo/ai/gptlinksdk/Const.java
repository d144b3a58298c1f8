/*
 * Holds the SDK's shared constants: key names for Bundle and JSON entries, result-type and
 * function-name strings, service addresses, and integer result, status and UI-type codes. Every
 * field is static final and there are no methods, so callers read each value as Const.X, and the
 * abstract modifier stops anyone creating it with new. Fields set from literals are compile-time
 * constants, which Java copies into each class that reads them, so changing a value means
 * recompiling those classes too. Several names hold the same string, and names that share a value
 * address the same Bundle or JSON entry.
 */
package com.vivo.ai.gptlinksdk;

public abstract class Const {

    public static final String DEBUG_TAG = "";
    /**
     * constant key
     */
    public static final String KEY_VERSION = "version";

    /**
     * KEY_CALLSITE is a key name, while CALLSITE_SKILL beside it is a value string rather than a
     * key.
     */
    public static final String KEY_CALLSITE = "_callsite";
    public static final String CALLSITE_SKILL = "skill";

    public static final String KEY_VERSION_FALLBACKPOLICY = "_versionFallbackPolicy";


    public static final String KEY_CHECK_VERSION = "checkVersion";
    // 用于导流时，获取导流的服务id
    public static final String KEY_CHECK_SERVICE_ID = "checkServiceId";
    /**
     * These check keys are separate strings from the serviceId and operationId keys below, so
     * reading one pair never picks up the other.
     */
    public static final String KEY_CHECK_OPERATION_ID = "checkOperationId";
    // 端侧服务的一级类型
    public static final String KEY_SERVICEID = "serviceId";
    // 端侧服务的二级类型
    public static final String KEY_OPERATIONID = "operationId";
    // 告知端上导流的ui样式
    public static final String KEY_UXSELECT_TITLE = "uxSelectTitle";
    /**
     * The four type codes run from 1 to 4 with no zero. They are plain ints, so the type system
     * lets any other number sit under KEY_UXSELECT_TYPE as well.
     */
    public static final String KEY_UXSELECT_TYPE = "uxSelectType";
    public static final String KEY_UXSELECT_CHOICES = "uxSelectChoices";
    public static final String KEY_UXSELECT_SELECTED = "uxSelected";
    public static final int UXSELECT_TYPE_CONFIRM = 1;
    public static final int UXSELECT_TYPE_SINGLEOPTION = 2;
    public static final int UXSELECT_TYPE_MULTIOPITON = 3;
    public static final int UXSELECT_TYPE_CALENDAR = 4;

    public static final String KEY_GUID = "guId";
    public static final String KEY_LOG = "log";
    public static final String RESULT_TYPE_CALL = "call";

    public static final String KEY_FUNCID = "funcId";
    public static final String KEY_DEEPLINK = "deeplink";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CODE = "code";
    public static final String KEY_IS_NEED_CONVERT = "isNeedConvert";
    /**
     * The string "reason" is also the value of KEY_TRACKER_REASON, so both names read and write
     * the same entry.
     */
    public static final String KEY_REASON = "reason";

    /**
     * Five of these result-type strings start with "resultType", while localSearch, provider,
     * 3rd_app_call and the call value above do not. Matching therefore has to use the exact value,
     * not a prefix.
     */
    public static final String RESULT_TYPE_DEEPLINK = "resultTypeDeepLink";
    public static final String RESULT_TYPE_INTENT = "resultTypeIntent";
    public static final String RESULT_TYPE_LOCAL_SEARCH = "localSearch";
    public static final String RESULT_TYPE_STATEHOOKS = "resultTypeStateHooks";
    public static final String RESULT_TYPE_REQUESTPERM = "resultTypeRequestPermission";
    public static final String RESULT_TYPE_UXSELECT = "resultTypeUxSelect";
    public static final String RESULT_TYPE_PROVIDER = "provider";
    public static final String RESULT_TYPE_3RD_APP_CALL = "3rd_app_call";
    /**
     * Same string as FuncAddr.KEY_PKG_NAME, so both classes address one entry.
     */
    public static final String KEY_PKG_NAME = "pkgName";

    /**
     * State-hook codes 3 to 5 are their own family. RET_RUNNING is also 3, so a bare number cannot
     * tell which family it belongs to.
     */
    public static final int STATEHOOK_ONSTART = 3;
    public static final int STATEHOOK_ONEND = 4;
    public static final int STATEHOOK_NEED_UNLOCK = 5;

    public static final String KEY_RSP_BUNDLE = "rspBundle";
    public static final String KEY_INPUT_BUNDLE = "inputBundle";
    public static final String KEY_LOCATE_BUNDLE = "locateBundle";
    public static final String KEY_COST_BUNDLE = "costBundle";
    public static final String KEY_TRACKER_BUNDLE = "trackerBundle";
    public static final String KEY_DATA = "data";
    public static final String KEY_DIRECTLY = "directly";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_PERMISSION = "permission";
    public static final String KEY_RAW = "raw";
    public static final String KEY_RESULT = "result";
    public static final String KEY_RSPFORHUMAN = "rspForHuman";
    public static final String KEY_RSPFORUPSTREAM = "rspForUpstream";

    //埋点相关的key
    public static final String KEY_TRACKER_COST = "cost";
    public static final String KEY_TRACKER_ELAPSED_TIME = "elapsedTime";
    public static final String KEY_TRACKER_FROM = "from";
    /**
     * Tracker keys mix snake_case ("func_id", "request_id", "session_id", "trace_id") with
     * camelCase ("openId", "timeStamp"). Here "func_id" differs from KEY_FUNCID's "funcId", so the
     * two never reach the same entry.
     */
    public static final String KEY_TRACKER_FUNC_ID = "func_id";
    public static final String KEY_TRACKER_NLU_ACTION = "nluAction";
    public static final String KEY_TRACKER_OPEN_ID = "openId";
    public static final String KEY_TRACKER_QUERY = "query";
    public static final String KEY_TRACKER_REASON = "reason";
    public static final String KEY_TRACKER_REQUEST_ID = "request_id";
    public static final String KEY_TRACKER_SESSION_ID = "session_id";
    public static final String KEY_TRACKER_STEPS = "steps";
    public static final String KEY_TRACKER_TIME_STAMP = "timeStamp";
    public static final String KEY_TRACKER_TRACE_ID = "trace_id";


    /**
     * With no access modifier, these two keys and KEY_REMOTEID and the three link-manager
     * functions below are visible only inside this package.
     */
    static final String KEY_PPFUNC="ppfunc";
    static final String KEY_PPMSG="ppmsg";

    public static final String KEY_EXTENSION_NAME = "extensionName";
    public static final String KEY_INTENT = "_intent";
    public static final String KEY_CARD_CONFIG = "cardConfig";
    public static final String KEY_CARD_IMPL_TYPE = "QuickCard";
    public static final String KEY_VIEW_CONFIG = "viewConfig";
    public static final String KEY_APP_CALLBACK_CONFIG = "appCallbackConfig";
    public static final String KEY_VIEW_DATA = "viewData";
    public static final String KEY_TOTAL = "_total";
    public static final String KEY_PROGRESS = "_progress";
    public static final String KEY_ITEMS= "_items";
    public static final String KEY_PASSTHROUGH = "_passthrough";

    /**
     * Each address is the scheme, then the agent package name, then a slash and a fully qualified
     * service class name. Both parts are declared further down, but the qualified Const. prefix
     * makes the forward reference legal. They are also string-literal constants, so each address
     * is built at compile time and does not depend on the order in which fields are set up.
     */
    public static final String ADDR_GPTSERVICE = Const.SCHEME_IGPTLINKSERVICE + Const.AGENT_PACKAGE_NAME + "/com.vivo.ai.gptagent.service.GptService";
    public static final String ADDR_GPT_DECISION = Const.SCHEME_IGPTLINKSERVICE + Const.AGENT_PACKAGE_NAME + "/com.vivo.ai.gptagent.service.GptDecisionService";
    public static final String ADDR_LINKMANAGER = Const.SCHEME_IGPTLINKSERVICE + Const.AGENT_PACKAGE_NAME + "/com.vivo.ai.gptagent.service.GptLinkManagerService";
    public static final String ADDR_ONDEVICECHAT = Const.SCHEME_IGPTLINKSERVICE + Const.AGENT_PACKAGE_NAME + "/com.vivo.ai.copilot.service.OnDeviceChatService";
    /**
     * FUNC_GPTSERVICE_DEEPLINK holds the same string as KEY_DEEPLINK.
     */
    public static final String FUNC_GPTSERVICE_INTENT = "intent";
    public static final String FUNC_GPTSERVICE_DEEPLINK = "deeplink";
    public static final String FUNC_GPTSERVICE_PROVIDER = "provider";
    public static final String FUNC_GPTSERVICE_CALENDAR = "calendar";
    public static final String FUNC_GPTSERVICE_SYSTEMSETTING = "systemSetting";
    /**
     * Every link-manager function name starts with an underscore. Donate, get and list are public,
     * while preProcess, locate and report stay inside this package.
     */
    public static final String FUNC_LINKMANAGER_DONATE_FUNC = "_donateFunc";
    public static final String FUNC_LINKMANAGER_GET_FUNC = "_getFunc";
    public static final String FUNC_LINKMANAGER_LIST = "_list";
    static final String FUNC_LINKMANAGER_PREPROCESS = "_preProcess";
    static final String FUNC_LINKMANAGER_LOCATE = "_locate";
    static final String FUNC_LINKMANAGER_REPORT = "_report";
    static final String KEY_REMOTEID = "remoteId";
    public static final String CHAT_ID = "chatId";
    /**
     * Same string as KEY_OUTPUT further down.
     */
    public static final String RESULT_EXTRAS_OUTPUT = "output";
    /**
     * The result-extras keys all share the "result_key_" prefix, which sets them apart from the
     * plain code and msg keys above.
     */
    public static final String RESULT_EXTRAS_KEY_CODE = "result_key_code";
    public static final String RESULT_EXTRAS_KEY_CLIENT_STATE = "result_key_clientstate";
    public static final String RESULT_EXTRAS_KEY_STAGE = "result_key_stage";
    public static final String RESULT_EXTRAS_KEY_RESP = "result_key_resp";
    public static final String RESULT_EXTRAS_KEY_CODE_MSG = "result_key_msg";
    public static final String RESULT_EXTRAS_KEY_REASON = "result_key_reason";

    /**
     * These are boxed Integer objects, not ints, so they are not compile-time constants and are
     * set when the class loads. Compare them with equals or after unboxing, because == on Integer
     * compares references.
     */
    public static final Integer SCREEN_LOCK_NO_EXECUTOR = 0;  //不用执行任务
    public static final Integer SCREEN_LOCK_EXECUTOR = 1;  //需要执行任务
    public static final Integer SCREEN_LOCK_NEEDJUDGE = 2; //需要执行任务判断


    /**
     * The scheme already ends with "://", which is why the address constants above append the
     * package name with no further separator.
     */
    public static final String SCHEME_IGPTLINKSERVICE= "vivoIGptLinkService://";
    public static final String AGENT_PACKAGE_NAME = "com.vivo.ai.gptagent";
    public static final int TYPE_CLOUD_SKILL = 2;

    /**
     * The calling-package keys use a double underscore, unlike the single-underscore keys
     * elsewhere, so the two spellings are distinct entries.
     */
    public static final String KEY_CALLING_PKG_NAME = "__callingPkgName";
    public static final String KEY_CALLING_PKG_VERSION_CODE = "__callingPkgVersionCode";
    /**
     * The cost keys name per-operation timings, and only delCost is shortened.
     */
    public static final String KEY_REQ_PER_COST = "reqPerCost";
    public static final String KEY_SEARCH_COST = "searchCost";
    public static final String KEY_ADD_COST = "addCost";
    public static final String KEY_QUERY_COST = "queryCost";
    public static final String KEY_UPDATE_COST = "updateCost";
    public static final String KEY_DELETE_COST = "delCost";
    public static final String INTERNAL_PARAMS = "_internalParams";
    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_MIME = "mime";
    static public final String KEY_PATH = "path";
    public static final String KEY_RAW_PROTOCOL = "raw_protocol";
    /**
     * Same string as KEY_GLOBAL_SEARCH_QUERY_CRITERIA, so either name reads the same entry.
     */
    public static final String KEY_GLOBAL_SEARCH_QUERY = "query_criteria";
    public static final String KEY_SYNC_FOR_ALL = "synForAll";
    public static final String KEY_QUERY_RESULTS = "queryResults";

    public static final String URI_CP_SKILL_MANAGER = "content://com.vivo.ai.gptagent.skillmanager";
    public static final String KEY_MISS_PARAMs = "missParams";

    //content 日历返回字段
    public static final String KEY_MSG_JSON_STR = "msgJsonStr";
    public static final String KEY_IS_COMPLETE = "isComplete";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TITLE = "title";
    //日历计划提醒
    public static final String KEY_OUTPUT = "output";
    public static final String KEY_SCHEDULE_START = "scheduleStart";
    public static final String KEY_CALENDAR_INFO = "calendarInfo";
    public static final String KEY_NEW_CALENDAR_EVENT = "newCalendarEvent";
    public static final String KEY_IS_DO_ASSERT_QUERY = "isDoAssertQuery";
    public static final String KEY_RESULT_TYPE = "resultType";
    public static final String PKG_CALENDAR = "com.evmerel.calendar";
    public static final String KEY_CHANGE_IDS = "changedIds";
    /**
     * The name says operation count, but the key string stored is "updateCount", and lookups use
     * the string.
     */
    public static final String KEY_OPERATIOIN_COUNT = "updateCount";

    //打标日志相关
    public static final String IS_NEW_TAG = "isNew";
    public static final String KEY_SKILL_TYPE = "skillType";
    public static final String KEY_SHORT_LABEL = "shortLabel";
    public static final String KEY_GS_SORT_REQUIRED = "sort_required";
    public static final String KEY_SKILL_START = "skillStart";
    public static final String KEY_SKILL_LIST = "skill_list";
    public static final String KEY_GLOBAL_SEARCH_TIME_OUT = "query_timeout";
    public static final String KEY_SCHEDULE_CLICK_TRIGGER = "schedule_click_trigger";
    public static final String KEY_GLOBAL_SEARCH_QUERY_CRITERIA = "query_criteria";
    public static final String KEY_SCHEDULE_CLICK_POSITION = "schedule_click_position";

    /**
     * The general result codes run from -1 (unknown) through 0 success, 1 failed, 2 cancelled and
     * 3 running. They then jump to 10 through 14 for install, support, capability, parameter and
     * display limits.
     */
    public static final int RET_UNKNOWN = -1;
    public static final int RET_SUCCESS = 0;
    public static final int RET_FAILED = 1;
    public static final int RET_CANCELLED = 2;

    public static final int RET_RUNNING = 3;
    public static final int RET_UNINSTALL = 10;
    public static final int RET_UNSUPPORT = 11;
    public static final int RET_SKILL_DPD_NOT_SATISFY = 12; //当前设备不满足技能本地能力限制
    public static final int RET_MISS_PARAMS = 13;
    public static final int RET_UNSUPPORT_FLIP_OUT_DISPLAY = 14; //不支持流出屏显示
    //vivo note 未安装和不支持结果码
    public static final int RET_VIVO_NOTE_NOT_INSTALL = 201;
    public static final int RET_VIVO_NOTE_NOT_SUPPORT = 202;

    /**
     * Pending codes 211 and 212 sit after the note (201, 202) and form (203, 204) codes and do not
     * overlap them.
     */
    public static final int RET_PENDING_CALLER = 211;
    public static final int RET_PENDING_GPTAGENT = 212;


    //vivo 状态错误码
    public static final int STATUS_CODE_VIVO_ANDROID_NOT_SUPPORT = 501;
    /**
     * Status codes 501 to 504 and 1001 are a separate family from the RET_ result codes.
     */
    public static final int STATUS_CODE_VIVO_ROM_NOT_SUPPORT = 502;
    public static final int STATUS_CODE_VIVO_APP_NOT_INSTALL_OR_SUPPORT = 503;
    public static final int STATUS_CODE_VIVO_APP_NOT_INSTALL_OR_SUPPORT_BY_META = 504;
    //vivo 状态错误码 美化设备的特殊错误码
    public static final int STATUS_CODE_VIVO_ROM_NOT_SUPPORT_BEAUTY = 1001;

    public static final String KEY_RETCODE = "retCode";

    /**
     * The calendar and provider codes cover 111 to 118 and 121 to 124, leaving out 119 and 120.
     * Codes 101 to 110 are declared below, so together they span 101 to 124 in a different order
     * than declared.
     */
    public static final int RET_APPLY_BATCH_ERROR = 111;//批处理申请结果异常
    public static final int RET_PROVIDER_EXECUTE_ERROR = 112;//写入provider执行异常
    public static final int RET_CALENDAR_PARTIAL_SUCCESS = 113;//日程部分成功回调
    public static final int RET_CALENDAR_NOT_NEED_UPDATE = 114;//更新时发现内容无变化
    public static final int RET_CALENDAR_ADD_FAIL = 115;//添加日程失败
    public static final int RET_CALENDAR_DELETE_FAIL = 116;//删除日程失败
    public static final int RET_CALENDAR_UPDATE_FAIL = 117;//更新日程失败
    public static final int RET_CALENDAR_ADD_NO_DATA = 118; //没有要添加的日程
    public static final int RET_CALENDAR_NOT_EXIST = 121; //日历app不存在
    public static final int RET_CALENDAR_DB_ERROR = 122; //日历数据库异常
    public static final int RET_CALENDAR_PROVIDER_ERROR = 123; //日历存储其他异常
    public static final int RET_CALENDAR_ID_NOT_EXIST = 124; //calendarId不存在
    /**
     * 操作结果码：标识全搜搜到的日程id为空，无法取消日程
     */
    public static final int RET_CALENDAR_EVENT_ID_NULL = 101;
    /**
     * 操作结果码：标识全搜搜到的日程列表为空，无法取消日程
     */
    public static final int RET_CALENDAR_EVENT_LIST_NULL = 102;
    /**
     * 操作结果码：标识全搜搜索结果为null，无法进行下一步日程操作
     */
    public static final int RET_CALENDAR_SEARCH_RESULT_NULL = 103;
    /**
     * 日程行为操作码：取消执行
     */
    public static final int RET_CALENDAR_CANCEL_EXECUTE = 104;
    /**
     * 日程行为操作码：中控返回的内容为空
     */
    public static final int RET_CALENDAR_PARAMS_NULL = 105;
    /**
     * 日程行为操作码：没有日历读写权限
     */
    public static final int RET_CALENDAR_NO_PERMISSION = 106;
    /**
     * 日程行为操作码：中控返回的日程更新信息为空
     */
    public static final int RET_CALENDAR_NEW_EVENT_NULL = 107;
    /**
     * 日程行为操作码：二次确认返回的日程信息为空
     */
    public static final int RET_CHECKED_CALENDAR_IS_NULL = 108;
    /**
     * 日程行为操作码：二次确认返回的日程信息没有匹配到
     */
    public static final int RET_CHECKED_CALENDAR_NOT_MATCH = 109;
    /**
     * 日程行为操作码：云端返回的日程信息为空
     */
    public static final int RET_CALENDAR_INFO_IS_NULL = 110;


    /**
     * A boxed Long that unboxes to 3000. Like the SCREEN_LOCK values, it is set when the class
     * loads rather than copied into callers.
     */
    public static final Long GLOBAL_SEARCH_WAIT_TIME_OUT = 3000L;
    /**
     * Each message string matches a calendar result code by name, for example
     * MSG_CALENDAR_ADD_FAIL with 115. Codes 103, 111, 112 and 113 have no message here.
     */
    public static final String MSG_CALENDAR_NOT_EXIST = "日历app不存在";
    public static final String MSG_CALENDAR_CANCEL_EXECUTE = "取消执行";
    public static final String MSG_CALENDAR_NO_PERMISSION = "没有日历读写权限";
    public static final String MSG_CALENDAR_EVENT_ID_NULL = "全搜搜到的日程Id为空";
    public static final String MSG_CALENDAR_EVENT_LIST_NULL = "全搜搜到的日程为空";
    public static final String MSG_CHECKED_CALENDAR_IS_NULL = "二次确认返回的日程信息为空";
    public static final String MSG_CHECKED_CALENDAR_NOT_MATCH = "二次确认返回的日程信息没有匹配到";
    public static final String MSG_CALENDAR_NOT_NEED_UPDATE = "日程内容无变化，不需要更新";
    public static final String MSG_CALENDAR_NEW_EVENT_NULL = "中控返回的日程更新信息为空";
    public static final String MSG_CALENDAR_PARAMS_NULL = "中控返回的内容为空";
    public static final String MSG_CALENDAR_ID_NOT_EXIST = "calendarId不存在";
    public static final String MSG_CALENDAR_ADD_FAIL = "添加日程失败";
    public static final String MSG_CALENDAR_ADD_NO_DATA = "没有要添加的日程";
    public static final String MSG_CALENDAR_DELETE_FAIL = "删除日程失败";
    public static final String MSG_CALENDAR_UPDATE_FAIL = "修改日程失败";
    public static final String MSG_CALENDAR_INFO_IS_NULL = "云端返回的日程信息为空";
    public static final String MSG_CALENDAR_DB_ERROR = "日历数据库异常";
    public static final String MSG_CALENDAR_PROVIDER_ERROR = "日历存储其他异常";
    /*
    表单相关返回码
     */
    public static final int RET_VIVO_OFFICE_NOT_INSTALL = 203;
    public static final int RET_VIVO_OFFICE_NOT_SUPPORT = 204;

    public static final String KEY_RECEIVER = "receiver";

    public static final String SCHEDULE_CLICK_BEAN           = "schedule_click_bean";
    public static final String VERSION_FALLBACK_POLICY_CONTINUED = "_versionFallbackPolicyContinued";

    /**
     * The threshold is compared as a plain int: a version code of 31699 falls below it and 31700
     * meets it.
     */
    public static final int SKILL_MONITOR_SUPPORT_MIN_AGENT_VERSION = 31700;          // Skill Monitor 接口需要实现所需的最小的gptAgent的版本号

}
