/*
 * Maps the seven favorite types, numbered 1 to 7, to display strings in two ways. A static map is
 * filled once from application resources when the class loads. A switch instead reads a different
 * set of string resources on every call. Numbers outside 1 to 7 get nothing from either: the map
 * returns null and the switch returns an empty string.
 */
package com.vivo.favorite.fdg.utils;

import app.AppContext;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.fdg.R;

import java.util.HashMap;

public class FdgConstants {

	/**
	 * Filled in the static block at class load, so AppContext must already hold a context by then.
	 * The strings stay in whatever language was active at that moment.
	 */
	public static final HashMap<Integer, String> typeNames = new HashMap();

	static {
		typeNames.put(1, AppContext.getContext().getResources().getString(R.string.favorite_type_html));
		typeNames.put(2, AppContext.getContext().getResources().getString(R.string.favorite_type_image));
		typeNames.put(3, AppContext.getContext().getResources().getString(R.string.favorite_type_video));
		typeNames.put(4, AppContext.getContext().getResources().getString(R.string.type_audio_record));
		typeNames.put(5, AppContext.getContext().getResources().getString(R.string.type_document));
		typeNames.put(6, AppContext.getContext().getResources().getString(R.string.type_text));
		typeNames.put(7, AppContext.getContext().getResources().getString(R.string.title_type_note));

	}

	public static String getTypeName(int type) {
		switch (type) {
			case 1:
				return ResourceUtils.getString(R.string.type_link);
			case 2:
				return ResourceUtils.getString(R.string.type_picture);
			case 3:
				return ResourceUtils.getString(R.string.type_video);
			case 4:
				return ResourceUtils.getString(R.string.type_audio);
			case 5:
				return ResourceUtils.getString(R.string.type_document);
			case 6:
				return ResourceUtils.getString(R.string.type_text);
			case 7:
				return ResourceUtils.getString(R.string.type_note);
		}
		// Any type outside 1 to 7, including 0 and negatives, yields an empty string, not null.
		return "";
	}

	public enum CreateGraphAgainStatus {
		NONE, NOT_START, START, PAUSE, FINISH
	}
}
