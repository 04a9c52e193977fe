/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the Activity base of the app's screens. Written from the app's callers. */
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.kit.RxPermissionKit;

/**
 * Activity base: sets the layout, binds the views, then calls initData; makes and attaches the
 * presenter on first use of getP().
 */
public abstract class XActivity<P> extends RxAppCompatActivity implements IView<P> {

    protected Activity context;

    private P p;
    private VDelegate vDelegate;
    private RxPermissionKit rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            KnifeKit.bind(this); // views stay bound: replies that come after the screen closed still find them
        }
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
            vDelegate = new VDelegate(this);
        }
        return vDelegate;
    }

    protected RxPermissionKit getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissionKit(this);
        }
        return rxPermissions;
    }

    /** Subclasses that subscribe to the bus return true, so they are unregistered on destroy. */
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (rxPermissions != null) {
            rxPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            BusProvider.getBus().unregister(this);
        }
        if (p instanceof XPresent) {
            ((XPresent) p).detachV();
        }
    }
}
