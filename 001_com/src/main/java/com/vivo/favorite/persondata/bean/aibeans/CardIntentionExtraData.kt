/*
 * Mutable holder for an image id, a card type and content; each field starts as an empty string.
 */
package com.vivo.favorite.persondata.bean.aibeans

class CardIntentionExtraData {
    var imageId: String? = ""
    var cardType: String? = ""
    var content: String? = ""

    constructor() {
    }

    constructor(imageId: String, cardType: String) {
        this.imageId = imageId
        this.cardType = cardType
    }
}
