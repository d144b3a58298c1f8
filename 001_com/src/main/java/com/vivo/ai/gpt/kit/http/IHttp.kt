/*
 * Makes HTTP a kit init component; resetConfig and unInit only delegate to parent defaults.
 */
package com.vivo.ai.gpt.kit.http

import com.vivo.ai.gpt.kit.core.IKitInit

import java.util.HashMap

interface IHttp : IKitInit {

    override fun resetConfig(map: HashMap<String, String>) {
        super.resetConfig(map)
    }

    override fun unInit() {
        super.unInit()
    }

}
