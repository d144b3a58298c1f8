/*
 * Holds a version, a note and a list of AppNameBean entries, each carrying a CN and an EN string,
 * and makes both levels Parcelable so the whole object can be passed through a Parcel. The write
 * and read sides must stay in step: version, then note, then the list, and inside each entry CN
 * before EN. A shared static instance and constants naming an assets JSON path, a file type and an
 * engine version sit beside the data.
 */
package com.vivo.contentcatcher.configuration.config.vtouch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VTouchGameAppBlackList implements Parcelable {


    private static final String TAG = "VTouchGameAppBlackList";
    public static final String DEFAULT_CONFIG_ASSETS_PATH = "vtouch/VTouchGameAppBlackList.json";
    public static final String FILE_TYPE = "1";
    public static final String CONFIG_COMMON_ENGINE_VERSION = "1.0";
    /**
     * Eagerly created shared instance in a public non-final field; its list stays null until
     * setAppName is called.
     */
    public static VTouchGameAppBlackList instance = new VTouchGameAppBlackList();
    /**
     * Parcelable entry point: createFromParcel delegates to the Parcel constructor, which must
     * read fields in exactly the order writeToParcel wrote them.
     */
    public static final Creator<VTouchGameAppBlackList> CREATOR = new Creator<VTouchGameAppBlackList>() {
        public VTouchGameAppBlackList createFromParcel(Parcel source) {
            return new VTouchGameAppBlackList(source);
        }

        public VTouchGameAppBlackList[] newArray(int size) {
            return new VTouchGameAppBlackList[size];
        }
    };

    private int version;
    private String note;
    private List<AppNameBean> appName;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<AppNameBean> getAppName() {
        return appName;
    }

    public void setAppName(List<AppNameBean> appName) {
        this.appName = appName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.version);
        parcel.writeString(this.note);
        // writeList stores each AppNameBean as a Parcelable together with its class name, so the
        // reading side needs AppNameBean's class loader to find its CREATOR.
        parcel.writeList(this.appName);
    }

    public VTouchGameAppBlackList() {
    }

    protected VTouchGameAppBlackList(Parcel in) {
        this.version = in.readInt();
        this.note = in.readString();
        // readList fills a list it is given rather than returning one, so an empty ArrayList is
        // created first.
        this.appName = new ArrayList<>();
        in.readList(this.appName, AppNameBean.class.getClassLoader());
    }

    public static class AppNameBean implements Parcelable {

        private String CN;
        private String EN;


        public String getCN() {
            return CN;
        }

        public void setCN(String CN) {
            this.CN = CN;
        }

        public String getEN() {
            return EN;
        }

        public void setEN(String EN) {
            this.EN = EN;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes CN then EN; the Parcel constructor below reads them back in that same order, so
         * the two must change together.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.CN);
            parcel.writeString(this.EN);
        }

        public AppNameBean() {
        }

        protected AppNameBean(Parcel in) {
            this.CN = in.readString();
            this.EN = in.readString();
        }

        public static final Creator<AppNameBean> CREATOR = new Creator<AppNameBean>() {
            public AppNameBean createFromParcel(Parcel source) {
                return new AppNameBean(source);
            }

            public AppNameBean[] newArray(int size) {
                return new AppNameBean[size];
            }
        };
    }
}
