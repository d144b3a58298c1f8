package helper;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MoodInfoBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The moods a memory can carry. The first entry (id 0, no icon) stands for "no mood"; a memory's
 * moodId is the id of one entry.
 */
public final class MoodConfig {

    public static final List<MoodInfoBean> MOOD_LIST = Collections.unmodifiableList(Arrays.asList(
            new MoodInfoBean(0, R.string.memory_mood_none, R.string.memory_mood_none, 0,
                    R.color.memory_mood_none_bg, R.color.memory_mood_none_bg,
                    0, R.color.memory_mood_none_text, R.color.memory_mood_none_bg),
            mood(1, R.string.memory_mood_happy, R.string.memory_mood_happy_desc, R.drawable.ic_memory_mood_happy,
                    R.color.memory_mood_happy_start, R.color.memory_mood_happy_end,
                    R.color.memory_mood_happy_text, R.color.memory_mood_happy_bg),
            mood(2, R.string.memory_mood_calm, R.string.memory_mood_calm_desc, R.drawable.ic_memory_mood_calm,
                    R.color.memory_mood_calm_start, R.color.memory_mood_calm_end,
                    R.color.memory_mood_calm_text, R.color.memory_mood_calm_bg),
            mood(3, R.string.memory_mood_moved, R.string.memory_mood_moved_desc, R.drawable.ic_memory_mood_moved,
                    R.color.memory_mood_moved_start, R.color.memory_mood_moved_end,
                    R.color.memory_mood_moved_text, R.color.memory_mood_moved_bg),
            mood(4, R.string.memory_mood_sad, R.string.memory_mood_sad_desc, R.drawable.ic_memory_mood_sad,
                    R.color.memory_mood_sad_start, R.color.memory_mood_sad_end,
                    R.color.memory_mood_sad_text, R.color.memory_mood_sad_bg),
            mood(5, R.string.memory_mood_angry, R.string.memory_mood_angry_desc, R.drawable.ic_memory_mood_angry,
                    R.color.memory_mood_angry_start, R.color.memory_mood_angry_end,
                    R.color.memory_mood_angry_text, R.color.memory_mood_angry_bg)));

    private MoodConfig() {
    }

    /** A mood whose console button shows its own icon on its own colours. */
    private static MoodInfoBean mood(long id, int name, int desc, int icon, int startColor, int endColor,
                                     int btnTextColor, int btnBgColor) {
        return new MoodInfoBean(id, name, desc, icon, startColor, endColor, icon, btnTextColor, btnBgColor);
    }
}
