/*
 * Builds a card-extraction intention request: the init block fixes the business name and all three
 * intention levels to constant values, keeps the given extra data, and loads the prompt text from
 * a string resource.
 */
package com.vivo.favorite.persondata.bean.aibeans

import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.persondata.R

/**
 * The constructor takes extraData already serialized as a String.
 */
class CardIntentionRequest(extraData: String) : BaseIntentionRequest() {
    private var business_name = ""

    init {
        this.business_name = "vivo_favorite"
        this.extraData = extraData
        firstIntention = "card_vault"
        secondIntention = "card_vault"
        thirdIntention = "doc_card_extract"
        text = ResourceUtils.getString(R.string.extract_card_information)
    }
}
