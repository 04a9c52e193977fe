/* Stand-in for the XRecyclerView library (cn.droidlover.xrecyclerview, androidx variant), not served by any
   registry here: a pull-to-refresh container (androidx SwipeRefreshLayout) around an XRecyclerView made in
   code. Written from the app's callers. */
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pulled refresh calls the list's OnRefreshAndLoadMoreListener.onRefresh(); the spinner stops on
 * refreshState(false) or when the list's data changes. Under a height that is not exact (wrap_content,
 * or the AT_MOST cap MyContentLayout sets) it is as tall as its rows, up to that height.
 */
public class XRecyclerContentLayout extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private XRecyclerView recyclerView;

    public XRecyclerContentLayout(Context context) {
        super(context);
        init(context);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only the refresh container and the list are built here; the library's layout also holds
     * loading, empty and error views, which its showLoading, showEmpty and showError switch
     * between.
     */
    private void init(Context context) {
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new XRecyclerView(context);
        recyclerView.contentLayout = this;
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.onPullRefresh();
            }
        });
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void refreshState(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // SwipeRefreshLayout always fills the height it is offered, so a non-exact height is first
        // resolved to the list's own height (capped by the spec) and passed on as exact.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int vertical = getPaddingTop() + getPaddingBottom();
            recyclerView.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, vertical, LayoutParams.WRAP_CONTENT));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight() + vertical, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
