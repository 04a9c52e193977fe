/*
 * Finds MsgDetailActivity's back icon and three text views by id with type checks, and nulls them
 * on unbind. The activity sets the back click itself, so this class binds and removes no listener.
 */
package com.zennonix.map.view.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
    private MsgDetailActivity target;

    public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MsgDetailActivity_ViewBinding(MsgDetailActivity target, View source) {
        // If any of the four ids is missing or has the wrong type, the lookup throws and the
        // fields after it stay unset.
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    }

    @Override
    public void unbind() {
        MsgDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tv_time = null;
        target.tv_desc = null;
    }
}
