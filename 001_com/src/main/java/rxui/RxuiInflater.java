/*
 * Abstract LayoutInflater base whose static helper copies responsive settings from layout XML
 * attributes onto a view as tags, for later code to read back by tag id.
 */
package rxui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.libresponsive.R;

import responsive.attrs.ResponsiveAttrs;

import util.system.LogUtils;

public abstract class RxuiInflater extends LayoutInflater {

        private static final String[] CLASS_PREFIXES = { // 以这些前缀修饰的都为系统组件
            "android.widget.",
            "android.webkit.",
            "android.app." 
        };

    /**
     * 从 xml 属性中读取响应式配置，并以 tag 的形式保存到 view 上
     */
    public static void initViewRxuiAttrs(View view, AttributeSet attrs) {

        if (view == null || attrs == null) {
            return;
        }

        // 0xff doubles as the marker for an absent attribute, so the status tag is set only when
        // the attribute holds some other value; an explicit 0xff is treated as absent.
        int responsive_status = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto","responsive_status", 0xff);

        if (responsive_status != 0xff) {
            view.setTag(R.id.tag_responsive_status,responsive_status);
        }

        boolean response = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response", false);

        // The attribute set is parsed into ResponsiveAttrs only when the response flag is true;
        // otherwise no attribute tag is written.
        if (response) {
            ResponsiveAttrs attrList = new ResponsiveAttrs(attrs, false);
            LogUtils.debugIfForced("BasicRxuiInflater", "initViewRxuiAttrs view:" + view + " getRxuiAttrs :" + attrList.toString());
            view.setTag(R.id.tag_rxui_response_attrs,attrList);
        }
    }

    protected RxuiInflater() {
        super((Context)null);
    }


}
