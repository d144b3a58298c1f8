/*
 * Holds a version, a note and a list of PackageConfigBean entries, each naming a package and its
 * WidgetBean entries, which carry an activity name and a note. All three levels are Parcelable
 * using typed lists: writeTypedList on one side and createTypedArrayList with the element's
 * CREATOR on the other, so no class names are written and each level's read order must match its
 * write order. A shared static instance and constants for an assets JSON path, a file type and an
 * engine version sit beside the data.
 */
package com.vivo.contentcatcher.configuration.config.vtouch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VTouchWidgetBlackList implements Parcelable  {

    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchWidgetBlackList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    /**
     * Eagerly created shared instance in a public non-final field, starting with version 0 and an
     * empty packageConfig list.
     */
    public static VTouchWidgetBlackList instance = new VTouchWidgetBlackList();

    private int version;
    /**
     * Starts as an empty list so a freshly built object never hands out null, though
     * setPackageConfig can still store null.
     */
    private List<PackageConfigBean> packageConfig = new ArrayList<>();
    private String note;

    /**
     * Reads version, then the list, in the order writeToParcel writes them; createTypedArrayList
     * rebuilds each entry through PackageConfigBean.CREATOR and returns null when a null list was
     * written.
     */
    protected VTouchWidgetBlackList(Parcel in) {
        version = in.readInt();
        packageConfig = in.createTypedArrayList(PackageConfigBean.CREATOR);
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPackageConfig(List<PackageConfigBean> packageConfig) {
        this.packageConfig = packageConfig;
    }

    public int getVersion() {
        return version;
    }

    public List<PackageConfigBean> getPackageConfig() {
        return packageConfig;
    }

    public VTouchWidgetBlackList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // writeTypedList writes only each element's own fields, not its class, so the reader
        // relies on PackageConfigBean.CREATOR to know the element type.
        dest.writeTypedList(packageConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VTouchWidgetBlackList> CREATOR = new Creator<VTouchWidgetBlackList>() {
        @Override
        public VTouchWidgetBlackList createFromParcel(Parcel in) {
            return new VTouchWidgetBlackList(in);
        }

        @Override
        public VTouchWidgetBlackList[] newArray(int size) {
            return new VTouchWidgetBlackList[size];
        }
    };

    public static class PackageConfigBean implements Parcelable {

        /**
         * Defaults of an empty name and an empty list keep the no-argument constructor from
         * leaving nulls.
         */
        private String packageName = "";
        private List<WidgetBean> widget = new ArrayList<>();

        public PackageConfigBean() {
        }

        /**
         * Mirrors writeToParcel: packageName first, then the widget list rebuilt through
         * WidgetBean.CREATOR.
         */
        protected PackageConfigBean(Parcel in) {
            packageName = in.readString();
            widget = in.createTypedArrayList(WidgetBean.CREATOR);
        }

        public static final Creator<PackageConfigBean> CREATOR = new Creator<PackageConfigBean>() {
            @Override
            public PackageConfigBean createFromParcel(Parcel in) {
                return new PackageConfigBean(in);
            }

            @Override
            public PackageConfigBean[] newArray(int size) {
                return new PackageConfigBean[size];
            }
        };

        /**
         * Stores the given list reference directly, so later changes to the caller's list show
         * through getWidget.
         */
        public PackageConfigBean(String packageName, List<WidgetBean> widget){
            this.packageName = packageName;
            this.widget = widget;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<WidgetBean> getWidget() {
            return widget;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeTypedList(widget);
        }

        public static class WidgetBean implements Parcelable {

            /**
             * Defaults to an empty string so the no-argument constructor leaves no null name.
             */
            private String activityName = "";
            private String note;

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public WidgetBean() {
            }

            /**
             * Reads a single string, matching writeToParcel below, which writes only activityName.
             */
            protected WidgetBean(Parcel in) {
                activityName = in.readString();
            }

            public static final Creator<WidgetBean> CREATOR = new Creator<WidgetBean>() {
                @Override
                public WidgetBean createFromParcel(Parcel in) {
                    return new WidgetBean(in);
                }

                @Override
                public WidgetBean[] newArray(int size) {
                    return new WidgetBean[size];
                }
            };

            public WidgetBean(String activityName, List<String> activityList){
                this.activityName = activityName;
            }
            public String getActivityName() {
                return activityName;
            }

            @Override
            public String toString() {
                return "WidgetBean{" +
                        "activityName='" + activityName + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(activityName);
            }
        }
    }
}
