/*
 * Wraps one shared Jackson ObjectMapper that ignores unknown JSON properties and turns Jackson's
 * checked JsonProcessingException into an unchecked IllegalArgumentException, so callers such as
 * PngOperator need no checked handling for JSON. Empty or null input maps to a neutral result
 * instead of a parse error.
 */
package com.vivo.risk.metamark.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;

import org.apache.commons.lang3.StringUtils;

public class JacksonUtil {

    /**
     * Shared by every method; an ObjectMapper that is not reconfigured after setup can serve
     * several threads at once. Because unknown properties are ignored, JSON with extra fields
     * still binds to classes such as AIGCMeta.
     */
    public static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            //禁用了 DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES 特性，这使得反序列化过程中如果遇到未知的属性，不会抛出异常
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Maps between types through Jackson's in-memory tree without producing JSON text.
     */
    public static <T> T convertValue(Object fromValue, Class<T> valueType) {
        return OBJECT_MAPPER.convertValue(fromValue, valueType);
    }

    /**
     * Inputs accepted by StringUtils.isEmpty give NullNode, never null. Parse errors surface as an
     * unchecked IllegalArgumentException that carries the input text.
     */
    public static JsonNode readTree(String value) {
        if (StringUtils.isEmpty(value)) {
            return NullNode.getInstance();
        }
        try {
            return OBJECT_MAPPER.readTree(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("json转成jsonNode对象失败, str:" + value, e);
        }
    }

    /**
     * Inputs accepted by StringUtils.isEmpty return null. Malformed JSON throws
     * IllegalArgumentException, which PngOperator.readAIGCData catches and skips.
     */
    public static <T> T readValue(String value, Class<T> valueType) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        try {
            return OBJECT_MAPPER.readValue(value, valueType);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("json转成java对象失败, str:" + value, e);
        }
    }

    public static <T extends JsonNode> T valueToTree(Object fromValue) {
        return OBJECT_MAPPER.valueToTree(fromValue);
    }

    /**
     * A null value gives an empty string rather than the JSON text null.
     */
    public static String writeValueAsString(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return OBJECT_MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("java对象转成json 失败", e);
        }
    }
}
