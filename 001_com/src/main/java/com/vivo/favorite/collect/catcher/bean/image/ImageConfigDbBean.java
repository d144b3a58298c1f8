package com.vivo.favorite.collect.catcher.bean.image;

/**
 * Row of a component name the config lists, stored as its short flattened form.
 */
public class ImageConfigDbBean {
    private Long id;
    private String componentName;

    public ImageConfigDbBean(Long id, String componentName) {
        this.id = id;
        this.componentName = componentName;
    }

    public ImageConfigDbBean() {
    }

    public String getComponentName() {
        return this.componentName;
    }

    public Long getId() {
        return this.id;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
