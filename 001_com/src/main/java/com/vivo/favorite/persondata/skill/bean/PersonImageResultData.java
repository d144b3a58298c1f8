/*
 * Pairs a recognizeId with a list of image Uris. The no-arg constructor leaves both null for
 * setter filling; the two-argument one stores the given list itself rather than a copy.
 */
package com.vivo.favorite.persondata.skill.bean;

import android.net.Uri;

import java.util.List;

public class PersonImageResultData {
    private String recognizeId;
    private List<Uri> imageUri;

    public PersonImageResultData() {
    }

    public PersonImageResultData(String recognizeId, List<Uri> imageUri) {
        this.recognizeId = recognizeId;
        this.imageUri = imageUri;
    }

    public List<Uri> getImageUri() {
        return imageUri;
    }

    public String getRecognizeId() {
        return recognizeId;
    }

    public void setImageUri(List<Uri> imageUri) {
        this.imageUri = imageUri;
    }

    public void setRecognizeId(String recognizeId) {
        this.recognizeId = recognizeId;
    }
}
