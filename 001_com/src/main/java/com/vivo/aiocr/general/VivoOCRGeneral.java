/*
 * Java front end for a native OCR library. A static block loads three native libraries and fills a
 * language-code table, and InitOCR and ReleaseOCR pass setup and teardown to the native side.
 * Three entry points each reject a null bitmap or one with a side over the size limit, then call a
 * native detector or recognizer and turn the returned holder objects into a JSONObject. A nonzero
 * native error code comes back as an errorCode field with no result data. Numeric codes, sizes and
 * box values are written as strings.
 */
package com.vivo.aiocr.general;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ocr通用
 */
public class VivoOCRGeneral {

    /**
     * Maps two-letter language codes to Chinese display names; it is filled once in the static
     * block below.
     */
    public static Map<String, String> languageMap;
    /**
     * Upper bound in pixels on either bitmap side; each entry point returns null when the width or
     * height is larger.
     */
    public static final int maxHeightWidth = 30000;

    static {
        // LinkedHashMap keeps insertion order, so iteration runs zh, en, ja and so on through to
        // pt.
        languageMap = new LinkedHashMap<String, String>();
        languageMap.put("zh", "中文");
        languageMap.put("en", "英语");
        languageMap.put("ja", "日语");
        languageMap.put("ko", "韩语");
        languageMap.put("fr", "法语");
        languageMap.put("es", "西班牙语");
        languageMap.put("id", "印尼语");
        languageMap.put("de", "德语");
        languageMap.put("it", "意大利语");
        languageMap.put("pt", "葡萄牙语");

        // One try covers all three loads, so the first failure skips the rest; the error is only
        // logged, and later native calls then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("vcap_core");
            System.loadLibrary("vcap_opencl");
            System.loadLibrary("ocr_general");
        } catch (UnsatisfiedLinkError e) {
            Log.e("ocr", "load so error !");
        }
    }

    public static String GetOCRVersion() {
        return getOCRVersion();
    }

    /**
     * 初始化
     * @param paras 初始化参数
     * @return 结果
     */
    public static int InitOCR(InitParamsOCRGPU paras) {
        // Wall-clock timing around the native init, logged below.
        long t1 = System.currentTimeMillis();
        int result = initNetWithPath(paras);

        long t2 = System.currentTimeMillis();
        Log.i("VOCR", "Total Init time:" + (t2 - t1) + "ms");
        // Zero from the native side counts as success; any other code is logged and returned
        // unchanged.
        if (result == 0) {
            Log.i("VOCR", "Nova ocr init success!");
        } else {
            Log.e("VOCR", "Nova ocr init failed ...");
        }
        return result;
    }

    /**
     * release
     * @return 结果
     */
    public static int ReleaseOCR() {
        // Returns the native release status unchanged.
        return release();
    }

    /**
     * detect and recognize
     * 检测和识别接口
     * @param modeltype 模型选择参数
     * @return json结果
     */
    public static JSONObject RunDetectRecognOCR(Bitmap bitmap, int modeltype) {
        if (bitmap == null) {
            return null;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int scalewidth = imgWidth;
        int scaleheight = imgHeight;
        // For example, a 30001 by 10 bitmap fails here, while 30000 by 30000 goes on to the native
        // call.
        if (Math.max(scalewidth, scaleheight) > maxHeightWidth) {
            return null;
        }
        long t1 = System.currentTimeMillis();
        // The native call returns one SaveWordsResults per text line, and its duration is logged.
        SaveWordsResults[] result = runDetectRecogn(bitmap, modeltype);
        long t2 = System.currentTimeMillis();
        Log.i("VOCR", "Total OCR time:" + (t2 - t1) + "ms");
        // A null native result gives null, which differs from a JSON that carries a nonzero
        // errorCode.
        if (result == null) {
            return null;
        }

        JSONObject resultJSON = new JSONObject();
        try {
            // Dimensions are stored as strings, not numbers.
            resultJSON.put("imgWidth", imgWidth + "");
            resultJSON.put("imgHeight", imgHeight + "");
            // Only the first element's code is checked; an empty array makes this read throw, and
            // the catch returns null.
            if(result[0].errorCode!=0) {
                resultJSON.put("errorCode", result[0].errorCode + "");
                return resultJSON;
            }
            resultJSON.put("errorCode", "0");
            JSONArray jsonResultArr = new JSONArray();
            for (int i = 0; i < result.length; i++) {
                // Lines whose text is empty or a single space are left out of the output.
                if(result[i].mRec.length() != 0) {
                    if(" ".equals(result[i].mRec) || "".equals(result[i].mRec)) continue;
                    JSONObject jsonResult = new JSONObject();
                    jsonResult.put("mRec", result[i].mRec);

                    JSONArray jsonDetArr = new JSONArray();
                    int [] mDet = result[i].mDet;
                    for (int j = 0; j < mDet.length; j++) {
                        // Box integers are written as strings, so 12 becomes "12".
                        jsonDetArr.put(String.valueOf(mDet[j]));
                    }
                    jsonResult.put("mDet", jsonDetArr);

                    // Rotation stays a number, unlike the box values.
                    jsonResult.put("mRot", result[i].mRot);
                    JSONArray wordsArr = new JSONArray();
                    WordResult [] wordResults = result[i].mWords;
                    // Each word becomes an object holding its text as wRec and its box as wDet
                    // strings.
                    for (int j = 0; j < wordResults.length; j++) {
                        JSONObject wordRes = new JSONObject();
                        wordRes.put("wRec", wordResults[j].wRec);
                        JSONArray wDetArr = new JSONArray();
                        int [] wDet = wordResults[j].wDet;
                        for (int k = 0; k < wDet.length; k++) {
                            wDetArr.put(String.valueOf(wDet[k]));
                        }
                        wordRes.put("wDet", wDetArr);
                        wordsArr.put(wordRes);
                    }
                    jsonResult.put("mWords", wordsArr);
                    jsonResultArr.put(jsonResult);
                }
            }
            // The kept lines go under offlineOcrRectify; if every line was skipped, the array is
            // empty while errorCode is still "0".
            resultJSON.put("offlineOcrRectify", jsonResultArr);
            return resultJSON;
        } catch (Exception e) {
            // Any exception while building, including a null field from the native side, ends in a
            // log entry and a null return.
            Log.e("VOCR", "something wrong when mdl " + e.getMessage());
            return null;
        }
    }

    /**
     * crop detect and recognize
     * 矫正和检测识别接口
     * @return  json结果
     * @throws JSONException json异常
     */
    public static JSONObject CropDetectRecognOCR(Bitmap bitmap, int[] M) throws JSONException {
        // Same null and size guards as RunDetectRecognOCR, but a JSONException from the errorCode
        // put is declared rather than caught.
        if (bitmap == null) {
            return null;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int scalewidth = imgWidth;
        int scaleheight = imgHeight;
        if (Math.max(scalewidth, scaleheight) > maxHeightWidth) {
            return null;
        }
        // In the native map, the recResult entry is a string array: the first element is the
        // status code and the rest are text lines.
        HashMap<String, Object> result = cropDetectRecogn(bitmap, M);

        JSONObject resultJSON = new JSONObject();
        String rectifiedResultString = "";
        // When the native map is null, the result holds only an empty offlineOcrCrop and no
        // errorCode.
        if (result != null) {
            String[] recResult = (String[]) result.get("recResult");
            // An empty array gives null rather than JSON.
            if (recResult.length == 0) {
                return null;
            }
            resultJSON.put("errorCode", "" + recResult[0]);

            // A nonzero status returns just the errorCode, without offlineOcrCrop.
            if(Integer.valueOf(recResult[0])!=0)
            {
                return resultJSON;
            }
            // Joins the lines after the status, each followed by a newline, so {"0","ab","cd"}
            // gives "ab\ncd\n".
            for (int i = 1; i < recResult.length; i++) {
                rectifiedResultString += recResult[i] + "\n";
            }
        }
        if (rectifiedResultString != null) {
            try {
                resultJSON.put("offlineOcrCrop", rectifiedResultString);
            } catch (Exception e) {
                Log.e("VOCR", "something wrong when execute " + e.getMessage());
                return null;
            }
        }
        return resultJSON;
    }

    /**
     * detect
     * 检测接口
     * @return 结果
     */
    public static JSONObject RunDetectOCR(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int scalewidth = imgWidth;
        int scaleheight = imgHeight;
        if (Math.max(scalewidth, scaleheight) > maxHeightWidth) {
            return null;
        }

        // A null native result makes the errorCode read below throw, and the catch turns that into
        // a null return.
        SaveDetResults result = runDetect(bitmap);
        JSONObject resultJSON = new JSONObject();
        try {
            resultJSON.put("imgWidth", imgWidth + "");
            resultJSON.put("imgHeight", imgHeight + "");
            resultJSON.put("errorCode", ""+result.errorCode);

            if(result.errorCode!=0)
            {
                return resultJSON;
            }
            // The flat box integers become strings under offlineOcrDetects, in their native order.
            JSONArray jsonRects = new JSONArray();
            for (int i = 0; i < result.detResults.length; i++) {
                jsonRects.put(String.valueOf(result.detResults[i]));
            }
            resultJSON.put("offlineOcrDetects", jsonRects);
        } catch (Exception e) {
            Log.e("VOCR", "something wrong when execute " + e.getMessage());
            return null;
        }
        return resultJSON;
    }

    /**
     * Get the version of the ocr
     * 获取库版本号
     *
     * @return version
     */
    private static native String getOCRVersion();

    /**
     * init
     * @param params 初始化参数
     * @return 结果
     */
    private static native int initNetWithPath(InitParamsOCRGPU params);

    /**
     * release
     * @return 结果
     */
    private static native int release();

    /**
     * det and recogn
     * @param bitmap bitmap 数据
     * @param modeltype 模式
     * @return SaveWordsResults[]
     */
    public native static SaveWordsResults[] runDetectRecogn(Bitmap bitmap, int modeltype);


    /**
     * crop det and recogn
     * @param bitmap bitmap 数据
     * @param M 矩阵
     * @return HashMap
     */
    private static native HashMap<String, Object> cropDetectRecogn(Bitmap bitmap, int[] M);

    /**
     * det
     * @param bitmap bitmap 数据
     * @return net result
     */
    private static native SaveDetResults runDetect(Bitmap bitmap);
}
