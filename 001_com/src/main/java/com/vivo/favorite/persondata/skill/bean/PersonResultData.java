/*
 * Mutable record for one person-data result: the ids recognizeId, id and requestId, an image URI
 * string, content, link and deep link, card type, a contentMap string, an empty flag and a person
 * name. The six-argument constructor fills only the ids, the image URI, content and link; the rest
 * stay null or false until set. Only getPersonName changes its value on the way out, through
 * StringUtil.nullToEmpty.
 */
package com.vivo.favorite.persondata.skill.bean;

import com.vivo.favorite.base.utils.StringUtil;

public class PersonResultData {
    private String recognizeId;
    private String id;
    private String requestId;
    private String imageUri;
    private String content;
    private String link;
    private String cardType;
    /**
     * Held as a plain String; nothing here parses it into a map.
     */
    private String contentMap;
    /**
     * Defaults to false; isEmpty reports only this flag, not whether the other fields hold data.
     */
    private boolean isEmpty;
    private String personName;

    /**
     * Kept apart from link; the six-argument constructor sets link but leaves this null.
     */
    private String deepLink;

    public PersonResultData() {
    }

    public PersonResultData(String recognizeId, String id, String requestId, String imageUri, String content, String link) {
        this.recognizeId = recognizeId;
        this.id = id;
        this.requestId = requestId;
        this.imageUri = imageUri;
        this.content = content;
        this.link = link;
    }

    public String getCardType() {
        return cardType;
    }

    public String getContent() {
        return content;
    }

    public String getContentMap() {
        return contentMap;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getId() {
        return id;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getLink() {
        return link;
    }

    public String getPersonName() {
        // Unlike every other getter, which returns its field as stored, this one passes the value
        // through StringUtil.nullToEmpty.
        return StringUtil.nullToEmpty(personName);
    }

    public String getRecognizeId() {
        return recognizeId;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMap(String contentMap) {
        this.contentMap = contentMap;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setRecognizeId(String recognizeId) {
        this.recognizeId = recognizeId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
