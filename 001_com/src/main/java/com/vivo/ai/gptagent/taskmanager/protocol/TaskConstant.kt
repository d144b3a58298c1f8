/*
 * Gathers the string keys, operation names, enums and numeric status codes that task requests and
 * responses share, so that every side compares the same exact values. TaskFrom and TaskTo name a
 * task's source and destination component, TaskOp names the action, and Head and Platform give the
 * keys of the extended header map that TaskEventUtil fills for each request. StatusCode groups
 * result codes into numeric bands by area, and ModerationType lists moderation modes. Nothing here
 * holds state: every member is a compile-time constant or an enum entry.
 */
package com.vivo.ai.gptagent.taskmanager.protocol

object TaskConstant {

    /**
     * 任务类型
     */
    enum class TaskStatus() {
        Start,//开始任务
        Pause,//暂停任务
        End,//执行结束
        Cancel,// 任务取消
        Stop, // 任务停止
    }

    /**
     * 任务来源
     */
    object TaskFrom {
        /**
         * The values are case-sensitive and match the ComponentTypes names for Context, Skill,
         * Intent, Net, Task, Proxy, Copilot and Broadcast. Auth, DataCenter and Media have no
         * ComponentTypes entry.
         */
        const val CONTEXT = "Context"
        const val SKILL = "Skill"
        const val INTENT = "Intent"
        const val NET = "Net"
        const val AUTH = "Auth"//鉴权
        const val TASK = "Task"//task任务分发
        const val DATACENTER = "DataCenter"//查询数据
        const val PROXY = "Proxy"//VivoAuto中转
        const val MEDIA = "Media"//语音服务
        const val COPILOT = "Copilot"//Copilot中转
        const val BROADCAST = "Broadcast"//广播
    }

    /**
     * 任务目的地
     */
    object TaskTo {
        /**
         * For each name it shares with TaskFrom it uses the same string, so a source and a
         * destination for one component compare equal. VECTOR appears only here.
         */
        const val CONTEXT = "Context"
        const val SKILL = "Skill"
        const val INTENT = "Intent"
        const val DATACENTER = "DataCenter"
        const val AUTH = "Auth"//鉴权
        const val TASK = "Task"//task任务分发
        const val MEDIA = "Media"//语音服务
        const val NET = "Net"//大模型
        const val PROXY = "Proxy"//VivoAuto中转
        const val COPILOT = "Copilot"//Copilot中转
        const val BROADCAST = "Broadcast"//广播中心
        const val VECTOR = "Vector" // 向量服务
    }

    /**
     * 任务目的地 包名
     */
    object TaskPackages {
        const val GPTAGENT = "com.vivo.ai.gptagent"
        const val COPILOT = "com.vivo.ai.copilot"
    }

    /**
     * 任务广播类型
     */
    enum class TaskBroadcast() {
        /**
         * Lists the same three link events as Op but in upper case, so TaskBroadcast.LINK.name is
         * "LINK" while Op.link.name is "link". Matching one to the other by name needs a case
         * conversion.
         */
        LINK,
        LINK_DIED,
        LINK_REMOVE, //将连接移除
    }

    /**
     * 连接相关操作
     */
    enum class Op {
        link,
        link_died,
        link_remove
    }

    /**
     * 任务的某个动作
     */
    object TaskOp {
        /**
         * These strings are matched exactly, and the separators differ. The websocket actions use
         * hyphens except "websocket_intent", the media, memory and vector actions use a slash, and
         * the auth actions use "auth_" followed by hyphens.
         */
        const val WebSocket_Register = "websocket-register"
        const val WebSocket_unRegister = "websocket-unregister"
        const val WebSocket_Reset = "websocket-reset"
        const val WebSocket_Send = "websocket-send"
        const val WebSocket_Cancel = "websocket-cancel"
        const val WebSocket_Intent = "websocket_intent"
        const val Media_asr = "media/asr"
        const val Media_tts = "media/tts"
        const val Media_Audio = "media/audio"
        const val Media_Create_Index = "media/create_index"
        const val Media_Get_Index = "media/get_index"
        const val Media_Call_Status = "media/callStatus"
        const val Memory_Get_Memory = "memory/get_memory"
        const val Memory_Get_CardInfo = "memory/get_card_info"
        const val Memory_Post_Memory = "memory/post_memory"
        const val Auth_Notify_Agent_Switch_Disabled = "auth_notify-agent-switch-disabled"
        const val Auth_Notify_App_Permission = "auth_notify-app-permission"
        const val Auth_First_Check_Permission = "auth_first-check-permission"
        const val Auth_Second_Check_Permission = "auth_second-check-permission"
        const val Auth_Check_Permission_Result = "auth_check-permission-result"

        /**
         * Unlike the other actions, the intent actions carry no area prefix.
         */
        const val Intent_Op_ExtractSlots = "extractSlots"
        const val Intent_Op_Recall = "recall"

        // local LM op
        const val LocalLM_Register = "locallm-register"
        /**
         * Every local model action shares the "locallm-" prefix. The availability check is
         * shortened to "avacheck".
         */
        const val LocalLM_Unregister = "locallm-unregister"
        const val LocalLM_Active = "locallm-active"
        const val LocalLM_Inactive = "locallm-inactive"
        const val LocalLM_AvailabilityCheck = "locallm-avacheck"
        const val LocalLM_Cancel = "locallm-cancel"
        const val LocalLM_Send = "locallm-send"
        const val LocalLM_IsBan = "locallm-isban"

        // vector op
        const val Vector_Init = "vector/init"
        const val Vector_Query = "vector/query"
        const val Vector_Release = "vector/release"
    }

    /**
     * 任务链路可操作的组件类型
     */
    enum class ComponentTypes {
        /**
         * LLM has no matching value in TaskFrom or TaskTo, and TaskFrom's Auth, DataCenter and
         * Media have no entry here.
         */
        Skill,
        Proxy,
        Context,
        Intent,
        Copilot,
        Task,
        Net,
        Broadcast,
        LLM
    }

    /**
     * 任务链路的请求/响应头
     */
    object Head {
        //对响应结果的处理
        const val Head_RedirectControl = "Redirect-To"

        //内容类型处理
        const val Head_ModerationType = "Moderation-Type"
        /**
         * Uses a lowercase bare key, unlike the hyphenated header names around it. TaskEventUtil
         * stores the boolean under it as the text "true" or "false".
         */
        const val Head_Punish = "punish"

        //对执行过程和结果的控制
        const val Head_TaskControl = "Task-Control"//任务控制
        /**
         * The per-component control headers follow one "<Name>-Control" pattern.
         */
        const val Head_SkillControl = "Skill-Control"
        const val Head_IntentControl = "Intent-Control"
        const val Head_PermissionControl = "Permission-Control" // 授权控制
        const val Head_DesControl = "Des-Control"//算法出参控制
        const val Head_NetControl = "Net-Control"//大模型推理控制
        const val Head_ContextControl = "Context-Control"//ContextControl

        //应用内展示在哪
        const val ResControl = "Res-Control"
        const val ResControl_Client = "client" //Gptagent 客户端UI
        const val ResControl_Server = "server"
        const val ResControl_Broadcast = "broadcast"
        const val ResControl_Media = "Media"

        /**
         * Each interceptor name ends in "-Interceptor" except the bare "Interceptor" key itself.
         * The response ones put "Response" first.
         */
        const val Interceptor = "Interceptor"
        const val Interceptor_VivoAccount = "VivoAccount-Interceptor"
        const val Interceptor_Moderation = "Moderation-Interceptor"
        const val Interceptor_Skill = "Skill-Interceptor"
        const val Interceptor_Intent = "Intent-Interceptor"
        const val Interceptor_Context = "Context-Interceptor"
        const val Interceptor_Net = "Net-Interceptor"
        const val Interceptor_Task = "Task-Interceptor"
        const val Interceptor_GlobalSwitch = "GlobalSwitch-Interceptor"
        const val Response_Interceptor = "Response-Interceptor"
        const val Response_Interceptor_MyApp = "MyApp-Response-Interceptor"
    }

    /**
     * 返回体的状态码
     */
    enum class StatusCode(val status: Int) {
        /**
         * The codes are grouped by area: general results are 200 or negative, and each area's
         * codes sit in their own band of ten thousand. For example, Intent_Faile is 40_001, which
         * is the same number as 40001.
         */
        Success(200),
        Failed(-400),
        Error(-500),
        Bind_Timeout(-501),
        Server_Die(-600),

        Task_Success(10000),
        Task_Faile(10001),
        Task_TimeOut(10002),
        Task_Switch_Check_Failed(10003),

        Skill_Success(20000),
        Skill_Faile(20001),

        Context_Success(30000),
        Context_Faile(30001),

        Intent_Success(40_000),
        Intent_Faile(40_001),

        Shortcut_Success(50_000),
        Shortcut_Add_Fail(50_001),
        Shortcut_Duplicate_Fail(50_002),
        Shortcut_Aie_Close(50_003),
        Shortcut_Delete_Fail(50_100),
        Shortcut_Update_Fail(50_200),
        Shortcut_Query_Fail(50_300),
        Shortcut_Exe_Fail(50_400),
        Shortcut_UNKOWN_Fail(50_401),

        DataCenterIntentError(60004),
        DataCenterTooShort(60100),

        ModerationServiceError(70006),
        ModerationInputError(70007),
        ModerationOutputError(70008),
        /**
         * The punishment codes have six digits (701000–701005), so they fall outside the 70000
         * band used by the other moderation errors.
         */
        ModerationPunishError(701000),
        ModerationPunishHourTimesError(701001),
        ModerationPunishDayTimesError(701002),
        ModerationPunishTimesError(701003),
        ModerationPunishBlackListBError(701004),
        ModerationPunishBlackListAError(701005),

        //校正出现问题
        ModerationTimeCorrectAError(702001),

        LLMError(80000),
        LLMError_service_died(80001),

        LLMClientError(81000),

        /**
         * The server-side model errors run without gaps from 82000 to 82015, one for each named
         * cause.
         */
        LLMServerError(82000),
        LLMServerError_unsupport(82001),
        LLMServerError_unexist(82002),
        LLMServerError_disabled(82003),
        LLMServerError_temperature_limit_low(82004),
        LLMServerError_temperature_limit_high(82005),
        LLMServerError_memory_limit(82006),
        LLMServerError_power_limit(82007),
        LLMServerError_npu_occupy(82008),
        LLMServerError_request_resched(82009),
        LLMServerError_request_cancel(82010),
        LLMServerError_timeout(82011),
        LLMServerError_performance(82012),
        LLMServerError_frequency_limit(82013),
        LLMServerError_busy(82014),
        LLMServerError_switch_off(82015),

        LLMAlgoError(83000),
        LLMAlgoError_init(83001),
        LLMAlgoError_forward(83002),
        LLMAlgoError_release(83003),

        /**
         * The kit errors are negative like the general failures. The thousands digit tells the
         * area apart: -1000 is agent, -2000s are init, -3000s are result or callback timeouts.
         */
        GptKit_Agent_Error(-1000),
        GptKit_Init_Error(-2000),
        GptKit_Init_TimeOut(-2001),
        GptKit_Result_TimeOut(-3000),
        GptKit_Callback_TimeOut(-3001)
    }

    object ModerationType {
        /**
         * Each value equals its constant's name. TaskEventUtil writes whatever moderation string
         * it is given under Head_ModerationType without checking it against this list.
         */
        const val INPUT_MODERATION = "INPUT_MODERATION"
        const val OUTPUT_MODERATION = "OUTPUT_MODERATION"
        const val ALL_MODERATION = "ALL_MODERATION"
        const val NO_MODERATION = "NO_MODERATION"
    }

    /**
     * Most members are keys under which TaskEventUtil writes device and app values into a
     * request's extended header map.
     */
    object Platform {
        /**
         * 设备标识
         */
        const val vaid = "vaid"
        /**
         * 设备机型
         */
        const val model = "model"
        /**
         * 操作系统版本
         */
        const val sysVer = "sysVer"
        /**
         * 接入方应用版本
         */
        const val appVer = "appVer"
        /**
         * 设备产品线
         */
        const val product = "product"
        /**
         * Android系统版本
         */
        const val anVer = "anVer"
        /**
         * 应用的包名
         */
        const val pkg = "pkg"
        /**
         * 应用版本号
         */
        const val version = "version"
        /**
         * SDK模块名
         */
        const val kitName = "kitName"
        /**
         * SDK接入版本号
         */
        const val kitVer = "kitVer"
        /**
         * 接口调用方标识
         */
        const val apiKey = "apiKey"
        /**
         * 接口调用方的ID
         */
        const val appId = "appId"
        /**
         * These three keys are snake_case, while the keys above them are camelCase.
         */
        const val platform = "hw_platform"
        const val romsize = "rom_size"
        const val ramsize = "ram_size"
        /**
         * Unlike its neighbours, debugMode and logLevel are Boolean and Int constants, not key
         * strings.
         */
        const val debugMode = false
        const val logLevel = 0

        const val Key_AuthPermissionParams = "auth_permission_params"
        const val Key_GptParams = "gptparams"
    }
}
