/*
 * A ViewPager that pages itself on a timer, can wrap around through two padding pages in loop
 * mode, sizes its height from a width/height ratio or its first child when the height is
 * unconstrained, and can block user swipes. The constructor swaps ViewPager's internal scroller by
 * reflection for one with a settable fixed duration. A touch release shortens that duration, and
 * the page-change listener restores the longer one once scrolling goes idle. A java.util.Timer
 * posts messages to a Handler, which moves the current item on the thread that built the view. In
 * loop mode the listener jumps from a padding page to its real twin without animation, and window
 * focus and visibility start and stop the timer.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个类实现了一个banner
 * 属性:
 * 1. 轮播
 * 2. 支持设置宽高比例，通过onmeasure使其自适应
 * 3. 定时开启自动轮播
 *
 */

public class BannerViewPager extends ViewPager {
    /**
     * 轮播的方向
     */
    private static final int LEFT_DIRECTION = 5;
    /**
     * The timer steps backward only for LEFT_DIRECTION; any other value, including
     * RIGHT_DIRECTION, steps forward.
     */
    private static final int RIGHT_DIRECTION = 4;

    /**
     * handler处理消息的四种情况
     */
    private static final int GOTO_FIRST_PAGE = 0;
    /**
     * The two GOTO messages jump without animation; NEXT_PAGE and PREVIOUS_PAGE animate one step
     * and wrap at the adapter's ends.
     */
    private static final int GOTO_LAST_PAGE = 1;
    private static final int NEXT_PAGE = 2;
    private static final int PREVIOUS_PAGE = 3;
    /**
     * viewpager的适配器
     */
    private PagerAdapter mAdapter;
    /**
     * Non-null exactly while auto-play runs; startAutoGoto checks it so a second timer is never
     * started.
     */
    private Timer mTimer;
    /**
     * 自动轮播释放用户拖动结束时的速度
     */
    private int mAutoDuration = 1500;
    /**
     * Applied to the settle scroll after a finger lift, then replaced by mAutoDuration when
     * scrolling goes idle.
     */
    private int mHandDuration = 200;
    private BannerViewPagerScroller mBannerViewPagerScroller;
    /**
     * 是否支持无限轮播
     */
    private boolean isLoop = true;
    /**
     * Set on touch release so the idle callback restores mAutoDuration once and then clears it.
     */
    private boolean isChangeDuration;
    /**
     * 宽高比例
     */
    private float mWidthHeightRatio;
    /**
     * 是否支持用户滑动
     */
    private boolean mScrollable = true;
    /**
     * Delay and period in milliseconds for Timer.schedule; the default 0 makes startAutoGoto do
     * nothing until a period is set.
     */
    private int mAutoGotoPeriod;
    /**
     * 是否支持自动轮播
     */
    private boolean isAutoGoto = true;
    private int mAutoGotoDirection = RIGHT_DIRECTION;
    private BannerViewPagerListener mBannerViewPagerListener;
    /**
     * Timer callbacks run on the timer thread, so they only send messages here and the page change
     * happens on this Handler's thread.
     */
    private Handler mHandler = new MyHandler();

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(new MyPagerChangeListener());
        //反射修改scroller
        try {
            // Every later page scroll uses BannerViewPagerScroller's own duration; if reflection
            // throws, the trace is printed and ViewPager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            mBannerViewPagerScroller = new BannerViewPagerScroller(context, interpolator);
            mField.set(this, mBannerViewPagerScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an UNSPECIFIED height is replaced. Example: a width of 1080 with ratio 2.0 gives an
        // exact height of 540. With no ratio, the first child is measured and its height is used.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            if (mWidthHeightRatio > 0) {
                //保持宽高比例等于指定值
                int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                int measureHeight = (int) (measureWidth / mWidthHeightRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            } else {
                View view = getChildAt(0);
                if (view != null) {
                    measureChild(view, widthMeasureSpec, heightMeasureSpec);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus pauses auto-play and regaining focus resumes it, but only while auto-play
        // is enabled.
        if (isAutoGoto) {
            if (hasWindowFocus) {
                startAutoGoto();
            } else {
                stopAutoGoto();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window always stops the timer, even when auto-play is disabled.
        if (visibility == View.VISIBLE) {
            if (isAutoGoto) {
                startAutoGoto();
            }
        } else {
            stopAutoGoto();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Stopping on move keeps the timer from changing pages mid-drag.
                if (isAutoGoto) {
                    stopAutoGoto();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isAutoGoto) {
                    // On release or cancel, the short duration makes the settle scroll quick, and
                    // the new timer fires only after a full period.
                    isChangeDuration = true;
                    mBannerViewPagerScroller.setDuration(mHandDuration);
                    startAutoGoto();
                }
                break;
        }
        // When swiping is off, the event is consumed here so ViewPager never drags; returning
        // false from the intercept lets children still receive touches.
        if (!mScrollable) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mScrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Plain adapters turn loop mode off, so onPageScrolled performs no padding-page jumps.
        isLoop = false;
        this.mAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * 这个适配器中需要注意的一个东西是
     * loop模式,产生的网站页面数目为原来的网站页面数目 +2
     * 如果你的url列表为:
     * http://www.google.com
     * http://www.baidu.com
     * http://www.sina.com
     * 那么你需要新建的view列表中的第一个view为http://www.sina.com
     * 之后再http://www.google.com, http://www.baidu.com, http://www.sina.com
     * 最后一个view是http://www.google.com
     *
     */

    public void setLoopAdapter(PagerAdapter adapter) {
        // The adapter must hold n+2 pages. With 3 real pages the count is 5, items 1 to 3 are
        // real, item 0 copies the last page and item 4 copies the first.
        isLoop = true;
        this.mAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * 设置宽高比例,如果你的banner时固定尺寸的,那么就不需要这个属性
     *
     * @param widthHeightRatio
     */
    public void setWidthHeightRatio(float widthHeightRatio){
        mWidthHeightRatio = widthHeightRatio;
    }

    /**
     * 设置自动轮播的延时,如果值为0不支持自动轮播
     *
     * @param autoGotoPeriod
     */
    public void setAutoGotoPeriod(int autoGotoPeriod) {
        mAutoGotoPeriod = autoGotoPeriod;
    }

    /**
     * 设置自动轮播方向
     *
     * @param autoGotoDirection
     */
    public void setAutoGotoDirection(int autoGotoDirection) {
        mAutoGotoDirection = autoGotoDirection;
    }

    /**
     * 设置是否支持自动轮播
     *
     * @param autoGoto
     */
    public void setAutoGoto(boolean autoGoto) {
        isAutoGoto = autoGoto;
        // Passing true does not start the timer; it starts on the next focus, visibility or
        // touch-release event.
        if (!autoGoto) {
            stopAutoGoto();
        }
    }

    /**
     * 设置是否支持用户滑动
     *
     * @param scrollable
     */
    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }

    public void startAutoGoto() {
        if (mTimer == null && mAutoGotoPeriod != 0) {
            mTimer = new Timer();
            // Both the delay and the period are mAutoGotoPeriod; for example, 3000 fires first at
            // 3 s and then every 3 s.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mAutoGotoDirection == LEFT_DIRECTION) {
                        mHandler.sendEmptyMessage(PREVIOUS_PAGE);
                    } else {
                        mHandler.sendEmptyMessage(NEXT_PAGE);
                    }
                }
            }, mAutoGotoPeriod, mAutoGotoPeriod);
        }
    }

    public void stopAutoGoto() {
        if (mTimer != null) {
            // A cancelled Timer cannot be rescheduled, so it is dropped and startAutoGoto creates
            // a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setBannerViewPagerListener(BannerViewPagerListener bannerViewPagerListener) {
        this.mBannerViewPagerListener = bannerViewPagerListener;
    }

    /**
     * 获取loop模式下的真实页面数
     */
    public int getPageCount() {
        // Removes the two padding pages; an adapter count of 5 gives 3.
        return mAdapter.getCount() - 2;
    }

    /**
     * Receives the ViewPager position minus one, so in loop mode item 1 is reported as 0.
     */
    public interface BannerViewPagerListener {
        void onPageSelected(int position);
    }


    private class BannerViewPagerScroller extends Scroller {

        private int mDuration = 1500;

        public BannerViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration ViewPager asks for is ignored, and mDuration is used instead.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    private class MyPagerChangeListener implements OnPageChangeListener {

        private boolean isFirst = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            // The idle state ends both a user settle and an automatic scroll, so the long duration
            // is back for the next timer step.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (isChangeDuration) {
                    isChangeDuration = false;
                    mBannerViewPagerScroller.setDuration(mAutoDuration);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (isLoop) {
                // The first scroll callback in loop mode jumps to item 1, so the banner opens on
                // the first real page rather than the padding copy.
                if (isFirst) {
                    mHandler.sendEmptyMessage(GOTO_FIRST_PAGE);
                    isFirst = false;
                } else {
                    // The jump happens only when fully settled. With a count of 5, resting on 0
                    // jumps to 3 and resting on 4 jumps to 1.
                    if (positionOffsetPixels == 0) {
                        if (position == 0) {
                            mHandler.sendEmptyMessage(GOTO_LAST_PAGE);
                        } else if (position == mAdapter.getCount() - 1) {
                            mHandler.sendEmptyMessage(GOTO_FIRST_PAGE);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mBannerViewPagerListener != null) {
                mBannerViewPagerListener.onPageSelected(position - 1);
            }
        }

    }

    private class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first; the page moves are then chosen from msg.what.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case GOTO_FIRST_PAGE:
                    setCurrentItem(1, false);
                    break;
                case GOTO_LAST_PAGE:
                    setCurrentItem(mAdapter.getCount() - 2, false);
                    break;
                case NEXT_PAGE:
                    int nextItem = getCurrentItem();
                    // Example with a count of 5: current item 3 animates to 4, then in loop mode
                    // the listener jumps to 1. Only from 4 would this wrap to 0.
                    nextItem = nextItem == mAdapter.getCount() - 1 ? 0
                            : nextItem + 1;
                    setCurrentItem(nextItem);
                    break;
                case PREVIOUS_PAGE:
                    int previousItem = getCurrentItem();
                    // Item 0 wraps to count-1, and items from 1 upward step back by one.
                    previousItem = previousItem < 1 ? mAdapter.getCount() - 1
                            : previousItem - 1;
                    setCurrentItem(previousItem);
                    break;
                default:
            }
        }
    }


}
