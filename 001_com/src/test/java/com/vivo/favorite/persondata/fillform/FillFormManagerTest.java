package com.vivo.favorite.persondata.fillform;

import static org.junit.Assert.assertEquals;

import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.fillform.bean.OriginNode;
import com.vivo.favorite.persondata.fillform.bean.PageTypeOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContext;

/**
 * The downloaded fill-form config decides, for the pages its rule matches, how a form is filled and
 * in which order the fields go (priority fields first, "posteriority" fields last); other pages
 * keep the fill type of their page type and the recognised order.
 */
@RunWith(RobolectricTestRunner.class)
public class FillFormManagerTest {

    private static final String CONFIG = "{\"version\":3,\"fillFormConfig\":[{\"desc\":\"bank\","
            + "\"matcher\":{\"componentNameRegex\":\"com\\\\.bank\\\\..*\"},"
            + "\"policy\":{\"fillFormType\":\"Access\",\"fillItemPriority\":[\"phone\"],"
            + "\"fillItemPosteriority\":[\"name\"]}}]}";

    private final List<Object> result = new ArrayList<>();

    private static AccessEnhanceManager.GetPageTypeResult nativePage(String component) {
        AccessEnhanceManager.GetPageTypeResult page = new AccessEnhanceManager.GetPageTypeResult();
        page.pageType = AccessEnhanceManager.PageType.Native;
        page.strCompName = component;
        PageTypeOutput.PageNode node = new PageTypeOutput.PageNode();
        node.setOriginNode(new OriginNode());
        page.pageTypeBean = new PageTypeOutput();
        page.pageTypeBean.setPageNode(node);
        return page;
    }

    private void prepare(FillFormManager manager, AccessEnhanceManager.GetPageTypeResult page,
                         List<AiResultPositionBean> items) {
        result.clear();
        manager.prepareFillForm(page, items, (type, list) -> {
            result.add(type);
            for (AiResultPositionBean bean : list) {
                result.add(bean.getName());
            }
        });
    }

    @Test
    public void matchingRuleSetsTheFillTypeAndTheOrder() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FillFormManager manager = FillFormManager.getInstance();
        manager.loadFillFormConfig(CONFIG);
        ShadowLooper.idleMainLooper();

        List<AiResultPositionBean> items = Arrays.asList(
                new AiResultPositionBean("input", 10, 10, "name", "Li"),
                new AiResultPositionBean("input", 10, 50, "id", "123"),
                new AiResultPositionBean("input", 10, 90, "phone", "555"));

        prepare(manager, nativePage("com.bank.app/com.bank.app.FormActivity"), items);
        assertEquals(Arrays.asList(FillFormType.Access, "phone", "id", "name"), result);
        assertEquals(FillFormType.Access, manager.getFillType());

        prepare(manager, nativePage("com.other/com.other.MainActivity"), items);
        assertEquals(Arrays.asList(FillFormType.Native, "name", "id", "phone"), result);
    }

    @Test
    public void withoutAPageTypeTheCallerStillGetsTheList() {
        AppContext.init(RuntimeEnvironment.getApplication());
        List<AiResultPositionBean> items = Arrays.asList(new AiResultPositionBean("input", 10, 10, "name", "Li"));

        prepare(FillFormManager.getInstance(), null, items);
        assertEquals(Arrays.asList((Object) null, "name"), result);
    }
}
