/*
 * Carries the outcome of adding a certificate, namely its id, its name and a success flag. Every
 * instance uses the same event identifier, so subscribers must read isSuccess to tell success from
 * failure.
 */
package com.vivo.favorite.persondata.event;

import com.vivo.favorite.base.rx.RxEvent;

public class AddCertificateResultEvent extends RxEvent {

    private String certificateName;

    private String certificateId;

    private boolean success;


    public AddCertificateResultEvent() {
        super("ADD_CERTIFICATE_SUCCESS");
    }

    public AddCertificateResultEvent(String certificateId, String certificateName, boolean success) {
        super("ADD_CERTIFICATE_SUCCESS");
        this.certificateId = certificateId;
        this.certificateName = certificateName;
        this.success = success;
    }

    /**
     * Gives blank id and name with success false, unlike the no-argument constructor, which leaves
     * both strings null.
     */
    public static AddCertificateResultEvent empty(){
        return new AddCertificateResultEvent("","",false);
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public boolean isSuccess() {
        return success;
    }

}
