/*
 * Implements each IIdentifier getter to return an empty string rather than null; since the class
 * is open, subclasses can override only the getters they need.
 */
package app.favorite.report

import com.vivo.vcodeimpl.identifier.IIdentifier

open class EmptyIdentifier : IIdentifier {
    override fun getOaid(): String {
        return ""
    }

    override fun getAaid(): String {
        return ""
    }

    override fun getAsid(): String {
        return ""
    }

    override fun getSN(): String {
        return ""
    }

    override fun getDid(): String {
        return ""
    }

    override fun getGaid(): String {
        return ""
    }

    override fun getGuid(): String {
        return ""
    }

    override fun getEmmcid(): String {
        return ""
    }
}
