package com.vivo.favorite.fdg.data.roam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bean.ContentTagRelBean;

@RunWith(RobolectricTestRunner.class)
public class LinkBuildToolTest {

    private static ContentTagRelBean rel(long contentId, long tagId, String name, long l1Id, String l1, long l2Id, String l2) {
        ContentTagRelBean bean = new ContentTagRelBean();
        bean.setContentId(contentId);
        bean.setTagId(tagId);
        bean.setName(name);
        bean.setIdLevel1(l1Id);
        bean.setNameLevel1(l1);
        bean.setIdLevel2(l2Id);
        bean.setNameLevel2(l2);
        bean.generateUniqueKey();
        return bean;
    }

    /** Two tags that two different contents share are linked; the tag on most rows is the max node. */
    @Test
    public void tagsSharedByTwoContentsAreLinked() {
        List<ContentTagRelBean> rows = new ArrayList<>();
        rows.add(rel(100L, 1L, "cat", 10L, "animal", 20L, "pet"));
        rows.add(rel(100L, 2L, "sofa", 11L, "home", 21L, "furniture"));
        rows.add(rel(101L, 1L, "cat", 10L, "animal", 20L, "pet"));
        rows.add(rel(101L, 2L, "sofa", 11L, "home", 21L, "furniture"));
        rows.add(rel(102L, 1L, "cat", 10L, "animal", 20L, "pet"));

        LinkBuildTool tool = new LinkBuildTool();
        List<NodeL3L2.LinksBean> links = tool.generateLinks(rows);

        boolean linked = false;
        for (NodeL3L2.LinksBean link : links) {
            if (("1".equals(link.getSource()) && "2".equals(link.getTarget()))
                    || ("2".equals(link.getSource()) && "1".equals(link.getTarget()))) {
                linked = true;
            }
        }
        assertTrue(linked);
        NodeL3L2.NodesBean max = tool.getMaxCountNode();
        assertNotNull(max);
        assertEquals("1", max.getId());
        assertTrue(tool.getL3TagMap().get("1").contains(new com.vivo.favorite.common.db.tag.TagBean("2", "sofa")));
    }
}
