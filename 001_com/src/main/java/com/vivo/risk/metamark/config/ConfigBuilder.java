/*
 * Produces a MetaConfig; MetaConfigManager calls build once for each registered builder.
 */
package com.vivo.risk.metamark.config;

public interface ConfigBuilder {
    MetaConfig build();
}
