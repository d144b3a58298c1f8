/*
 * Wraps the list of captured view-tree nodes for a page.
 */
package com.vivo.favorite.persondata.fillform.bean;

import java.util.List;

public class PageNodeContent {

    public List<OriginNode> originNodeList;
}
