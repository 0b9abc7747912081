// Stand-in for RxPermissions (RxJava 1 flavour, served by no registry): answers from the Context's
// current permission state; it shows no system prompt.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import rx.Observable;
import rx.functions.Func1;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * A new instance per call, while RxPermissions hands back one shared instance.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(new Func1<Permission, Boolean>() {
            @Override
            public Boolean call(Permission permission) {
                return permission.granted;
            }
        });
    }

    /** One Permission for each name, in order. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.from(permissions).map(new Func1<String, Permission>() {
            @Override
            public Permission call(String name) {
                return new Permission(name, isGranted(name));
            }
        });
    }

    private boolean isGranted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
