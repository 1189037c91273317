/*
 * Produces a per-device application id. When the Android id is longer than 15 characters and is
 * not one specific excluded value, the id is built from it; otherwise a random UUID is used. That
 * UUID is kept in shared preferences and, when the app root directory exists on external storage,
 * also in a file there from which it can be read back. Both ids are cached in static fields after
 * the first computation.
 */
package com.eldavan.lib.base.application;

import android.os.Environment;
import android.text.TextUtils;

import com.eldavan.lib.base.ExAppConfig;
import com.eldavan.lib.base.utils.ExDeviceUtils;
import com.eldavan.lib.base.utils.ExFileUtils;
import com.eldavan.lib.base.utils.ExSpUtils;

import java.util.UUID;

/**
 * 应用标识
 */
public class ExAppID {
    /**
     * The file sits directly in the external storage root, not under ExAppConfig.ROOT_PATH, yet it
     * is read or written only when ROOT_PATH exists.
     */
    private static final String installationFilePath = Environment.getExternalStorageDirectory() + "/INSTALLATION.ng";
    private static final String INSTALLATION_KEY = "INSTALLATION";
    private static String installationId;
    // 由设备标识拼接生成的id，设备标识无效时使用安装id
    private static String appId;

    public static String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            return buildAppIdFromDevice();
        }
        return appId;
    }

    private static String buildAppIdFromDevice() {
        String m_szDevIDShort = ExDeviceUtils.getAndroidId();
        // An Android id of 15 characters or fewer, or equal to the excluded constant, falls back
        // to the installation id.
        if (m_szDevIDShort.length() <= 15 || m_szDevIDShort.equals("9774d56d682e549c")) {
            appId = getInstallationId();
        } else {
            try {
                // For a 16-character id abcdefghijklmnop, the result is that id followed by
                // -efgh-abcd-mnop-ijkl.
                appId = m_szDevIDShort + "-"
                        + m_szDevIDShort.substring(4, 8) + "-"
                        + m_szDevIDShort.substring(0, 4) + "-"
                        + m_szDevIDShort.substring(12, 16) + "-"
                        + m_szDevIDShort.substring(8, 12);
            } catch (Exception e) {
                e.printStackTrace();
                appId = m_szDevIDShort;
            }
        }
        return appId;
    }

    private static String getInstallationId() {
        if (TextUtils.isEmpty(installationId)) {
            return loadOrCreateInstallationId();
        }
        return installationId;
    }

    /**
     * synchronized so only one thread at a time runs the lookup-or-create path; the preference
     * value wins, and the file is consulted only when the preference is empty.
     */
    private synchronized static String loadOrCreateInstallationId() {
        String installation = ExSpUtils.getString(INSTALLATION_KEY);
        if (TextUtils.isEmpty(installation)) {
            // read installation from file
            boolean canUseExternalFile = ExFileUtils.isExternalFileExists(ExAppConfig.ROOT_PATH);
            String uuid;
            if (canUseExternalFile) {
                uuid = ExFileUtils.readTextFile(installationFilePath);
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    // A UUID read from the file survives app data being cleared, because the
                    // preference is refilled from it here.
                    ExFileUtils.writeFile(installationFilePath, uuid);
                }

                // 同时保存到shared preference
                installationId = uuid;
                ExSpUtils.putString(INSTALLATION_KEY, uuid);
            } else {
                // Without the external directory, the id lives only in preferences, so clearing
                // app data yields a new one.
                uuid = UUID.randomUUID().toString();
                installationId = uuid;
                ExSpUtils.putString(INSTALLATION_KEY, uuid);
            }
            return uuid;
        } else {
            // read installation from shared preference
            installationId = installation;
            return installation;
        }
    }
}
