/*
 * Produces an HMAC-SHA256 signature for a gateway request and stamps the matching auth headers
 * into the caller's header map. The shorter getSignature overloads supply the current time and a
 * random nonce and end in the full overload. That overload checks inputs, builds a sorted
 * URL-encoded parameter string and a fixed-order header block with getParamString, and joins them
 * with the method, URI, app id and timestamp into one newline-separated message. That message is
 * keyed with appKey, Base64-encoded, written into the headers and returned after a character
 * substitution. The helpers keep no state between calls.
 */
package com.vivo.ai.gpt.kit.sse.auth;

import android.text.TextUtils;
import android.util.Base64;

import org.apache.commons.lang3.RandomStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 鉴权签名
 */
public class AuthSigHelper {
    private static final String HEADER_KEY_APP_ID = "x-ai-gateway-app-id";
    private static final String HEADER_KEY_TIMESTAMP = "x-ai-gateway-timestamp";
    private static final String HEADER_KEY_NONCE = "x-ai-gateway-nonce";
    /**
     * Header names joined by ";" in the same order as signMapHeaders, giving
     * "x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce".
     */
    private static final String HEADER_VALUE_SIGNED_HEADERS = strJoin(
            ";",
            HEADER_KEY_APP_ID,
            HEADER_KEY_TIMESTAMP,
            HEADER_KEY_NONCE
    );

    /**
     * Function that may throw AuthSigException, so a mapper can report encoding failures as a
     * checked exception.
     */
    public interface MyFunction<T, R> {
        R apply(T value) throws AuthSigException;
    }

    /**
     * A null array returns null; a null element is appended as the text "null".
     */
    private static String strJoin(CharSequence delimiter, CharSequence... elements) {
        if (elements != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < elements.length; i++) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                sb.append(elements[i]);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Iterable variant: ["a=1","b=2"] with "&" gives "a=1&b=2".
     */
    private static String strJoin(CharSequence delimiter, Iterable<? extends CharSequence> elements) {
        if (elements != null) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (CharSequence s : elements) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                sb.append(s);
                ++i;
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    private static final char[] sHexArray = "0123456789abcdef".toCharArray();

    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = sHexArray[v >>> 4];
            hexChars[j * 2 + 1] = sHexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getSignature(
            String appId,
            String appKey,
            String httpMethod,
            String uri,
            Map<String, String> inputParams,
            Map<String, String> inputHeaders
    ) throws AuthSigException {
        // Only whole seconds of this time enter the signature.
        long timestamp = System.currentTimeMillis(); // current time in milliseconds
        return getSignature(appId, appKey, httpMethod, uri, inputParams, inputHeaders, timestamp);
    }

    public static String getSignature(
            String appId,
            String appKey,
            String httpMethod,
            String uri,
            Map<String, String> inputParams,
            Map<String, String> inputHeaders,
            long timestamp
    ) throws AuthSigException {
        // Fresh 8-character alphanumeric nonce per call, so repeated calls within one second
        // normally produce different signatures.
        String nonceStr = RandomStringUtils.randomAlphanumeric(8);
        return getSignature(appId, appKey, httpMethod, uri, inputParams, inputHeaders, timestamp, nonceStr);
    }

    public static String getSignature(
            String appId,
            String appKey,
            String httpMethod,
            String uri,
            Map<String, String> inputParams,
            Map<String, String> inputHeaders,
            long timestamp,
            String nonceStr
    ) throws AuthSigException {

        // appId, appKey, uri and nonceStr must be non-empty or AuthSigException is thrown before
        // anything is signed; httpMethod and inputParams are not checked.
        if (TextUtils.isEmpty(appId)) {
            throw new AuthSigException("empty appId");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new AuthSigException("empty appKey");
        }
        if (TextUtils.isEmpty(uri)) {
            throw new AuthSigException("empty uri");
        }
        if (TextUtils.isEmpty(nonceStr)) {
            throw new AuthSigException("empty nonceStr");
        }

        // Keys are sorted before each key and value is URL-encoded as UTF-8, so {b="2 x", a="1"}
        // becomes "a=1&b=2+x"; keys and values must be non-null.
        String encodedParams = getParamString(true, "&", "=", inputParams, sURLEncodeFunc);

        // Milliseconds are truncated to whole seconds, so 12345678 becomes "12345".
        String timestampStr = Long.toString(timestamp / 1000L);

        // Insertion order must match HEADER_VALUE_SIGNED_HEADERS, because the unsorted call below
        // keeps it.
        Map<String, String> signMapHeaders = new LinkedHashMap<>();
        signMapHeaders.put(HEADER_KEY_APP_ID, appId);
        signMapHeaders.put(HEADER_KEY_TIMESTAMP, timestampStr);
        signMapHeaders.put(HEADER_KEY_NONCE, nonceStr);

        // Unsorted and unencoded, this yields three "name:value" lines joined by "\n", for example
        // "x-ai-gateway-app-id:A\nx-ai-gateway-timestamp:T\nx-ai-gateway-nonce:N".
        String encodedSignedHeaders = getParamString(false, "\n", ":", signMapHeaders, sIdentityFunc);

        // Six newline-separated fields; appId and the timestamp appear both alone and inside the
        // header block, and a null httpMethod is written as "null".
        String signatureRawMessage = strJoin("\n",
                httpMethod,
                uri,
                encodedParams,
                appId,
                timestampStr,
                encodedSignedHeaders);

        byte[] mac_data;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            mac.init(new SecretKeySpec(appKey.getBytes(), "HmacSHA256"));
            mac_data = mac.doFinal(signatureRawMessage.getBytes());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new AuthSigException(e);
        }

        // NO_WRAP keeps the Base64 text free of line breaks so it fits in a single header value.
        String signatureBase64 = Base64.encodeToString(mac_data, Base64.NO_WRAP);

        // The caller's map is changed in place: five gateway headers are added or overwritten, so
        // an unmodifiable map makes put throw.
        if (inputHeaders != null) {
            inputHeaders.put(HEADER_KEY_APP_ID, appId);
            inputHeaders.put(HEADER_KEY_TIMESTAMP, timestampStr);
            inputHeaders.put(HEADER_KEY_NONCE, nonceStr);
            inputHeaders.put("X-AI-GATEWAY-SIGNED-HEADERS", HEADER_VALUE_SIGNED_HEADERS);
            inputHeaders.put("X-AI-GATEWAY-SIGNATURE", signatureBase64);
        }

        // Each '+' in the Base64 text becomes "%20", so "ab+c=" returns "ab%20c="; the signature
        // header above keeps the Base64 text as it was.
        String signature = signatureBase64
                .replaceAll("\\%2B", "%20")
                .replaceAll("\\+", "%20")
                .replaceAll("\\%25", "%")
                .replaceAll("\\%21", "!")
                .replaceAll("\\%27", "'")
                .replaceAll("\\%28", "(")
                .replaceAll("\\%29", ")")
                .replaceAll("\\%7E", "~");

        return signature;
    }

    /**
     * A null map yields no entries in both modes. Each key and value passes through mapper and is
     * joined with kvDelimiter, and the entries are joined with entryDelimiter.
     */
    public static String getParamString(
            boolean sort,
            CharSequence entryDelimiter, // ampersand("&")
            CharSequence kvDelimiter, // equal sign("=")
            Map<String, String> inputParams,
            MyFunction<CharSequence, String> mapper // func to process key and value before append
    ) throws AuthSigException {
        Map<String, String> params;

        if (sort) {
            if (inputParams == null) {
                params = Collections.emptyMap();
            } else if (inputParams instanceof TreeMap) {
                params = inputParams;
            } else {
                params = new TreeMap<>(inputParams);
            }
        } else {
            // Unsorted mode keeps the map's own iteration order.
            params = inputParams;
        }

        List<String> entries = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> en : params.entrySet()) {
                String key = en.getKey();
                String value = en.getValue();
                String entry = strJoin(kvDelimiter, mapper.apply(key), mapper.apply(value));
                entries.add(entry);
            }
        }

        return strJoin(entryDelimiter, entries);
    }


    /**
     * Returns the text unchanged; it is used for the signed header block, whose names and values
     * are not encoded.
     */
    public static final MyFunction<CharSequence, String> sIdentityFunc = new MyFunction<CharSequence, String>() {
        @Override
        public String apply(CharSequence s) throws AuthSigException {
            return s.toString();
        }
    };

    /**
     * Form-style encoding: space becomes '+', and other reserved characters become %XX of their
     * UTF-8 bytes, so "a b&c" gives "a+b%26c".
     */
    public static final MyFunction<CharSequence, String> sURLEncodeFunc = new MyFunction<CharSequence, String>() {
        @Override
        public String apply(CharSequence s) throws AuthSigException {
            try {
                return URLEncoder.encode(s.toString(), StandardCharsets.UTF_8.toString());
            } catch (UnsupportedEncodingException e) {
                throw new AuthSigException(e);
            }
        }
    };
}
