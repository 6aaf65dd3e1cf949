/*
 * A fixed 400x400 px color wheel. Dragging on the ring sets the inner circle's color; tapping the
 * inner circle reports that color to the listener. onTouchEvent maps the touch angle to a gradient
 * position through colorAt and stores the result as centerPaint's color. onDraw paints the ring
 * and the filled center with that paint. The shared pressed/hovered flags make onDraw add a
 * feedback outline while the center is held.
 */
package com.taltato.tools.capturescreenplus.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltato.tools.capturescreenplus.android.listeners.ColorChangeListener;

public class ColorPickerView extends View {

    private ColorChangeListener colorChangedListener;
    private Paint ringPaint;
    private Paint centerPaint;
    private int[] gradientColors;
    private boolean centerHovered;
    private boolean centerPressed;

    public ColorPickerView(Context context) {
        super(context);
        initPaints();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Rounds the interpolated difference. For example, a=0, b=255, mu=0.6 gives
     * round(153.0)+0=153.
     */
    private int lerp(int a, int b, float mu) {
        return Math.round((b - a) * mu) + a;
    }

    /**
     * Maps t in [0,1] onto the color list and blends the two neighbours channel by channel. With 7
     * colors, t=0.1 gives colT=0.6, so it returns 60% of the way from colors[0] to colors[1].
     * Clamping t first keeps leftIndex+1 within the array.
     */
    private int colorAt(int[] colors, float t) {
        if (t <= 0) {
            return colors[0];
        } else if (t >= 1.0) {
            return colors[colors.length - 1];
        }

        float colT = t * (colors.length - 1);

        int leftIndex = (int) colT;
        float mu = colT - leftIndex;
        int leftColor = colors[leftIndex];
        int rightColor = colors[leftIndex + 1];

        int a = lerp(Color.alpha(leftColor), Color.alpha(rightColor), mu);
        int r = lerp(Color.red(leftColor), Color.red(rightColor), mu);
        int g = lerp(Color.green(leftColor), Color.green(rightColor), mu);
        int b = lerp(Color.blue(leftColor), Color.blue(rightColor), mu);

        return Color.argb(a, r, g, b);
    }

    private void initPaints() {
        gradientColors = new int[]{
                0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
        };
        // The sweep is centred on 0,0 because onDraw translates the canvas to the view centre
        // before drawing the ring.
        Shader shader = new SweepGradient(0, 0, gradientColors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(32);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ringWidth = ringPaint.getStrokeWidth();
        // Pulls the stroke inward by half its width so the ring's outer edge lands exactly on the
        // 200 px half-size: 200-16=184.
        float r = 200.0f - ringWidth * 0.5f;

        float canvasCenter = 200.0f;

        canvas.translate(canvasCenter, canvasCenter);
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        canvas.drawCircle(0, 0, 70, centerPaint);

        if (centerPressed) {
            int color = centerPaint.getColor();
            // Temporarily switches to stroke to draw the outline ring; setting the alpha changes
            // the paint's color, so both are restored below.
            centerPaint.setStyle(Paint.Style.STROKE);

            if (centerHovered) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }

            canvas.drawCircle(0, 0, 70 + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            // Restoring the saved color also restores its original alpha, so the picked color is
            // unchanged by the feedback drawing.
            centerPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints; every coordinate in this class assumes a 400x400 area.
        setMeasuredDimension(400, 400);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifting by 200 puts the touch in the same centred coordinates as the drawing, so the 70
        // px radius test matches the drawn circle.
        float x = event.getX() - 200.0f;
        float y = event.getY() - 200.0f;
        boolean inCenter = Math.sqrt(x * x + y * y) <= 70.0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the centre skips the break below and falls through to the move
                // case, so the color is picked immediately on touch down.
                centerPressed = inCenter;
                if (inCenter) {
                    centerHovered = true;
                    invalidate();
                    break;
                }

            case MotionEvent.ACTION_MOVE:
                if (centerPressed) {
                    // Redraws only when the finger crosses the centre's edge, switching the
                    // outline between full and half alpha.
                    if (centerHovered != inCenter) {
                        centerHovered = inCenter;
                        invalidate();
                    }
                } else {
                    float angle;
                    angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ; PI] into unit [0, 1]
                    float unit = angle / 6.283185f;
                    if (unit < 0) {
                        unit += 1;
                    }
                    centerPaint.setColor(colorAt(gradientColors, unit));
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (centerPressed) {
                    if (inCenter) {
                        // Only a release that ends inside the centre commits the color; releasing
                        // elsewhere just clears the pressed state.
                        colorChangedListener.onColorChanged(centerPaint.getColor());
                    }
                    centerPressed = false;
                    invalidate();
                }
                break;

            default:
                break;

        }
        // Consuming every event keeps the move and up events coming after a down.
        return true;
    }

    public void setInitialColor(int initialColor) {
        centerPaint.setColor(initialColor);
    }

    public int getSelectedColor() {
        return centerPaint.getColor();
    }

    public void setOnColorChangedListener(ColorChangeListener onColorChangedListener) {
        colorChangedListener = onColorChangedListener;
    }
}
