/*
 * Package is a plain record of an id, package name, display label, status and a data level
 * defaulting to "S2", and it is ordered by package name so lists of it can be sorted.
 */
package com.vivo.favorite.datapersistence.model;

import androidx.annotation.NonNull;

public class Package implements Comparable<Package> {
    Long id;
    String packageName;
    String packageLabel;
    int status;
    /**
     * Kept at "S2" by the no-argument constructor; the full constructor replaces it with whatever
     * is passed, including null.
     */
    private String dataLevel = "S2";

    public Package() {
    }

    public Package(Long id, String packageName, String packageLabel, int status, String dataLevel) {
        this.id = id;
        this.packageName = packageName;
        this.packageLabel = packageLabel;
        this.status = status;
        this.dataLevel = dataLevel;
    }

    public String getDataLevel() {
        return dataLevel;
    }

    public Long getId() {
        return id;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setDataLevel(String dataLevel) {
        this.dataLevel = dataLevel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Package{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", packageLabel='" + packageLabel + '\'' +
                ", status=" + status +
                ", dataLevel='" + dataLevel + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull Package o) {
        // A null argument returns 1, placing this instance after it, even though the parameter is
        // annotated @NonNull.
        if(o == null){
            return 1;
        }
        // Uses String.compareTo, so the order is case-sensitive and by UTF-16 code unit, e.g.
        // "com.b" sorts before "com.c"; both packageName values must be non-null.
        return this.getPackageName().compareTo(o.getPackageName());
    }
}
