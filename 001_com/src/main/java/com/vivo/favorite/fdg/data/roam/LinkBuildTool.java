/*
 * Turns content-to-tag relations into links between tag nodes and keeps per-node statistics for
 * later queries. generateLinks groups relations by content id and counts uses per tag id. It links
 * two tags once two different contents carry both, and caps each node at DEGREE links. It then
 * merges in links among the tags of contents sharing one level-1 name, and builds a two-way
 * adjacency map. Each run replaces countInfo, countInfoMap, scatterL3TagList and l3TagMap, so the
 * query methods read the latest run, and before any run they see empty data. The static
 * buildL3TagMap builds the same kind of map from given nodes and links.
 */
package com.vivo.favorite.fdg.data.roam;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.db.tag.TagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import bean.ContentTagRelBean;

class LinkBuildTool {

  private static final String TAG = "LinkBuildTool";
  /**
   * Upper bound on links per node id, enforced by limitLinks and mergeLinks: a node already in
   * three kept links refuses a fourth.
   */
  private static final int DEGREE = 3;
  /**
   * getLimitNodes returns null while the node count is below this; at or above it, it hides size
   * minus this many nodes, e.g. 10005 nodes hide 5.
   */
  private final int maxNodeLimit = 10000;//  节点超过这个数基于链接显示
  // 所属二级标签下三级标签较少的三级标签
  private List<String> scatterL3TagList = new ArrayList<>();
  /**
   * All tag nodes from the last generateLinks run, sorted by ascending count, so the last element
   * has the highest count; getMaxCountNode depends on this order.
   */
  private List<NodeCountInfo> countInfo;
  /**
   * Maps a tag id string to its count node; link endpoints and adjacency entries are resolved
   * through it.
   */
  private Map<String, NodeCountInfo> countInfoMap;
  /**
   * Sorting relations by name fixes the order of each pair, so the pair key "a_b" comes out the
   * same from every content regardless of HashSet iteration order.
   */
  private final Comparator<ContentTagRelBean> l3Comparator = Comparator
      .comparing(ContentTagRelBean::getName);
  /**
   * Adjacency map from tag id to the (id, name) of each linked tag, rebuilt by generateLinks and
   * read by getLimitNodes and getLinkedMaxNode.
   */
  private HashMap<String, HashSet<TagBean>> l3TagMap = new HashMap<>();
  /**
   * Evaluated once per instance, so linkDebug skips string logging cheaply when fine logging is
   * off.
   */
  private final boolean isDebug = LogUtils.isLoggable(TAG);
  /**
   * A level-2 name with fewer than this many distinct level-3 names has all those names added to
   * scatterL3TagList.
   */
  private final int l2MinL2Count = 4;

  /**
   * Starting with empty collections keeps the query methods working before generateLinks:
   * getMaxCountNode returns null, and getLimitNodes returns null because 0 minus 10000 is
   * negative.
   */
  LinkBuildTool() {
    this.countInfoMap = new HashMap<>();
    this.countInfo = new ArrayList<>();
  }

  /**
   * 根据节点和链接，生成每个节点所关联的标签表
   *
   * @param bean 节点和链接数据
   * @return 节点id到关联标签集合的表
   */
  static HashMap<String, HashSet<TagBean>> buildL3TagMap(NodeL3L2 bean) {
    // A null bean gives null rather than an empty map.
    if (bean == null) {
      return null;
    }
    List<NodeL3L2.NodesBean> nodesBeans = bean.getNodes();
    List<NodeL3L2.LinksBean> linksBeans = bean.getLinks();
    HashMap<String, HashSet<TagBean>> linkCount = new HashMap<>();
    // Id-to-name lookup for link endpoints; an endpoint id missing from the node list gets a null
    // name.
    Map<String, String> linkMap = new HashMap<>();
    for (NodeL3L2.NodesBean nodesBean : nodesBeans) {
      linkMap.put(nodesBean.getId(), nodesBean.getName());
    }

    for (NodeL3L2.LinksBean linksBean : linksBeans) { // 双向纪录link
      String a = linkMap.get(linksBean.getSource());
      String b = linkMap.get(linksBean.getTarget());

      // Each link adds an entry under both ends: links (1,2) and (1,3) give 1 -> {2,3}, 2 -> {1}
      // and 3 -> {1}.
      HashSet<TagBean> linkTagBeanList = linkCount
          .computeIfAbsent(linksBean.getSource(), k -> new HashSet<>());
      linkTagBeanList.add(new TagBean(linksBean.getTarget(), b));
      linkTagBeanList = linkCount
          .computeIfAbsent(linksBean.getTarget(), k -> new HashSet<>());
      linkTagBeanList.add(new TagBean(linksBean.getSource(), a));
    }
    return linkCount;
  }

  /**
   * Input maps a tag-pair key to the content ids that carry that pair. Contents are grouped by
   * pair key plus the one level-1 name all their relations share. Each group of two or more
   * contents gets links of value 2 between every two distinct tag names across its contents.
   * Example: pair "x_y" in contents 5 and 9, all of level-1 "L", has tags x, y, z, giving x-y, x-z
   * and y-z.
   */
  private Set<NodeL3L2.LinksBean> checkSameL1Tag(Map<String, List<Long>> needCheckTagMap,
      Map<Long, Set<ContentTagRelBean>> contentMap) {
    Map<String, Set<Long>> tagMap = new HashMap<>();
    Set<NodeL3L2.LinksBean> result = new HashSet<>();
    Iterator<String> iterator = needCheckTagMap.keySet().iterator();
    // 按标签对和内容共同的一级标签对内容分组
    while (iterator.hasNext()) {
      String linksBean = iterator.next();
      List<Long> counts = needCheckTagMap.get(linksBean);
      // A pair needs at least two contents to form a group; generateLinks seeds each list with two
      // ids.
      if (counts == null || counts.size() < 2) {
        continue;
      }
      for (int i = 0; i < counts.size(); i++) {
        Long contentId = counts.get(i);
        Set<ContentTagRelBean> tagBeans = contentMap.get(contentId);
        // A content whose relations span more than one level-1 name is left out of every group.
        String l1Tag = getSameL1(tagBeans);
        if (l1Tag == null) {
          continue;
        }
        // The key joins the pair and the level-1 name, so contents that share a pair but differ in
        // level-1 name stay in separate groups.
        tagMap.computeIfAbsent(linksBean + "_" + l1Tag, k -> new HashSet<>()).add(contentId);
      }
    }

    for (Set<Long> contentIds : tagMap.values()) {
      if (contentIds.size() < 2) {
        continue;
      }
      Set<String> tagSet = new HashSet<>();
      List<ContentTagRelBean> result2 = new ArrayList<>();
      for (Long contentId : contentIds) {
        Set<ContentTagRelBean> tagBeans = contentMap.get(contentId);
        if (tagBeans == null || tagBeans.isEmpty()) {
          continue;
        }
        for (ContentTagRelBean tagBean : tagBeans) {
          // Deduplicates by name; the first bean seen for a name supplies that tag's id.
          if (!tagSet.contains(tagBean.getName())) {
            result2.add(tagBean);
          }
          tagSet.add(tagBean.getName());
        }
        linkDebug("[BUILD-LINK], Rule-2, tag from content:" + contentId);
      }
      // After sorting, each link's source is the name that sorts first.
      result2.sort(l3Comparator);

      // Every unordered pair gets a link, so n distinct names yield n(n-1)/2 links, e.g. 4 names
      // give 6.
      for (int i = 0; i < result2.size() - 1; i++) {
        for (int j = i + 1; j < result2.size(); j++) {
          NodeL3L2.LinksBean linksBean = new NodeL3L2.LinksBean();
          String source = String.valueOf(result2.get(i).getTagId());
          String target = String.valueOf(result2.get(j).getTagId());
          linksBean.setSource(source);
          linksBean.setTarget(target);
          linksBean.setValue(2);
          result.add(linksBean);

          linkDebug(
              "[BUILD-LINK], Rule-2, src:" + result2.get(i).getName() + ", target:" + result2.get(
                  j).getName());
        }
      }
    }
    return result;
  }

  private Set<NodeL3L2.LinksBean> checkSameL2Tag(Map<Long, Set<ContentTagRelBean>> contentMap) {
    List<ContentTagRelBean> result2;
    Map<String, Long> tagContentVerifyMap = new HashMap<>();
    Map<String, Set<ContentTagRelBean>> tagMap = new HashMap<>();
    Set<String> conflictSet = new HashSet<>();
    Set<NodeL3L2.LinksBean> result = new HashSet<>();
    // 找出被不同内容同时引用的二级标签对
    Iterator<Long> iterator1 = contentMap.keySet().iterator();
    while (iterator1.hasNext()) {
      Long content = iterator1.next();
      Set<ContentTagRelBean> l3Beans = contentMap.get(content);
      if (l3Beans == null) {
        continue;
      }
      Set<String> l2List = new HashSet<>();
      Map<String, List<ContentTagRelBean>> l2L3TagNameMap = new HashMap<>();
      for (ContentTagRelBean l3Bean : l3Beans) {
        l2List.add(l3Bean.getNameLevel2());
        List<ContentTagRelBean> l3Tags = l2L3TagNameMap
            .computeIfAbsent(l3Bean.getNameLevel2(), k -> new ArrayList<>());
        l3Tags.add(l3Bean);
      }
      if (l2List.size() < 2) {
        continue;
      }
      List<String> l2ListArr = new ArrayList<>(l2List);
      Collections.sort(l2ListArr);
      for (int i = 0; i < l2ListArr.size() - 1; i++) {
        for (int j = i + 1; j < l2ListArr.size(); j++) {
          String l2Tag = l2ListArr.get(i) + "_" + l2ListArr.get(j);
          Set<ContentTagRelBean> tagSets = tagMap.computeIfAbsent(l2Tag, k -> new HashSet<>());
          tagSets.addAll(l2L3TagNameMap.get(l2ListArr.get(i)));
          tagSets.addAll(l2L3TagNameMap.get(l2ListArr.get(j)));

          Long lastTagContent = tagContentVerifyMap.get(l2Tag);
          if (lastTagContent == null) {
            tagContentVerifyMap.put(l2Tag, content);
          } else {
            if (!lastTagContent.equals(content)) {
              conflictSet.add(l2Tag);
            }
          }
        }
      }
    }

    for (String tagName : conflictSet) {
      Set<ContentTagRelBean> l3Set = tagMap.get(tagName);
      if (l3Set == null || l3Set.isEmpty()) {
        continue;
      }

      Set<String> tagSet = new HashSet<>();
      result2 = new ArrayList<>();
      for (ContentTagRelBean tagBean : l3Set) {
        if (!tagSet.contains(tagBean.getName())) {
          result2.add(tagBean);
        }
        tagSet.add(tagBean.getName());
        linkDebug("[BUILD-LINK], Rule-3, link from content:" + tagBean.getContentId());
      }

      result2.sort(l3Comparator);

      for (int i = 0; i < result2.size() - 1; i++) {
        for (int j = i + 1; j < result2.size(); j++) {
          NodeL3L2.LinksBean linksBean = new NodeL3L2.LinksBean();
          String source = String.valueOf(result2.get(i).getTagId());
          String target = String.valueOf(result2.get(j).getTagId());
          linksBean.setSource(source);
          linksBean.setTarget(target);
          linksBean.setValue(2);
          result.add(linksBean);

          linkDebug(
              "[BUILD-LINK], Rule-3, src:" + result2.get(i).getName() + ", target:" + result2.get(
                  j).getName());
        }
      }
    }
    return result;
  }

  /**
   * Returns the level-1 name shared by every relation in the set, or null when the set is null,
   * empty or mixed.
   */
  private String getSameL1(Set<ContentTagRelBean> tagBeans) {
    if (tagBeans == null || tagBeans.isEmpty()) {
      return null;
    }
    String tag = null;
    for (ContentTagRelBean bean : tagBeans) {
      if (tag == null) {
        tag = bean.getNameLevel1();
      } else {
        if (!tag.equals(bean.getNameLevel1())) {
          return null;
        }
      }
    }
    return tag;
  }

  /**
   * Greedy degree cap in the set's iteration order: a link is kept only while both ends have fewer
   * than DEGREE kept links. With A-B, A-C, A-D, A-E, three are kept and the fourth is dropped, and
   * which one is dropped depends on HashSet order.
   */
  private Set<NodeL3L2.LinksBean> limitLinks(Set<NodeL3L2.LinksBean> links) {
    Map<String, Integer> degree = new HashMap<>();
    Set<NodeL3L2.LinksBean> beanList = new HashSet<>();
    for (NodeL3L2.LinksBean bean : links) {
      if (beanList.contains(bean)) {
        continue;
      }
      int d1 = degree.getOrDefault(bean.getSource(), 0);
      int d2 = degree.getOrDefault(bean.getTarget(), 0);
      if (d1 < DEGREE && d2 < DEGREE) {
        beanList.add(bean);
        degree.put(bean.getSource(), d1 + 1);
        degree.put(bean.getTarget(), d2 + 1);
      }
    }
    return beanList;
  }

  /**
   * 打印关联日志
   * @param s 消息
   */
  private void linkDebug(String s) {
    if (isDebug) {
      LogUtils.logFine(TAG, s);
    }
  }

  /**
   * 在度数限制内，把target中的链接合并到src
   *
   * @param src 源
   * @param target 目标
   */
  private void mergeLinks(Set<NodeL3L2.LinksBean> src, Set<NodeL3L2.LinksBean> target) {
    Map<String, Integer> degree = new HashMap<>();
    for (NodeL3L2.LinksBean bean : src) {
      int d1 = degree.getOrDefault(bean.getSource(), 0);
      degree.put(bean.getSource(), d1 + 1);
      int d2 = degree.getOrDefault(bean.getTarget(), 0);
      degree.put(bean.getTarget(), d2 + 1);
    }
    for (NodeL3L2.LinksBean bean : target) {
      if (src.contains(bean)) {
        continue;
      }
      int d1 = degree.getOrDefault(bean.getSource(), 0);
      int d2 = degree.getOrDefault(bean.getTarget(), 0);
      if (d1 < DEGREE && d2 < DEGREE) {
        src.add(bean);
        degree.put(bean.getSource(), d1 + 1);
        degree.put(bean.getTarget(), d2 + 1);
      }
    }
  }

  /**
   * 根据内容与标签的关系，生成L3标签之间的链接
   *
   * @param content 内容与标签的关系集合
   * @return 链接的数据集合
   */
  List<NodeL3L2.LinksBean> generateLinks(List<ContentTagRelBean> content) {
    LogUtils.logFine(TAG, "generateLinks(), start, content size =" + content.size());
    //相同内容id集合
    Map<Long, Set<ContentTagRelBean>> contentMap = new HashMap<>();
    // A local map that shadows the field; it becomes the field only after the loop finishes.
    Map<String, NodeCountInfo> countInfoMap = new HashMap<>();
    Map<String, Set<String>> l2L3NameMap = new HashMap<>();
    for (ContentTagRelBean tag : content) {
      Set<ContentTagRelBean> linkTemp = contentMap
          .computeIfAbsent(tag.getContentId(), k -> new HashSet<>());
      linkTemp.add(tag);

      // Count is the number of relations per tag id, e.g. tag 7 appearing in three relations gets
      // count 3.
      String id = Long.toString(tag.getTagId());
      countInfoMap
          .computeIfAbsent(id, k -> new NodeCountInfo(tag.getName(), id))
          .count++;

      // Level-2 name to the distinct level-3 names under it, used only to build the scatter list.
      l2L3NameMap.computeIfAbsent(tag.getNameLevel2(), k -> new HashSet<>()).add(tag.getName());
    }
    List<NodeCountInfo> countInfo = new ArrayList<>(countInfoMap.values());
    countInfo.sort(Comparator.comparing(NodeCountInfo::getCount));
    this.countInfoMap = countInfoMap;
    this.countInfo = countInfo;
    List<String> scatterId = new ArrayList<>();
    // Example: level-2 "p" with names {a,b,c} has 3 < 4, so a, b and c join the scatter list; with
    // four names none do.
    for (String l2Tag : l2L3NameMap.keySet()) {
      Set<String> l3Set = l2L3NameMap.get(l2Tag);
      if (l3Set != null && l3Set.size() < l2MinL2Count) {
        scatterId.addAll(l3Set);
      }
    }
    this.scatterL3TagList = scatterId;
    // Records the first content id seen for each name-pair key; later sightings are compared
    // against it.
    Map<String, Long> tagContentVerifyMap = new HashMap<>();
    Set<NodeL3L2.LinksBean> links = new HashSet<>();
    Map<String, List<Long>> needCheckTagContentMap = new HashMap<>();
    //两个标签同时被不同的内容引用，则产生连接
    for (Set<ContentTagRelBean> tagBeans : contentMap.values()) {
      List<ContentTagRelBean> beans = new ArrayList<>(tagBeans);
      beans.sort(l3Comparator);
      for (int i = 0; i < beans.size() - 1; i++) {
        for (int j = i + 1; j < beans.size(); j++) {
          // The key uses names in sorted order, e.g. "apple_pear", so the same pair matches across
          // contents.
          String currentTag = beans.get(i).getName() + "_" + beans.get(j).getName();

          Long lastTagContent = tagContentVerifyMap.get(currentTag);
          long newContent = beans.get(i).getContentId();
          // The first sighting, or the same content again, only records the id. A link appears
          // once a second, different content carries the pair. Example: contents 1 {a,b} and 2
          // {a,b} give link a-b and list [1,2].
          if (lastTagContent == null || lastTagContent == newContent) {
            tagContentVerifyMap.put(currentTag, newContent);
            continue;
          }
          NodeL3L2.LinksBean linksBean = new NodeL3L2.LinksBean();
          String source = String.valueOf(beans.get(i).getTagId());
          String target = String.valueOf(beans.get(j).getTagId());
          linksBean.setSource(source);
          linksBean.setTarget(target);
          linksBean.setValue(2);

          // A new list is seeded with the first content id, then the current one is appended, so
          // each list holds at least two ids for checkSameL1Tag.
          List<Long> counts = needCheckTagContentMap
              .computeIfAbsent(currentTag, k -> {
                List<Long> result = new ArrayList<>();
                result.add(lastTagContent);
                return result;
              });
          counts.add(newContent);

          links.add(linksBean);

          linkDebug("[BUILD-LINK], Rule-1,  tag from content:" + lastTagContent + "-" + newContent
              + ", src:" + beans.get(i).getName() + ", target:" + beans.get(j).getName());
        }
      }
    }
    // The cap runs before the level-1 rule, so rule-1 links take priority and rule-2 links only
    // fill the degree left over.
    links = limitLinks(links);
    //引用同一标签对的内容共享同一个一级标签时，也产生连接
    Set<NodeL3L2.LinksBean> node2L3LinkBeans = checkSameL1Tag(needCheckTagContentMap, contentMap);
    mergeLinks(links, node2L3LinkBeans);
    List<NodeL3L2.LinksBean> result = new ArrayList<>();
    HashMap<String, HashSet<TagBean>> linkCount = new HashMap<>();
    //至此，link数据生成完毕，查表补全信息

    for (NodeL3L2.LinksBean link : links) {
      result.add(link);
      NodeCountInfo source = countInfoMap.get(link.getSource());
      NodeCountInfo target = countInfoMap.get(link.getTarget());
      if (source != null && target != null) {
        HashSet<TagBean> linkTagSet = linkCount
            .computeIfAbsent(link.getSource(),
                k -> new HashSet<>()); // 不存在就创建，然后纪录，此处双向纪录link
        linkTagSet.add(new TagBean(target.getId(), target.getName()));

        linkTagSet = linkCount
            .computeIfAbsent(link.getTarget(),
                k -> new HashSet<>());
        linkTagSet.add(new TagBean(source.getId(), source.getName()));
      }

    }
    // Replaces the previous map as a whole, so readers see either the old adjacency or the new
    // one.
    l3TagMap = linkCount;
    return result;
  }

  HashMap<String, HashSet<TagBean>> getL3TagMap() {
    return l3TagMap;
  }

  /**
   * Returns null when there are fewer than maxNodeLimit nodes; at exactly the limit, shouldHide is
   * 0 and the result is an empty list. Nodes with no links are candidates first. If there are too
   * few, nodes whose names are in the scatter list are added. Candidates are sorted by ascending
   * count and the first shouldHide are returned, so the least-used nodes are hidden.
   */
  List<NodeCountInfo> getLimitNodes() {
    List<NodeCountInfo> tempNodes = countInfo;
    int shouldHide = tempNodes.size() - maxNodeLimit;
    LogUtils.logFine(TAG, "getLimitNodes(), current node size:" + tempNodes.size()
        + ", shouldHide: " + shouldHide);
    if (shouldHide < 0) {
      return null;
    }
    //获取无关联的节点 从节点表里移除引用过的
    Set<NodeCountInfo> scatterSet = new HashSet<>();
    for (NodeCountInfo node : tempNodes) {
      if (l3TagMap.containsKey(node.getId())) {
        continue;
      }
      scatterSet.add(node);
    }
    // The set compares nodes by id through NodeCountInfo.equals, so a scatter node that is already
    // an unlinked candidate is not counted twice.
    if (shouldHide > scatterSet.size()) {
      Set<String> scatterNames = new HashSet<>(scatterL3TagList);
      for (NodeCountInfo node : tempNodes) {
        if (scatterNames.contains(node.getName())) {
          scatterSet.add(node);
        }
      }
    }

    List<NodeCountInfo> tempL3Tags = new ArrayList<>(scatterSet);
    tempL3Tags.sort(Comparator.comparing(NodeCountInfo::getCount));
    // When there are more candidates than needed, the result is a subList view of the sorted list.
    return tempL3Tags.size() > shouldHide ? tempL3Tags.subList(0, shouldHide) : tempL3Tags;
  }

  /**
   * 获得直接关联起来的，内容最多的L3Tag
   *
   * @param src 关联的L3Tag
   * @return 找到的最多Content的L3节点
   */
  NodeL3L2.NodesBean getLinkedMaxNode(String src) {
    HashSet<TagBean> beans = l3TagMap.get(src);
    if (beans == null || beans.isEmpty()) {
      return null;
    }
    List<NodeCountInfo> countList = new ArrayList<>();
    countList.add(countInfoMap.get(src));
    for (TagBean bean : beans) {
      countList.add(countInfoMap.get(String.valueOf(bean.getId())));
    }
    countList.sort(Comparator.comparing(NodeCountInfo::getCount));
    return countList.get(countList.size() - 1);
  }

  /**
   * 获得所有L3Tag最多Content的节点
   *
   * @return 找到的最多Content的L3节点
   */
  NodeL3L2.NodesBean getMaxCountNode() {
    int size = countInfo.size();
    if (size == 0) {
      return null;
    }
    return countInfo.get(size - 1);
  }

  /**
   * A node with a use count that generateLinks increments directly. Equality and hash use the id
   * only, so sets treat two entries with the same id as one node.
   */
  static class NodeCountInfo extends NodeL3L2.NodesBean {

    private int count = 0;

    NodeCountInfo(String name, String id) {
      setName(name);
      setId(id);
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof NodeCountInfo) {
        NodeCountInfo info = (NodeCountInfo) obj;
        return getId().equals(info.getId());
      }
      return false;
    }

    int getCount() {
      return count;
    }

    @Override
    public int hashCode() {
      return getId().hashCode();
    }
  }
}
