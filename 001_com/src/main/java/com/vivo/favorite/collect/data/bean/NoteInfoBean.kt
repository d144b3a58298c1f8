package com.vivo.favorite.collect.data.bean

/**
 * A saved note as stored in its file (JSON): the shortened title and the full text.
 */
class NoteInfoBean {
    var title: String? = null
    var content: String? = null
}
