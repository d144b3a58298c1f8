/* Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (2.x API, not served by Maven Central): a list entity that tells the adapter its row type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
