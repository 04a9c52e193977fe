/*
 * Adds spacing around RecyclerView items, with the pattern chosen by columnNo; every offset uses
 * the space value stored after MapUtil.dp2px.
 */
package com.zennonix.map.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennonix.map.utils.MapUtil;

/**
 * 此ItemDecoration作用为设置recycler View item的间距
 * columnNo 一个水平一行代表一条线 一个水平可能显示多个item  columnNo标识一行多个item布局时的一行的列数
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int columnNo = 0;


    public HorizontalItemDecoration(Context context, int columnNo, int space) {
        this.space = MapUtil.dp2px(context, space);
        this.columnNo = columnNo;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // RecyclerView clears outRect before asking, so any side not set here stays 0. A columnNo
        // other than 0, 2, 3 or 4 gives no spacing at all.
        if (columnNo == 0) {
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = space;
        } else  if (columnNo == 2) { // 多列
            outRect.left = space;
            outRect.top = space;
            outRect.bottom = 0;

            outRect.right = space / 2;
            // Odd positions get the halves swapped. With space 16, position 0 gets left 16 and
            // right 8, while position 1 gets left 8 and right 16, so side by side they leave 8 + 8
            // = 16 between them.
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = space / 2;
                outRect.right = space;
            }
        } else if (columnNo == 3) {
            outRect.top = space;
            outRect.bottom = 0;
            outRect.left = space;

        } else if (columnNo == 4) {
            outRect.top = space;
            outRect.bottom = 0;
        }
    }
}
