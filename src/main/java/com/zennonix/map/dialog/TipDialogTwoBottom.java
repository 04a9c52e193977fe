/*
 * Confirmation dialog with a title, a message and two buttons, each of which runs its listener and
 * then closes the dialog. The four texts go through the arguments and are read back in onCreate.
 * The two click listeners are kept in static fields shared by every instance, so each newInstance
 * call replaces the listeners used by any dialog already showing. Empty button texts leave the
 * layout's labels in place.
 */
package com.zennonix.map.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zennonix.map.R;

public class TipDialogTwoBottom extends BaseNiceDialog {

    private String title;
    private String content;
    private String ok;
    private String cancel;

    private TextView tv_title;
    private TextView tv_message;
    private Button btn_ok;
    private Button btn_cancel;

    /**
     * Static: set by the latest newInstance call and used by the buttons of every instance.
     */
    private static View.OnClickListener mOkListener;
    private static View.OnClickListener mCancelListener;

    public static TipDialogTwoBottom newInstance(String title, String content, String ok, String cancel, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        mOkListener = okListener;
        mCancelListener = cancelListener;
        TipDialogTwoBottom fragment = new TipDialogTwoBottom();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString("title");
        content = args.getString("content");
        ok = args.getString("ok");
        cancel = args.getString("cancel");
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_tip_twobottom;
    }

    private void initView(ViewHolder holder) {
        tv_title = holder.getView(R.id.tv_title);
        tv_message = holder.getView(R.id.tv_message);
        btn_ok = holder.getView(R.id.btn_ok);
        btn_cancel = holder.getView(R.id.btn_cancel);
        // Lets a long message be scrolled within the text view.
        tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        initView(holder);
        tv_title.setText(title);
        tv_message.setText(content);
        // A null or empty label keeps the button text defined in the layout.
        if (!TextUtils.isEmpty(ok))
            btn_ok.setText(ok);

        if (!TextUtils.isEmpty(cancel))
            btn_cancel.setText(cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners passed to newInstance must be non-null, because they are called
                // here without a check; the listener runs before dismiss.
                mOkListener.onClick(v);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelListener.onClick(v);
                dismiss();
            }
        });


    }


}
