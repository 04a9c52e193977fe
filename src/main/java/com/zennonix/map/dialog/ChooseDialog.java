/*
 * Shows a list of strings in a dialog, passes the tapped string to the caller and closes.
 * newInstance stores the list in the arguments and sets the context and listener on the instance.
 * onCreate reads the list back, and convertView finds the views and fills the list, so newInstance
 * is the required way to create it. The visible height shrinks to fit short lists.
 */
package com.zennonix.map.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zennonix.map.R;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.adapter.ChooseListAdapter;
import com.zennonix.map.view.customview.MyContentLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog extends BaseNiceDialog {

    /**
     * Context and listener belong to this instance, set by newInstance, so a closed screen is not
     * kept once its dialog is gone.
     */
    private Context mContext;

    private List<String> chooseList;
    private TextView tv_title;
    private MyContentLayout xrecyclecl;
    private ChooseListAdapter adapter;

    private OnClick mListener;

    public interface OnClick {
        void onclickListener(String text);
    }

    public static ChooseDialog newInstance(Context context, ArrayList<String> chooseList, OnClick onClick) {
        Bundle args = new Bundle();
        // Stored in the arguments so the list is restored after recreation; the context and
        // listener are not restored.
        args.putStringArrayList("chooselist", chooseList);
        ChooseDialog fragment = new ChooseDialog();
        fragment.setArguments(args);
        fragment.mContext = context;
        fragment.mListener = onClick;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; a dialog without arguments has nothing to read
        // here.
        chooseList = getArguments().getStringArrayList("chooselist");
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose;
    }

    private void initView(ViewHolder holder) {
        tv_title = holder.getView(R.id.tv_title);
        xrecyclecl = holder.getView(R.id.xrecyclecl);

    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // The views are looked up before initList, which depends on xrecyclecl.
        initView(holder);

        initList();
    }

    private void initList() {
        // A dialog recreated by the system (e.g. after a rotation) has no context or listener of
        // its screen: it closes instead of showing.
        if (mListener == null) {
            dismissAllowingStateLoss();
            return;
        }
        adapter = new ChooseListAdapter(mContext);
        xrecyclecl.getRecyclerView().verticalLayoutManager(mContext);
        xrecyclecl.getRecyclerView().horizontalDivider(R.color.divide_color, R.dimen.item_divide);
        xrecyclecl.getRecyclerView().setAdapter(adapter);
        // Refresh is disabled because the list is static.
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        adapter.setRecItemClick(new RecyclerItemCallback<String, ChooseListAdapter.ChooseListViewHolder>() {
            @Override
            public void onItemClick(int position, String s, int tag, ChooseListAdapter.ChooseListViewHolder holder) {
                super.onItemClick(position, s, tag, holder);
                // The tapped string is reported before dismiss closes the dialog.
                mListener.onclickListener(s);
                dismiss();
            }
        });

        adapter.setData(chooseList);

        // Height is estimated at 41 dp per row. 3 items give a maximum height of 123 dp, and 7
        // items give 287 dp. At 8 items, 328 is not below 300, so no maximum is set here.
        if (chooseList.size() * 41 < 300) {
            xrecyclecl.setMaxHeight(MapUtil.dp2px(mContext, chooseList.size() * 41));
        }
    }


}
