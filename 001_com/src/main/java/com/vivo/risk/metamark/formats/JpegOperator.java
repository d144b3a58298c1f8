/*
 * Reads and writes AIGC metadata stored as JSON in the EXIF UserComment tag of JPEG images. The
 * JSON is an object with one entry keyed by MetaConfigManager.getAigcKey(), whose value maps onto
 * AIGCMeta, so reader and writer must use the same configured key. Writing replaces the tag
 * through a lossless EXIF rewrite. When called for propagation, it merges with the existing
 * metadata first.
 */
package com.vivo.risk.metamark.formats;

import com.vivo.risk.metamark.AIGCMeta;
import com.vivo.risk.metamark.FileType;
import com.vivo.risk.metamark.config.MetaConfigManager;
import com.vivo.risk.metamark.utils.JacksonUtil;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoGpsText;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class JpegOperator extends AbstractOperator {

    @Override
    public AIGCMeta getAIGCMeta(InputStream inputStream) throws Exception {
        // Stays empty when the raw comment has no bytes past its header, which leads to a null
        // result.
        String rawMetadata = "";
        ImageMetadata metadata = Imaging.getMetadata(inputStream,"");
        // An image without metadata, without EXIF or without a UserComment field yields null
        // rather than an error.
        if (metadata == null) {
            return null;
        }
        JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
        final TiffImageMetadata exif = jpegMetadata.getExif();
        if (exif == null) {
            return null;
        }
        final TagInfoGpsText tagInfo = ExifTagConstants.EXIF_TAG_USER_COMMENT;
        final TiffField loader = exif.findField(tagInfo);
        if (loader == null) {
            return null;
        }
        String value = tagInfo.getValue(loader);
        // An empty decoded value, or one equal to "ASCII", triggers reading the raw bytes instead.
        if (StringUtils.isEmpty(value) || StringUtils.equals("ASCII", value)) {
            // EXIF UserComment begins with an 8-byte character-code header, so a buffer of 8 bytes
            // or fewer holds no text.
            byte[] buffer = loader.getByteArrayValue();
            if (buffer != null && buffer.length > 8) {
                //前8位是字符编码标记
                byte[] content = Arrays.copyOfRange(buffer, 8, buffer.length);
                int vaildLength = 0;
                // Zero bytes are dropped anywhere in the content, not only at the end. For
                // example, the header, then {"a":1}, then two zero padding bytes yields {"a":1}.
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
                    // Content made only of zero bytes falls back to the decoded tag value.
                    rawMetadata = value;
                }
            }
        } else {
            rawMetadata = value;
        }

        if (StringUtils.isNotEmpty(rawMetadata)) {
            try {
                // Malformed JSON or a failed conversion is caught below and returns null.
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
        // The whole image is buffered so it can be parsed for metadata, parsed again for combining
        // and then rewritten, since the input stream can be read only once.
        byte[] content = IOUtils.toByteArray(inputStream);
        JpegImageMetadata metadata = (JpegImageMetadata) Imaging.getMetadata(content);
        TiffOutputSet outputSet;
        if (metadata != null && metadata.getExif() != null) {
            // Existing EXIF fields are carried over, and only UserComment is replaced.
            outputSet = metadata.getExif().getOutputSet();
        } else {
            outputSet = new TiffOutputSet();
        }
        final TiffOutputDirectory exifDirectory = outputSet.getOrCreateExifDirectory();
        final TagInfoGpsText tagInfo = ExifTagConstants.EXIF_TAG_USER_COMMENT;
        // Removing the tag first leaves a single UserComment field after the add below.
        exifDirectory.removeField(tagInfo);
        AIGCMeta output = aigcMeta;
        if (combine) {
            //如果是传播,则需要进行合并操作。
            AIGCMeta origin = getAIGCMeta(new ByteArrayInputStream(content));
            output = combine(origin, aigcMeta);
        }
        Map<String, AIGCMeta> map = new HashMap<>();
        map.put(MetaConfigManager.getAigcKey(), output);
        exifDirectory.add(tagInfo, JacksonUtil.writeValueAsString(map));
        new ExifRewriter().updateExifMetadataLossless(content, outputStream, outputSet);
        // Returns the size of the input image, not the number of bytes written.
        return content.length;
    }


}
