/* Stand-in for the map SDK's search AMapException and its result codes. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The search services' success code. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** No search service is reachable from this device. */
    public static final int CODE_AMAP_SERVICE_NOT_AVAILABLE = 1802;
    /** The search ran but found nothing. */
    public static final int CODE_AMAP_NO_RESULT = 1901;
    /** The query was missing or malformed. */
    public static final int CODE_AMAP_INVALID_PARAMS = 1903;

    private final int errorCode;

    public AMapException(String message) {
        this(message, CODE_AMAP_INVALID_PARAMS);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
