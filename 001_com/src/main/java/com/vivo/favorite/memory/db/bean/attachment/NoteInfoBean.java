/*
 * Marks a memo attachment that has no fields; its log line is an empty string.
 */
package com.vivo.favorite.memory.db.bean.attachment;

/**
 * @Description : 备忘录实体类
 */
public class NoteInfoBean implements IAttachment {

    public NoteInfoBean() {
    }

    @Override
    public String getVcodeLog() {
        return "";
    }
}
