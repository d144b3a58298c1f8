package history;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.favorite.fdg.data.LabelSearchHistoryBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * The keywords searched on the label search page, newest first and each once, kept in the app's
 * preferences so they survive restarts.
 */
public class SearchHistoryManager {

    private static final String PREFS_NAME = "label_search_history";
    private static final String KEY_WORDS = "words";

    private static volatile SearchHistoryManager instance;

    private SearchHistoryManager() {
    }

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private List<String> readWords() {
        List<String> words = new ArrayList<>();
        String stored = prefs().getString(KEY_WORDS, null);
        if (stored == null) {
            return words;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (JSONException e) {
            words.clear();
        }
        return words;
    }

    private void writeWords(List<String> words) {
        prefs().edit().putString(KEY_WORDS, new JSONArray(words).toString()).apply();
    }

    /** Puts the keyword first; an empty keyword is not kept. */
    public synchronized void addSearchKeyWord(String keyWord) {
        if (keyWord == null || keyWord.trim().isEmpty()) {
            return;
        }
        List<String> words = readWords();
        words.remove(keyWord);
        words.add(0, keyWord);
        writeWords(words);
    }

    /** The kept keywords, newest first. */
    public synchronized List<LabelSearchHistoryBean> getAll() {
        List<String> words = readWords();
        List<LabelSearchHistoryBean> beans = new ArrayList<>(words.size());
        for (int i = 0; i < words.size(); i++) {
            beans.add(new LabelSearchHistoryBean((long) i, words.get(i)));
        }
        return beans;
    }

    public synchronized void delete(String keyWord) {
        List<String> words = readWords();
        if (words.remove(keyWord)) {
            writeWords(words);
        }
    }

    public synchronized void deleteAll() {
        prefs().edit().remove(KEY_WORDS).apply();
    }
}
