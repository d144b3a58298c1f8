/*
 * Plain mutable record for one captured content item. cardType defaults to -1, and toString prints
 * only imageUri, type and requestId.
 */
package com.vivo.favorite.persondata.skill.bean

class PersonDataContentInfo {
    var personId: String = ""
    var sid: String? = null
    var content: String? = null
    var imageUri: String? = null
    var imageUriNet: String? = null
    var requestId: String? = null
    var type: String? = null
    var traceid: String? = null
    var cardType: Int = -1
    var tagSource: Int = 0
    var recognizeId: String = ""

    override fun toString(): String {
        return "CollectContentInfo: {" +
                ", imageUri=" + imageUri +
                ", type=" + type +
                ", requestId=" + requestId +
                "}"
    }

}
