/*
 * Carries a speech-related request across a parcel: an action code, a scroll distance, a click
 * point and a speed. writeToParcel writes the five ints in a fixed order, and the CREATOR reads
 * them back through the setters in that same order. Any new field must therefore be added at the
 * same position on both sides.
 */
package vivo.contentcatcher;

import android.os.Parcel;
import android.os.Parcelable;

public class TtsParameter implements Parcelable {

    /**
     * These are values meant for ttsAction. setTtsAction does not check them, and a new instance
     * starts at 0, which matches none of them.
     */
    public static final int ACTION_PROCESS_CONTENT = 1;
    public static final int ACTION_PROCESS_SCROLL = 2;
    public static final int ACTION_PROCESS_CLICK = 3;

    private int ttsScrollDistance;
    private int ttsClickX;
    private int ttsClickY;
    private int ttsAction;
    /**
     * Defaults to 10 until set, while a parceled copy carries the sender's value.
     */
    private int ttsSpeed = 10;

    public int getTtsSpeed() {
        return ttsSpeed;
    }

    public void setTtsSpeed(int ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
    }

    public int getTtsAction() {
        return ttsAction;
    }

    public void setTtsAction(int ttsAction) {
        this.ttsAction = ttsAction;
    }

    public int getTtsScrollDistance() {
        return ttsScrollDistance;
    }

    public void setTtsScrollDistance(int distance) {
        ttsScrollDistance = distance;
    }

    public int getTtsClickX() {
        return ttsClickX;
    }

    public void setTtsClickX(int x) {
        ttsClickX = x;
    }

    public int getTtsClickY() {
        return ttsClickY;
    }

    public void setTtsClickY(int y) {
        ttsClickY = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ttsAction);
        parcel.writeInt(ttsScrollDistance);
        parcel.writeInt(ttsClickX);
        parcel.writeInt(ttsClickY);
        parcel.writeInt(ttsSpeed);
    }

    public static final Creator<TtsParameter> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return readTtsParameter(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newTtsParameterArray(size);
        }

        // The read order must match writeToParcel exactly: action, scroll distance, click X, click
        // Y, speed.
        public TtsParameter readTtsParameter(Parcel parcel) {
            TtsParameter parameter = new TtsParameter();
            parameter.setTtsAction(parcel.readInt());
            parameter.setTtsScrollDistance(parcel.readInt());
            parameter.setTtsClickX(parcel.readInt());
            parameter.setTtsClickY(parcel.readInt());
            parameter.setTtsSpeed(parcel.readInt());
            return parameter;
        }

        public TtsParameter[] newTtsParameterArray(int size) {
            return new TtsParameter[size];
        }
    };
}
