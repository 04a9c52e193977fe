/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the Fragment base of the app's screens. Written from the app's callers. */
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.components.support.RxFragment;

import cn.droidlover.xdroidmvp.kit.KnifeKit;

/**
 * Fragment base: inflates and binds the layout, then calls initData once the view exists;
 * context is the host Activity from onAttach on. onResume/onPause are left to the superclass
 * (the app calls them by hand from setUserVisibleHint).
 */
public abstract class XFragment<P> extends RxFragment implements IView<P> {

    protected Activity context;

    private P p;
    private VDelegate vDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        if (getLayoutId() > 0) {
            root = inflater.inflate(getLayoutId(), container, false);
            KnifeKit.bind(this, root); // views stay bound: replies that come after the view went still find them
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p instanceof XPresent) {
                ((XPresent) p).attachV(this);
            }
        }
        return p;
    }

    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(context);
        }
        return vDelegate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p instanceof XPresent) {
            ((XPresent) p).detachV();
        }
    }
}
