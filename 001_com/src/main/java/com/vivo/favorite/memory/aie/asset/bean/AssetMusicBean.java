/*
 * Holds no fields; as an IAttachment its description is always an empty string.
 */
package com.vivo.favorite.memory.aie.asset.bean;

import com.vivo.favorite.memory.db.bean.attachment.IAttachment;

/**
  * 音乐实体类
  */
public class AssetMusicBean implements IAttachment {
    @Override
    public String getVcodeLog() {
        return "";
    }
}
