/*
 * Shows a form field's options as a tappable list in a dialog, reports the chosen option together
 * with that field, and then closes. newInstance must be used: it puts the field into the
 * arguments, which onCreate reads back, and sets the context and listener on the instance.
 * convertView then finds the views and builds the list. The list height is capped according to how
 * many options there are.
 */
package com.zennonix.map.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zennonix.map.R;
import com.zennonix.map.model.MapFormModel;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.adapter.ChooseListAdapter;
import com.zennonix.map.view.customview.MyContentLayout;

public class AttrChooseDialog extends BaseNiceDialog {

    /**
     * Context and listener belong to this instance, set by newInstance, so a closed screen is not
     * kept once its dialog is gone.
     */
    private Context mContext;

    private TextView tv_title;
    private MyContentLayout xrecyclecl;
    private ChooseListAdapter adapter;

    private OnClick mListener;

    public interface OnClick {
        void onclickListener(MapFormModel.MapForm form, String text);
    }

    private MapFormModel.MapForm mapForm;

    public static AttrChooseDialog newInstance(Context context, MapFormModel.MapForm mapForm, OnClick onClick) {
        Bundle args = new Bundle();
        // The field travels in the arguments Bundle, so it is restored when the fragment is
        // recreated, unlike the context and listener fields.
        args.putSerializable("mapForm", mapForm);
        AttrChooseDialog fragment = new AttrChooseDialog();
        fragment.setArguments(args);
        fragment.mContext = context;
        fragment.mListener = onClick;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the dialog to have been made by newInstance; otherwise there are no arguments
        // to read.
        mapForm = (MapFormModel.MapForm) getArguments().getSerializable("mapForm");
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
        // The views must be found first, because initList uses xrecyclecl.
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
        // Pull-to-refresh is turned off, since the options are fixed.
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        adapter.setRecItemClick(new RecyclerItemCallback<String, ChooseListAdapter.ChooseListViewHolder>() {
            @Override
            public void onItemClick(int position, String s, int tag, ChooseListAdapter.ChooseListViewHolder holder) {
                super.onItemClick(position, s, tag, holder);
                // The same form object passed to newInstance is handed back, so the caller knows
                // which field was answered before the dialog closes.
                mListener.onclickListener(mapForm, s);
                dismiss();
            }
        });

        adapter.setData(mapForm.getOption());

        // Each row counts as 41 dp. With 5 options, 205 < 300, so the maximum height becomes 205
        // dp. With 8 options, 328 ≥ 300, and this code sets no maximum.
        if (mapForm.getOption().size() * 41 < 300) {
            xrecyclecl.setMaxHeight(MapUtil.dp2px(mContext, mapForm.getOption().size() * 41));
        }
    }


}
