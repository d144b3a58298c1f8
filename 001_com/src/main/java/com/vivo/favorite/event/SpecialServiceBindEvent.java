package com.vivo.favorite.event;

/**
 * 特殊服务绑定事件
 */
public class SpecialServiceBindEvent {

}
