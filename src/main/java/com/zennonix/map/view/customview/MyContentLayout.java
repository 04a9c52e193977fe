package com.zennonix.map.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;

public class MyContentLayout extends XRecyclerContentLayout {

    private int mMaxHeight;

    /**
     * This constructor skips initialize, so mMaxHeight stays 0 and no cap applies until
     * setMaxHeight is called.
     */
    public MyContentLayout(Context context) {
        super(context);
    }

    public MyContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MyContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightContentLayout);
        // An unset attribute keeps 0, and match_parent or wrap_content give negative values, so
        // none of them impose a cap.
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightContentLayout_maxContentHeight, mMaxHeight);
        a.recycle();
    }

    public void setMaxHeight(int height){
        this.mMaxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec replaces the parent's height spec. With mMaxHeight = 300px the content
        // measures at most 300 even if the parent offers 800.
        int heightSpec = mMaxHeight > 0? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
