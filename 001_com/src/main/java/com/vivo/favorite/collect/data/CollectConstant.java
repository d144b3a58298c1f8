/*
 * Shared constants for collecting: package names of two apps, integer codes for what triggered a
 * collect, and codes for operation and collect stages. A static table maps collect type numbers to
 * type names, and getTypeName reads from that table.
 */
package com.vivo.favorite.collect.data;

import android.util.SparseArray;

public class CollectConstant {

    public static class AppPackages {
        public static String assistantPackage = "com.vivo.assistant";
        public static String hiboardPackage = "com.vivo.hiboard";
    }

    public @interface Type {
    }

    /**
     * These annotation interfaces serve only as holders of int constants, whose fields are
     * implicitly public static final. ActionType codes run from 1 to 17.
     */
    public @interface ActionType {
        int ACTION_KNUCKLE = 1;
        int ACTION_SHARE = 2;
        int ACTION_DRAG = 3;
        int ACTION_CIRCLE_SEARCH = 4;
        int ACTION_AI_COPILOT = 5;
        int ACTION_CLIPBOARD = 6;
        int ACTION_HELP = 7;
        int ACTION_ISLAND = 8;
        int ACTION_CIRCLE_SCREEN_SHOT  = 9;
        int ACTION_V_TOUCH  = 10;
        int ACTION_MAGAZINE  = 11;
        int ACTION_BUBBLE_RECOMMENDED  = 12;
        int ACTION_ASSIST  = 13;
        int ACTION_SIDEBAR  = 14;
        int ACTION_ACTION_BUTTON  = 15;
        int ACTION_SIDEBAR_SCREEN_SHOT  = 16;
        int ACTION_ACTION_BUTTON_SCREEN_SHOT  = 17;
    }

    public @interface OperationStage {
        int CREATE = 0;
        int UPDATE = 1;
        int FINISH = 2;
    }

    /**
     * The two negative codes are the unsupported and unauthorized outcomes; the remaining codes
     * start at 0 with START.
     */
    public @interface CollectStage {
        int UNSUPPORTED_COLLECT = -1;
        int UNAUTHORIZED_COLLECT = -2;
        int START = 0;
        int SAVE_SUCCESS = 1;
        int SAVE_FAIL = 2;
        int AI_SUCCESS = 3;
        int AI_FAIL = 4;
        int COVER = 5;
        int TIMEOUT = 6;
        int JUMPFINSIH = 7;
        int RETRYFINSIH = 8;
        int REVOKE_FAVOURITE = 9;
        int DELETE_FAVOURITE = 10;
        int AI_FAIL_TEMP = 11;
    }
    /**
     * The table is created with capacity 0 and grows as the static block adds its eight entries.
     * Both 1 and 100 map to "html".
     */
    private static final SparseArray<String> typeNames = new SparseArray<>(0);

    static {
        typeNames.put(1, "html");
        typeNames.put(2, "image");
        typeNames.put(3, "video");
        typeNames.put(4, "audio");
        typeNames.put(5, "doc");
        typeNames.put(6, "note");
        typeNames.put(100, "html");
        typeNames.put(10, "road_book");
    }

    /**
     * 获取类型名字
     * @param collectType 类型标识
     */
    public static String getTypeName(int collectType) {
        // Returns null for any code missing from the table, such as 0 or 7; getTypeName(10)
        // returns "road_book".
        return typeNames.get(collectType);
    }
}
