package com.vivo.favorite.fdg.data.roam;

/**
 * The id field of a content's JSON data; for saved items it is the item's own id.
 */
class ContentIdBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
