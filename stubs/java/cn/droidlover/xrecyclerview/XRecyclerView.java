/* Stand-in for the XRecyclerView library (cn.droidlover.xrecyclerview, androidx variant), not served by any
   registry here: a RecyclerView with layout-manager shortcuts, a row divider, header rows, paging
   (load more at the list's end) and a swipe-open row menu. Written from the app's callers. */
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe menu: a row whose root ViewGroup has exactly two children, the second laid out past the row's
 * right edge (e.g. a horizontal LinearLayout: child 0 match_parent, child 1 a fixed width), is scrolled
 * left by a horizontal drag to show child 1. Released past half its width or flung left it stays open,
 * otherwise it closes. Touching another row, scrolling the list, a data change or closeMenu() close it.
 */
public class XRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    /** Set by the XRecyclerContentLayout that made this list. */
    XRecyclerContentLayout contentLayout;

    private OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean loadingMore;

    private final List<View> headerViews = new ArrayList<>();
    private Adapter innerAdapter;
    private HeaderAdapter headerAdapter;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged();
        }
    };

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ViewGroup openRow;
    private ViewGroup touchRow;
    private boolean swiping;
    private float downX;
    private float downY;
    private int startScrollX;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        return this;
    }

    public XRecyclerView gridLayoutManager(Context context, final int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        // Header rows take the whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < headerViews.size() ? spanCount : 1;
            }
        });
        setLayoutManager(manager);
        return this;
    }

    /**
     * Draws a line of the given colour and height between rows.
     */
    public XRecyclerView horizontalDivider(@ColorRes int colorRes, @DimenRes int heightRes) {
        final int height = getResources().getDimensionPixelSize(heightRes);
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != NO_POSITION && position < state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, height);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if (position == NO_POSITION || position >= state.getItemCount() - 1) {
                        continue;
                    }
                    int top = child.getBottom() + Math.round(child.getTranslationY());
                    c.drawRect(left, top, right, top + height, paint);
                }
            }
        });
        return this;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        if (adapter != null && !headerViews.isEmpty()) {
            headerAdapter = new HeaderAdapter(adapter);
            super.setAdapter(headerAdapter);
        } else {
            headerAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * Adds a full-width row above the adapter's rows; the adapter still sees its own positions.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        } else if (innerAdapter != null) {
            headerAdapter = new HeaderAdapter(innerAdapter);
            super.setAdapter(headerAdapter);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (contentLayout != null) {
            contentLayout.setRefreshEnabled(enabled);
        }
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.onRefreshAndLoadMoreListener = listener;
    }

    /**
     * Load more is asked for at the list's end while totalPage > currentPage and no refresh is pending.
     */
    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        loadingMore = false;
    }

    void onPullRefresh() {
        if (onRefreshAndLoadMoreListener != null) {
            onRefreshAndLoadMoreListener.onRefresh();
        }
    }

    private void dataChanged() {
        loadingMore = false;
        if (contentLayout != null) {
            contentLayout.refreshState(false);
        }
        closeMenu();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            closeMenu();
        } else if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        // Not while a pulled refresh is pending: its page 1 would race the next page.
        if (onRefreshAndLoadMoreListener == null || loadingMore || totalPage <= currentPage
                || (contentLayout != null && contentLayout.isRefreshing())) {
            return;
        }
        Adapter adapter = getAdapter();
        if (!(getLayoutManager() instanceof LinearLayoutManager) || adapter == null
                || adapter.getItemCount() <= headerViews.size()) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last == adapter.getItemCount() - 1) {
            // No footer row appears while the next page loads, unlike the library, which by
            // default shows a load-more footer view.
            loadingMore = true;
            currentPage++;
            onRefreshAndLoadMoreListener.onLoadMore(currentPage);
        }
    }

    /**
     * Closes the open row menu, if any.
     */
    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (child == openRow) {
            closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (handleSwipe(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (handleSwipe(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** A row with two children, the second one laid out past the row's right edge. */
    private static boolean isSwipeRow(View view) {
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() != 2) {
            return false;
        }
        View menu = ((ViewGroup) view).getChildAt(1);
        return menu.getWidth() > 0 && menu.getLeft() >= view.getWidth();
    }

    /**
     * Tracks a horizontal drag on a swipe row; true while the drag owns the gesture.
     */
    private boolean handleSwipe(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                swiping = false;
                View child = findChildViewUnder(downX, downY);
                touchRow = isSwipeRow(child) ? (ViewGroup) child : null;
                if (openRow != null && openRow != touchRow) {
                    closeMenu();
                }
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(e);
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchRow == null) {
                    return false;
                }
                velocityTracker.addMovement(e);
                if (!swiping) {
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        startScrollX = touchRow.getScrollX();
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (Math.abs(dy) > touchSlop) {
                            touchRow = null;
                        }
                        return false;
                    }
                }
                int menuWidth = touchRow.getChildAt(1).getWidth();
                int scroll = Math.round(startScrollX + downX - e.getX());
                touchRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!swiping) {
                    touchRow = null;
                    return false;
                }
                velocityTracker.addMovement(e);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                int menuWidth = touchRow.getChildAt(1).getWidth();
                boolean open;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && velocityX < -minFlingVelocity) {
                    open = true;
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && velocityX > minFlingVelocity) {
                    open = false;
                } else {
                    open = touchRow.getScrollX() > menuWidth / 2;
                }
                touchRow.scrollTo(open ? menuWidth : 0, 0);
                openRow = open ? touchRow : null;
                touchRow = null;
                swiping = false;
                return true;
            }
            default:
                return swiping;
        }
    }

    /**
     * Puts the header views above the app's adapter and forwards its changes with the header offset.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Only single moves exist in RecyclerView.
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE + position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - HEADER_TYPE)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }
}
