/*
 * Parameter bundle for a metadata write, holding a label, business code, UUID, watermark number
 * and signing key. Instances are created only through Builder, whose build passes the recorded
 * values through the setters. Nothing is validated here, so empty or malformed values surface only
 * when MetamarkOperators builds an AIGCMeta from the request.
 */
package com.vivo.risk.metamark;

public class MetaRequest {
    private String bizCode;
    private String label;
    /**
     * Holds the array reference it was given, because neither the builder nor the setter copies
     * it; later changes to the caller's array are therefore visible here.
     */
    private byte[] signKey;
    private String uuid;
    private String watermarkNum;

    /**
     * Private, so construction must go through Builder, and any value never set on the builder
     * stays null.
     */
    private MetaRequest(Builder builder) {
        setLabel(builder.label);
        setBizCode(builder.bizCode);
        setUuid(builder.uuid);
        setWatermarkNum(builder.watermarkNum);
        setSignKey(builder.signKey);
    }

    public String getBizCode() {
        return this.bizCode;
    }

    public String getLabel() {
        return this.label;
    }

    public byte[] getSignKey() {
        return this.signKey;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getWatermarkNum() {
        return this.watermarkNum;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSignKey(byte[] signKey) {
        this.signKey = signKey;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWatermarkNum(String watermarkNum) {
        this.watermarkNum = watermarkNum;
    }

    /**
     * Each setter returns the builder for chaining. Each call to build creates a new MetaRequest
     * from the builder's current values.
     */
    public static final class Builder {
        private String bizCode;
        private String label;
        private byte[] signKey;
        private String uuid;
        private String watermarkNum;

        public Builder bizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public MetaRequest build() {
            return new MetaRequest(this);
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder signKey(byte[] signKey) {
            this.signKey = signKey;
            return this;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder watermarkNum(String watermarkNum) {
            this.watermarkNum = watermarkNum;
            return this;
        }
    }
}
