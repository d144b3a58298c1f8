/*
 * Static entry point for AIGC metadata in images: it picks the MetamarkOperator registered for a
 * FileType and delegates reads and writes to it. Writes pass through two layers. The key-based
 * overloads create a MetaRequest with a fresh random UUID. The MetaRequest overloads then validate
 * it, build a producer or propagator AIGCMeta with a signed reserved code, and hand that to the
 * operator. The operator map is filled during class initialisation, with PNG always registered and
 * JPEG registered only when its operator can be loaded.
 */
package com.vivo.risk.metamark;

import com.vivo.favorite.base.utils.ReflectUtils2;
import com.vivo.risk.metamark.config.MetaConfigManager;
import com.vivo.risk.metamark.exception.MetamarkException;
import com.vivo.risk.metamark.formats.PngOperator;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import nl.HexUtils;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.lang3.StringUtils;

public class MetamarkOperators {
    private static final String TAG = "MetamarkOperators";
    /**
     * Filled only by the static block and read only by getOperator; any file type missing from it
     * makes getOperator throw.
     */
    private static final Map<FileType, MetamarkOperator> metamarkOperatorMap = new HashMap();

    /**
     * Has no body; calling it forces class initialisation, which runs the static block that
     * registers the operators.
     */
    public static void init() {
    }

    static {
        // PNG is registered unconditionally, before the guarded JPEG step.
        metamarkOperatorMap.put(FileType.PNG, new PngOperator());
        // If loading Imaging or creating the JPEG operator by reflection throws an Exception or
        // NoClassDefFoundError, the catch leaves JPEG out of the map. Later JPEG calls then fail
        // in getOperator, while class initialisation itself still succeeds.
        try {
            // Touch the imaging library before creating the JPEG operator
            Class<?> imagingClass = Imaging.class;
            metamarkOperatorMap.put(FileType.JPEG, (MetamarkOperator) ReflectUtils2.newInstance("com.vivo.risk.metamark.formats.JpegOperator"));
        } catch (Exception | NoClassDefFoundError e) {
        }
    }

    public static AIGCMeta getAIGCMeta(InputStream stream, FileType fileType) throws Exception {
        return getOperator(fileType).getAIGCMeta(stream);
    }

    public static boolean isExistAIGCMeta(InputStream stream, FileType fileType) throws Exception {
        // True when the operator returns non-null metadata; exceptions from reading propagate
        // instead of being turned into false.
        return getAIGCMeta(stream, fileType) != null;
    }

    public static int writeProducerAIGCMeta(InputStream inputStream, OutputStream outputStream, FileType fileType, String bizCode, byte[] signKey) throws Exception {
        // Producer writes always use label 1 and a new random UUID as the produce ID, and they
        // leave the watermark number unset.
        String produceID = UUID.randomUUID().toString();
        return writeProducerAIGCMeta(inputStream, outputStream, fileType, new MetaRequest.Builder().label("1").bizCode(bizCode).uuid(produceID).signKey(signKey).build());
    }

    public static int writePropagatorAIGCMeta(InputStream inputStream, OutputStream outputStream, FileType fileType, String preLabel, String bizCode, byte[] signKey) throws Exception {
        // Propagator writes keep the caller's preLabel and use a new random UUID as the propagate
        // ID.
        String propagateID = UUID.randomUUID().toString();
        return writePropagatorAIGCMeta(inputStream, outputStream, fileType, new MetaRequest.Builder().label(preLabel).bizCode(bizCode).uuid(propagateID).signKey(signKey).build());
    }

    public static AIGCMeta getAIGCMeta(String inputPath, FileType fileType) throws Exception {
        return getOperator(fileType).getAIGCMeta(inputPath);
    }

    public static boolean isExistAIGCMeta(String inputPath, FileType fileType) throws Exception {
        return getAIGCMeta(inputPath, fileType) != null;
    }

    public static int writeProducerAIGCMeta(String inputPath, OutputStream outputStream, FileType fileType, String bizCode, byte[] signKey) throws Exception {
        String produceID = UUID.randomUUID().toString();
        return writeProducerAIGCMeta(inputPath, outputStream, fileType, new MetaRequest.Builder().label("1").bizCode(bizCode).uuid(produceID).signKey(signKey).build());
    }

    public static int writePropagatorAIGCMeta(String inputPath, OutputStream outputStream, FileType fileType, String preLabel, String bizCode, byte[] signKey) throws Exception {
        String propagateID = UUID.randomUUID().toString();
        return writePropagatorAIGCMeta(inputPath, outputStream, fileType, new MetaRequest.Builder().label(preLabel).bizCode(bizCode).uuid(propagateID).signKey(signKey).build());
    }

    public static int writeProducerAIGCMeta(String inputPath, String outputPath, FileType fileType, String bizCode, byte[] signKey) throws Exception {
        String produceID = UUID.randomUUID().toString();
        return writeProducerAIGCMeta(inputPath, outputPath, fileType, new MetaRequest.Builder().label("1").bizCode(bizCode).uuid(produceID).signKey(signKey).build());
    }

    public static int writePropagatorAIGCMeta(String inputPath, String outputPath, FileType fileType, String preLabel, String bizCode, byte[] signKey) throws Exception {
        String propagateID = UUID.randomUUID().toString();
        return writePropagatorAIGCMeta(inputPath, outputPath, fileType, new MetaRequest.Builder().label(preLabel).bizCode(bizCode).uuid(propagateID).signKey(signKey).build());
    }

    public static int writeProducerAIGCMeta(InputStream inputStream, OutputStream outputStream, FileType fileType, MetaRequest metaRequest) throws Exception {
        // The request is validated and signed before the operator is looked up. An invalid request
        // therefore fails in the build step even for an unregistered file type.
        AIGCMeta aigcMeta = buildProducerAIGCMeta(metaRequest);
        return getOperator(fileType).writeProducerAIGCMeta(inputStream, outputStream, aigcMeta);
    }

    public static int writePropagatorAIGCMeta(InputStream inputStream, OutputStream outputStream, FileType fileType, MetaRequest metaRequest) throws Exception {
        AIGCMeta aigcMeta = buildPropagatorAIGCMeta(metaRequest);
        return getOperator(fileType).writePropagatorAIGCMeta(inputStream, outputStream, aigcMeta);
    }

    public static int writeProducerAIGCMeta(String inputPath, OutputStream outputStream, FileType fileType, MetaRequest metaRequest) throws Exception {
        AIGCMeta aigcMeta = buildProducerAIGCMeta(metaRequest);
        return getOperator(fileType).writeProducerAIGCMeta(inputPath, outputStream, aigcMeta);
    }

    public static int writePropagatorAIGCMeta(String inputPath, OutputStream outputStream, FileType fileType, MetaRequest metaRequest) throws Exception {
        AIGCMeta aigcMeta = buildPropagatorAIGCMeta(metaRequest);
        return getOperator(fileType).writePropagatorAIGCMeta(inputPath, outputStream, aigcMeta);
    }

    public static int writeProducerAIGCMeta(String inputPath, String outputPath, FileType fileType, MetaRequest metaRequest) throws Exception {
        AIGCMeta aigcMeta = buildProducerAIGCMeta(metaRequest);
        return getOperator(fileType).writeProducerAIGCMeta(inputPath, outputPath, aigcMeta);
    }

    public static int writePropagatorAIGCMeta(String inputPath, String outputPath, FileType fileType, MetaRequest metaRequest) throws Exception {
        AIGCMeta aigcMeta = buildPropagatorAIGCMeta(metaRequest);
        return getOperator(fileType).writePropagatorAIGCMeta(inputPath, outputPath, aigcMeta);
    }

    private static AIGCMeta buildProducerAIGCMeta(MetaRequest metaRequest) {
        AIGCMeta aigcMeta = new AIGCMeta();
        String preLabel = metaRequest.getLabel();
        String producerID = metaRequest.getUuid();
        String bizCode = metaRequest.getBizCode();
        byte[] signKey = metaRequest.getSignKey();
        // Checks run in a fixed order: empty label, then a null or zero-length key, then the
        // business code, and the first failing check throws MetamarkException.
        if (StringUtils.isEmpty(preLabel)) {
            throw new MetamarkException("");
        } else if (signKey == null || signKey.length == 0) {
            throw new MetamarkException("签名密钥为空");
        } else {
            // An empty business code defaults to 0000; otherwise it must be exactly four
            // characters that all pass StringUtils.isNumeric. For example, 0042 passes, 42 fails
            // on length, and 12a4 fails on content.
            if (StringUtils.isEmpty(bizCode)) {
                bizCode = "0000";
            } else if (bizCode.length() != 4 || !StringUtils.isNumeric(bizCode)) {
                throw new MetamarkException("业务编码不合法,需要为4位数字");
            }
            // Producer identity is the configured USCI, then 1, then the business code, so a USCI
            // of ABC with code 0042 gives ABC10042.
            String contentProducer = "" + MetaConfigManager.getUsci() + "1" + bizCode;
            String watermarkNum = metaRequest.getWatermarkNum();
            // An unset watermark number is signed as empty text, so for label 1, code 0000 and
            // UUID U, the signed text is 210000U.
            String reservedCode1 = buildReservedCode(signKey, preLabel, bizCode, producerID, StringUtils.isEmpty(watermarkNum) ? "" : watermarkNum);
            aigcMeta.setLabel(preLabel);
            aigcMeta.setContentProducer(contentProducer);
            aigcMeta.setProduceID(producerID);
            aigcMeta.setReservedCode1(reservedCode1);
            // The propagator fields copy the producer ones, so a producer write fills all seven
            // fields with matching producer and propagator values.
            aigcMeta.setContentPropagator(aigcMeta.getContentProducer());
            aigcMeta.setPropagateID(aigcMeta.getProduceID());
            aigcMeta.setReservedCode2(aigcMeta.getReservedCode1());
            return aigcMeta;
        }
    }

    private static AIGCMeta buildPropagatorAIGCMeta(MetaRequest metaRequest) {
        String preLabel = metaRequest.getLabel();
        String propagatorID = metaRequest.getUuid();
        String bizCode = metaRequest.getBizCode();
        byte[] signKey = metaRequest.getSignKey();
        if (StringUtils.isEmpty(preLabel)) {
            throw new MetamarkException("");
        } else if (signKey == null || signKey.length == 0) {
            throw new MetamarkException("签名密钥为空");
        } else {
            if (StringUtils.isEmpty(bizCode)) {
                bizCode = "0000";
            } else if (bizCode.length() != 4 || !StringUtils.isNumeric(bizCode)) {
                throw new MetamarkException("业务编码不合法,需要为4位数字");
            }
            // Same layout as the producer identity but with 2 between the USCI and the business
            // code, so the earlier example gives ABC20042.
            String contentPropagator = "" + MetaConfigManager.getUsci() + "2" + bizCode;
            String watermarkNum = metaRequest.getWatermarkNum();
            String reservedCode2 = buildReservedCode(signKey, preLabel, bizCode, propagatorID, StringUtils.isEmpty(watermarkNum) ? "" : watermarkNum);
            // Only the label and the propagator-side fields are set, so the producer fields stay
            // null in the object passed to the operator.
            AIGCMeta aigcMeta = new AIGCMeta();
            aigcMeta.setLabel(preLabel);
            aigcMeta.setContentPropagator(contentPropagator);
            aigcMeta.setPropagateID(propagatorID);
            aigcMeta.setReservedCode2(reservedCode2);
            return aigcMeta;
        }
    }

    private static String buildReservedCode(byte[] signKey, String preLabel, String bizCode, String uuid, String watermarkNum) {
        // Concatenates a fixed 2, the label, business code, UUID and watermark number, then signs
        // the text with SignProtocol.hmac under signKey. The result is wrapped by
        // SignProtocol.build and hex-encoded through HexUtils. Producer and propagator codes both
        // go through this method.
        return HexUtils.encode(SignProtocol.build(SignProtocol.hmac(signKey, "2" + preLabel + bizCode + uuid + watermarkNum)));
    }

    private static MetamarkOperator getOperator(FileType fileType) {
        // A null fileType, or one that was never registered (such as JPEG when its operator failed
        // to load), returns null here and leads to the exception below.
        MetamarkOperator runner = metamarkOperatorMap.get(fileType);
        if (runner != null) {
            return runner;
        }
        throw new MetamarkException("不支持的文件类型: " + fileType);
    }
}
