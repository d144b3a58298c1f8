/*
 * Holds one set of view layout values (size, minimum size, margins, paddings, background, column
 * count, orientation and two proportion factors), which ResponsiveAttrs fills from XML attributes.
 * Every setter returns the same instance so calls can be chained, and getters hand back the stored
 * value unchanged. The class does no validation: any int is accepted, and 0 doubles as not set for
 * most fields. toString prints only the fields that hold a meaningful value, using a different
 * test per field.
 */
package responsive.attrs;

public class LayoutAttrs {
    //grid column number
    private int numColumns;
    /**
     * Scale factors: parseAndroidAttrs fixes both at 1.0, while parseResponseAttrs reads them from
     * XML with 0.0 when absent.
     */
    private float widthProportion;
    private float heightProportion;

    // may also hold -1 (match_parent) or -2 (wrap_content)
    private int layoutWidth;
    // may also hold -1 (match_parent) or -2 (wrap_content)
    private int layoutHeight;
    /**
     * Minimum sizes hold a resource id from getAttributeResourceValue, so 0 means no resource
     * reference was given; they are written by setters and read only by toString.
     */
    private int minHeight;
    private int minWidth;
    /**
     * Margins, paddings and background below follow the same rule: the parsers store a resource id
     * or 0, never a pixel value.
     */
    private int layoutMargin;

    private int layoutMarginTop;
    private int layoutMarginBottom;
    private int layoutMarginStart;
    private int layoutMarginEnd;
    private int padding;
    private int paddingTop;
    private int paddingBottom;
    private int paddingStart;
    private int paddingEnd;
    private int background;
    /**
     * Set to -1 when the parsers find no orientation; 0 and 1 follow the horizontal and vertical
     * constants that LinearLayout uses.
     */
    private int orientation;

    /**
     * Returns this so several setters can run in one expression.
     */
    public LayoutAttrs setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        return this;
    }

    public LayoutAttrs setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public LayoutAttrs setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public LayoutAttrs setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public LayoutAttrs setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
        return this;
    }

    public LayoutAttrs setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    public LayoutAttrs setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public LayoutAttrs setWidthProportion(float widthProportion) {
        this.widthProportion = widthProportion;
        return this;
    }

    public int getBackground() {
        return this.background;
    }

    /**
     * Returns the stored value as is; for width and height this may be -1, -2, a resource id or 0.
     */
    public int getLayoutHeight() {
        return this.layoutHeight;
    }

    public int getLayoutMargin() {
        return this.layoutMargin;
    }

    public int getLayoutMarginBottom() {
        return this.layoutMarginBottom;
    }

    public int getLayoutMarginEnd() {
        return this.layoutMarginEnd;
    }

    public int getLayoutMarginStart() {
        return this.layoutMarginStart;
    }

    public int getLayoutMarginTop() {
        return this.layoutMarginTop;
    }

    public int getLayoutWidth() {
        return this.layoutWidth;
    }

    public int getNumColumns() {
        return this.numColumns;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getPadding() {
        return this.padding;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public int getPaddingEnd() {
        return this.paddingEnd;
    }

    public int getPaddingStart() {
        return this.paddingStart;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public LayoutAttrs setBackground(int bg) {
        this.background = bg;
        return this;
    }

    /**
     * Stores the height factor; any float is accepted, including 0.0 from an absent attribute.
     */
    public LayoutAttrs setHeightProportion(float H) {
        this.heightProportion = H;
        return this;
    }

    public LayoutAttrs setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        return this;
    }

    public LayoutAttrs setLayoutMargin(int layoutMargin) {
        this.layoutMargin = layoutMargin;
        return this;
    }

    public LayoutAttrs setLayoutMarginBottom(int layoutMarginBottom) {
        this.layoutMarginBottom = layoutMarginBottom;
        return this;
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order, each guarded by its own test, so absent values are
        // left out; for example numColumns 3, layoutWidth -1 and orientation -1 with everything
        // else 0 give {numColumns=3, layoutWidth=-1}.
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("{");
        if (this.numColumns > 0) {
            sbuff.append("numColumns=" + this.numColumns);
        }

        // Nonzero instead of positive, so the -1 and -2 size sentinels are still printed.
        if (this.layoutWidth != 0) {
            sbuff.append(", layoutWidth=" + this.layoutWidth);
        }

        if (this.layoutHeight != 0) {
            sbuff.append(", layoutHeight=" + this.layoutHeight);
        }

        if (this.minWidth > 0) {
            sbuff.append(", minWidth=" + this.minWidth);
        }

        if (this.minHeight > 0) {
            sbuff.append(", minHeight=" + this.minHeight);
        }

        if (this.layoutMargin > 0) {
            sbuff.append(", layoutMargin=" + this.layoutMargin);
        }

        if (this.layoutMarginTop > 0) {
            sbuff.append(", layoutMarginTop=" + this.layoutMarginTop);
        }

        if (this.layoutMarginBottom > 0) {
            sbuff.append(", layoutMarginBottom=" + this.layoutMarginBottom);
        }

        if (this.layoutMarginStart > 0) {
            sbuff.append(", layoutMarginStart=" + this.layoutMarginStart);
        }

        if (this.layoutMarginEnd > 0) {
            sbuff.append(", layoutMarginEnd=" + this.layoutMarginEnd);
        }

        if (this.padding > 0) {
            sbuff.append(", padding=" + this.padding);
        }

        if (this.paddingTop > 0) {
            sbuff.append(", paddingTop=" + this.paddingTop);
        }

        if (this.paddingBottom > 0) {
            sbuff.append(", paddingBottom=" + this.paddingBottom);
        }

        if (this.paddingStart > 0) {
            sbuff.append(", paddingStart=" + this.paddingStart);
        }

        if (this.paddingEnd > 0) {
            sbuff.append(", paddingEnd=" + this.paddingEnd);
        }

        if (this.background > 0) {
            sbuff.append(", background=" + this.background);
        }

        // Zero is a real orientation, so only the -1 unset marker is skipped.
        if (this.orientation >= 0) {
            sbuff.append(", orientation=" + this.orientation);
        }

        sbuff.append("}");
        String res = sbuff.toString();
        sbuff.setLength(0);
        return res;
    }

    public LayoutAttrs setLayoutMarginEnd(int layoutMarginEnd) {
        this.layoutMarginEnd = layoutMarginEnd;
        return this;
    }

    public LayoutAttrs setLayoutMarginStart(int layoutMarginStart) {
        this.layoutMarginStart = layoutMarginStart;
        return this;
    }

    public LayoutAttrs setLayoutMarginTop(int layoutMarginTop) {
        this.layoutMarginTop = layoutMarginTop;
        return this;
    }

    public LayoutAttrs setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        return this;
    }

    public LayoutAttrs setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public LayoutAttrs setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }
}
