/*
 * Injects synthetic touch events through Instrumentation.sendPointerSync, always from a ThreadUtil
 * pool thread, because Instrumentation refuses to send pointer events from the main application
 * thread. onClick taps a given view. The other methods drive a virtual pointer held in x and y,
 * which starts at the screen centre. The move methods shift it and clamp it to the screen, click
 * taps at it, and the scroll methods drag up or down from it without moving it. ThreadUtil.init
 * must have run first; otherwise ThreadUtil.execute returns without running the task, and no event
 * is sent.
 */
package com.zenvitor.library.util;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class InstrumentationUtil {

    private final Instrumentation INSTRUMENTATION = new Instrumentation();

    /**
     * Taps the view's top-left corner on screen, not its centre, since only the location from
     * getLocationOnScreen is used.
     */
    public void onClick(View view) {
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                // Down and up share one downTime, so the pair forms a single tap gesture at the
                // view's position on screen.
                int[] location = new int[2];
                // location[0] receives the screen x and location[1] the screen y of the view's
                // top-left corner.
                view.getLocationOnScreen(location);
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();

                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        location[0],
                        location[1],
                        0);
                INSTRUMENTATION.sendPointerSync(motionEvent);

                motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        location[0],
                        location[1],
                        0);
                INSTRUMENTATION.sendPointerSync(motionEvent);
            }
        });
    }

    /**
     * The pointer starts at the centre of the size returned by AppUtil; a width of 1080 and a
     * height of 1920 give 540 and 960.
     */
    private int x = AppUtil.widthPixels() / 2;
    private int y = AppUtil.heightPixels() / 2;
    /**
     * These are the upper clamp bounds: moveRight and moveDown allow x up to H and y up to V
     * inclusive.
     */
    private final int H = AppUtil.widthPixels();
    private final int V = AppUtil.heightPixels();

    /**
     * Each move method shifts the pointer by this many pixels.
     */
    private final int UDLR = 25;
    /**
     * Each scroll moves this many pixels per step, so one scroll covers COUNT * UD = 45 pixels.
     */
    private final int UD = 15;
    private final int COUNT = 3; // 控制滑动速度，分成 COUNT 次移动

    /**
     * Both times are captured once, when the object is built, and every ACTION_MOVE from the move
     * methods reuses them.
     */
    private final long DOWNTIME = SystemClock.uptimeMillis();
    private final long EVENTTIME = SystemClock.uptimeMillis();

    public void click() {
        ThreadUtil.execute(clickTask);
    }

    public void moveLeft() {
        ThreadUtil.execute(moveLeftTask);
    }

    public void moveRight() {
        ThreadUtil.execute(moveRightTask);
    }

    public void moveUp() {
        ThreadUtil.execute(moveUpTask);
    }

    public void moveDown() {
        ThreadUtil.execute(moveDownTask);
    }

    public void scrollUp() {
        ThreadUtil.execute(scrollUpTask);
    }

    public void scrollDown() {
        ThreadUtil.execute(scrollDownTask);
    }

    /**
     * Taps at the current pointer, so the tap lands wherever the earlier moves left x and y.
     */
    private final Runnable clickTask = new Runnable() {
        public void run() {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis();

            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    x,
                    y,
                    0);
            INSTRUMENTATION.sendPointerSync(motionEvent);

            motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_UP,
                    x,
                    y,
                    0);
            INSTRUMENTATION.sendPointerSync(motionEvent);
        }
    };

    private final Runnable moveLeftTask = new Runnable() {
        public void run() {
            // From x = 10, the step gives -15, and the next line clamps that to 0.
            x = x - UDLR;
            x = x < 0 ? 0 : x;
            // The move is sent alone, with no ACTION_DOWN before it and no ACTION_UP after it.
            MotionEvent motionEvent = MotionEvent.obtain(
                    DOWNTIME,
                    EVENTTIME,
                    MotionEvent.ACTION_MOVE,
                    x,
                    y,
                    0);
            INSTRUMENTATION.sendPointerSync(motionEvent);
        }
    };

    private final Runnable moveRightTask = new Runnable() {
        public void run() {
            // With H = 1080, x = 1070 becomes 1095, which is clamped to 1080.
            x = x + UDLR;
            x = x > H ? H : x;
            MotionEvent motionEvent = MotionEvent.obtain(
                    DOWNTIME,
                    EVENTTIME,
                    MotionEvent.ACTION_MOVE,
                    x,
                    y,
                    0);
            INSTRUMENTATION.sendPointerSync(motionEvent);
        }
    };

    private final Runnable moveUpTask = new Runnable() {
        public void run() {
            // Subtracting moves the pointer up the screen, because screen y grows downward.
            y = y - UDLR;
            y = y < 0 ? 0 : y;
            MotionEvent motionEvent = MotionEvent.obtain(
                    DOWNTIME,
                    EVENTTIME,
                    MotionEvent.ACTION_MOVE,
                    x,
                    y,
                    0);
            INSTRUMENTATION.sendPointerSync(motionEvent);
        }
    };

    private final Runnable moveDownTask = new Runnable() {
        public void run() {
            // Adding moves the pointer down; the result is clamped to V.
            y = y + UDLR;
            y = y > V ? V : y;
            MotionEvent motionEvent = MotionEvent.obtain(
                    DOWNTIME,
                    EVENTTIME,
                    MotionEvent.ACTION_MOVE,
                    x,
                    y,
                    0);
            INSTRUMENTATION.sendPointerSync(motionEvent);
        }
    };

    /**
     * Works on local copies, so the pointer fields stay unchanged; for example, from y = 960 the
     * moves land at 945, 930 and 915 with no clamping.
     */
    private final Runnable scrollUpTask = new Runnable() {
        public void run() {
            int x = InstrumentationUtil.this.x;
            int y = InstrumentationUtil.this.y;
            long downTime = SystemClock.uptimeMillis();
            INSTRUMENTATION.sendPointerSync(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
            // 分成 COUNT 次移动
            for(int i = 0; i < COUNT; ++i) {
                // All events share one downTime so they form one gesture, while the event time
                // advances. y is decremented before the event is built, so the first move is
                // already UD above the start.
                INSTRUMENTATION.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y -= UD, 0));
            }
            // The final event lifts the pointer where the last move ended.
            INSTRUMENTATION.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
    };

    /**
     * This mirrors scrollUpTask in the opposite direction. From y = 960 the moves land at 975, 990
     * and 1005, with no clamping to V, and the fields stay unchanged.
     */
    private final Runnable scrollDownTask = new Runnable() {
        public void run() {
            int x = InstrumentationUtil.this.x;
            int y = InstrumentationUtil.this.y;
            long downTime = SystemClock.uptimeMillis();
            INSTRUMENTATION.sendPointerSync(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
            // 分成 COUNT 次移动
            for(int i = 0; i < COUNT; ++i) {
                INSTRUMENTATION.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y += UD, 0));
            }
            // The pointer lifts at the last moved position, 45 pixels below where it went down.
            INSTRUMENTATION.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
    };

}
