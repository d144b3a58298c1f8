/*
 * Saved state for an app bar: expanded and collapsed flags, a scroll offset and ratio, and whether
 * it was scrolling, written after the superclass state. The parcel constructor reads the fields in
 * the same order writeToParcel writes them, so both must change together.
 */
package com.torviria.widget.vcoordinatorlayout.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class VAppbarLayoutSavedState extends AbsSavedState {
    /**
     * A ClassLoaderCreator, so the superclass state can be read with the caller's loader; the
     * plain overload passes a null loader.
     */
    public static final Parcelable.Creator<VAppbarLayoutSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<VAppbarLayoutSavedState>() {
                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source) {
                    return new VAppbarLayoutSavedState(source, null);
                }

                @Override
                public VAppbarLayoutSavedState createFromParcel(Parcel source, ClassLoader classLoader) {
                    return new VAppbarLayoutSavedState(source, classLoader);
                }

                @Override
                public VAppbarLayoutSavedState[] newArray(int size) {
                    return new VAppbarLayoutSavedState[size];
                }
            };
    public boolean wasScrolling= false;
    public boolean expanded;
    public int scrollOffset;
    public float scrollRatio;
    public boolean collapsed;

    public VAppbarLayoutSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Read order must match writeToParcel: expanded, scrollOffset, scrollRatio, collapsed,
        // wasScrolling.
        expanded = source.readByte() != 0;
        scrollOffset = source.readInt();
        scrollRatio = source.readFloat();
        collapsed = source.readByte()!=0;
        // Compared with 1 rather than != 0; since writeToParcel only writes 0 or 1, both tests
        // give the same result.
        wasScrolling = source.readByte()==1;
    }

    /**
     * Used when saving; all fields keep their Java defaults until the caller assigns them.
     */
    public VAppbarLayoutSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first because the parcel constructor calls super before reading
        // these fields.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeInt(scrollOffset);
        dest.writeFloat(scrollRatio);
        dest.writeByte((byte) (collapsed ? 1 : 0));
        dest.writeByte((byte)(wasScrolling ? 1:0));
    }
}
