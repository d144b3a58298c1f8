/*
 * Mutable holder for one photo's analysis record: aesthetic and focus score strings, a burst flag,
 * face group, absolute file path, location, media id, OCR text, a feature vector and a list of
 * PhotoTagBean tags. The snake_case field names carry over into the accessor names, as in
 * getFile_path and isContinuous_picture. Scores, location and the vector are all held as String
 * and are not parsed here.
 */
package com.vivo.favorite.persondata.skill.bean;

import java.util.List;

public class PhotoDataBean {

    private String aesthtic_score; //相册图片美学评分
    /**
     * A primitive boolean, so it reads false until setContinuous_picture is called.
     */
    private boolean continuous_picture; //是否 连拍, true/false
    private String faceGroup; //人脸分组
    private String file_path; //图片绝对路径
    private String focus_score; //虚焦信息
    private String location; //位置信息
    private String media_id; //相册唯一标识
    private String ocr; //ocr识别
    /**
     * The whole vector sits in one String; any split into numbers happens outside this class.
     */
    private String similarityVector; //图片的特征向量
    /**
     * Stays null until setTag runs, so callers check for null before iterating.
     */
    private List<PhotoTagBean> tag;

    public String getAesthtic_score() {
        return aesthtic_score;
    }
    public String getFaceGroup() {
        return faceGroup;
    }
    public String getFile_path() {
        return file_path;
    }
    public String getFocus_score() {
        return focus_score;
    }

    public String getLocation() {
        return location;
    }

    public String getMedia_id() {
        return media_id;
    }


    public String getOcr() {
        return ocr;
    }

    public String getSimilarityVector() {
        return similarityVector;
    }

    public List<PhotoTagBean> getTag() {
        return tag;
    }

    public boolean isContinuous_picture() {
        return continuous_picture;
    }

    public void setAesthtic_score(String aesthtic_score) {
        this.aesthtic_score = aesthtic_score;
    }

    public void setContinuous_picture(boolean continuous_picture) {
        this.continuous_picture = continuous_picture;
    }

    public void setFaceGroup(String faceGroup) {
        this.faceGroup = faceGroup;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFocus_score(String focus_score) {
        this.focus_score = focus_score;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }


    public void setOcr(String ocr) {
        this.ocr = ocr;
    }

    public void setSimilarityVector(String similarityVector) {
        this.similarityVector = similarityVector;
    }

    public void setTag(List<PhotoTagBean> tag) {
        this.tag = tag;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing PhotoDataBean and is created
     * as outer.new PhotoTagBean(). Probability, like the three tag levels, is stored as a String.
     */
    public class PhotoTagBean {
        private String probability;
        private String tag1;
        private String tag2;
        private String tag3;

        public String getProbability() {
            return probability;
        }

        public String getTag1() {
            return tag1;
        }

        public String getTag2() {
            return tag2;
        }

        public String getTag3() {
            return tag3;
        }

        public void setProbability(String probability) {
            this.probability = probability;
        }

        public void setTag1(String tag1) {
            this.tag1 = tag1;
        }

        public void setTag2(String tag2) {
            this.tag2 = tag2;
        }

        public void setTag3(String tag3) {
            this.tag3 = tag3;
        }
    }
}
