/*
 * Binds favorite entities into list rows of several layouts (file, title-only, music and search
 * result), highlighting a search keyword in titles, artists and summaries. The keyword is one
 * object-wide value set through setKeyword, so it must be set before rows are bound and applies to
 * every row bound afterward. Each public bind method fills its own layout's views, then ends with
 * bindLabelAndInfo, which fills the shared label icon, source-app name, divider and timestamp.
 */
package app.favorite.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util.CommonUtils
import app.util.FavoriteLog
import app.util.FileSizeUtil
import app.util.FontWeightUtil
import app.util.PackageUtils
import app.util.ResourceHelper
import app.util.FeatureUtils as ScreenUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.vivo.favorite.UIApplication
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.FavoriteUtils
import com.vivo.favorite.utils.FoldScreenLayoutUtils
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.TimestampFormatter
import com.vivo.favorite.widget.globalsearch.HightLightTextView
import com.vivo.favorite.widget.globalsearch.HighLightUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object FavoriteItemBinder {

    private const val TAG = "KeywordSearch"
    private const val ART_LEN = 70

    /**
     * Read by highlightText and bindSearchItem on every bind; only setKeyword replaces it.
     */
    private var currentKeyword: String = ""

    /**
     * The text and the keyword are compared without regard to case, so "Hello" matches
     * "hello".
     */
    private fun containsIgnoreCase(text: String, keyword: String): Boolean {
        val lowerKeyword = keyword.lowercase(Locale.getDefault())
        val upperKeyword = keyword.uppercase(Locale.getDefault())
        // Both sides are lowercased with the default locale; as a second chance, the unmodified
        // text is searched for the uppercased keyword.
        return text.lowercase(Locale.getDefault()).contains(lowerKeyword) ||
                text.contains(upperKeyword)
    }

    @JvmStatic
    fun bindFileItem(helper: BaseViewHolder, favorite: FavoriteEntity) {
        helper.setImageDrawable(R.id.iv_item_favorite_picture, FavoriteUtils.getFileIcon(favorite))
        val titleView = helper.getView<HightLightTextView>(R.id.tv_item_favorite_title)
        FontWeightUtil.setFontWeight(titleView, "FZS")
        highlightText(titleView, favorite.title)

        // A stored size string wins; otherwise the size is computed from the local path in url,
        // and an empty url or one of six characters or fewer shows "0KB".
        val fileSize: String = if (!TextUtils.isEmpty(favorite.fileSize)) {
            favorite.fileSize
        } else {
            val filePath = favorite.url
            if (!TextUtils.isEmpty(filePath) && filePath.length > 6) {
                val realPath = if (filePath.startsWith("file://")) {
                    filePath.substring(6)
                } else {
                    filePath
                }
                FileSizeUtil.getFileSize(realPath)
            } else {
                "0KB"
            }
        }
        helper.setText(R.id.tv_item_favorite_size, fileSize)
        bindLabelAndInfo(helper, favorite)
    }

    @JvmStatic
    fun bindTitleOnly(helper: BaseViewHolder, favorite: FavoriteEntity) {
        val titleView = helper.getView<HightLightTextView>(R.id.tv_item_favorite_title)
        FontWeightUtil.setFontWeight(titleView, "FZS")
        highlightText(titleView, favorite.title)
        bindLabelAndInfo(helper, favorite)
    }

    @JvmStatic
    fun bindMusicItem(helper: BaseViewHolder, favorite: FavoriteEntity) {
        val extras = favorite.extras
        val imageView = helper.getView<ImageView>(R.id.iv_item_favorite_picture)
        val artistView = helper.getView<HightLightTextView>(R.id.tv_item_favorite_artist)
        var imageUrl = favorite.imageUri
        // Without extras, or when extras fails to parse as a JSON object, the artist row is hidden
        // and the icon falls back to imageUri.
        if (!TextUtils.isEmpty(extras)) {
            try {
                val json = JSONObject(extras)
                artistView.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(favorite.musicArtist)) {
                    artistView.text = favorite.musicArtist
                } else {
                    // JSONObject's get throws JSONException when artistName is absent, which lands
                    // in the catch below and hides the artist row.
                    artistView.text = json["artistName"] as String
                }
                // smallImage replaces imageUri only when imageUri is empty and smallImage is
                // present as a string.
                if (TextUtils.isEmpty(imageUrl) && json.opt("smallImage") is String) {
                    imageUrl = json["smallImage"] as String
                }
                FavoriteUtils.setMusicIcon(imageView, imageUrl)
            } catch (e: JSONException) {
                FavoriteLog.error(TAG, "JSONException", e)
                FavoriteUtils.setMusicIcon(imageView, imageUrl)
                artistView.visibility = View.GONE
            }
        } else {
            FavoriteUtils.setMusicIcon(imageView, imageUrl)
            artistView.visibility = View.GONE
        }

        val titleView = helper.getView<HightLightTextView>(R.id.tv_item_favorite_title)
        FontWeightUtil.setFontWeight(titleView, "FZS")
        highlightText(titleView, favorite.title)
        // An artist taken from the JSON keeps its plain text; only musicArtist is shown again with
        // the keyword highlighted.
        if (!TextUtils.isEmpty(favorite.musicArtist)) {
            highlightText(artistView, favorite.musicArtist)
        }
        bindLabelAndInfo(helper, favorite)
    }

    @JvmStatic
    fun bindSearchItem(helper: BaseViewHolder, favorite: FavoriteEntity) {
        val titleView = helper.getView<HightLightTextView>(R.id.tv_item_favorite_title)
        FontWeightUtil.setFontWeight(titleView, "FZS")
        val bodyView = helper.getView<HightLightTextView>(R.id.tv_item_search_body)
        val titleContains = containsIgnoreCase(favorite.title, currentKeyword)
        val summaryContains = !TextUtils.isEmpty(favorite.summary) &&
                containsIgnoreCase(favorite.summary, currentKeyword)
        highlightText(titleView, favorite.title)
        // The body appears only when the summary contains the keyword, and a title match also
        // hides it for classification 2. For example, with keyword "tea", title "Tea notes" and
        // summary "green tea" show the body unless classification is 2, while title "Notes" with
        // summary "green tea" always shows it.
        if (titleContains) {
            if (favorite.classification == 2) {
                bodyView.visibility = View.GONE
            } else {
                if (summaryContains) {
                    bodyView.visibility = View.VISIBLE
                    highlightText(bodyView, favorite.summary)
                } else {
                    bodyView.visibility = View.GONE
                }
            }
        } else if (summaryContains) {
            bodyView.visibility = View.VISIBLE
            highlightText(bodyView, favorite.summary)
        } else {
            bodyView.visibility = View.GONE
        }
        bindLabelAndInfo(helper, favorite)
    }

    /**
     * Uses whatever currentKeyword holds at bind time; the text is cut around the keyword using
     * ART_LEN (70) before the view receives it with the matched keyword.
     */
    private fun highlightText(view: HightLightTextView, text: String) {
        val matchedKeyword = HighLightUtils.matchKeyword(currentKeyword, text)
        val truncatedText = HighLightUtils.truncateAroundKeyword(currentKeyword, text, ART_LEN)
        view.setKeyword(currentKeyword)
        view.setHighlightText(truncatedText, matchedKeyword, true)
    }

    @JvmStatic
    fun setKeyword(keyword: String) {
        currentKeyword = keyword
        FavoriteLog.debug(TAG, "keyword = $currentKeyword")
    }

    private fun bindLabelAndInfo(holder: BaseViewHolder, entity: FavoriteEntity) {
        val iconRes = if (CommonUtils.isNightModeUsed()) {
            R.drawable.ic_label_night
        } else {
            R.drawable.ic_label
        }
        holder.setImageResource(R.id.iv_item_favorite_label, iconRes)
        val labelText = entity.label
        holder.setGone(R.id.iv_item_favorite_label, !TextUtils.isEmpty(labelText))

        // A stored packageLabel is preferred; otherwise the app label is looked up from
        // packageName, and the clipboard package is always shown with the clipboard string.
        var packageLabel = entity.packageLabel ?: PackageUtils.getAppLabel(
            UIApplication.getInstance().application, entity.packageName
        )
        if (TextUtils.equals(entity.packageName, "com.android.clipboard")) {
            packageLabel = ResUtils.getString(R.string.str_clipboard)
        }

        val timestamp = TimestampFormatter.formatTimestamp(entity.createTimeDes)
        // For type 4 both divider and time are blank, so the info line is only the source name;
        // other types read as source name, divider and formatted createTimeDes.
        val divider = if (entity.type == 4) {
            ""
        } else {
            ResourceHelper.getString(R.string.notification_divider)
        }
        val time = if (entity.type == 4) "" else timestamp
        holder.setText(R.id.tv_item_search_info, "$packageLabel$divider$time")

        // Extra list padding is applied only while the screen reports a folded state.
        if (ScreenUtils.isFolded()) {
            FoldScreenLayoutUtils.applyListPadding(holder.getView(R.id.normal_container))
        }
    }
}
