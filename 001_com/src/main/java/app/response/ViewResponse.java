/*
 * Rebuilds a view's background, padding, margins and size from two attribute sets. Values from the
 * XML android attributes form the base. When isUseResponse is true, each response value that is
 * set overrides its base value. Dimension values are resource ids that toPixels turns into pixels,
 * and zero or negative counts as unset, except width and height, where negative layout constants
 * pass through unchanged. The result is written back with setPaddingRelative and setLayoutParams.
 * apply always returns false, so the factory goes on to the view's own handler.
 */
package app.response;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import responsive.attrs.ResponsiveAttrs;
import responsive.IViewResponse;
import util.system.LogUtils;

/**
 * 普通view的响应式处理：背景、内边距、宽高与外边距
 */
public class ViewResponse implements IViewResponse {

    private final String tag = "ViewResponse";

    public ViewResponse() {
    }

    @Override
    public boolean apply(View view, boolean isUseResponse, ResponsiveAttrs rxuiAttrs) {
        // toPixels uses these Resources to resolve each dimension id.
        Resources resources = view.getContext().getResources();
        int backgroundResource = 0, width = 0, height = 0,
                marginAll = 0, marginTop = 0, marginStart = 0, marginBottom = 0, marginEnd = 0,
                paddingAll = 0, paddingTop = 0, paddingStart = 0, paddingBottom = 0, paddingEnd = 0;
        // xml原始android属性配置
        width = (rxuiAttrs.getAndroidAttrs().getLayoutWidth() != 0 ? (rxuiAttrs.getAndroidAttrs().getLayoutWidth() > 0 ?
                toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutWidth()) : rxuiAttrs.getAndroidAttrs().getLayoutWidth()) : 0);
        // The width just above and this height follow the same rule. Zero stays 0, meaning unset.
        // Positive ids become pixels. Negatives, such as -1 for MATCH_PARENT, are kept as they
        // are.
        height = (rxuiAttrs.getAndroidAttrs().getLayoutHeight() != 0 ? (rxuiAttrs.getAndroidAttrs().getLayoutHeight() > 0 ?
                toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutHeight()) : rxuiAttrs.getAndroidAttrs().getLayoutHeight()) : 0);
        // The background is a drawable resource id and is used raw, not converted to pixels.
        backgroundResource = rxuiAttrs.getAndroidAttrs().getBackground() > 0 ? rxuiAttrs.getAndroidAttrs().getBackground() : 0;
        // Each margin and padding value below is 0 when unset, which lets the later > 0 checks
        // tell which sides were given.
        marginAll = rxuiAttrs.getAndroidAttrs().getLayoutMargin() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutMargin()) : 0;
        marginTop = rxuiAttrs.getAndroidAttrs().getLayoutMarginTop() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginTop()) : 0;
        marginStart = rxuiAttrs.getAndroidAttrs().getLayoutMarginStart() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginStart()) : 0;
        marginBottom = rxuiAttrs.getAndroidAttrs().getLayoutMarginBottom() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginBottom()) : 0;
        marginEnd = rxuiAttrs.getAndroidAttrs().getLayoutMarginEnd() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getLayoutMarginEnd()) : 0;
        paddingAll = rxuiAttrs.getAndroidAttrs().getPadding() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getPadding()) : 0;
        paddingTop = rxuiAttrs.getAndroidAttrs().getPaddingTop() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getPaddingTop()) : 0;
        paddingStart = rxuiAttrs.getAndroidAttrs().getPaddingStart() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getPaddingStart()) : 0;
        paddingBottom = rxuiAttrs.getAndroidAttrs().getPaddingBottom() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getPaddingBottom()) : 0;
        paddingEnd = rxuiAttrs.getAndroidAttrs().getPaddingEnd() > 0 ? toPixels(resources, rxuiAttrs.getAndroidAttrs().getPaddingEnd()) : 0;
        // Only response values that are set replace the base. For example, an XML padding of 8 px
        // with no response padding keeps 8 px, while a response paddingTop that resolves to 24 px
        // replaces paddingTop alone.
        if (isUseResponse) { // 使用响应式配置，进行设置更改
            if (rxuiAttrs.getResponseAttrs().getLayoutWidth() != 0) {
                width = rxuiAttrs.getResponseAttrs().getLayoutWidth() > 0 ?
                        toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutWidth()) : rxuiAttrs.getResponseAttrs().getLayoutWidth();
            }
            if (rxuiAttrs.getResponseAttrs().getLayoutHeight() != 0) {
                height = rxuiAttrs.getResponseAttrs().getLayoutHeight() > 0 ?
                        toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutHeight()) : rxuiAttrs.getResponseAttrs().getLayoutHeight();
            }
            if (rxuiAttrs.getResponseAttrs().getBackground() > 0) {
                backgroundResource = rxuiAttrs.getResponseAttrs().getBackground();
            }
            if (rxuiAttrs.getResponseAttrs().getLayoutMargin() > 0) {
                marginAll = toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutMargin());
            }
            if (rxuiAttrs.getResponseAttrs().getLayoutMarginTop() > 0) {
                marginTop = toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutMarginTop());
            }
            if (rxuiAttrs.getResponseAttrs().getLayoutMarginStart() > 0) {
                marginStart = toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutMarginStart());
            }
            if (rxuiAttrs.getResponseAttrs().getLayoutMarginBottom() > 0) {
                marginBottom = toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutMarginBottom());
            }
            if (rxuiAttrs.getResponseAttrs().getLayoutMarginEnd() > 0) {
                marginEnd = toPixels(resources, rxuiAttrs.getResponseAttrs().getLayoutMarginEnd());
            }
            if (rxuiAttrs.getResponseAttrs().getPadding() > 0) {
                paddingAll = toPixels(resources, rxuiAttrs.getResponseAttrs().getPadding());
            }
            if (rxuiAttrs.getResponseAttrs().getPaddingTop() > 0) {
                paddingTop = toPixels(resources, rxuiAttrs.getResponseAttrs().getPaddingTop());
            }
            if (rxuiAttrs.getResponseAttrs().getPaddingStart() > 0) {
                paddingStart = toPixels(resources, rxuiAttrs.getResponseAttrs().getPaddingStart());
            }
            if (rxuiAttrs.getResponseAttrs().getPaddingBottom() > 0) {
                paddingBottom = toPixels(resources, rxuiAttrs.getResponseAttrs().getPaddingBottom());
            }
            if (rxuiAttrs.getResponseAttrs().getPaddingEnd() > 0) {
                paddingEnd = toPixels(resources, rxuiAttrs.getResponseAttrs().getPaddingEnd());
            }
        }
        // 开始设置响应属性
        if (backgroundResource > 0) {
            view.setBackgroundResource(backgroundResource);
        }
        // An all-sides padding wins over the per-side values. With per-side values, any side left
        // unset is written as 0.
        if (paddingAll > 0) {
            view.setPaddingRelative(paddingAll, paddingAll, paddingAll, paddingAll);
        } else {
            view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
        // Margins need MarginLayoutParams. When no margin is set, the view's existing params are
        // kept and only their size may change.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (marginAll > 0 || marginTop > 0 || marginStart > 0 || marginBottom > 0 || marginEnd > 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams != null) {
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    LogUtils.debugIfLogCtrlOpen(tag, "onResponseChanged change layoutParams:" + layoutParams);
                    // Params that cannot hold margins are replaced by new wrap-content
                    // MarginLayoutParams, so the earlier width and height are kept only if both
                    // are set again below.
                    marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                }
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            }
            // The size is applied only when both width and height are nonzero. For example, a
            // width of -1 with the height unset leaves both params unchanged.
            if (width != 0 && height != 0) {
                marginLayoutParams.width = width;
                marginLayoutParams.height = height;
            }
            // An all-sides margin overrides the per-side values. Per-side values touch only the
            // sides that are set and leave the other margins as they were.
            if (marginAll > 0) {
                marginLayoutParams.setMarginStart(marginAll);
                marginLayoutParams.setMarginEnd(marginAll);
                marginLayoutParams.topMargin = marginAll;
                marginLayoutParams.bottomMargin = marginAll;
            } else {
                if (marginStart > 0) {
                    marginLayoutParams.setMarginStart(marginStart);
                }
                if (marginEnd > 0) {
                    marginLayoutParams.setMarginEnd(marginEnd);
                }
                if (marginTop > 0) {
                    marginLayoutParams.topMargin = marginTop;
                }
                if (marginBottom > 0) {
                    marginLayoutParams.bottomMargin = marginBottom;
                }
            }
            // Setting the params, even the same object again, makes the view request a new layout
            // with them.
            view.setLayoutParams(marginLayoutParams);
        } else {
            if (width != 0 && height != 0) {
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                } else {
                    // When the view has no params yet, new ones are created only if both sizes are
                    // known; otherwise nothing is set.
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                }
            }
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
        }
        return false;
    }

    /**
     * Resolves a dimension resource id to a pixel size. It returns 0 when Resources is null or the
     * value is zero or negative.
     */
    public int toPixels(Resources resources, int dimen) {
        if (resources == null || dimen <= 0) {
            return 0;
        }
        try {
            return resources.getDimensionPixelSize(dimen);
        } catch (Throwable t) {
            // If resolving fails, for example because the value is not a resource id, a value from
            // 1 to 9999 is returned as a raw pixel count. So 16 gives 16 px, while 20000 gives 0.
            return dimen > 0 && dimen < 10000 ? dimen : 0;
        }
    }
}
