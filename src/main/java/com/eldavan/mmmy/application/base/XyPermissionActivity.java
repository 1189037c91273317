/*
 * Activity base that asks for one runtime permission at a time through ExPermissionUtil and
 * receives the outcome as its PermissionListener. Each request method passes this activity as the
 * listener. The system result arrives in onRequestPermissionsResult and is handed to
 * ExPermissionUtil together with this listener. onPermissionGranted and onPermissionDenied are
 * empty here for subclasses to override.
 */
package com.eldavan.mmmy.application.base;

import android.Manifest;
import android.support.annotation.NonNull;

import com.eldavan.lib.base.utils.ExPermissionUtil;

public abstract class XyPermissionActivity extends XyBaseActivity implements ExPermissionUtil.PermissionListener {

    protected void requestCamera() {
        // Camera, storage, contacts and location requests all use request code 1, so
        // onPermissionGranted cannot tell them apart by code. requestContactsWithCode lets callers
        // choose a distinct code.
        ExPermissionUtil
                .getInstance().requestPermission(this, Manifest.permission.CAMERA,
                1, this);

    }

    protected void requestStorage() {
        ExPermissionUtil.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1,
                this);
    }

    protected void requestContacts() {
        ExPermissionUtil.getInstance().requestPermission(this, Manifest.permission.READ_CONTACTS, 1, this);
    }

    protected void requestContactsWithCode(int permissionRequestCode) {
        ExPermissionUtil.getInstance().requestPermission(this, Manifest.permission.READ_CONTACTS, permissionRequestCode, this);
    }


    protected void requestLocation() {
        ExPermissionUtil.getInstance().requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 1, this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionDenied(String permission) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then the result goes to ExPermissionUtil. Note that this call takes
        // grantResults before permissions, the reverse of this method's own order.
        ExPermissionUtil.getInstance().onRequestPermissionsResult(requestCode, grantResults, permissions, this);
    }
}
