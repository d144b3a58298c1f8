package app.util;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Builds the unit paths (from (0,0) to (1,1)) that PathInterpolator takes. The points are the
 * control points of cubic curves: two points give one curve ending at (1,1); longer lists are
 * read three at a time (first control, second control, end point) and the last two points are
 * the controls of the final curve to (1,1).
 */
public class BezierUtils {

    public static Path createPath(PointF... points) {
        Path path = new Path();
        path.moveTo(0f, 0f);
        int i = 0;
        int count = points == null ? 0 : points.length;
        while (count - i >= 5 || count - i == 3) {
            path.cubicTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
            i += 3;
        }
        int rest = count - i;
        if (rest == 2) {
            path.cubicTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, 1f, 1f);
        } else if (rest == 1) {
            path.quadTo(points[i].x, points[i].y, 1f, 1f);
        } else if (rest == 4) {
            path.cubicTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x, points[i + 2].y);
            path.quadTo(points[i + 3].x, points[i + 3].y, 1f, 1f);
        } else if (count == 0 || points[count - 1].x != 1f || points[count - 1].y != 1f) {
            path.lineTo(1f, 1f);
        }
        return path;
    }

    public static Path createCubicPath(PointF... points) {
        return createPath(points);
    }

    public static Path createBezierPath(PointF... points) {
        return createPath(points);
    }

    public static Path create(PointF... points) {
        return createPath(points);
    }
}
