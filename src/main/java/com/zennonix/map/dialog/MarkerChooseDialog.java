/*
 * Lets the user pick one map marker from a list and passes the chosen marker to the caller before
 * closing. Unlike the other list dialogs, its data is not put in arguments. The marker list is set
 * through setChooseList after newInstance and, like the context and listener, lives only in
 * fields. Because of that, a recreated instance has none of this state.
 */
package com.zennonix.map.dialog;

import android.content.Context;
import android.os.Bundle;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.amap.api.maps.model.Marker;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zennonix.map.R;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.adapter.MarkerChooseListAdapter;
import com.zennonix.map.view.customview.MyContentLayout;

import java.util.List;

public class MarkerChooseDialog extends BaseNiceDialog {

    private Context mContext;

    private List<Marker> chooseList;
    private MyContentLayout xrecyclecl;
    private MarkerChooseListAdapter adapter;

    private OnClick mListener;

    public interface OnClick {
        void onclickListener(Marker marker);
    }

    /**
     * No arguments Bundle is created; all state lives in fields set here and by setChooseList.
     */
    public static MarkerChooseDialog newInstance(Context context, OnClick onClick) {
        MarkerChooseDialog fragment = new MarkerChooseDialog();
        fragment.mContext = context;
        fragment.mListener = onClick;
        return fragment;
    }


    /**
     * Returns the same list object given to setChooseList, or null before it has been set.
     */
    public List<Marker> getChooseList() {
        return chooseList;
    }

    /**
     * Returns this so the call can be chained after newInstance. Must be called with a non-null
     * list before the dialog draws, or the dialog closes without showing.
     */
    public MarkerChooseDialog setChooseList(List<Marker> chooseList) {
        this.chooseList = chooseList;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // There are no arguments to read, so nothing beyond the base setup happens here.
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose;
    }

    private void initView(ViewHolder holder) {
        xrecyclecl = holder.getView(R.id.xrecyclecl);
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // Views are found before initList, which needs xrecyclecl.
        initView(holder);

        initList();
    }

    private void initList() {
        // A dialog recreated by the system (e.g. after a rotation) has no list, as live markers
        // cannot be saved, nor a context or listener: it closes instead of showing.
        if (chooseList == null) {
            dismissAllowingStateLoss();
            return;
        }
        adapter = new MarkerChooseListAdapter(mContext);
        xrecyclecl.getRecyclerView().verticalLayoutManager(mContext);
        xrecyclecl.getRecyclerView().horizontalDivider(R.color.divide_color, R.dimen.item_divide);
        xrecyclecl.getRecyclerView().setAdapter(adapter);
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        adapter.setRecItemClick(new RecyclerItemCallback<Marker, MarkerChooseListAdapter.ChooseListViewHolder>() {
            @Override
            public void onItemClick(int position, Marker marker, int tag, MarkerChooseListAdapter.ChooseListViewHolder holder) {
                super.onItemClick(position, marker, tag, holder);
                // The marker object from the caller's own list is handed back, then the dialog
                // closes.
                mListener.onclickListener(marker);
                dismiss();
            }
        });

        adapter.setData(chooseList);

        // Rows count as 41 dp each. With 4 markers the maximum height is 164 dp. With 8 markers,
        // 328 ≥ 300, so no maximum is set by this code.
        if (chooseList.size() * 41 < 300) {
            xrecyclecl.setMaxHeight(MapUtil.dp2px(mContext, chooseList.size() * 41));
        }
    }


}
