/*
 * Draws a slider drawable on this layout and slides it to follow a TabLayout's tabs as pages
 * scroll. It treats the TabLayout's first child as the tab strip. onDraw paints the drawable at
 * the origin, sized to the first tab, and records the tab count. Page-scroll events from
 * SliderOnPageChangeListener then move the content with scrollTo so the drawable lines up with the
 * tab being scrolled to. The listener's constructor links the TabLayout, so nothing is drawn
 * before it runs, and scrolls are ignored until a draw has set the tab count.
 */
package com.zennonix.map.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.R;

import java.lang.ref.SoftReference;

public class SliderLayout extends LinearLayout {
    private int totalNum = 0;
    private Drawable mSliderImage;
    private TabLayout mTabLayout;
    /**
     * Static, so the callback set last through any SliderLayout is the one every listener reports
     * to.
     */
    private static ViewpageChangeCallback callback;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default when it has no background, so drawing must be
        // enabled for the slider to appear.
        setWillNotDraw(false);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SliderLayout);
        // When the slider drawable is unset, btn_unchoose_bg is used.
        mSliderImage = ta.getDrawable(R.styleable.SliderLayout_sliderDrawable);
        if (mSliderImage == null) {
            mSliderImage = context.getResources().getDrawable(R.drawable.btn_unchoose_bg);
        }
        ta.recycle();
    }

    private LinearLayout getTabStrip() {
        if (mTabLayout == null) {
            return null;
        }
        // Relies on the tab strip being the TabLayout's first child; returns null until
        // setupWithTabLayout has been called.
        return (LinearLayout) mTabLayout.getChildAt(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LinearLayout tabStrip = getTabStrip();
        if (tabStrip == null) {
            return;
        }
        // Refreshed on each draw and used as the bound in setScrollPosition, so before the first
        // draw it is 0 and every scroll is dropped.
        totalNum = tabStrip.getChildCount();
        if (totalNum > 0) {
            View child = tabStrip.getChildAt(0);
            // Size comes from the first tab only, and the drawable is always placed at the origin;
            // its on-screen position comes from the layout's scroll offset, not from these bounds.
            mSliderImage.setBounds(0, 0, child.getMeasuredWidth(),
                    child.getMeasuredHeight());
            mSliderImage.draw(canvas);
        }
    }

    public void setupWithTabLayout(TabLayout layout) {
        this.mTabLayout = layout;
    }

    public static class SliderOnPageChangeListener extends
            TabLayout.TabLayoutOnPageChangeListener {
        private final SoftReference<SliderLayout> mSliderLayoutRef;

        public SliderOnPageChangeListener(TabLayout tabLayout,
                                          SliderLayout sliderLayout) {
            super(tabLayout);
            this.mSliderLayoutRef = new SoftReference<>(sliderLayout);
            // Building the listener is what lets the slider draw and move.
            sliderLayout.setupWithTabLayout(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (getCallback() != null) {
                getCallback().getCurrentPosition(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // The soft reference keeps the listener from holding the view alive; once it is
            // cleared, scroll events are dropped.
            SliderLayout sliderLayout = mSliderLayoutRef.get();
            if (sliderLayout != null) {
                sliderLayout.setScrollPosition(position, positionOffset);
            }
        }

    }

    public static ViewpageChangeCallback getCallback() {
        return callback;
    }

    public void setCallback(ViewpageChangeCallback callback) {
        SliderLayout.callback = callback;
    }

    private void setScrollPosition(int position, float positionOffset) {
        int roundedPosition = Math.round(position + positionOffset);
        // Example: position 2 with offset 0.6 rounds to 3, so with three tabs (totalNum 3) the
        // call is dropped.
        if (roundedPosition < 0 || roundedPosition >= totalNum) {
            return;
        }
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
    }

    private int calculateScrollXForTab(int position, float positionOffset) {
        if (mTabLayout == null) {
            return 0;
        }

        LinearLayout tabStrip = getTabStrip();
        if (tabStrip == null) {
            return 0;
        }

        View selectedChild = tabStrip.getChildAt(position);
        View nextChild = position + 1 < tabStrip.getChildCount() ? tabStrip
                .getChildAt(position + 1) : null;
        int selectedWidth = selectedChild != null ? selectedChild.getWidth()
                : 0;
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;

        // Negative offset so the slider follows the tab via scrollTo
        int scrollBase = -((selectedChild != null ? selectedChild.getLeft() : 0)
                + (int) ((selectedWidth + nextWidth) * positionOffset * .5f));

        // Example: tab 1 has left 200, and tabs 1 and 2 are each 200 wide. With offset 0.5,
        // scrollBase is -(200 + 400*0.5*0.5) = -300, so scrollTo(-300, 0) shows the slider at x
        // 300. In scrollable mode, a TabLayout scrollX of 50 gives -250, which keeps the slider
        // under the scrolled tabs.
        return mTabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE
                ? scrollBase + mTabLayout.getScrollX()
                : scrollBase;
    }

    public void setSliderImage(Drawable drawable) {
        this.mSliderImage = drawable;
        // Redraws with the new drawable, and its bounds are set again in onDraw.
        invalidate();
    }

    public interface ViewpageChangeCallback {
        void getCurrentPosition(int position);
    }

}
