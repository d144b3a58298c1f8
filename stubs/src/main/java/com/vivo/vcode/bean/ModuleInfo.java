// Stand-in for the event-report SDK's ModuleInfo: the module that sends events and its version.
package com.vivo.vcode.bean;

public class ModuleInfo {
    private final String moduleId;
    private final String buildId;
    private final String versionName;
    private final String packageName;
    private final int type;

    public ModuleInfo(String moduleId, String buildId, String versionName, String packageName, int type) {
        this.moduleId = moduleId;
        this.buildId = buildId;
        this.versionName = versionName;
        this.packageName = packageName;
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ModuleInfo{" + moduleId + ", " + buildId + ", " + versionName + ", " + packageName + ", " + type + "}";
    }
}
