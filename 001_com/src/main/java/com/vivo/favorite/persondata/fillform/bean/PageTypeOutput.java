/*
 * Pairs a page type string with a PageNode that wraps one OriginNode of the view tree.
 */
package com.vivo.favorite.persondata.fillform.bean;

public class PageTypeOutput {

    /**
     * Static nested class, so it can be created without an outer PageTypeOutput.
     */
    public static class PageNode {

        private OriginNode originNode;

        public OriginNode getOriginNode() {
            return originNode;
        }

        public void setOriginNode(OriginNode originNode) {
            this.originNode = originNode;
        }
    }

    private PageNode pageNode;

    private String pageType;

    public PageNode getPageNode() {
        return pageNode;
    }

    public void setPageNode(PageNode pageNode) {
        this.pageNode = pageNode;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
