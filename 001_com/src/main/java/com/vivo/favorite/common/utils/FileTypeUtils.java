package com.vivo.favorite.common.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.vivo.favorite.common.R;

import java.util.Locale;

/**
 * The kind of a document, from its MIME type, file name or bare suffix, and the icon and card
 * background the app draws for each kind.
 */
public class FileTypeUtils {
    /** The kinds, named by their usual suffix ("audio" for any sound, "mp4" for any video); "" when unknown. */
    public static final String TYPE_OTHER = "";
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_WORD = "doc";
    public static final String TYPE_EXCEL = "xls";
    public static final String TYPE_PPT = "ppt";
    public static final String TYPE_TXT = "txt";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "mp4";

    /** File extension (lower case) to the file type (TYPE_*), for the extensions fromSuffix knows. */
    public static final java.util.Map<String, String> EXTENSION_TYPE_MAP;

    static {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (String suffix : new String[]{"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt",
                "mp3", "aac", "wav", "m4a", "flac", "amr", "mp4", "3gp", "mkv", "mov"}) {
            map.put(suffix, fromSuffix(suffix));
        }
        EXTENSION_TYPE_MAP = java.util.Collections.unmodifiableMap(map);
    }

    private FileTypeUtils() {
    }

    /** "application/pdf", "report.docx", "xlsx" and ".txt" all work; anything else is TYPE_OTHER. */
    public static String getFileType(String data) {
        if (TextUtils.isEmpty(data)) {
            return TYPE_OTHER;
        }
        String value = data.trim().toLowerCase(Locale.ROOT);
        String mimeType = isMimeType(value) ? value : null;
        if (mimeType == null) {
            String suffix = value.substring(value.lastIndexOf('.') + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            if (mimeType == null) {
                return fromSuffix(suffix);
            }
        }
        return fromMimeType(mimeType);
    }

    private static boolean isMimeType(String value) {
        int slash = value.indexOf('/');
        if (slash <= 0 || value.indexOf('/', slash + 1) >= 0) {
            return false;
        }
        String top = value.substring(0, slash);
        return top.equals("application") || top.equals("text") || top.equals("audio")
                || top.equals("video") || top.equals("image");
    }

    private static String fromMimeType(String mimeType) {
        switch (mimeType) {
            case "application/pdf":
                return TYPE_PDF;
            case "application/msword":
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                return TYPE_WORD;
            case "application/vnd.ms-excel":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return TYPE_EXCEL;
            case "application/vnd.ms-powerpoint":
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                return TYPE_PPT;
            case "text/plain":
                return TYPE_TXT;
            default:
                return mimeType.startsWith("audio/") ? TYPE_AUDIO : mimeType.startsWith("video/") ? TYPE_VIDEO : TYPE_OTHER;
        }
    }

    private static String fromSuffix(String suffix) {
        switch (suffix) {
            case "pdf":
                return TYPE_PDF;
            case "doc":
            case "docx":
                return TYPE_WORD;
            case "xls":
            case "xlsx":
                return TYPE_EXCEL;
            case "ppt":
            case "pptx":
                return TYPE_PPT;
            case "txt":
                return TYPE_TXT;
            case "mp3":
            case "aac":
            case "wav":
            case "m4a":
            case "flac":
            case "amr":
                return TYPE_AUDIO;
            case "mp4":
            case "3gp":
            case "mkv":
            case "mov":
                return TYPE_VIDEO;
            default:
                return TYPE_OTHER;
        }
    }

    public static int getIconRes(String type) {
        switch (type == null ? TYPE_OTHER : type) {
            case TYPE_PDF:
                return R.drawable.icon_pdf;
            case TYPE_WORD:
                return R.drawable.icon_doc;
            case TYPE_EXCEL:
                return R.drawable.icon_xls;
            case TYPE_PPT:
                return R.drawable.icon_ppt;
            case TYPE_AUDIO:
                return R.drawable.icon_music;
            case TYPE_TXT:
            default:
                return R.drawable.icon_txt;
        }
    }

    public static int getFileTypeIcon(String type) {
        return getIconRes(type);
    }

    public static int getBackgroundRes(String type) {
        switch (type == null ? TYPE_OTHER : type) {
            case TYPE_PDF:
                return R.drawable.file_type_bg_pdf;
            case TYPE_WORD:
                return R.drawable.file_type_bg_word;
            case TYPE_EXCEL:
                return R.drawable.file_type_bg_excel;
            case TYPE_PPT:
                return R.drawable.file_type_bg_ppt;
            case TYPE_TXT:
                return R.drawable.file_type_bg_txt;
            case TYPE_AUDIO:
                return R.drawable.file_type_bg_audio;
            default:
                return R.drawable.file_type_bg_other;
        }
    }

    /** The card background of an attachment of the kind named by its suffix (note, txt, html, music). */
    public static int getCardBackground(String suffix) {
        switch (suffix == null ? "" : suffix) {
            case "note":
                return R.drawable.fsd_shape_yellow_white_bg;
            case "txt":
                return R.drawable.fsd_shape_green_white_bg;
            case "html":
                return R.drawable.fsd_shape_blue_white_bg;
            case "music":
                return R.drawable.fsd_shape_red_white_bg;
            default:
                return R.drawable.fsd_shape_black_white_bg;
        }
    }

    /** The type icon of an attachment of the kind named by its suffix (note, txt, html, music). */
    public static int getTypeIcon(String suffix) {
        switch (suffix == null ? "" : suffix) {
            case "html":
                return R.drawable.card_icon_link_drag;
            case "music":
                return R.drawable.icon_music;
            default:
                return R.drawable.card_icon_text;
        }
    }
}
