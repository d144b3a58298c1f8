package responsive.attrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;

import com.vivo.responsivecore.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResponsiveAttrsTest {

    /** Attributes given as namespace|name -> text. */
    private static AttributeSet attrs(String... nsNameValue) {
        final Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 2 < nsNameValue.length; i += 3) {
            map.put(nsNameValue[i] + "|" + nsNameValue[i + 1], nsNameValue[i + 2]);
        }
        return (AttributeSet) java.lang.reflect.Proxy.newProxyInstance(AttributeSet.class.getClassLoader(),
                new Class<?>[]{AttributeSet.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (args != null && args.length >= 2 && args[0] instanceof String && args[1] instanceof String) {
                        String v = map.get(args[0] + "|" + args[1]);
                        switch (name) {
                            case "getAttributeValue": return v;
                            case "getAttributeIntValue":
                            case "getAttributeResourceValue":
                                try { return v == null ? args[2] : Integer.valueOf(v); } catch (NumberFormatException e) { return args[2]; }
                            case "getAttributeFloatValue":
                                try { return v == null ? args[2] : Float.valueOf(v); } catch (NumberFormatException e) { return args[2]; }
                            case "getAttributeBooleanValue": return v == null ? args[2] : Boolean.valueOf(v);
                            default: break;
                        }
                    }
                    if (method.getReturnType() == int.class) return 0;
                    if (method.getReturnType() == float.class) return 0f;
                    if (method.getReturnType() == boolean.class) return false;
                    return null;
                });
    }

    private static final String AUTO = "http://schemas.android.com/apk/res-auto";
    private static final String RXUI = "http://schemas.android.com/apk/rxui";

    private static DeviceInfo device(String type, int state) {
        return new DeviceInfo(null, 100, 0, 1080, 2400, state, type);
    }

    @Test
    public void deviceMaskAcceptsOnlyTheListedDeviceTypes() {
        // 3 = phone | tablet
        ResponsiveAttrs a = new ResponsiveAttrs(attrs(AUTO, "responsive_device", "3"), true);
        assertTrue(a.matchesResponsive(device("tablet", 1)));
        assertTrue(a.matchesResponsive(device("phone", 1)));
        assertFalse(a.matchesResponsive(device("foldable", 1)));
    }

    @Test
    public void statusMaskMustContainTheWholeStatus() {
        // 6 = 2 | 4: status 2 passes, status 3 (1 | 2) does not
        ResponsiveAttrs a = new ResponsiveAttrs(attrs(AUTO, "responsive_status", "6"), true);
        assertTrue(a.matchesResponsive(device("phone", 2)));
        assertFalse(a.matchesResponsive(device("phone", 3)));
        // without any mask the overrides never apply
        assertFalse(new ResponsiveAttrs(attrs(), true).matchesResponsive(device("phone", 1)));
    }

    @Test
    public void responseAttrsReadLayoutWordsAndOrientation() {
        ResponsiveAttrs a = new ResponsiveAttrs(attrs(
                RXUI, "response_layout_width", "match_parent",
                RXUI, "response_layout_height", "wrap_content",
                RXUI, "response_orientation", "vertical"), false);
        assertEquals(-1, a.getResponseAttrs().getLayoutWidth());
        assertEquals(-2, a.getResponseAttrs().getLayoutHeight());
        assertEquals(1, a.getResponseAttrs().getOrientation());
    }
}
