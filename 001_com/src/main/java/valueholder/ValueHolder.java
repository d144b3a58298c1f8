package valueholder;

/**
 * One float an animation moves; the app bar's offset animation reads its progress from it.
 */
public class ValueHolder {
    private float value;

    public ValueHolder(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
