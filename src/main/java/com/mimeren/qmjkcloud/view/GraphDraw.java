/*
 * Draws one or two scrolling line plots of double samples on a transparent SurfaceView. Callers
 * push samples from any thread through the append methods into two queues. A DrawThread started by
 * start() wakes every REFRESH_INTERVAL milliseconds, drains both queues into the two
 * DoubleBuffers, recomputes the vertical range and redraws every point, one pixel column per
 * sample. The buffers exist only after surfaceCreated sizes them to the view width, so the thread
 * skips frames until then. stop() or a later start() ends the running thread by setting its flag.
 */
package com.mimeren.qmjkcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lib.audiocommunicate.util.DoubleBuffer;

import java.util.LinkedList;
import java.util.Queue;

public class GraphDraw extends SurfaceView {

    private static final String TAG = GraphDraw.class.getName();

    private Paint firstLinePaint;
    private Paint secondLinePaint;
    private SurfaceHolder surfaceHolder;
    private DrawThread mDrawThread;
    /**
     * Hand-off queues between producer threads and the draw thread; every access locks the queue
     * object itself.
     */
    private Queue<Double> firstQueue = new LinkedList<>();
    private Queue<Double> secondQueue = new LinkedList<>();
    /**
     * Sample history for the first line, created in surfaceCreated with the view width as its size
     * and filled with zeros; its index is the x pixel when drawing.
     */
    private DoubleBuffer firstDoubleBuffer;

    private DoubleBuffer secondDoubleBuffer;
    /**
     * Read by the draw thread on every frame, so a change takes effect at the next redraw.
     */
    private boolean showSecondLine = false;
    /**
     * Vertical range of the current frame, recomputed by calcOneMaxMinY or calcTwoMaxMinY before
     * any calcY call.
     */
    private double mMaxY;
    private double mMinY;

    private static final int REFRESH_INTERVAL = 50;

    /**
     * Also used as the top and bottom margin in calcY so the stroke is not clipped at the edges.
     */
    private static final int STROKE_WIDTH = 3;

    public GraphDraw(Context context) {
        super(context);
        init();
    }

    public GraphDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphDraw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setSecondLineVisible(boolean visiable) {
        showSecondLine = visiable;
    }

    /**
     * Treats zero as an empty slot: a zero sample never becomes the max or min, and a max or min
     * still at zero is replaced by the next non-zero sample. For [0, 5, -2, 3] both start at 0,
     * then 5 sets both to 5, -2 lowers min to -2, and 3 changes nothing, giving max 5 and min -2.
     */
    private synchronized void calcOneMaxMinY() {
        mMaxY = firstDoubleBuffer.get(0);
        mMinY = firstDoubleBuffer.get(0);
        for (int i = 1; i < firstDoubleBuffer.size(); i++) {
            if (0 != firstDoubleBuffer.get(i)
                    && (0 == mMaxY || mMaxY < firstDoubleBuffer.get(i))) {
                mMaxY = firstDoubleBuffer.get(i);
            }
            if (0 != firstDoubleBuffer.get(i)
                    && (0 == mMinY || mMinY > firstDoubleBuffer.get(i))) {
                mMinY = firstDoubleBuffer.get(i);
            }
        }
    }

    /**
     * Same zero-skipping rule, applied at each index to the larger and smaller of the two lines.
     * The loop runs to the first buffer's size and reads the second at the same index, relying on
     * both buffers being created with the same width.
     */
    private synchronized void calcTwoMaxMinY() {
        mMaxY = Math.max(firstDoubleBuffer.get(0), secondDoubleBuffer.get(0));
        mMinY = Math.min(firstDoubleBuffer.get(0), secondDoubleBuffer.get(0));
        for (int i = 1; i < firstDoubleBuffer.size(); i++) {
            double tmp_max = Math.max(firstDoubleBuffer.get(i),
                    secondDoubleBuffer.get(i));
            double tmp_min = Math.min(firstDoubleBuffer.get(i),
                    secondDoubleBuffer.get(i));

            if (0 != tmp_max && (0 == mMaxY || mMaxY < tmp_max)) {
                mMaxY = tmp_max;
            }
            if (0 != tmp_min && (0 == mMinY || mMinY > tmp_min)) {
                mMinY = tmp_min;
            }
        }
    }

    /**
     * Maps a sample to a pixel row, with larger values higher, stretching mMinY..mMaxY over the
     * height minus a STROKE_WIDTH margin at each end. With height 100, min -2 and max 5: value 5
     * gives 3, -2 gives 97, and 1.5 gives 94 * 0.5 + 3 = 50. A value within 0.00001 of zero always
     * goes to the middle row.
     */
    private int calcY(double value) {
        int y = 0;
        if (Math.abs(value - 0) < 0.00001) {
            y = getHeight() / 2;
        } else {
            if (mMaxY - mMinY > 0) {
                y = (int) ((getHeight() - STROKE_WIDTH * 2) * (1 - ((value
                        - mMinY) / (mMaxY - mMinY)))) + STROKE_WIDTH;
                y = Math.max(y, 0);
                y = Math.min(getHeight(), y);
            } else {
                y = getHeight() / 2;
            }

        }
        return y;
    }

    /**
     * Only flags the old thread, which may still finish its current frame while the new one
     * begins.
     */
    public void start() {
        if (mDrawThread != null) {
            mDrawThread.destroy();
        }
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    public void stop() {
        if (mDrawThread != null) {
            mDrawThread.destroy();
        }
        mDrawThread = null;
    }

    /**
     * Called by every constructor. The second line's paint keeps the Paint default colour. The
     * surface sits above the window with a transparent format, so only the drawn lines show.
     */
    private void init() {
        Log.d(TAG, "init");

        firstLinePaint = new Paint();
        secondLinePaint = new Paint();
        firstLinePaint.setColor(Color.parseColor("#43beb9"));
        firstLinePaint.setStrokeWidth(STROKE_WIDTH);

        secondLinePaint.setStrokeWidth(STROKE_WIDTH);
        surfaceHolder = getHolder();
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated");
                int left = getLeft();
                int right = getRight();
                int top = getTop();
                int bottom = getBottom();

                // Buffers are rebuilt on every surface creation, discarding earlier samples; the
                // zero fill makes every column start as an empty slot on the midline.
                firstDoubleBuffer = new DoubleBuffer(getWidth());
                secondDoubleBuffer = new DoubleBuffer(getWidth());

                for (int i = 0; i < getWidth(); i++) {
                    firstDoubleBuffer.put(0d);
                    secondDoubleBuffer.put(0d);
                }

                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas(new Rect(0, 0,
                            (right - left), (bottom - top)));
                } catch (Exception e) {
                    return;
                }
                if (canvas != null) {
                    // First frame is a flat line across the middle, where calcY also puts zero
                    // samples.
                    canvas.drawLine(STROKE_WIDTH, getHeight() / 2,
                            getWidth() - STROKE_WIDTH, getHeight() / 2,
                            firstLinePaint);
                    Log.d(TAG, "invalidate");
                }
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    return;
                }
                Log.d(TAG, "invalidate");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format, int width, int height) {
                Log.d(TAG, "surfaceChanged format:" + format
                        + " width:" + width + " height:" + height);
            }
        });
    }

    public void appendPointFirst(double data) {
        synchronized (firstQueue) {
            firstQueue.add(data);
        }
    }

    public void appendPointSecond(double data) {
        synchronized (secondQueue) {
            secondQueue.add(data);
        }
    }

    /**
     * Locks each queue separately, so the draw thread may drain the first value before the second
     * is queued; both still reach their buffers by the following frame.
     */
    public void appendPoints(double first, double second) {
        synchronized (firstQueue) {
            firstQueue.add(first);
        }
        synchronized (secondQueue) {
            secondQueue.add(second);
        }
    }

    public class DrawThread extends Thread {
        private boolean destroyed = false;

        /**
         * Sets the loop flag; run() exits when the loop next checks it, after the current frame
         * and sleep.
         */
        public void destroy() {
            destroyed = true;
        }

        @Override
        public void run() {
            super.run();
            while (!destroyed) {
                // Skips drawing until surfaceCreated has built the buffers and while the surface
                // is invalid, but still sleeps below.
                if (null != firstDoubleBuffer
                        && surfaceHolder.getSurface() != null
                        && surfaceHolder.getSurface().isValid()) {
                    synchronized (firstQueue) {
                        while (!firstQueue.isEmpty()) {
                            Double d = firstQueue.poll();
                            if (null != d) {
                                firstDoubleBuffer.put(d);
                            }
                        }
                    }
                    synchronized (secondQueue) {
                        while (!secondQueue.isEmpty()) {
                            Double d = secondQueue.poll();
                            if (null != d) {
                                secondDoubleBuffer.put(d);
                            }
                        }
                    }

                    // Returning here ends run(), so a zero-sized view stops drawing until start()
                    // is called again.
                    if (getWidth() <= 0 || getHeight() <= 0)
                        return;

                    synchronized (surfaceHolder) {
                        Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0,
                                getWidth(), getHeight()));
                        // Four floats per segment (x0, y0, x1, y1) for Canvas.drawLines; segment i
                        // joins sample i at x = i to sample i + 1 at x = i + 1.
                        float[] firstToDraw = new float[(firstDoubleBuffer
                                .size()) * 4];
                        float[] secondToDraw = new float[(secondDoubleBuffer
                                .size()) * 4];

                        if (canvas != null) {

                            // CLEAR wipes the previous frame to transparent before redrawing.
                            canvas.drawColor(Color.TRANSPARENT,
                                    PorterDuff.Mode.CLEAR);
                            // The range must be set before any calcY call; with the second line
                            // shown it covers both lines, so they share one scale.
                            if (showSecondLine == false) {
                                calcOneMaxMinY();
                            } else {
                                calcTwoMaxMinY();
                                for (int i = 0; i < secondDoubleBuffer
                                        .size() - 1; i++) {
                                    secondToDraw[i * 4 + 0] = i;
                                    secondToDraw[i * 4 + 1] = calcY(secondDoubleBuffer
                                            .get(i));
                                    secondToDraw[i * 4 + 2] = i + 1;
                                    secondToDraw[i * 4 + 3] = calcY(secondDoubleBuffer
                                            .get(i + 1));
                                }
                            }

                            for (int i = 0; i < firstDoubleBuffer.size() - 1; i++) {
                                firstToDraw[i * 4 + 0] = i;
                                firstToDraw[i * 4 + 1] = calcY(firstDoubleBuffer
                                        .get(i));
                                firstToDraw[i * 4 + 2] = i + 1;
                                firstToDraw[i * 4 + 3] = calcY(firstDoubleBuffer
                                        .get(i + 1));
                            }


                            canvas.drawLines(firstToDraw, firstLinePaint);

                            canvas.drawLines(secondToDraw, secondLinePaint);

                            if (surfaceHolder.getSurface().isValid()) {
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                }
                // Also runs on skipped frames, so the loop polls the surface at the same rate.
                try {
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
