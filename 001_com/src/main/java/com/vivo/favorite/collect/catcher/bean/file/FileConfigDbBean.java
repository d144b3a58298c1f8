/*
 * Plain bean for one stored file-config entry: a boxed Long id, a component name, and the rules
 * kept as a single String rather than as a FileConfigRuleInfo.
 */
package com.vivo.favorite.collect.catcher.bean.file;

public class FileConfigDbBean {
    private String componentName;
    /**
     * Boxed, so the id can be null, as it is after the no-argument constructor.
     */
    private Long id;
    private String rules;

    /**
     * The parameters come in the order id, componentName, rules, which differs from the field
     * declaration order.
     */
    public FileConfigDbBean(Long id, String componentName, String rules) {
        this.id = id;
        this.componentName = componentName;
        this.rules = rules;
    }

    public FileConfigDbBean() {
    }

    public String getComponentName() {
        return this.componentName;
    }

    public Long getId() {
        return this.id;
    }

    public String getRules() {
        return this.rules;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

}
