/*
 * Reads settings from up to four classpath property files into one shared Properties object. It
 * then copies the three meta keys it finds into a new MetaConfig.
 */
package com.vivo.risk.metamark.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class PropertiesConfigBuilder implements ConfigBuilder {
    private final static Properties properties = new Properties();

    private static void loadVivoProperties() {
        String[] resourcesLocation = new String[]{
                "vivo.properties",
                "config/vivo.properties",
                "application.properties",
                "config/application.properties"
        };

        // Files load in this order into the same Properties object, so a key in a later file
        // replaces the same key from an earlier one. Missing files are skipped and read errors are
        // ignored.
        for (String loc : resourcesLocation) {
            try (InputStream inputStream = PropertiesConfigBuilder.class.getClassLoader().getResourceAsStream(loc);) {
                if (inputStream != null) {
                    PropertiesConfigBuilder.properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                //ignore
            }
        }

    }

    @Override
    public MetaConfig build() {
        // Each call reloads every file into the shared object. Keys are added or replaced but
        // never removed.
        PropertiesConfigBuilder.loadVivoProperties();
        MetaConfig metaConfig = new MetaConfig();
        String usci = PropertiesConfigBuilder.properties.getProperty("meta.usci");
        // A missing or empty value leaves the field null, which MetaConfigManager treats as unset.
        if (StringUtils.isNotEmpty(usci)) {
            metaConfig.setUsci(usci);
        }
        String aigcKey = PropertiesConfigBuilder.properties.getProperty("meta.aigc.key");
        if (StringUtils.isNotEmpty(aigcKey)) {
            metaConfig.setAigcKey(aigcKey);
        }
        String bizCode = PropertiesConfigBuilder.properties.getProperty("meta.biz.code");
        if (StringUtils.isNotEmpty(bizCode)) {
            metaConfig.setBizCode(bizCode);
        }
        return metaConfig;
    }
}
