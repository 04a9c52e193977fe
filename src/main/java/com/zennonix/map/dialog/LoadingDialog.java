/*
 * Dialog that shows a single text message. The text is passed to newInstance, stored in the
 * arguments, read in onCreate and placed in the view by convertView, so it is restored if the
 * fragment is recreated.
 */
package com.zennonix.map.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zennonix.map.R;

public class LoadingDialog extends BaseNiceDialog {

    private String value;

    public static LoadingDialog newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        value = getArguments().getString("value");
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_loading;
    }

    private TextView tv_show;

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        tv_show = holder.getView(R.id.tv_show);
        // A null value shows as empty text, since TextView treats null as an empty string.
        tv_show.setText(value);
    }


}
