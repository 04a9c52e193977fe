/* Stand-in for the NiceDialog library (com.shehuan.nicedialog), not served by any registry here:
   the base of the app's dialogs. Written from the app's callers. */
package com.shehuan.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A DialogFragment showing intLayoutId() in an untitled, transparent window as wide as the
 * screen less the side margins. One instance may be shown and dismissed repeatedly: show() while
 * shown and dismiss() while not shown do nothing.
 */
public abstract class BaseNiceDialog extends DialogFragment {

    private int margin;
    private int gravity = Gravity.CENTER;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width follows the margin here; the library's setWidth, setHeight, setDimAmount
        // and setAnimStyle have no counterpart in this stub.
        params.width = metrics.widthPixels - 2 * (int) (margin * metrics.density + 0.5f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    /** Left and right margin of the window, in dp. */
    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /** false: neither an outside touch nor Back closes the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        setCancelable(outCancel);
        return this;
    }

    /** Gravity of the window, e.g. Gravity.BOTTOM. */
    public BaseNiceDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Adds the dialog unless it is already shown; the transaction runs at once. */
    public BaseNiceDialog show(FragmentManager manager) {
        if (!isAdded()) {
            manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return this;
    }

    /** Removes the dialog if it is shown; otherwise does nothing. */
    @Override
    public void dismiss() {
        if (isAdded()) {
            FragmentManager manager = getParentFragmentManager();
            super.dismissAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }
}
