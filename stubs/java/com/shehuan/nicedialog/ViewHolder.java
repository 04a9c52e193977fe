/* Stand-in for the NiceDialog library (com.shehuan.nicedialog), not served by any registry here:
   the view lookup handed to BaseNiceDialog.convertView. Written from the app's callers. */
package com.shehuan.nicedialog;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds views under a dialog's root view, caching each lookup.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
