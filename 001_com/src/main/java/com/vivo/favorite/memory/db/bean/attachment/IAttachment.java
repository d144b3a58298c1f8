/*
 * Contract for memory card attachments: a required log line and an optional content description
 * that defaults to null.
 */
package com.vivo.favorite.memory.db.bean.attachment;

/**
 * @Description : 回忆卡片附件接口
 */
public interface IAttachment {
    /**
     * 获取Vcode打印数据
     */
    String getVcodeLog();

    /**
     * 创建内容的描述，可用于辅助其他语音播放的内容描述，没有则不传入
     */
    default String createContentDescription() {
        return null;
    }
}
