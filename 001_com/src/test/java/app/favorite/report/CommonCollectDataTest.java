package app.favorite.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.TraceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteSwitchPrefsUtil;
import request.HeavyWorker;

/** A press on a screen of the app is reported under the page-event id that the app's other page events use. */
@RunWith(RobolectricTestRunner.class)
public class CommonCollectDataTest {

    @Test
    public void pageEventIsReportedUnderThePageEventId() throws Exception {
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        CommonCollectData.reportPageEvent("Add to favorites", "jc");
        CountDownLatch done = new CountDownLatch(1);
        HeavyWorker.getInstance().postToWorker(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        String eventId = null;
        for (Object event : Tracker.getRecordedEvents()) {
            if (event instanceof TraceEvent && "Add to favorites".equals(((TraceEvent) event).getParams().get("btn"))) {
                eventId = ((TraceEvent) event).getEventId();
            }
        }
        assertEquals("027|001|01|059", eventId);
    }
}
