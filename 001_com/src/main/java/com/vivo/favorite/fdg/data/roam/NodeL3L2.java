package com.vivo.favorite.fdg.data.roam;

import java.util.List;
import java.util.Objects;

/**
 * JSON of the level-3 tags of the graph (nodes, grouped by their level-2 tag) and of the links
 * between them (node.l3l2.json).
 */
public class NodeL3L2 {

    private List<NodesBean> nodes;
    private List<LinksBean> links;

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    public List<LinksBean> getLinks() {
        return links;
    }

    public void setLinks(List<LinksBean> links) {
        this.links = links;
    }

    /**
     * A level-3 tag; group is the id of its level-2 tag.
     */
    public static class NodesBean {
        private String id;
        private String name;
        private String group;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    /**
     * A link between two level-3 tags, by their ids. Two links with the same ends are one link.
     */
    public static class LinksBean {
        private String source;
        private String target;
        private int value;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LinksBean)) {
                return false;
            }
            LinksBean other = (LinksBean) o;
            return Objects.equals(source, other.source) && Objects.equals(target, other.target);
        }

        @Override
        public int hashCode() {
            return Objects.hash(source, target);
        }
    }
}
