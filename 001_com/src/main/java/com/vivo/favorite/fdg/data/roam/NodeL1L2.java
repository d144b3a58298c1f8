package com.vivo.favorite.fdg.data.roam;

import java.util.List;

/**
 * JSON of the level-1 tags of the graph, each with its level-2 tags (node.l1l2.json).
 */
public class NodeL1L2 {

    private List<First2SecondBean> first2Second;

    public List<First2SecondBean> getFirst2Second() {
        return first2Second;
    }

    public void setFirst2Second(List<First2SecondBean> first2Second) {
        this.first2Second = first2Second;
    }

    /**
     * A level-1 tag and its level-2 tags.
     */
    public static class First2SecondBean {
        private String id;
        private String name;
        private List<SubsBean> subs;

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

        public List<SubsBean> getSubs() {
            return subs;
        }

        public void setSubs(List<SubsBean> subs) {
            this.subs = subs;
        }
    }

    /**
     * A level-2 tag.
     */
    public static class SubsBean {
        private String id;
        private String name;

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
    }
}
