/*
 * Starts system drag-and-drop sessions from a view for files, pictures, videos, recordings, links
 * and plain text. Each payload is wrapped in ClipData with a MIME type and started with global
 * flags, so other apps can accept the drop. The path-based variants first look the path up in the
 * external MediaStore Files table and drag the resulting content Uri, failing when no row matches.
 * Before each drag the source view gets a one-shot listener that dims it while the drag runs and
 * restores it when the drag ends. Shadow builders size and draw the drag image by DragType, and
 * getDragDelay reads a clamped long-press delay from global settings.
 */
package com.vivo.favorite.common.utils;

import com.vivo.favorite.base.utils.DensityUtils;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.DragEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.core.utils.G2CornerUtil;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.R;
import dragshadow.TextDragHandler;

import java.io.File;

public class DragAndDropUtils {
    /**
     * 添加DragListener
     * @param view 触发拖拽手势的view
     */
    private static void attachDragListener(View view) {
        // The listener is installed on the view that starts the drag, so it sees that drag's
        // events. Returning true for DRAG_STARTED keeps it receiving this drag's events, among
        // them DRAG_ENDED, where the dimming is undone.
        view.setOnDragListener((v,event)->{
            switch (event.getAction()){
                case DragEvent.ACTION_DRAG_STARTED:
                    // Cancelling any running view animation first keeps it from competing with the
                    // property animator started below.
                    if (view.getAnimation() != null) {
                        view.getAnimation().cancel();
                    }
                    // Fades only while the view is still brighter than 0.3, so a repeated start
                    // event does not restart the 300 ms fade.
                    if (view.getAlpha() > 0.3f) {
                        view.animate().setDuration(300).alpha(0.3f).start();
                    }
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    if (view.getAnimation() != null) {
                        view.getAnimation().cancel();
                    }
                    if (view.getAlpha() < 1f) {
                        view.animate().setDuration(300).alpha(1f).start();
                    }
                    // Removing itself makes the listener one-shot; each drag start attaches a
                    // fresh one.
                    v.setOnDragListener(null);
                    return true;
            }
            // Other actions (location, enter, exit, drop) are not consumed here.
            return false;
        });
    }

    /**
     * 根据文件路径开始释放文件拖拽手势
     * @param filePath 文件路径
     * @param filename 文件名，用于选择拖拽图标
     * @return 是否成功开始拖拽
     */
    public static boolean startDragDocument(Context context, View view, String filePath, String filename) {
        // Both checks run before any listener is attached, so this early false leaves the view
        // untouched.
        if (view == null || StringUtil.isEmpty(filePath)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", filePath is null: " + StringUtil.isEmpty(filePath));
            return false;
        }
        try {
            // Attached before the checks below, which is why every later failure path clears the
            // listener again.
            attachDragListener(view);

            File file = new File(filePath);
            if (!file.exists()) {
                LogUtils.logInfo("DragAndDropUtils", "file not exists: " + filePath);
                view.setOnDragListener(null);
                return false;
            }
            // 获取MediaStore的URI
            Uri dragUri = null;
            String[] projection = {MediaStore.Files.FileColumns._ID};
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = {filePath};
            Uri queryUri = MediaStore.Files.getContentUri("external");
            // try-with-resources closes the cursor. A failed query is only logged and leaves
            // dragUri null, which is handled below.
            try (Cursor cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null)) {
                // Only the first matching row is used when several rows share the path.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    int id = cursor.getInt(columnIndex);
                    // 构造Uri
                    dragUri = ContentUris.withAppendedId(queryUri, id);
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragDocument Exception", e);
            }
            // A file that exists on disk but has no MediaStore row cannot be dragged, because only
            // a content Uri is offered to the receiver.
            if (dragUri == null) {
                LogUtils.logInfo("DragAndDropUtils", "dragUri is null");
                view.setOnDragListener(null);
                return false;
            }
            ClipData.Item item = new ClipData.Item(dragUri);
            // The description's single MIME type is derived from the path's extension by
            // FileUtils.
            String fileExtension = FileUtils.getMimeType(FileUtils.getExtension(filePath));
            ClipData dragData = new ClipData("drag document", new String[]{fileExtension}, item);
            // DRAG_FLAG_GLOBAL lets the drop land in other apps, and DRAG_FLAG_GLOBAL_URI_READ
            // grants the receiver read access to the content Uri in the clip.
            view.startDragAndDrop(
                    dragData,
                    new DragTypeShadowBuilder(view, DragType.DOCUMENT, filename),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            // True means the drag was requested; the boolean that startDragAndDrop returns is not
            // checked.
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragDocument exception: ", e);
        }
        return false;
    }

    /**
     * 根据文字开始释放文字拖拽手势
     */
    public static boolean startDragText(View view, String text) {
        // Uses the two-argument shadow with DragType.LINK, which draws the link icon rather than
        // the text itself.
        return startDragText(view, text, v -> new DragTypeShadowBuilder(v, DragType.LINK), "startDragText");
    }

    /** Starts the global text drag with the shadow the factory builds (inside the try, so its failure is logged too). */
    private static boolean startDragText(View view, String text,
                                         java.util.function.Function<View, View.DragShadowBuilder> shadow, String caller) {
        if (view == null || StringUtil.isEmpty(text)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", text is null: " + StringUtil.isEmpty(text));
            return false;
        }
        try {
            attachDragListener(view);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The item holds the text plus an ACTION_SEND intent and no Uri, so receivers read it
            // as plain text.
            ClipData.Item item = new ClipData.Item(text, intent, null);
            ClipData dragData = new ClipData(
                    "drag text",
                    new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                    item
            );
            view.startDragAndDrop(
                    dragData,
                    shadow.apply(view),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            return true;
        } catch (Exception e) {
            // caller labels the log line, so failures from startDragText and dragText can be told
            // apart.
            LogUtils.logFatalWithThrowable("DragAndDropUtils", caller + " exception: ", e);
        }
        return false;
    }

    /**
     * 根据图片路径开始图片拖拽手势
     */
    public static boolean startDragPicture(Context context, View view, String imagePath) {
        if (view == null || StringUtil.isEmpty(imagePath)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", imagePath is null: " + StringUtil.isEmpty(imagePath));
            return false;
        }
        try {
            attachDragListener(view);
            // 获取MediaStore的URI
            Uri dragUri = null;
            String[] projection = {MediaStore.Files.FileColumns._ID};
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = {imagePath};
            Uri queryUri = MediaStore.Files.getContentUri("external");
            try (Cursor cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    int id = cursor.getInt(columnIndex);
                    // 构造Uri
                    dragUri = ContentUris.withAppendedId(queryUri, id);
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragPicture Exception", e);
            }
            // As in startDragDocument, an image path with no MediaStore row gives false and clears
            // the listener.
            if (dragUri == null) {
                LogUtils.logInfo("DragAndDropUtils", "dragUri is null");
                view.setOnDragListener(null);
                return false;
            }
            LogUtils.logInfo("DragAndDropUtils", "dragUri: " + dragUri);
            ClipData.Item item = new ClipData.Item(dragUri);
            ClipData dragData = new ClipData(
                    new ClipDescription("drag image", new String[]{"image/*"}),
                    item
            );
            view.startDragAndDrop(
                    dragData,
                    new DragTypeShadowBuilder(view, DragType.PICTURE),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragPicture exception: ", e);
        }
        return false;
    }

    /**
     * Skips the MediaStore lookup: the caller supplies the content Uri directly, and only null is
     * rejected.
     */
    public static boolean startDragPictureByUri(View view, Uri dragUri) {
        if (view == null || dragUri == null ) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", dragUri is null: " + (dragUri == null));
            return false;
        }
        try {
            attachDragListener(view);
            LogUtils.logInfo("DragAndDropUtils", "dragUri: " + dragUri);
            ClipData.Item item = new ClipData.Item(dragUri);
            ClipData dragData = new ClipData(
                    new ClipDescription("drag image", new String[]{"image/*"}),
                    item
            );
            view.startDragAndDrop(
                    dragData,
                    new DragTypeShadowBuilder(view, DragType.PICTURE),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragPicture exception: ", e);
        }
        return false;
    }

    public static boolean startDragRecord(Context context, View view, String audioPath) {
        if (view == null || StringUtil.isEmpty(audioPath)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", imagePath is null: " + StringUtil.isEmpty(audioPath));
            return false;
        }
        try {
            attachDragListener(view);
            // 获取MediaStore的URI
            Uri dragUri = null;
            String[] projection = {MediaStore.Files.FileColumns._ID};
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = {audioPath};
            Uri queryUri = MediaStore.Files.getContentUri("external");
            try (Cursor cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    int id = cursor.getInt(columnIndex);
                    // 构造Uri
                    dragUri = ContentUris.withAppendedId(queryUri, id);
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragRecord Exception", e);
            }
            if (dragUri == null) {
                LogUtils.logInfo("DragAndDropUtils", "dragUri is null");
                view.setOnDragListener(null);
                return false;
            }
            LogUtils.logInfo("DragAndDropUtils", "dragUri: " + dragUri);
            ClipData.Item item = new ClipData.Item(dragUri);
            ClipData dragData = new ClipData(
                    new ClipDescription("drag record", new String[]{"audio/*"}),
                    item
            );
            view.startDragAndDrop(
                    dragData,
                    new DragTypeShadowBuilder(view, DragType.RECORD),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragRecord exception: ", e);
        }
        return false;
    }

    /**
     * Builds the same clip as startDragText, adds a description extra, and uses a TextDragHandler
     * shadow that receives the text and alpha.
     */
    public static boolean startDragTextWithAlpha(View view, String text, float alpha) {
        if (view == null || StringUtil.isEmpty(text)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", text is null: " + StringUtil.isEmpty(text));
            return false;
        }
        try {
            attachDragListener(view);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            ClipData.Item item = new ClipData.Item(text, intent, null);
            ClipData dragData = new ClipData(
                    "drag text",
                    new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                    item
            );
            // The extras bundle carries a fixed package-name string under the key PackageName,
            // which receivers can read from the ClipDescription.
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("PackageName", "com.vivo.favorite");
            dragData.getDescription().setExtras(bundle);
            view.startDragAndDrop(
                    dragData,
                    new TextDragHandler(view, text, alpha),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragText exception: ", e);
        }
        return false;
    }

    /**
     * Starts a global drag of the text, as startDragText does, with a shadow that shows the text
     * at the given size (pixels) on a white card.
     */
    public static boolean dragText(View view, String text, float textSizePx) {
        // The factory captures text and textSizePx, so the shadow is built only after
        // startDragText has validated the inputs.
        return startDragText(view, text, v -> new SizedTextShadowBuilder(v, text, textSizePx), "dragText");
    }

    /** The shadow of dragText: the text at its size, padded on a white card as wide as the view. */
    private static class SizedTextShadowBuilder extends View.DragShadowBuilder {
        /**
         * Pixels of white margin on each side of the text.
         */
        private static final int PADDING = 24;
        /**
         * Caps the height taken from the laid-out text; text taller than this is cut off by the
         * shadow bounds.
         */
        private static final int MAX_TEXT_HEIGHT = 600;
        private final String text;
        private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        /**
         * Built in onProvideShadowMetrics and reused in onDrawShadow. If drawing runs before
         * metrics, the card is painted white only.
         */
        private StaticLayout layout;

        SizedTextShadowBuilder(View view, String text, float textSizePx) {
            super(view);
            this.text = text;
            paint.setColor(Color.BLACK);
            // A size of zero or less falls back to 14 scaled pixels, e.g. 42 px when scaledDensity
            // is 3.
            paint.setTextSize(textSizePx > 0 ? textSizePx : view.getResources().getDisplayMetrics().scaledDensity * 14f);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            View view = getView();
            // The floor of 2*PADDING+1 = 49 keeps the layout width positive. A view 0 px wide
            // gives a 49 px card with a 1 px text column.
            int width = Math.max(view != null ? view.getWidth() : 0, 2 * PADDING + 1);
            // Wraps the whole text to the card width minus both paddings; for example, a 300 px
            // view gives a 252 px column.
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width - 2 * PADDING)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            // For example, text 800 px tall gives 600 + 48 = 648, and text 100 px tall gives 148.
            int height = Math.min(layout.getHeight(), MAX_TEXT_HEIGHT) + 2 * PADDING;
            outShadowSize.set(width, height);
            // The finger sits at the card's center.
            outShadowTouchPoint.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Fills the whole card white first, so the padding and any area not covered by text
            // stay white.
            canvas.drawColor(Color.WHITE);
            if (layout == null) {
                return;
            }
            canvas.save();
            // Clipping to the canvas bounds cuts off text taller than MAX_TEXT_HEIGHT at the
            // card's bottom edge.
            canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
            // Offsets the text by PADDING on both axes, leaving margins on the left and top.
            canvas.translate(PADDING, PADDING);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Starts a global drag of a file: a web address is dragged as a link, a file path (or content
     * Uri) as the file itself, readable by the app it is dropped on.
     */
    public static boolean dragFile(View view, String path) {
        if (view == null || StringUtil.isEmpty(path)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", path is null: " + StringUtil.isEmpty(path));
            return false;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try {
                attachDragListener(view);
                ClipData dragData = new ClipData("drag link",
                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(path));
                view.startDragAndDrop(dragData, new DragTypeShadowBuilder(view, DragType.LINK), null,
                        View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
                return true;
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("DragAndDropUtils", "dragFile exception: ", e);
            }
            return false;
        }
        // Non-link paths go through MediaOpenUtils.toUri. When it gives null, the method returns
        // false before any listener is attached.
        Uri uri = MediaOpenUtils.toUri(path);
        if (uri == null) {
            return false;
        }
        String suffix = path.substring(path.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        try {
            attachDragListener(view);
            ClipData dragData = new ClipData(new ClipDescription("drag file",
                    new String[]{mimeType == null ? "*/*" : mimeType}), new ClipData.Item(uri));
            // The path is passed only to choose the file-type icon for the shadow.
            view.startDragAndDrop(dragData, new DragTypeShadowBuilder(view, DragType.DOCUMENT, path), null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "dragFile exception: ", e);
        }
        return false;
    }

    public static boolean startDragVideo(Context context, View view, String videoPath) {
        if (view == null || StringUtil.isEmpty(videoPath)) {
            LogUtils.logInfo("DragAndDropUtils", "view is null: " + (view == null) + ", imagePath is null: " + StringUtil.isEmpty(videoPath));
            return false;
        }
        try {
            attachDragListener(view);
            // 获取MediaStore的URI
            Uri dragUri = null;
            String[] projection = {MediaStore.Files.FileColumns._ID};
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = {videoPath};
            Uri queryUri = MediaStore.Files.getContentUri("external");
            try (Cursor cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    int id = cursor.getInt(columnIndex);
                    // 构造Uri
                    dragUri = ContentUris.withAppendedId(queryUri, id);
                }
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragVideo Exception", e);
            }
            if (dragUri == null) {
                LogUtils.logInfo("DragAndDropUtils", "dragUri is null");
                view.setOnDragListener(null);
                return false;
            }
            LogUtils.logInfo("DragAndDropUtils", "dragUri: " + dragUri);
            ClipData.Item item = new ClipData.Item(dragUri);
            ClipData dragData = new ClipData(
                    new ClipDescription("drag video", new String[]{"video/*"}),
                    item
            );
            view.startDragAndDrop(
                    dragData,
                    new DragTypeShadowBuilder(view, DragType.VIDEO),
                    null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ
            );
            return true;
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("DragAndDropUtils", "startDragVideo exception: ", e);
        }
        return false;
    }

    public static int getDragDelay(Context context) {
        // Reads the global setting, using 700 ms as the default when it is absent.
        int res = Settings.Global.getInt(context.getContentResolver(), "vivo_global_drag_drop_delay_time", 700);
        // Values outside 400..2000 are replaced: 300 or 2500 becomes 700, while 1000 is kept. The
        // bounds 400 and 2000 themselves pass.
        if (res > 2000 || res < 400) {
            res = 700;
        }
        return res;
    }

    /**
     * Sizes and draws the drag shadow by DragType. TEXT and NOTE get text on a translucent card,
     * DOCUMENT and LINK get an icon, and the other types get the view itself.
     */
    private static class DragTypeShadowBuilder extends View.DragShadowBuilder {
        private final DragType dragType;
        /**
         * Set only for TEXT and NOTE, by the three-argument constructor.
         */
        private String text;
        /**
         * Drawable id for the DOCUMENT and LINK icon; it stays 0 when neither constructor sets it.
         */
        private int iconResId;
        /**
         * Kept as a field, so a decode that throws leaves any bitmap from an earlier draw in
         * place.
         */
        private Bitmap shadowBitmap;

        /**
         * Only LINK gets an icon here; the other types passed to this constructor draw from the
         * view.
         */
        DragTypeShadowBuilder(View view, DragType type) {
            super(view);
            dragType = type;
            if (type == DragType.LINK) {
                iconResId = R.drawable.card_icon_link_drag;
            }
        }

        DragTypeShadowBuilder(View view, DragType type, String data) {
            super(view);
            dragType = type;
            if (type == DragType.NOTE || type == DragType.TEXT) {
                text = data;
            } else if (type == DragType.DOCUMENT) {
                // The icon comes from FileTypeUtils, keyed on the file type it derives from data.
                iconResId = FileTypeUtils.getFileTypeIcon(FileTypeUtils.getFileType(data));
            }
        }

        private void clipToRoundCorners(@NonNull RectF rectF, @NonNull Canvas canvas, float cornerRadius) {
            // Clips subsequent drawing to the rounded-corner path that G2CornerUtil builds over
            // rectF.
            canvas.clipPath(G2CornerUtil.getG2RoundConerPath(rectF.left, rectF.top, rectF.right, rectF.bottom, cornerRadius));
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            LogUtils.logInfo("DragAndDropUtils", "dragType: " + dragType);
            // This single corner radius, from CornerRadiusUtils, is used for every rounded shape
            // below.
            float phoneRadius = CornerRadiusUtils.getCornerRadius(100);
            if (dragType == DragType.NOTE || dragType == DragType.TEXT) {
                TextPaint textPaint = new TextPaint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(40);

                // Wraps the text to the shadow canvas width in 40 px black type, with no extra
                // font padding.
                StaticLayout textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, canvas.getWidth())
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setIncludePad(false)
                        .build();

                Paint rectPaint = new Paint();
                rectPaint.setStyle(Paint.Style.FILL);
                // #80FFFFFF is white at about half opacity, painted behind the text.
                rectPaint.setColor(Color.parseColor("#80FFFFFF"));
                // The card is sized to the laid-out text, so text taller than the canvas runs past
                // the bottom edge and is clipped there.
                RectF rectF = new RectF(0, 0, textLayout.getWidth(), textLayout.getHeight());
                float[] f = {phoneRadius, phoneRadius, phoneRadius, phoneRadius, phoneRadius, phoneRadius, phoneRadius, phoneRadius};
                G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, rectF.left, rectF.top, rectF.right, rectF.bottom, f, rectPaint);
                canvas.save();
                textLayout.draw(canvas);
                canvas.restore();
            } else if (dragType == DragType.DOCUMENT || dragType == DragType.LINK) {
                RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

                try {
                    // Renders the icon drawable at the full shadow size.
                    shadowBitmap = BitmapUtils.getBitmapFromDrawable(iconResId, canvas.getWidth(), canvas.getHeight());
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable("DragAndDropUtils", "MyDragShadowBuilder exception: ", e);
                }
                if (dragType == DragType.LINK) {
                    // Only link icons get rounded corners; document icons are drawn as they are.
                    clipToRoundCorners(rectF, canvas, phoneRadius);
                }
                if (shadowBitmap != null) {
                    canvas.drawBitmap(shadowBitmap, 0, 0, null);
                } else {
                    // If no bitmap is available, drawing falls back to the source view.
                    super.onDrawShadow(canvas);
                }
            } else {
                RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                // PICTURE and VIDEO draw the view clipped to rounded corners; RECORD draws it
                // unclipped.
                if (dragType != DragType.RECORD) {
                    clipToRoundCorners(rectF, canvas, phoneRadius);
                }
                super.onDrawShadow(canvas);
            }
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            // The super call fills in the default size first, and every branch below then
            // overwrites it.
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
            final int width = getView().getWidth();
            int height = getView().getHeight();
            if (dragType == DragType.TEXT || dragType == DragType.NOTE) {
                final int minHeight = 200;
                // Starts from the view height, raises it to at least dp2px(80f), then caps it at
                // 200 px. If dp2px(80f) returns 240, the height is always 200.
                height = Math.min(minHeight, Math.max(height, DensityUtils.dp2px(80f)));

                final int maxWidth = 200;
                // The width is the view width, capped at dp2px(200).
                int realWidth = Math.min(width, DensityUtils.dp2px(maxWidth));
                shadowSize.set(realWidth, height);
            } else if (dragType == DragType.DOCUMENT || dragType == DragType.LINK) {
                // A square of at most dp2px(90f) on each side, shrunk to the view where the view
                // is smaller. If that returns 270, a 1000 x 150 view gives 270 x 150.
                final int wh = DensityUtils.dp2px(90f);
                int realWidth = Math.min(wh, width);
                int realHeight = Math.min(wh, height);
                shadowSize.set(realWidth, realHeight);
            } else {
                shadowSize.set(width, height);
            }

            // The touch point is the shadow's center, rounded; a 271 x 150 shadow gives (136, 75).
            shadowTouchPoint.set(Math.round(shadowSize.x * 0.5f), Math.round(shadowSize.y * 0.5f));
        }
    }

    /**
     * Selects how DragTypeShadowBuilder sizes and draws the shadow.
     */
    enum DragType {
        PICTURE,
        TEXT,
        DOCUMENT,
        LINK,
        NOTE,
        VIDEO,
        RECORD;
    }
}
