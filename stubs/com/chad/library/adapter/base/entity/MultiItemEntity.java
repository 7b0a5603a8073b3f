/* Stand-in for the BaseRecyclerViewAdapterHelper 2.x API (not served by any registry): a row that
 * names its own view type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
