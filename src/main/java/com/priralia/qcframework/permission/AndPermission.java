package com.priralia.qcframework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：with(context).runtime().permission(...).rationale(...).onGranted(...).onDenied(...).start()；
 * runtime().setting().onComeback(...).start() 打开应用设置页，返回后回调。
 * 申请通过挂在 FragmentActivity 上的无界面 Fragment 完成。
 */
public class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public RuntimeRequest runtime() {
        return new RuntimeRequest();
    }

    public interface RequestExecutor {
        void execute();

        void cancel();
    }

    public class RuntimeRequest {
        private String[] permissions = new String[0];
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        public RuntimeRequest permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public RuntimeRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public RuntimeRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public RuntimeRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public Setting setting() {
            return new SettingRequest();
        }

        public void start() {
            final List<String> list = Arrays.asList(permissions);
            if (hasPermissions(context, permissions)) {
                if (granted != null) granted.onAction(list);
                return;
            }
            if (!(context instanceof FragmentActivity)) {
                if (denied != null) denied.onAction(list);
                return;
            }
            final FragmentActivity activity = (FragmentActivity) context;
            boolean explain = false;
            for (String permission : permissions) {
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            RequestExecutor executor = new RequestExecutor() {
                @Override
                public void execute() {
                    PermissionFragment.attach(activity).request(permissions, RuntimeRequest.this);
                }

                @Override
                public void cancel() {
                    if (denied != null) denied.onAction(list);
                }
            };
            if (explain && rationale != null) {
                rationale.showRationale(context, list, executor);
            } else {
                executor.execute();
            }
        }

        void onResult(String[] requested, int[] results) {
            List<String> refused = new ArrayList<>();
            if (requested.length == 0) refused.addAll(Arrays.asList(permissions));
            for (int i = 0; i < requested.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(requested[i]);
                }
            }
            if (refused.isEmpty()) {
                if (granted != null) granted.onAction(Arrays.asList(requested));
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    private class SettingRequest implements Setting {
        private Setting.Action comeback;

        @Override
        public Setting onComeback(Setting.Action action) {
            this.comeback = action;
            return this;
        }

        @Override
        public void start() {
            execute();
        }

        @Override
        public void execute() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof FragmentActivity) {
                PermissionFragment.attach((FragmentActivity) context).openSetting(intent, comeback);
            } else {
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void execute(int requestCode) {
            execute();
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * 无界面 Fragment：发起权限申请和设置页跳转并接收结果。
     */
    public static class PermissionFragment extends Fragment {
        private static final String TAG = "and_permission";
        private static final int REQUEST_PERMISSION = 0x51;
        private static final int REQUEST_SETTING = 0x52;
        private RuntimeRequest runtime;
        private Setting.Action comeback;

        static PermissionFragment attach(FragmentActivity activity) {
            PermissionFragment fragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionFragment();
                activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            }
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, RuntimeRequest runtime) {
            this.runtime = runtime;
            requestPermissions(permissions, REQUEST_PERMISSION);
        }

        void openSetting(Intent intent, Setting.Action comeback) {
            this.comeback = comeback;
            startActivityForResult(intent, REQUEST_SETTING);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == REQUEST_PERMISSION && runtime != null) {
                RuntimeRequest r = runtime;
                runtime = null;
                r.onResult(permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_SETTING && comeback != null) {
                Setting.Action action = comeback;
                comeback = null;
                action.onAction();
            }
        }
    }
}
