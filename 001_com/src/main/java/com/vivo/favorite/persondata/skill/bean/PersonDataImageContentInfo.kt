/*
 * Holds a recognition id and an optional list of image paths; toString prints that list under the
 * label imageUri.
 */
package com.vivo.favorite.persondata.skill.bean

class PersonDataImageContentInfo {
    var recognizeId: String = ""
    var imagePath: MutableList<String>? = null

    override fun toString(): String {
        return "PersonDataImageContentInfo: {" +
                "imageUri=" + imagePath +
                "}"
    }
}
