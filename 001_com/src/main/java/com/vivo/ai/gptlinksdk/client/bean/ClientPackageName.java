package com.vivo.ai.gptlinksdk.client.bean;

/**
 * The package of the app whose copilot service is called.
 */
public class ClientPackageName {
    private final String pkgName;

    public ClientPackageName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
