package com.vivo.favorite.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom (pinch, double tap) and move. The picture first fits the view's width, centred, or
 * from the top when it is longer than the view. At the fitted size a vertical drag pulls the whole view; let go far
 * enough (a sixth of the height) or fast enough and the fling listener hears onFlingOut, else the view springs back
 * and it hears onFlingBack. Each change of the picture's matrix is told to the matrix listener.
 */
public class VdZoomImageView extends AppCompatImageView {

    /** Hears each change of the matrix the picture is drawn with. */
    public interface OnMatrixChangeListener {
        void onMatrixChanged(Matrix matrix);
    }

    /** Hears the end of a vertical pull at the fitted size: out (dismiss) or back. */
    public interface OnFlingListener {
        void onFlingOut();

        void onFlingBack();
    }

    private static final float DEFAULT_MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final long SPRING_BACK_MS = 200L;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final int minFlingVelocity;

    private float maxScale = DEFAULT_MAX_SCALE;
    private boolean forbidScale;
    private boolean persistent;
    private int originFrom;
    private OnMatrixChangeListener matrixChangeListener;
    private OnFlingListener flingListener;
    private boolean pulling;
    private float pullStartY;
    private float pullVelocity;

    public VdZoomImageView(Context context) {
        this(context, null);
    }

    public VdZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VdZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 8;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (forbidScale) {
                    return false;
                }
                if (getScale() > 1.01f) {
                    resetScale();
                } else {
                    scaleBy(Math.min(DOUBLE_TAP_SCALE, maxScale), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (forbidScale || getScale() <= 1.01f) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                applyMatrix();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                pullVelocity = velocityY;
                return false;
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    /** Turns zooming and moving off (the picture then stays at the fitted size). */
    public void setForbidScale(boolean forbid) {
        forbidScale = forbid;
        if (forbid) {
            resetScale();
        }
    }

    /** Whether a zoom survives a new picture set into the view. */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /** Which page shows the view (the caller's code). */
    public void setOriginFrom(int originFrom) {
        this.originFrom = originFrom;
    }

    public int getOriginFrom() {
        return originFrom;
    }

    /** The largest zoom, relative to the fitted size (at least 1). */
    public void setImageCustomMaxScale(float scale) {
        maxScale = Math.max(1f, scale);
        if (getScale() > maxScale) {
            resetScale();
        }
    }

    /** Back to the fitted size. */
    public void resetScale() {
        suppMatrix.reset();
        applyMatrix();
    }

    /** The zoom relative to the fitted size. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Puts where the picture is drawn, in the view's coordinates, into the rect; false without a picture. */
    public boolean getDisplayRect(RectF out) {
        Drawable drawable = getDrawable();
        if (drawable == null || out == null) {
            return false;
        }
        out.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(out);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            // Called from the super constructor (android:src), before this view's fields exist.
            return;
        }
        if (!persistent) {
            suppMatrix.reset();
        }
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!forbidScale) {
            scaleDetector.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            if (pulling) {
                pulling = false;
                endPull();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = event.getRawY();
                pullVelocity = 0f;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (flingListener != null && getScale() <= 1.01f) {
                    float dy = event.getRawY() - pullStartY;
                    if (pulling || Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        pulling = true;
                        setTranslationY(dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    endPull();
                }
                break;
            default:
                break;
        }
        return handled || pulling || super.onTouchEvent(event);
    }

    private void endPull() {
        float dy = getTranslationY();
        boolean out = Math.abs(dy) > getHeight() / 6f || Math.abs(pullVelocity) > minFlingVelocity;
        if (out) {
            setTranslationY(0f);
            if (flingListener != null) {
                flingListener.onFlingOut();
            }
            return;
        }
        ValueAnimator back = ValueAnimator.ofFloat(dy, 0f).setDuration(SPRING_BACK_MS);
        back.addUpdateListener(a -> setTranslationY((float) a.getAnimatedValue()));
        back.start();
        if (flingListener != null) {
            flingListener.onFlingBack();
        }
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float target = getScale() * factor;
        if (target < 1f) {
            factor = 1f / getScale();
        } else if (target > maxScale) {
            factor = maxScale / getScale();
        }
        suppMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        applyMatrix();
    }

    /** Fits the picture to the view's width: centred when it is shorter than the view, from the top otherwise. */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float scale = viewWidth / (float) drawable.getIntrinsicWidth();
            float scaledHeight = drawable.getIntrinsicHeight() * scale;
            baseMatrix.postScale(scale, scale);
            float top = scaledHeight < viewHeight ? (viewHeight - scaledHeight) / 2f : 0f;
            baseMatrix.postTranslate(getPaddingLeft(), getPaddingTop() + top);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view: no empty edge shows where the picture is larger than the view. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = displayRect;
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = 0f;
        float dy = 0f;
        int width = getWidth();
        int height = getHeight();
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(new Matrix(drawMatrix));
        }
    }
}
