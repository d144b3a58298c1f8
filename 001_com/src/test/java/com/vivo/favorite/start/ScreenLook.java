package com.vivo.favorite.start;

// A measure of one window's layout as a user sees it, for checks under Robolectric. Copy it into a test or a scratch
// run (give it that file's package). ScreenLook.faults(activity.getWindow().getDecorView()) lists:
//   OVERLAP  two shown views that show content (text or hint, an image's drawable), neither inside the other, whose
//            on-screen rects overlap by more than a quarter of the smaller one;
//   ZERO     a shown control (a click listener, an EditText) with no width or no height;
//   NOTEXT   a shown text control whose text area is 0 wide.
// An empty list means every text and control has its own place. Measure after the window is laid out
// (shadowOf(Looper.getMainLooper()).idle()), on a phone-sized display such as qualifiers "w360dp-h780dp-xxhdpi".
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ScreenLook {
    private ScreenLook() {
    }

    public static List<String> faults(View root) {
        List<View> shown = new ArrayList<>();
        walk(root, shown);
        List<String> out = new ArrayList<>();
        List<View> content = new ArrayList<>();
        List<Rect> rects = new ArrayList<>();
        for (View v : shown) {
            Rect r = new Rect();
            if (showsContent(v) && v.getAlpha() > 0f && v.getGlobalVisibleRect(r) && !r.isEmpty()) {
                content.add(v);
                rects.add(r);
            }
            boolean control = v.hasOnClickListeners() || v instanceof EditText;
            if (control && (v.getWidth() == 0 || v.getHeight() == 0)) {
                out.add("ZERO " + name(v) + " " + v.getWidth() + "x" + v.getHeight());
            } else if (control && v instanceof TextView && !(v instanceof EditText) && ((TextView) v).length() > 0
                    && v.getWidth() - v.getPaddingLeft() - v.getPaddingRight() <= 0) {
                out.add("NOTEXT " + name(v));
            }
        }
        for (int i = 0; i < content.size(); i++) {
            for (int j = i + 1; j < content.size(); j++) {
                View a = content.get(i), b = content.get(j);
                Rect x = new Rect();
                if (inside(a, b) || inside(b, a) || !x.setIntersect(rects.get(i), rects.get(j))) {
                    continue;
                }
                long small = Math.min(area(rects.get(i)), area(rects.get(j)));
                if (area(x) * 4 > small) {
                    out.add("OVERLAP " + name(a) + rects.get(i).toShortString() + " WITH " + name(b) + rects.get(j).toShortString());
                }
            }
        }
        return out;
    }

    private static void walk(View v, List<View> shown) {
        if (!v.isShown()) {
            return;
        }
        shown.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), shown);
            }
        }
    }

    private static boolean showsContent(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.length() > 0 ? t.getText() : t.getHint();
            return s != null && s.toString().trim().length() > 0;
        }
        return v instanceof ImageView && ((ImageView) v).getDrawable() != null;
    }

    private static boolean inside(View outer, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    private static long area(Rect r) {
        return (long) r.width() * r.height();
    }

    private static String name(View v) {
        String id = "-";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " '" + (((TextView) v).length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint()) + "'" : "";
        return v.getClass().getSimpleName() + "(" + id + ")" + text;
    }
}
