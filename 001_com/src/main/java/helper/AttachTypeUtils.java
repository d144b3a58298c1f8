package helper;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentType;

/**
 * The name an attachment type is shown under, as the title of its detail page.
 */
public final class AttachTypeUtils {

    private AttachTypeUtils() {
    }

    /** The shown name of the attachment type; "" for an unknown type. */
    public static String getTypeName(int type) {
        int resId;
        switch (type) {
            case AttachmentType.IMAGE: resId = R.string.attach_type_image; break;
            case AttachmentType.VIDEO: resId = R.string.attach_type_video; break;
            case AttachmentType.AUDIO: resId = R.string.attach_type_audio; break;
            case AttachmentType.RECORD: resId = R.string.attach_type_record; break;
            case AttachmentType.DOCUMENT: resId = R.string.attach_type_document; break;
            case AttachmentType.NOTES: resId = R.string.attach_type_note; break;
            case AttachmentType.MUSIC: resId = R.string.attach_type_music; break;
            case AttachmentType.FILM: resId = R.string.attach_type_film; break;
            case AttachmentType.MAP_SINGLE_LOC:
            case AttachmentType.MAP_MULTIPLE_LOC: resId = R.string.attach_type_location; break;
            case AttachmentType.MAP_DRIVING: resId = R.string.attach_type_route; break;
            case AttachmentType.ALBUM: resId = R.string.attach_type_album; break;
            case AttachmentType.ANNIVERSARY: resId = R.string.attach_type_anniversary; break;
            case AttachmentType.BIRTHDAY: resId = R.string.attach_type_birthday; break;
            case AttachmentType.HOLIDAYS: resId = R.string.attach_type_holiday; break;
            case AttachmentType.APP_USAGE_DURATION:
            case AttachmentType.FIRST_TIME_APP_USAGE_DURATION: resId = R.string.attach_type_app_usage; break;
            case AttachmentType.CALL: resId = R.string.attach_type_call; break;
            case AttachmentType.MOVIE_WATCHING: resId = R.string.attach_type_movie; break;
            case AttachmentType.SPORTS: resId = R.string.attach_type_sport; break;
            case AttachmentType.WALKING: resId = R.string.attach_type_walking; break;
            case AttachmentType.CULTURAL_ACTIVITIES: resId = R.string.attach_type_cultural; break;
            case AttachmentType.SPORTS_SUMMARY:
            case AttachmentType.TRAVEL_SUMMARY:
            case AttachmentType.MOVIE_VIEWING_SUMMARY:
            case AttachmentType.TRIP_SUMMARY:
            case AttachmentType.DRIVING_SUMMARY:
            case AttachmentType.MUSIC_SUMMARY:
            case AttachmentType.FILM_SUMMARY: resId = R.string.attach_type_summary; break;
            case AttachmentType.ACHIEVEMENT_SPORT:
            case AttachmentType.ACHIEVEMENT_GAME: resId = R.string.attach_type_achievement; break;
            case AttachmentType.TRAVEL: resId = R.string.attach_type_travel; break;
            default: return "";
        }
        return ResourceUtils.getString(resId);
    }
}
