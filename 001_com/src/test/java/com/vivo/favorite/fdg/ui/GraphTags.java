package com.vivo.favorite.fdg.ui;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ai.gptagent.roam.model.vo.ContentVO;
import com.vivo.ai.gptagent.roam.model.vo.PageVO;
import com.vivo.ai.gptagent.roam.model.vo.ResultVO;
import com.vivo.ai.gptagent.roam.model.vo.TagVO;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.fdg.data.roam.RoamDataManager;
import com.vivo.favorite.start.UiProcess;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import roamservice.IRoamService;
import roamservice.RoamServiceClient;

/**
 * The label graph's tags as the tests give them. The assistant's roam service (outside the app) tags five saved
 * contents - a note, a link, an image, a document and a titled note - and hands them out; "Ferry" and "Harbour" are on
 * the note and the link, "Recipes" only on the titled note.
 * The graph's own sync stores them, as it does on a phone where the service and the on-device model are present.
 */
final class GraphTags {

    static final long FERRY = 1003L;

    static final long RECIPES = 1013L;

    private GraphTags() {
    }

    /** Stands for the client of the assistant's roam service: the service answers with the four tagged contents. */
    @Implements(RoamServiceClient.class)
    public static class ShadowRoamServiceClient {
        @Implementation
        protected static IRoamService getService() {
            return SERVICE;
        }
    }

    private static TagVO tag(long id, String name) {
        TagVO tag = new TagVO();
        tag.setId(id);
        tag.setName(name);
        tag.setIdL1(1L);
        tag.setNameL1("Life");
        tag.setIdL2(10L + id % 2);
        tag.setNameL2(id % 2 == 0 ? "Travel" : "Places");
        tag.setCreateDate(1765700000000L);
        return tag;
    }

    private static ContentVO content(long id, int classification, String title, List<TagVO> tags) {
        ContentVO content = new ContentVO();
        content.setId(id);
        content.setSource("V_FAV");
        content.setUri("file:///sdcard/" + id);
        content.setData("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"content\":\"" + title
                + "\",\"uri\":\"" + title + "\",\"classification\":" + classification + ",\"createDate\":" + (1765700000000L + id) + "}");
        content.setContentDate(1765700000000L + id);
        content.setTagList(tags);
        return content;
    }

    private static final IRoamService SERVICE = new IRoamService() {
        @Override
        public PageVO queryContentList(com.vivo.ai.gptagent.roam.model.request.ContentListRequestDTO request) {
            List<ContentVO> list = new ArrayList<>();
            list.add(content(1L, 6, "Ferry timetable", List.of(tag(FERRY, "Ferry"), tag(1004L, "Harbour"),
                    tag(1005L, "Island"), tag(1006L, "Timetable"))));
            list.add(content(2L, 1, "Crossing the bay by ferry", List.of(tag(FERRY, "Ferry"), tag(1004L, "Harbour"),
                    tag(1007L, "Bay"), tag(1008L, "Bridge"))));
            list.add(content(3L, 2, "Museum poster", List.of(tag(1009L, "Museum"), tag(1010L, "Paintings"),
                    tag(1011L, "Gallery"), tag(1012L, "Tickets"))));
            list.add(content(4L, 5, "Packing list", List.of()));
            ContentVO note = content(5L, 7, "Soup recipe", List.of(tag(RECIPES, "Recipes")));
            note.setData(note.getData().replace("\"content\":\"Soup recipe\"", "\"content\":\"Simmer the onions\""));
            list.add(note);
            PageVO page = new PageVO();
            page.setContentList(list);
            return page;
        }

        @Override
        public ResultVO queryLastDate(com.vivo.ai.gptagent.roam.model.request.LastDateRequestDTO request) {
            ResultVO result = new ResultVO();
            result.setCode(200);
            result.setLastDate(1765700000000L);
            return result;
        }

        @Override
        public ResultVO queryStatus(com.vivo.ai.gptagent.roam.model.request.StatusRequestDTO request) {
            ResultVO result = new ResultVO();
            result.setCode(0);
            return result;
        }
    };

    /**
     * The app's start with the user's consent given and the items in collect's store, then the graph's sync of the
     * service's tags. The graph keeps its sync state in its preferences: they start empty, and the on-device model
     * counts as found before.
     */
    static void startAndSync(CollectInfoBean... items) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        context.getSharedPreferences("pref_tag_sync.pref", 0).edit().clear().putBoolean("has_local_llm", true).commit();
        UiProcess.start();
        CollectDataManager.get().saveCollect(new ArrayList<>(Arrays.asList(items)));
        CountDownLatch synced = new CountDownLatch(1);
        RoamDataManager.get().syncContentTagData(hasData -> synced.countDown());
        if (!synced.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("the graph's sync did not finish");
        }
    }

    /** The texts the views show, once the screen's background loads have come back (waits up to 10 s for want). */
    static List<String> shownTexts(View root, String want) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains(want); i++) {
            UiProcess.settle();
            texts.clear();
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof com.torviria.widget.toolbar.VToolbar) {
            texts.add(String.valueOf(((com.torviria.widget.toolbar.VToolbar) view).getTitle()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
