/*
 * Parsed content record: protocol version, attachments, body text, derivative queries, tags, a
 * summary title, a two-level classification list and a rewritten query, all nullable and null
 * until set. Equality and hashing cover all eight fields, so two instances match only when every
 * scalar is equal and every list matches element by element and in order.
 */
package com.vivo.favorite.common.db.bean

import com.google.gson.annotations.SerializedName

class Content {

    @SerializedName("favoriteDataProtocolVersion")
    var favoriteDataProtocolVersion: String? = null

    @SerializedName("attachments")
    var attachments: List<Attachment>? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("derivativeQuery")
    var derivativeQuery: List<String>? = null

    @SerializedName("tags")
    var tags: List<Tag>? = null

    @SerializedName("summaryTitle")
    var summaryTitle: String? = null

    /**
     * Two levels of lists; equality compares both levels in order, so [[a,b]] differs from [[b,a]]
     * and also from [[a],[b]].
     */
    @SerializedName("classification")
    var classification: List<List<ClassificationItem>>? = null

    @SerializedName("rewriteQuery")
    var rewriteQuery: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Content) return false

        if (favoriteDataProtocolVersion != other.favoriteDataProtocolVersion) return false
        if (attachments != other.attachments) return false
        if (content != other.content) return false
        if (derivativeQuery != other.derivativeQuery) return false
        if (tags != other.tags) return false
        if (summaryTitle != other.summaryTitle) return false
        if (classification != other.classification) return false
        if (rewriteQuery != other.rewriteQuery) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0 through Kotlin's nullable hashCode; equal fields give
        // equal hashes, which keeps this consistent with equals.
        var result = favoriteDataProtocolVersion.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + derivativeQuery.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + summaryTitle.hashCode()
        result = 31 * result + classification.hashCode()
        result = 31 * result + rewriteQuery.hashCode()
        return result
    }

    override fun toString(): String {
        // The attachments field is printed under the label attachmentsList.
        return "Content(favoriteDataProtocolVersion=$favoriteDataProtocolVersion, " +
                "attachmentsList=$attachments, " +
                "content=$content, derivativeQuery=$derivativeQuery, " +
                "tags=$tags, summaryTitle=$summaryTitle, " +
                "classification=$classification, " +
                "rewriteQuery=$rewriteQuery)"
    }
}
