// Stand-in for RxPermissions (RxJava 1 flavour, served by no registry): one permission and whether it
// is granted.
package com.tbruyelle.rxpermissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return name + (granted ? " granted" : " denied");
    }
}
