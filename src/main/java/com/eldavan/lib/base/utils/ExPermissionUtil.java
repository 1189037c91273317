/*
 * Wraps the runtime permission flow for an activity. requestPermissions asks the system only when
 * at least one requested permission is missing; otherwise, or below API 23, it reports success to
 * the listener at once. The host activity must pass its permission result to
 * onRequestPermissionsResult here, together with the same permissions array. That method turns the
 * grant results into either a granted callback or a denied message. The message joins one
 * localized label per denied permission plus a closing general string, is shown as a toast, and is
 * handed to the listener.
 */
package com.eldavan.lib.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.eldavan.lib.base.R;

/**
 * 权限请求的统一实现
 */
public class ExPermissionUtil {

    /**
     * 私有化构造函数
     */
    private ExPermissionUtil() {
    }

    /**
     * 单实例类统一资源调度类
     */
    private static class PermissionUtilHolder {
        /**
         * Built lazily on the first getInstance call through the holder class.
         */
        private static final ExPermissionUtil instance = new ExPermissionUtil();
    }

    public static ExPermissionUtil getInstance() {
        return PermissionUtilHolder.instance;
    }

    public final static String PRIVATE_BROADCAST_PERMISSION = "PRIVATE_BROADCAST_PERMISSION";

    // Calendar
    public final static String READ_CALENDAR = "android.permission.READ_CALENDAR";
    public final static String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";

    // Camera
    public final static String CAMERA = "android.permission.CAMERA";

    // Contacts
    public final static String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    public final static String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    public final static String READ_CONTACTS = "android.permission.READ_CONTACTS";

    // Location
    public final static String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public final static String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    // Microphone
    public final static String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    // Phone
    public final static String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    public final static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public final static String CALL_PHONE = "android.permission.CALL_PHONE";
    public final static String ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";
    public final static String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
    public final static String USE_SIP = "android.permission.USE_SIP";
    public final static String PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";

    // Sensors
    public final static String BODY_SENSORS = "android.permission.BODY_SENSORS";

    // SMS
    public final static String READ_SMS = "android.permission.READ_SMS";
    public final static String RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    public final static String RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    public final static String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    public final static String SEND_SMS = "android.permission.SEND_SMS";
    public final static String BROADCAST_SMS = "android.permission.BROADCAST_SMS";

    // Storage
    public final static String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public final static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * 用来记录 requestCode 请求code
     */
    public interface PermissionListener {
        void onPermissionGranted(int requestCode);

        /**
         * Receives the assembled user-facing message, not the permission names.
         */
        void onPermissionDenied(String deniedPermirssions);
    }

    /**
     * 请求单个权限
     */
    public void requestPermission(Activity activity, String permission, int requestCode, @NonNull PermissionListener listener) {
        // Wraps the single permission in an array so that both entry points share one flow.
        requestPermissions(activity, new String[]{permission}, requestCode, listener);
    }

    /**
     * @param requestCode 请求code
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, @NonNull PermissionListener listener) {
        // A null activity returns silently and the listener is never called.
        if (activity == null) {
            return;
        }
        // Before API 23 permissions are granted at install time, so the listener is told at once
        // that they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean showRequestPermission = false;
            // One missing permission is enough to request the whole array again, including those
            // already granted.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    showRequestPermission = true;
                    break;
                }
            }

            if (showRequestPermission) {
                // The outcome arrives later through the activity's callback, which must forward it
                // to onRequestPermissionsResult here; the listener is not called on this path.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else if (listener != null) {
                listener.onPermissionGranted(requestCode);
            }
        } else if (listener != null) {
            listener.onPermissionGranted(requestCode);
        }
    }

    /**
     * 请求结果回调
     *
     * @param requestCode
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults,
                                           String[] permissions, PermissionListener listener) {
        // The argument order differs from the activity callback: grantResults comes before
        // permissions. permissions must be the requested array in the same order so the indices
        // line up.
        int length = grantResults.length;
        StringBuilder sb = new StringBuilder();
        // Indices of denied entries are joined with '#': results GRANTED, DENIED, DENIED give
        // "1#2", which is later split back into "1" and "2".
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (sb.length() == 0) {
                    sb.append("" + i);
                } else {
                    sb.append("#" + i);
                }
            }
        }
        // An empty grantResults array leaves sb empty and is therefore reported as granted.
        if (sb.length() == 0) {
            if (listener != null) {
                listener.onPermissionGranted(requestCode);
            }
        } else {
            String[] denieds = sb.toString().split("#");
            String denyInfo = buildDeniedMessage(denieds, permissions);
            if (listener != null) {
                listener.onPermissionDenied(denyInfo);
            }
        }
    }

    /**
     * 构建权限提示信息
     *
     * @param denieds     被拒绝的权限
     * @param permissions 请求的权限
     * @return 组装后的提示信息
     */
    private String buildDeniedMessage(String[] denieds, String[] permissions) {
        StringBuilder msgBuilder = new StringBuilder();
        for (String denied : denieds) {
            // Parses each index back and maps the permission at that position to a localized
            // label.
            int index = Integer.valueOf(denied);
            // Labels are appended with no separator. Related permissions share a label, so denying
            // both storage permissions appends the storage label twice, and a name without a case,
            // such as PRIVATE_BROADCAST_PERMISSION, adds nothing.
            switch (permissions[index]) {
                case CAMERA:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_camera));
                    break;
                case READ_CALENDAR:
                case WRITE_CALENDAR:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_calendar));
                    break;
                case ACCESS_COARSE_LOCATION:
                case ACCESS_FINE_LOCATION:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_location));
                    break;
                case RECORD_AUDIO:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_record));
                    break;
                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_storage));
                    break;
                case BROADCAST_SMS:
                case SEND_SMS:
                case RECEIVE_SMS:
                case RECEIVE_MMS:
                case RECEIVE_WAP_PUSH:
                case READ_SMS:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_sms));
                    break;
                case READ_CALL_LOG:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_calllog));
                    break;
                case ADD_VOICEMAIL:
                case CALL_PHONE:
                case PROCESS_OUTGOING_CALLS:
                case USE_SIP:
                case WRITE_CALL_LOG:
                case READ_PHONE_STATE:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_contacts));
                    break;
                case BODY_SENSORS:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_sensors));
                    break;
                case READ_CONTACTS:
                case GET_ACCOUNTS:
                case WRITE_CONTACTS:
                    msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission_contacts));
                    break;
            }
        }
        // The general permission string always closes the message, even when no label matched.
        msgBuilder.append(ExAppUtils.getContext().getString(R.string.ex_permission));
        // A toast is shown on every denial, before the message is returned for the listener.
        ExToastUtils.show(msgBuilder.toString());
        return msgBuilder.toString();
    }
}
