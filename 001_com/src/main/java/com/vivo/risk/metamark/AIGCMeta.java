/*
 * Plain data holder for seven string fields of AIGC metadata, mapped to JSON keys through
 * Jackson's JsonProperty annotations. MetamarkOperators fills it in one of two ways. The producer
 * build sets all seven fields and copies the producer values into the propagator fields. The
 * propagator build sets only the label, propagator, propagate ID and reservedCode2.
 */
package com.vivo.risk.metamark;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AIGCMeta {
    /**
     * Each field's JSON key is the capitalised name in its annotation; for example,
     * contentProducer is read and written as ContentProducer. Renaming the Java field therefore
     * leaves the JSON key unchanged.
     */
    @JsonProperty("ContentProducer")
    private String contentProducer;
    @JsonProperty("ContentPropagator")
    private String contentPropagator;
    @JsonProperty("Label")
    private String label;
    @JsonProperty("ProduceID")
    private String produceID;
    @JsonProperty("PropagateID")
    private String propagateID;
    @JsonProperty("ReservedCode1")
    private String reservedCode1;
    @JsonProperty("ReservedCode2")
    private String reservedCode2;

    public String getContentProducer() {
        return this.contentProducer;
    }

    public String getContentPropagator() {
        return this.contentPropagator;
    }

    public String getLabel() {
        return this.label;
    }

    public String getProduceID() {
        return this.produceID;
    }

    public String getPropagateID() {
        return this.propagateID;
    }

    public String getReservedCode1() {
        return this.reservedCode1;
    }

    public String getReservedCode2() {
        return this.reservedCode2;
    }

    public void setContentProducer(String contentProducer) {
        this.contentProducer = contentProducer;
    }

    public void setContentPropagator(String contentPropagator) {
        this.contentPropagator = contentPropagator;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProduceID(String produceID) {
        this.produceID = produceID;
    }

    public void setPropagateID(String propagateID) {
        this.propagateID = propagateID;
    }

    public void setReservedCode1(String reservedCode1) {
        this.reservedCode1 = reservedCode1;
    }

    public void setReservedCode2(String reservedCode2) {
        this.reservedCode2 = reservedCode2;
    }

    public String toString() {
        // Prints the fields in a different order from their declaration, and every value is
        // quoted, so an unset field prints as 'null'.
        return "AIGCMeta{label='" + this.label + '\'' + ", contentProducer='" + this.contentProducer + '\'' + ", produceID='" + this.produceID + '\'' + ", reservedCode1='" + this.reservedCode1 + '\'' + ", contentPropagator='" + this.contentPropagator + '\'' + ", propagateID='" + this.propagateID + '\'' + ", reservedCode2='" + this.reservedCode2 + '\'' + '}';
    }
}
