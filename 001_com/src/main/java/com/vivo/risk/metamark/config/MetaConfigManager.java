/*
 * Resolves three settings in a fixed order: caller-registered configs first, newest first, then
 * the config read from classpath property files, and finally a built-in default. Each lookup takes
 * the first source whose value is non-empty. A source can therefore override a single value and
 * leave the others to lower sources.
 */
package com.vivo.risk.metamark.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 配置管理器
 *
 */
public class MetaConfigManager {

    /**
     * 默认是使用vivo.properties的配置
     */
    private final static MetaConfig propertiesMetaConfig;

    /**
     * 用户自定义配置列表，后加入的优先。
     */
    private final static List<MetaConfig> customMetaConfigList = new ArrayList<>();


    static {
        // Runs once, when the class is first initialised. The property files are read only here,
        // so later changes to them are not seen.
        PropertiesConfigBuilder propertiesConfigBuilder = new PropertiesConfigBuilder();
        propertiesMetaConfig = propertiesConfigBuilder.build();
    }

    /**
     * 增加一个配置构建器。
     * 配置查询优先级：
     * 1.此方法最后加入的配置构建器对应的配置，以此类推
     * 2.默认的vivo.properties,application.properties
     */
    public static void addCustomConfigBuilder(ConfigBuilder configBuilder) {
        if (configBuilder != null) {
            // build() runs now, so the stored config is a snapshot taken at registration.
            // Inserting at index 0 makes the newest registration win, and a null builder is
            // ignored.
            customMetaConfigList.add(0, configBuilder.build());
        }
    }

    /**
     * 清除当前已经配置的用户自定义配置
     */
    public static void clearCustomMetaConfig() {
        customMetaConfigList.clear();
    }

    /**
     * 查询AigcKey
     */
    public static String getAigcKey() {
        // Null and empty values are skipped, so the search falls through to the next config and
        // then to the properties config.
        for (MetaConfig metaConfig : customMetaConfigList) {
            if (StringUtils.isNotEmpty(metaConfig.getAigcKey())) {
                return metaConfig.getAigcKey();
            }
        }
        if (StringUtils.isNotEmpty(propertiesMetaConfig.getAigcKey())) {
            return propertiesMetaConfig.getAigcKey();
        }
        return "AIGC";
    }

    /**
     * 查询BizCode
     */
    public static String getBizCode() {
        for (MetaConfig metaConfig : customMetaConfigList) {
            if (StringUtils.isNotEmpty(metaConfig.getBizCode())) {
                return metaConfig.getBizCode();
            }
        }
        if (StringUtils.isNotEmpty(propertiesMetaConfig.getBizCode())) {
            return propertiesMetaConfig.getBizCode();
        }
        // When no source sets a biz code, the result is an empty string rather than null.
        return "";
    }


    /**
     * 查询usci
     */
    public static String getUsci() {
        for (MetaConfig metaConfig : customMetaConfigList) {
            if (StringUtils.isNotEmpty(metaConfig.getUsci())) {
                return metaConfig.getUsci();
            }
        }
        if (StringUtils.isNotEmpty(propertiesMetaConfig.getUsci())) {
            return propertiesMetaConfig.getUsci();
        }
        return "91441900557262083U";
    }

}
