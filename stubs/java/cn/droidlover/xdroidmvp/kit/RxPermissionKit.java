/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   what XActivity.getRxPermissions() returns. Written from the app's callers. */
package cn.droidlover.xdroidmvp.kit;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks an Activity for runtime permissions. The Activity forwards its
 * onRequestPermissionsResult here.
 */
public class RxPermissionKit {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private ObservableEmitter<Boolean> pending;

    public RxPermissionKit(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe, emits one value and completes: true only if every permission is granted.
     * Permissions not granted yet are asked for; the answer comes from the system's result.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    pending = emitter;
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                }
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        ObservableEmitter<Boolean> emitter = pending;
        pending = null;
        emitter.onNext(granted);
        emitter.onComplete();
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
