/*
 * A CommRequest that logs each lifecycle event and can cancel an attached FutureTask on timeout.
 * Its constructor is private, so it is only created through its own Builder, whose build() returns
 * this subclass.
 */
package com.vivo.aisdk.mlupdate.local.api;

import com.vivo.aisdk.mlupdate.local.utils.LocalMLULogUtil;

import java.util.concurrent.FutureTask;

public class MluAsyncRequest extends CommRequest {
    private static final String TAG = "CgAsyncRequest";
    private FutureTask<ResponseResult> asyncTask;

    private MluAsyncRequest(Builder builder) {
        super(builder);
    }

    @Override
    public void onResult(ResponseResult response) {
        LocalMLULogUtil.i(TAG, "onResult reqId =" + getReqId() + " api =" + getApi() + " type= " + getType() + " time= "
                + getTimeOut());
        // A null response or code 0 logs nothing more; any other code also logs the code and
        // message.
        if (response != null && response.getCode() != 0) {
            LocalMLULogUtil.i(TAG, "onResult,code: " + response.getCode() + ", msg: " + response.getMsg());
        }
    }

    @Override
    public void end() {
        LocalMLULogUtil.i(TAG, "end reqId =" + getReqId() + " api =" + getApi() + " type= " + getType() + " time= "
                + getTimeOut());
    }

    /**
     * cancel(true) may interrupt the task's thread if the task is running. Nothing happens when no
     * task was set, and any exception from cancelling is logged rather than thrown.
     */
    public void onTimeOut() {
        LocalMLULogUtil.w(TAG, "onTimeOut reqId =" + getReqId() + " api =" + getApi() + " type= " + getType() + " time= "
                + getTimeOut());
        try {
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
        } catch (Exception e) {
            LocalMLULogUtil.e(TAG, "onTimeOut e =" + e);
        }
    }

    public void setAsyncTask(FutureTask<ResponseResult> asyncTask) {
        this.asyncTask = asyncTask;
    }

    @Override
    public void start() {
        LocalMLULogUtil.i(TAG, "start reqId =" + getReqId() + " api =" + getApi() + " type= " + getType() + " time= "
                + getTimeOut());
    }

    /**
     * Repeats the parent's timeout correction because it overrides build() instead of calling it.
     */
    public static class Builder extends CommRequest.Builder {
        @Override
        public CommRequest build() {
            if (timeout <= 0) {
                timeout = DEFAULT_TIMEOUT;
            }
            return new MluAsyncRequest(this);
        }
    }
}
