/*
 * Assembles the help text for the favorites feature as one newline-separated string, reading each
 * title and body from string resources. buildReadme fixes the section order and calls three
 * helpers, each of which appends its own title and body to the shared StringBuilder. The helpers
 * choose wording from the assistant package's version code, gesture-support and new-user checks, a
 * system property, the region check and the OS version. The last line gets no trailing newline.
 */
package app.favorite.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;

import app.favorite.provider.VivoConstants;
import app.util.AppNameUtils;
import app.util.LongPressGuideUtils;
import app.util.PackageUtils;
import app.util.PlatformUtils;
import app.util.SystemPropertyHelper;

public class ReadmeBuilder {
    public static String buildReadme(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ResUtils.getString(R.string.readme_title1)).append("\n");
        sb.append(ResUtils.getString(R.string.readme_content1_update)).append("\n");

        sb.append(ResUtils.getString(R.string.readme_title6)).append("\n");
        getGestureTip(sb);

        sb.append(ResUtils.getString(R.string.readme_title3)).append("\n");
        // The format string's single placeholder is filled with the help-and-support button label.
        sb.append(String.format(ResUtils.getString(R.string.readme_content3_1_update), ResUtils.getString(R.string.btn_jovi_help_support))).append("\n");
        // 适配AI Key
        appendAiKeyTip(context, sb);

        appendFavoriteTip(context, sb);

        sb.append(ResUtils.getString(R.string.readme_title8)).append("\n");
        sb.append(ResUtils.getString(R.string.readme_content8)).append("\n");

        sb.append(ResUtils.getString(R.string.readme_title5)).append("\n");
        // The extra line appears only when the assistant package's version code is below 70000.
        // appendFavoriteTip uses the same threshold to pick its text, so both sections change
        // together for a given install.
        if (PackageUtils.getVersionCode(context, VivoConstants.AppPackages.vivoAssistantPackage) < 70000) {
            sb.append(ResUtils.getString(R.string.readme_content5_1)).append("\n");
        }
        sb.append(ResUtils.getString(R.string.enter_favorite_way1)).append("\n");
        sb.append(ResUtils.getString(R.string.enter_favorite_way2)).append("\n");
        // Appended without a newline so the returned string does not end with a line break.
        sb.append(ResUtils.getString(R.string.readme_content5_2_update));

        return sb.toString();
    }

    private static void appendAiKeyTip(Context context, StringBuilder sb){
        // The section is added only when the property equals "1" and PlatformUtils.isOverseas() is
        // false. Otherwise nothing is appended, not even the title or the newline.
        if (TextUtils.equals(SystemPropertyHelper.getSystemProperty("persist.vivo.support.aikey"), "1") && !PlatformUtils.isOverseas()) {
            sb.append(ResUtils.getString(R.string.readme_title4)).append("\n");
            sb.append(ResUtils.getString(R.string.readme_content4_2_update)).append("\n");
            // Both the activity check and the support check must pass to get the _ex wording.
            // getStringByOsVersion picks between the plain and the os4 variant of each string, and
            // the open-now button label fills the placeholder.
            if (FavoriteUtils.hasAssistantActivity(context) && FavoriteUtils.isAssistantSupported(context)) {
                String content = String.format(
                        ResUtils.getStringByOsVersion(
                                R.string.readme_content4_1_ex,
                                R.string.os4_readme_content4_1_ex),
                        ResUtils.getString(R.string.btn_jovi_help_open_now)
                );
                sb.append(content);
            } else {
                String content = String.format(
                        ResUtils.getStringByOsVersion(
                                R.string.readme_content4_1_update,
                                R.string.os4_readme_content4_1_update),
                        ResUtils.getString(R.string.btn_jovi_help_open_now));
                sb.append(content);
            }
            // Ends the formatted line so the next section starts on its own line.
            sb.append("\n");
        }
    }

    /**
     * 根据双指手势的支持情况追加标题和描述文案
     *
     * @param sb 追加文案的StringBuilder
     */
    private static void getGestureTip(StringBuilder sb) {
        String title;// 标题部分
        String desc; // 描述部分

        // The combined text is used when two-finger support is present and the user is either new
        // to both VTouch and favorites, or the gestures are merged. Every other case falls back to
        // the readme_title2 text. For example, supported, new to VTouch only and not merged gives
        // the original text.
        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {
            boolean isInitialized = LongPressGuideUtils.isVTouchNewUser()
                    && LongPressGuideUtils.isFavoriteNewUser();

            // 前一条件不满足时才判断是否为融合状态
            if (isInitialized || LongPressGuideUtils.isGestureMerge()) {
                // 使用组合文案
                title = ResUtils.getString(R.string.readme_double_finger_press_combine);
                desc = ResUtils.getString(R.string.readme_content2_1_combine);
            } else {
                // 使用原有文案
                title = ResUtils.getString(R.string.readme_title2);
                desc = ResUtils.getString(R.string.readme_content2_1_update);
            }
        } else {
            // 如果不支持双指，使用标题2文案
            title = ResUtils.getString(R.string.readme_title2);
            desc = ResUtils.getString(R.string.readme_content2_1_update);
        }
        // 添加标题和描述到StringBuilder
        sb.append(title).append("\n").append(desc).append("\n");
    }

    /**
     * 添加小助手图标按钮抓取tips
     */
    private static void appendFavoriteTip(Context context, StringBuilder sb) {
        //标题
        sb.append(FavoriteUtils.getVTouchTitle(context)).append("\n");
        // Every branch formats with the same three arguments: the label twice, then the open-now
        // button label.
        String content;
        // With the assistant activity present and supported, a version code of at least 70000
        // picks the combine text when two-finger is supported and the ex text otherwise, while a
        // lower version picks the 7_1_ex text. For example, version 70000 without two-finger
        // support gives readme_content7_2_ex.
        if (FavoriteUtils.hasAssistantActivity(context) && FavoriteUtils.isAssistantSupported(context)) {
            String vTouchTitle = FavoriteUtils.getVTouchTitle(context);
            int versionCode = PackageUtils.getVersionCode(context, VivoConstants.AppPackages.vivoAssistantPackage);
            if(versionCode>=70000){
                if(LongPressGuideUtils.isRelatedAppSupportDoubleFinger()){
                    // pickByOsVersion returns a resource id that getString then resolves, whereas
                    // getStringByOsVersion returns the text directly.
                    int combineStringRes = ResUtils.pickByOsVersion(R.string.readme_content7_2_ex_combine, R.string.os4_readme_content7_2_ex_combine);
                    content = String.format(ResUtils.getString(combineStringRes),vTouchTitle,vTouchTitle,ResUtils.getString(R.string.btn_jovi_help_open_now));
                } else {
                    content = String.format(
                            ResUtils.getStringByOsVersion(
                                    R.string.readme_content7_2_ex,
                                    R.string.os4_readme_content7_2_ex),
                            vTouchTitle,
                            vTouchTitle,
                            ResUtils.getString(R.string.btn_jovi_help_open_now)
                    );
                }
            } else {
                content = String.format(
                        ResUtils.getStringByOsVersion(
                                R.string.readme_content7_1_ex,
                                R.string.os4_readme_content7_1_ex),
                        vTouchTitle,
                        vTouchTitle,
                        ResUtils.getString(R.string.btn_jovi_help_open_now)
                );
            }

        } else {
            // Without assistant support, the body uses the label from AppNameUtils, while the
            // heading above still comes from getVTouchTitle.
            String vt = AppNameUtils.getVtouchLabel();
            int stringRes = ResUtils.pickByOsVersion(R.string.readme_content7_1, R.string.os4_readme_content7_1);
            content = String.format(ResUtils.getString(stringRes),vt,vt, ResUtils.getString(R.string.btn_jovi_help_open_now));
        }
        // Ends the section so the following title starts on a new line.
        sb.append(content).append("\n");
    }

}
