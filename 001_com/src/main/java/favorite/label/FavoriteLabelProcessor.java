/*
 * Filters a favorite's server-recommended labels down to those that exist among the locally stored
 * labels, then uses them as the favorite's label if it has none. Local labels load lazily. When
 * the cached list is missing or empty, process posts a FetchLabelsTask to the worker. Its success
 * callback (OnLabelsLoaded) writes the list into the package-private labels field and then calls
 * applyRecommendLabels. Once the list is cached, later calls apply recommendations directly.
 */
package favorite.label;

import android.text.TextUtils;

import app.util.FavoriteLog;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;
import com.vivo.favorite.http.bean.WebParse;

import request.HeavyWorker;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FavoriteLabelProcessor implements FavoriteProcessor {
    /**
     * Cache of local labels shared with OnLabelsLoaded. Null or empty means not loaded yet.
     */
    List<Label> labels;
    private final String logTag = "LabelSubProcess";

    @Override
    public void process(@NotNull Favorite favorite, @NotNull WebParse webParse) {
        if(webParse == null || favorite == null) {
            return;
        }

        // An empty loaded list also lands here, so with no local labels every call starts another
        // fetch.
        if(labels == null || labels.isEmpty()) {
            HeavyWorker heavyWorker = HeavyWorker.getInstance();
            heavyWorker.postToWorker(new FetchLabelsTask(this,favorite,webParse));
        } else {
            applyRecommendLabels(favorite, webParse);
        }

    }

    /**
     * Keeps remote recommendations in remote order, including duplicates, if they match a local
     * label name. Example: remote [a, b, c] with local [b, c, d] gives [b, c]. A null or empty
     * remote list leaves the favorite untouched.
     */
    final void applyRecommendLabels(Favorite favorite, WebParse webParse) {
        if(labels == null) {
            return;
        }
        List<String> remoteData = webParse.getRecommendLabel();
        if(remoteData != null && remoteData.size() > 0) {
            List<String> tempRecommend = new ArrayList<>();
            List<String> labelList = new ArrayList<String>();
            for (Label iter : labels) {
                labelList.add(iter.getLabel());
            }
            for (String iter : remoteData) {
                if (labelList.contains(iter)) {
                    tempRecommend.add(iter);
                }
            }
            favorite.setRecommendLabel(tempRecommend);
            setLabelFromRecommend(favorite);
        }
    }

    /**
     * Only fills an empty label and never overwrites one. The kept recommendations are joined with
     * ":", so [b, c] becomes "b:c".
     */
    private void setLabelFromRecommend(Favorite favorite){
        if (favorite == null) {
            return;
        }
        if (TextUtils.isEmpty(favorite.getLabel()) && favorite.getRecommendLabel() != null && !favorite.getRecommendLabel().isEmpty()) {
            StringBuilder recommendLabel = new StringBuilder();
            recommendLabel.append(favorite.getRecommendLabel().get(0));
            for (int i = 1; i < favorite.getRecommendLabel().size(); i++) {
                recommendLabel.append(":").append(favorite.getRecommendLabel().get(i));
            }
            favorite.setLabel(recommendLabel.toString());
            FavoriteLog.debug(logTag,"set label success!" + recommendLabel.toString());
        }
    }
}
