/*
 * Describes one page of menu items with its cursor, offset, grid columns and rows, and page size,
 * built through the nested Builder. The Builder starts with a page size of 5, an empty list and
 * zeros for the other values, and stores whatever it is given without checks. build hands the
 * Builder's own list to the page, so items added to the same Builder afterwards also show up in
 * the built page.
 */
package app.menu;

import java.util.ArrayList;
import java.util.List;

public class MenuPage {
    private List<MenuItem2> items;
    private int cursor;
    private int offset;
    private int columns;
    private int pageSize;
    private int rows;

    public int getCursor() {
        return cursor;
    }

    public int getOffset() {
        return offset;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getItemCount() {
        // Items come from the Builder's list, which is created up front and never set to null, so
        // the zero branch is never reached through the Builder.
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the stored list itself, so callers that change it change the page.
     */
    public List<MenuItem2> getItems() {
        return items;
    }


    public boolean hasMore() {
        if (items != null) {
            return items.size() < getPageSize();
        }
        return false;
    }

    private MenuPage(Builder builder) {
        items = builder.items;
        cursor = builder.cursor;
        offset = builder.offset;
        columns = builder.columns;
        pageSize = builder.pageSize;
        rows = builder.rows;
    }

    public static class Builder {
        private int offset;
        private int columns;
        private int rows;
        private int cursor;
        private int pageSize;
        private List<MenuItem2> items;

        {
            pageSize = 5;
            items = new ArrayList<>();
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder setRows(int rows) {
            this.rows = rows;
            return this;
        }

        public Builder setCursor(int cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder addItems(List<MenuItem2> items) {
            // Items are appended, so repeated calls add to the list; passing null throws from
            // addAll.
            this.items.addAll(items);
            return this;
        }

        public MenuPage build() {
            // The new page shares this Builder's list rather than copying it.
            return new MenuPage(this);
        }
    }
}
