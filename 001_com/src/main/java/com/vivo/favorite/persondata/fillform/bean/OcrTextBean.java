/*
 * Holds one text recognition result: the recognized text, detection strings, a rotation value and
 * per-word entries, each with its own text and detection strings.
 */
package com.vivo.favorite.persondata.fillform.bean;

import java.util.List;

public class OcrTextBean {
    private List<String> mDet;
    private String mRec;
    private double mRot;
    private List<TextBean> mWords;

    public List<String> getDet() {
        return mDet;
    }

    public String getRec() {
        return mRec;
    }

    public double getRot() {
        return mRot;
    }

    public List<TextBean> getWords() {
        return mWords;
    }

    public void setDet(List<String> det) {
        mDet = det;
    }

    public void setRec(String rec) {
        mRec = rec;
    }

    public void setRot(double rot) {
        mRot = rot;
    }

    public void setWords(List<TextBean> words) {
        mWords = words;
    }

    /**
     * An inner, non-static class, so creating a TextBean needs an enclosing OcrTextBean instance.
     */
    public class TextBean {
        public String wRec;
        public List<String> wDet;
    }
}
