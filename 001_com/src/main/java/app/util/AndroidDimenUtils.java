/*
 * Reads an integer resource id from the platform's internal dimen class by reflection. It returns
 * -1 when the class or field can't be read or the value isn't an Integer.
 */
package app.util;

public class AndroidDimenUtils {
    public static int getInternalDimen(String internalName) {
        Object res = -1;
        try {
            Class<?> internalDimenClass = ReflectUtils.loadClass("com.android.internal.R$dimen");
            Object value = ReflectUtils.getStaticFieldValue(internalDimenClass, internalName);
            res = value;

        } catch (Exception e) {
            FavoriteLog.verbose("ReflectHelper", "AndroidDimen getInternalDimens ex:" + e.getMessage());
        }
        return (res instanceof Integer) ? ((Integer) res).intValue() : -1;
    }
}
