/*
 * Supplies device identifiers through IIdentifier: only getVaid returns a value, read via
 * IdentifierManager with the kit's context, and every other identifier getter returns null.
 */
package com.vivo.ai.gpt.kit.vcode

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.identifier.IdentifierManager
import com.vivo.vcodeimpl.identifier.IIdentifier

class VCodeIdentifier:IIdentifier {
    override fun getOaid(): String? {
        return null
    }

    override fun getVaid(): String? {
        // Uses the context held by KitContext at the time of the call.
        return IdentifierManager.getVAID(KitContext.getContext())
    }

    override fun getAaid(): String? {
        return null
    }

    override fun getSN(): String? {
        return null
    }

    override fun getGuid(): String? {
        return null
    }

    override fun getEmmcid(): String? {
        return null
    }

    override fun getDid(): String? {
       return null
    }

    override fun getGaid(): String? {
    return null
}

    override fun getAsid(): String? {
        return null
    }

}
