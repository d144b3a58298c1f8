package app.galteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.start.UiProcess;

import org.junit.experimental.categories.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app keeps one set of preferences, in the main process: the UI process reads and writes them through the data provider. */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class PrefsBridgeTest {

    @Test
    public void uiProcessSharesTheMainProcessPreferences() {
        PrefsBridge prefs = PrefsBridge.getInstance();
        UiProcess.start();
        prefs.putString3("last_query", "beach");
        prefs.putIntTo("columns", 3, "layout");
        assertEquals("beach", prefs.getString4("last_query", ""));
        assertTrue(prefs.containsKey("last_query"));

        UiProcess.setProcess(UiProcess.MAIN);
        assertEquals("beach", prefs.getString4("last_query", ""));
        assertEquals(3, prefs.getIntFrom("columns", 0, "layout"));
        prefs.remove2("last_query");

        UiProcess.setProcess(UiProcess.UI);
        assertFalse(prefs.containsKey("last_query"));
    }
}
