package com.taltato.tools.capturescreenplus.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltato.tools.capturescreenplus.R;
import com.tools.screenshot.core.ImageSaver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * View for the canvas the user can draw and write on.
 */
public class DrawingView extends View {
    // Used for drawing paths and writing text
    private Paint brushPaint;
    // The widget's dimensions
    private int viewWidth;
    private int viewHeight;
    // The current path the user is drawing/typing
    private Path currentPath;

    // Used to draw paths
    private Map paths;
    // Used to write text
    private Map textPaths;
    // The text the user is writing
    private String text;
    // Notified when a path has been drawn or erased
    private CanvasListener canvasListener;
    // If currently in text mode, else in path mode
    private boolean inTextMode;
    // Previous x position. Used when updating path.
    private float lastX;
    // Previous y position. Used when updating path.
    private float lastY;

    public DrawingView(Context context) {
        super(context);
        initState(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(context);
    }


    /**
     * Begins drawing a path.
     *
     * @param x The x position where the path starts
     * @param y The y position where the path starts
     */
    private void startStroke(float x, float y) {
        // Start a path at x/y
        currentPath.moveTo(x, y);
        // Store current position in lastX/Y. Used to update the path.
        lastX = x;
        lastY = y;
    }

    private void initState(Context context) {
        // Load sample text
        text = context.getString(R.string.sample);
        // Setup paint for drawing the brush trial, text and paths
        brushPaint = new Paint();
        // Initialize the current path
        currentPath = new Path();
        // Initialize the paths and text paths Maps
        paths = new LinkedHashMap();
        textPaths = new LinkedHashMap();
    }

    // Extends the current path to the given x and y coordinates.
    private void continueStroke(float x, float y) {
        // How much the position has moved since last position update
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Only update the path if the x or y position
        // has moved at least 4 pixels
        if (dx >= 4 || dy >= 4) {
            // The midpoint endpoint smooths the curve. From last point 0,0 to 10,2 it curves
            // toward 5,1, with 0,0 as control point.
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            // Store current position in lastX/Y
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Ends drawing a path.
     */
    private void finishStroke() {
        // Finish the current path
        currentPath.lineTo(lastX, lastY);
        // A copy is stored because currentPath is reset below. It is a fresh object, so it is also
        // a unique map key.
        Path path = new Path(currentPath);

        // Copy the paint so later brush changes don't affect this path
        Paint paint = new Paint(brushPaint);

        // if in text mode, store path as a text path
        // else just add to draw paths
        if (getInTextMode()) {
            // Initialize text path
            TextPath textPath = new TextPath(this, text, paint);
            textPaths.put(path, textPath);
        } else {
            // paths and textPaths are LinkedHashMaps, so their key order is drawing order, which
            // popPath and popTextPath rely on.
            paths.put(path, paint);
        }


        // Reset the current path
        currentPath.reset();
        // Notify bound canvasListener if specified
        if (canvasListener != null) {
            canvasListener.onPathDrawn(path, paint);
        }
    }

    /**
     * Pops and returns the most recently added text path.
     *
     * @return The most recently added path. Returns null if there are
     * no paths.
     */
    private Path popTextPath() {
        if (textPaths.isEmpty()) {
            return null;
        } else {
            int pathCount = textPaths.size();
            Path[] paths = new Path[pathCount];
            // Fetch last text path and remove it from textPaths Map
            textPaths.keySet().toArray(paths);
            // Last key in insertion order is the newest text path.
            textPaths.remove(paths[pathCount - 1]);
            return paths[pathCount - 1];
        }
    }

    private Path popPath() {
        if (paths.isEmpty()) {
            // Return null if there are no paths
            return null;
        } else {
            int pathCount = paths.size();
            Path[] paths = new Path[pathCount];
            // Remove last path from paths Map
            this.paths.keySet().toArray(paths);
            this.paths.remove(paths[pathCount - 1]);
            return paths[pathCount - 1];
        }
    }

    /**
     * Undoes the last user input, be it a path or text, and notifies the
     * {@link CanvasListener} of the removed path.
     */
    public void undo() {
        if (canUndo()) {
            Path path;
            // Undo order holds only within each map. The current mode's map is emptied first, then
            // the other, whatever order strokes were drawn in.
            if (getInTextMode()) {
                path = popTextPath();
                if (path == null) {
                    path = popPath();
                }
            } else {
                path = popPath();
                if (path == null) {
                    path = popTextPath();
                }
            }

            // Listener hears only of paths actually removed.
            if (path != null) {
                // Notify canvasListener of erased path if bound
                if (canvasListener != null) {
                    canvasListener.onPathErased(path);
                }
            }
        }
    }

    /**
     * Saves the drawing as a Bitmap and writes it to the specified file.
     *
     * @param filePath The filepath and name where the drawing is saved
     * @throws IOException
     */
    public void saveToFile(String filePath) throws IOException {
        // Uses the size from onSizeChanged, so call only after layout. Bitmap.createBitmap throws
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        ImageSaver.saveBitmap(bitmap, filePath);
    }

    /**
     * If there are paths to undo.
     *
     * @return True if there are paths to undo.
     */
    public boolean canUndo() {
        return !paths.isEmpty() || !textPaths.isEmpty();
    }

    /**
     * If in text mode.
     *
     * @return If in text mode.
     */
    public boolean getInTextMode() {
        return inTextMode;
    }

    /**
     * The written text.
     *
     * @return The written text
     */
    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw current path
        canvas.drawPath(currentPath, brushPaint);
        Path path;

        // Draw all paths
        Set pathKeys = paths.keySet();
        if (pathKeys != null && !pathKeys.isEmpty()) {
            for (Object key : pathKeys) {
                path = (Path) key;
                canvas.drawPath(path, (Paint) paths.get(path));
            }
        }

        // Draw all textual paths
        Set textPathKeys = textPaths.keySet();
        // Text is always drawn after every plain path, regardless of when each was added.
        if (textPathKeys != null && !textPathKeys.isEmpty()) {
            for (Object key : textPathKeys) {
                path = (Path) key;
                TextPath textPath = (TextPath) textPaths.get(path);
                canvas.drawTextOnPath(textPath.getText(), path, 0, 0, textPath.getPaint());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishStroke();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets the brush used to draw paths and text with.
     *
     * @param brush The brush used to draw paths and text
     */
    public void setBrush(Paint brush) {
        // The reference is kept, not copied. Changes to it show on the in-progress stroke, while
        // finished strokes hold their own copy.
        brushPaint = brush;
        invalidate();
    }

    /**
     * @param canvasListener The canvasListener to bind.
     */
    public void setCanvasListener(CanvasListener canvasListener) {
        this.canvasListener = canvasListener;
    }

    /**
     * Sets if in text mode.
     *
     * @param isInTextMode If in text mode.
     */
    public void setInTextMode(boolean isInTextMode) {
        inTextMode = isInTextMode;
    }

    /**
     * The text to be drawn.
     *
     * @param text The text for the View to draw
     */
    public void setText(String text) {
        this.text = text;
    }
}
