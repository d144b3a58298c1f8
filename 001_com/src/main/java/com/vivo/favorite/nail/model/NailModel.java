package com.vivo.favorite.nail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Position, size and visibility of the floating nail, handed to other processes by
 * NailExportService.getNailModel.
 */
public class NailModel implements Parcelable {
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean nailShow;

    public NailModel() {
    }

    protected NailModel(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        nailShow = in.readByte() != 0;
    }

    public static final Creator<NailModel> CREATOR = new Creator<NailModel>() {
        @Override
        public NailModel createFromParcel(Parcel in) {
            return new NailModel(in);
        }

        @Override
        public NailModel[] newArray(int size) {
            return new NailModel[size];
        }
    };

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isNailShow() {
        return nailShow;
    }

    public void setNailShow(boolean nailShow) {
        this.nailShow = nailShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (nailShow ? 1 : 0));
    }

    @Override
    public String toString() {
        return "NailModel{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", nailShow=" + nailShow + '}';
    }
}
