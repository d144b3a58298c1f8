// Stand-in for the inter-app data bus SDK's Response: the result code, message and string data
// that the called app answered with.
package com.vivo.vipc.databus.request;

public class Response {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_NO_CONTEXT = -2;
    public static final int CODE_NO_PROVIDER = -3;

    private final int code;
    private final String message;
    private final String stringData;

    public Response(int code, String message, String stringData) {
        this.code = code;
        this.message = message;
        this.stringData = stringData;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStringData() {
        return stringData;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", data=" + stringData + "}";
    }
}
