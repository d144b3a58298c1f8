/*
 * Integer status codes for the fill-form flow: 0 for success, 1 while generating, negative values
 * for no network, failed returns, caught exceptions, server errors and a default failure, and
 * four- or five-digit values for login, recognition and card-matching outcomes. The constants hold
 * no behavior and are only compared against codes that are returned.
 */
package com.vivo.favorite.persondata.fillform.bean;

public class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int GENERATING_PROGRESS = 1;
    public static final int UPGRADE_ERROR_TIP = 2006;

    // 无网络
    public static final int NO_NETWORK = -100;
    // 未成功返回
    public static final int RETURN_FAILED = -200;
    // try-catch包裹异常
    public static final int TRY_CATCH = -300;
    // 服务端错误
    public static final int SERVER_EXCEPTION = -1;
    // 未成功返回默认错误码
    public static final int ERROR_CODE_DEFAULT = -2;
    // 未登录
    public static final int NO_LOGIN = 10018;
    // 未识别框选区域
    public static final int UNRECOGNIZED_FILLING_BOX = 10019;
    // 未找到与框选内容相关的信息
    public static final int NO_RELEVANT_CONTENT_MATCHED = 10020;
    // 未找到图片
    public static final int NO_FIND_IMAGE = 10021;
    // 暂不支持此类卡
    public static final int NO_SUPPORT_CARD_TYPE = 10022;
    // 没有与图片匹配的卡
    public static final int NO_INCONSISTENT_CARD_TYPE = 10023;
    // 暂未找到符合卡的数据
    public static final int NO_DATA_CARD_TYPE = 10024;
}
