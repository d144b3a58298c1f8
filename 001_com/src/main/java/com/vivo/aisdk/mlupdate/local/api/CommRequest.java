/*
 * Builds a request whose results are ResponseResult objects. The nested Builder collects per-call
 * values through chained setters, and build() corrects the timeout and passes itself to the
 * constructor. The constructor copies the callback and timeout, then fills the inherited
 * ApiRequest. Caller identity (package, version code and name, pid, app id, sign) comes from the
 * MLUGlobalHolder singleton, not from the builder. The getters read back from that filled
 * ApiRequest, and the lifecycle hooks here do nothing.
 */
package com.vivo.aisdk.mlupdate.local.api;

import android.graphics.Bitmap;

import com.vivo.aisdk.mlupdate.local.MLUGlobalHolder;

public class CommRequest extends AbsRequest<ResponseResult> {
    /**
     * Fixed at construction; build() makes it positive whenever the Builder path is used.
     */
    private final long timeOut;

    protected CommRequest(Builder builder) {
        this.timeOut = builder.timeout;
        this.callBack = builder.callBack;
        // Runs after the superclass field initializer, so request is already a fresh ApiRequest
        // ready to be filled.
        applyBuilder(builder);
    }

    protected void applyBuilder(Builder builder) {
        if (builder != null) {
            // Identity values are read from the global holder when the request is built, so later
            // changes there do not reach a request that already exists.
            request.setUserPkgName(MLUGlobalHolder.getInstance().getUserPkgName());
            request.setUserVerCode(MLUGlobalHolder.getInstance().getUserVerCode());
            request.setUserVerName(MLUGlobalHolder.getInstance().getUserVerName());
            request.setPid(MLUGlobalHolder.getInstance().getPid());
            request.setUserAppId(MLUGlobalHolder.getInstance().getUserAppId());
            request.setSign(MLUGlobalHolder.getInstance().getSign());

            // Per-call values from the builder: data goes to the info field and byteArray to
            // byteData, and any field left unset carries the Java default (0 or null).
            request.setReqId(builder.reqId);
            request.setVer(builder.ver);
            request.setApi(builder.api);
            request.setType(builder.type);
            request.setSubType(builder.subType);
            request.setInfo(builder.data);
            request.setExtras(builder.extras);
            request.setByteData(builder.byteArray);
        }
    }

    public int getReqId() {
        return request.getReqId();
    }

    public int getVer() {
        return request.getVer();
    }

    public int getApi() {
        return request.getApi();
    }

    public String getType() {
        return request.getType();
    }

    public String getSubType() {
        return request.getSubType();
    }

    public String getExtras() {
        return request.getExtras();
    }

    public String getUserPkg() {
        return request.getUserPkgName();
    }

    public String getUserVer() {
        return request.getUserVerName();
    }

    public int getPid() {
        return request.getPid();
    }

    public String getData() {
        return request.getInfo();
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Left empty so a plain CommRequest ignores results and lifecycle events; subclasses override
     * these hooks.
     */
    @Override
    public void onResult(ResponseResult response) {

    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    public static class Builder {
        /**
         * Used as the starting timeout and as the replacement for any non-positive value at build
         * time.
         */
        protected static final long DEFAULT_TIMEOUT = 10000L;

        protected Bitmap bitmap;
        protected byte[] byteArray;
        protected String data;
        protected String extras;
        protected String filePath;
        protected String subType;
        protected String type;
        protected int reqId;
        protected int ver;
        protected int api;
        protected long timeout = DEFAULT_TIMEOUT;

        protected CommApiCallBack<ResponseResult> callBack;

        /**
         * Each setter stores its value and returns this so calls can be chained; calling one twice
         * keeps the last value.
         */
        public Builder api(int api) {
            this.api = api;
            return this;
        }

        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public CommRequest build() {
            // Example: timeout(0) or timeout(-5) becomes 10000, and timeout(3000) stays 3000. The
            // builder's own field is overwritten, so toString afterwards shows the replaced value.
            if (timeout <= 0) {
                timeout = DEFAULT_TIMEOUT;
            }
            return new CommRequest(this);
        }

        public Builder byteArray(byte[] byteArray) {
            this.byteArray = byteArray;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }


        public Builder extras(String extras) {
            this.extras = extras;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder reqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder subType(String subType) {
            this.subType = subType;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Debug text only: byteArray prints as an array reference, not its bytes, and a null
         * extras or data prints as an empty string.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "timeout=" + timeout +
                    ", reqId=" + reqId +
                    ", ver=" + ver +
                    ", api=" + api +
                    ", type='" + type + '\'' +
                    ", subType='" + subType + '\'' +
                    ", extras=" + (extras != null ? extras.toString() : "") +
                    ", data=" + (data != null ? data.toString() : "") +
                    ", bitmap=" + bitmap +
                    ", byteArray=" + byteArray +
                    ", apiCallBack=" + callBack +
                    '}';
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder ver(int ver) {
            this.ver = ver;
            return this;
        }

        /**
         * Must be a CommApiCallBack; the CommRequest constructor assigns it to the inherited
         * callBack field.
         */
        public Builder withCallBack(CommApiCallBack<ResponseResult> val) {
            this.callBack = val;
            return this;
        }
    }

}
