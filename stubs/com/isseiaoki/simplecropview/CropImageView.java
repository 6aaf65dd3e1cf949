/*
 * Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView), which is not served.
 * A small working crop view: it shows the image fitted into the view with a crop frame that a
 * finger moves (inside the frame) or resizes (near a corner), keeping the ratio of the crop mode;
 * guide lines follow the guide show mode; the image rotates by 90 degrees; getCroppedBitmap()
 * returns the framed part of the image (masked to a circle in CIRCLE mode). Only the members the
 * app calls are here, with the enum constants in the library's order.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_FIT_IMAGE, RATIO_4_3, RATIO_3_4, RATIO_1_1, RATIO_16_9, RATIO_9_16, RATIO_FREE, RATIO_CUSTOM, CIRCLE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    public enum RotateDegrees {
        ROTATE_90D
    }

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final float touchArea;
    private Bitmap source;
    private final RectF frame = new RectF();
    private CropMode cropMode = CropMode.RATIO_FREE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private int dragged = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    /**
     * Only the plain ImageView attributes are applied from attrs. The library's own XML
     * attributes, such as scv_crop_mode, are not read, so the mode always starts as RATIO_FREE and
     * the guides as SHOW_ALWAYS.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchArea = 24 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // The frame colour, frame width and overlay colour are fixed here; the library lets them
        // be set through setters such as setFrameColor and setOverlayColor.
        overlayPaint.setColor(0xBB000000);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (frame == null) {
            return; // called from ImageView's constructor, before this view is set up
        }
        source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        fitImage();
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.RATIO_CUSTOM);
    }

    public ShowMode getGuideShowMode() {
        return guideShowMode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    /**
     * degrees is ignored and the image always turns 90 degrees clockwise, which matches the
     * library only for ROTATE_90D, the one constant here. The rotated copy replaces the image
     * through setImageDrawable, so source, the fit and the frame are all reset.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true));
    }

    /**
     * The part of the image inside the frame, in the image's own pixels; null without an image.
     */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(frame.height())));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    /** Width to height of the frame, or 0 when the frame is free. */
    private float getRatio() {
        switch (cropMode) {
            case RATIO_FIT_IMAGE:
                return (float) source.getWidth() / source.getHeight();
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_1_1:
            case CIRCLE:
                return 1f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_CUSTOM:
                return (float) customRatioX / customRatioY;
            default:
                return 0f;
        }
    }

    /** The largest frame of the mode's ratio, centred on the image. */
    private void resetFrame() {
        if (source == null) {
            frame.setEmpty();
        } else {
            float width = source.getWidth();
            float height = source.getHeight();
            float ratio = getRatio();
            if (ratio > 0) {
                if (width / height > ratio) {
                    width = height * ratio;
                } else {
                    height = width / ratio;
                }
            }
            float left = (source.getWidth() - width) / 2;
            float top = (source.getHeight() - height) / 2;
            frame.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    /** Fits the image into the view, centred. */
    private void fitImage() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (source == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min((float) viewWidth / source.getWidth(), (float) viewHeight / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - source.getWidth() * scale) / 2, (viewHeight - source.getHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    private RectF getFrameOnView() {
        RectF onView = new RectF(frame);
        getImageMatrix().mapRect(onView);
        onView.offset(getPaddingLeft(), getPaddingTop());
        return onView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        RectF rect = getFrameOnView();
        canvas.drawRect(0, 0, getWidth(), rect.top, overlayPaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, overlayPaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, overlayPaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(rect, framePaint);
        }
        // No corner handles are drawn, unlike the library's view, which draws them according to
        // its handle show mode. Corners still resize when touched within touchArea, 24 dp, for
        // example 72 px at density 3.
        canvas.drawRect(rect, framePaint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || (guideShowMode == ShowMode.SHOW_ON_TOUCH && dragged != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = rect.left + rect.width() * i / 3;
                float y = rect.top + rect.height() * i / 3;
                canvas.drawLine(x, rect.top, x, rect.bottom, framePaint);
                canvas.drawLine(rect.left, y, rect.right, y, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = findDragged(event.getX(), event.getY());
                lastX = point[0];
                lastY = point[1];
                invalidate();
                return dragged != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragged == MOVE) {
                    float dx = Math.max(-frame.left, Math.min(source.getWidth() - frame.right, point[0] - lastX));
                    float dy = Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, point[1] - lastY));
                    frame.offset(dx, dy);
                } else if (dragged != NONE) {
                    moveCorner(point[0], point[1]);
                }
                lastX = point[0];
                lastY = point[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = NONE;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /** Corner 0 to 3 (top left, top right, bottom right, bottom left), MOVE inside, else NONE. */
    private int findDragged(float x, float y) {
        RectF rect = getFrameOnView();
        float[][] corners = {{rect.left, rect.top}, {rect.right, rect.top}, {rect.right, rect.bottom},
                {rect.left, rect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= touchArea && Math.abs(y - corners[i][1]) <= touchArea) {
                return i;
            }
        }
        return rect.contains(x, y) ? MOVE : NONE;
    }

    /** Moves the dragged corner to the point, within the image, keeping the opposite corner. */
    private void moveCorner(float x, float y) {
        float fixedX = dragged == 0 || dragged == 3 ? frame.right : frame.left;
        float fixedY = dragged == 0 || dragged == 1 ? frame.bottom : frame.top;
        float minSize = Math.min(source.getWidth(), source.getHeight()) / 10f;
        float width = Math.max(minSize, Math.abs(Math.max(0, Math.min(source.getWidth(), x)) - fixedX));
        float height = Math.max(minSize, Math.abs(Math.max(0, Math.min(source.getHeight(), y)) - fixedY));
        float ratio = getRatio();
        if (ratio > 0) {
            height = width / ratio;
        }
        float maxWidth = dragged == 0 || dragged == 3 ? fixedX : source.getWidth() - fixedX;
        float maxHeight = dragged == 0 || dragged == 1 ? fixedY : source.getHeight() - fixedY;
        float shrink = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        width *= shrink;
        height *= shrink;
        float left = dragged == 0 || dragged == 3 ? fixedX - width : fixedX;
        float top = dragged == 0 || dragged == 1 ? fixedY - height : fixedY;
        frame.set(left, top, left + width, top + height);
    }
}
