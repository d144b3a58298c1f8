package com.vivo.risk.metamark.formats;

import com.vivo.risk.metamark.AIGCMeta;
import com.vivo.risk.metamark.FileType;
import com.vivo.risk.metamark.config.MetaConfigManager;
import com.vivo.risk.metamark.utils.JacksonUtil;

import exifdata.DrawableLoader;
import exifdata.ExifContainer;

import exifoutput.ExifDirectory;
import exifoutput.OutputSet;

import exiftags.ExifTags;

import exifwriter.EditControlHost;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jpeg.JpegMetadata;

import org.apache.commons.imaging.common.n_2;
import org.apache.commons.imaging.f_2;
import org.apache.commons.io.x_2;
import org.apache.commons.lang3.b0_2;

public class JpegOperator extends AbstractOperator {

    /**
     * Reads the meta as JSON stored in the EXIF UserComment, under the configured AIGC key.
     * Returns null when there is no metadata, no EXIF, no UserComment, or the JSON cannot be read.
     */
    @Override
    public AIGCMeta getAIGCMeta(InputStream inputStream) throws Exception {
        String rawMetadata = "";
        n_2 metadata = f_2.d(inputStream,"");
        if (metadata == null) {
            return null;
        }
        JpegMetadata jpegMetadata = (JpegMetadata) metadata;
        final ExifContainer exif = jpegMetadata.getExif();
        if (exif == null) {
            return null;
        }
        final im.n_2 tagInfo = ExifTags.USER_COMMENT;
        final DrawableLoader loader = exif.findField(tagInfo);
        if (loader == null) {
            return null;
        }
        String value = tagInfo.c(loader);
        if (b0_2.e(value) || b0_2.c("ASCII", value)) {
            byte[] buffer = loader.getBytes();
            if (buffer != null && buffer.length > 8) {
                //前8位是字符编码标记
                byte[] content = Arrays.copyOfRange(buffer, 8, buffer.length);
                // Zero bytes are dropped wherever they occur, not only trimmed at the end, before
                // UTF-8 decoding.
                int vaildLength = 0;
                for (byte b : content) {
                    if (b != 0) {
                        vaildLength++;
                    }
                }
                if (vaildLength > 0) {
                    byte[] valid = new byte[vaildLength];
                    int point = 0;
                    for (byte b : content) {
                        if (b != 0) {
                            valid[point] = b;
                            point++;
                        }
                    }
                    rawMetadata = new String(valid, StandardCharsets.UTF_8);
                } else {
                    // Every byte after the prefix is zero, so the decoded tag value is used
                    // instead.
                    rawMetadata = value;
                }
            }
        } else {
            rawMetadata = value;
        }

        if (b0_2.g(rawMetadata)) {
            try {
                // Any parse or conversion failure is reported as no meta (null), not as an error.
                Map<String, Object> temp = JacksonUtil.readValue(rawMetadata, Map.class);
                Object object = temp.get(MetaConfigManager.getAigcKey());
                return JacksonUtil.convertValue(object, AIGCMeta.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    @Override
    protected FileType[] getAcceptedTypes() {
        return new FileType[]{FileType.JPEG};
    }

    @Override
    public int writeMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta, boolean combine) throws Exception {
        // The whole image is read into memory once, so it can be parsed, re-read for combining and
        // rewritten.
        byte[] content = x_2.r(inputStream);
        JpegMetadata metadata = (JpegMetadata) f_2.f(content);
        OutputSet outputSet;
        if (metadata != null) {
            outputSet = metadata.getExif().getOutputSet();
        } else {
            outputSet = new OutputSet();
        }
        final ExifDirectory exifDirectory = outputSet.getOrCreateExifDirectory();
        final im.n_2 tagInfo = ExifTags.USER_COMMENT;
        // The existing UserComment is removed before the new one is added, so only one copy
        // remains.
        exifDirectory.removeField(tagInfo);
        AIGCMeta output = aigcMeta;
        if (combine) {
            //如果是传播,则需要进行合并操作。
            AIGCMeta origin = getAIGCMeta(new ByteArrayInputStream(content));
            output = combine(origin, aigcMeta);
        }
        Map<String, AIGCMeta> map = new HashMap<>();
        // Stored under the configured key, the same one getAIGCMeta looks up. Files written under
        // a different key are not found by that lookup.
        map.put(MetaConfigManager.getAigcKey(), output);
        exifDirectory.addField(tagInfo, JacksonUtil.writeValueAsString(map));
        new EditControlHost().write(content, outputStream, outputSet);
        // Returns the input size, not the number of bytes written.
        return content.length;
    }


}
