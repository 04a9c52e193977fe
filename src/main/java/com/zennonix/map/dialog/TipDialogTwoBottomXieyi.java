/*
 * Shows a two-button dialog whose message holds two clickable text ranges, each opening
 * WebviewActivity on a URL taken from Constants. newInstance packs the four strings into the
 * arguments Bundle and keeps both click listeners in static fields. onCreate reads the strings
 * back, and convertView binds the views, applies the spans and wires the buttons. Because the
 * listeners are static, every instance uses the pair from the latest newInstance call.
 */
package com.zennonix.map.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.router.Router;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.view.activity.main.WebviewActivity;

public class TipDialogTwoBottomXieyi extends BaseNiceDialog {


    private String title;
    private String content;
    private String ok;
    private String cancel;
 private    TextView tv_title,tv_message;
 private   Button btn_ok,btn_cancel;
   /**
    * Static, so they live outside the Bundle and are shared by all instances. The button handlers
    * call them with no null check, so both must be non-null.
    */
   private static  View.OnClickListener mOkListener;
    private static View.OnClickListener mCancelListener;

    public static TipDialogTwoBottomXieyi newInstance(String title, String message, String ok, String cancel,
                                                View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", message);
        bundle.putString("ok", ok);
        bundle.putString("cancel", cancel);
        mOkListener = okListener;
        mCancelListener =cancelListener;
        TipDialogTwoBottomXieyi tipDialog = new TipDialogTwoBottomXieyi();
        tipDialog.setArguments(bundle);
        return tipDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArgument = getArguments();
        title = mArgument.getString("title");
        content =mArgument.getString("content");
        ok =mArgument.getString("ok");
        cancel =mArgument.getString("cancel");

    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_tip_twobottom_xieyi;
    }


    private void initView(ViewHolder holder){
        tv_title = holder.getView(R.id.tv_title);
        tv_message = holder.getView(R.id.tv_message);
        btn_ok = holder.getView(R.id.btn_ok);
        btn_cancel = holder.getView(R.id.btn_cancel);
        // LinkMovementMethod, set later, extends ScrollingMovementMethod, so the message still
        // scrolls after this one is replaced.
        tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        initView(holder);
        tv_title.setText(title);
        tv_message.setText(content);

        // A null or empty label leaves the button text from the layout unchanged.
        if (!TextUtils.isEmpty(ok)) {
            btn_ok.setText(ok);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btn_cancel.setText(cancel);
        }
        // Span offsets are fixed character positions, so content must be at least 106 characters
        // long or setSpan throws IndexOutOfBoundsException. Example: with a 120-character message,
        // characters 93 to 98 form the first link and 100 to 105 the second, because each end
        // index is exclusive.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Router.newIntent(getActivity()).putString("url", Constants.AGREEMENT_URL).to(WebviewActivity.class).launch();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline, and the next two lines
                // override them with the btn_choose_bg colour and no underline.
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.btn_choose_bg));
                ds.setUnderlineText(false);

            }
        }, 93, 99, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置监听

        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Router.newIntent(getActivity()).putString("url", Constants.SERVER_URL).to(WebviewActivity.class).launch();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.btn_choose_bg));
                ds.setUnderlineText(false);

            }
        }, 100, 106, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置监听
        // Without this movement method the ClickableSpans are drawn but never receive taps.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
        // Replaces the plain text set above with the spanned copy.
        tv_message.setText(sb);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and the dialog then closes whatever the
                // listener did.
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
