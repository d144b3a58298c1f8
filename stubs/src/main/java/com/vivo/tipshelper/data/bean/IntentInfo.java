// Stand-in for the tips SDK's jump target (com.vivo.tipshelper.data.bean.IntentInfo): the action, category,
// package, component, extra intent URI and permission a guide page asks to open.
package com.vivo.tipshelper.data.bean;

public class IntentInfo {
    private boolean available;
    private String action;
    private String category;
    private String packageName;
    private String componentName;
    private String intentUri;
    private String permission;

    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getComponentName() { return componentName; }
    public void setComponentName(String componentName) { this.componentName = componentName; }
    public String getIntentUri() { return intentUri; }
    public void setIntentUri(String intentUri) { this.intentUri = intentUri; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
}
