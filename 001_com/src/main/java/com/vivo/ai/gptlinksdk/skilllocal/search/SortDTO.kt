package com.vivo.ai.gptlinksdk.skilllocal.search

/**
 * Scores the sorter gave each source of results.
 */
class SortDTO {
    var schedule: Double = 0.0
    var contacts: Double = 0.0
    var note: Double = 0.0
    var file: Double = 0.0
    var sms: Double = 0.0
}
