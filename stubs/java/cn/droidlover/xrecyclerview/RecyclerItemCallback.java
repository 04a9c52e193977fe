/* Stand-in for the XRecyclerView library (cn.droidlover.xrecyclerview, androidx variant), not served by any
   registry here: the row-click callback the app's adapters call. Written from the app's callers. */
package cn.droidlover.xrecyclerview;

/**
 * Row-click callback of a {@link RecyclerAdapter}. Subclasses override onItemClick and call super.
 */
public class RecyclerItemCallback<T, F> {

    /**
     * @param position adapter position the row was bound at
     * @param model    the row's item
     * @param tag      an action code chosen by the adapter
     * @param holder   the row's holder
     */
    public void onItemClick(int position, T model, int tag, F holder) {
    }
}
