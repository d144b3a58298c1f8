/*
 * Wraps a PackageEntity. It keeps the entity's label and package name as they were at
 * construction, plus a size and a cache size that callers fill in later (both 0 until set).
 */
package favorite.pkg;

import com.vivo.favorite.model.PackageEntity;

public class PackageInfoHolder {
    private PackageEntity entity;
    private String packageName;
    private String label;
    private int size;
    private int cacheSize;

    /**
     * The entity must be non-null. The label and package name are read once here, so later changes
     * inside the entity do not show through getLabel or getPackageName.
     */
    public PackageInfoHolder(PackageEntity entity) {
        this.entity = entity;
        this.label = entity.getPackageLabel();
        this.packageName = this.entity.getPackageName();
    }

    public int getSize() {
        return size;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public PackageEntity getEntity() {
        return entity;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }
}
