package com.priralia.qcframework.permission;

/**
 * Setting manager whether have permission.
 *
 */
public interface Setting extends SettingService {

    /**
     * When the user is back.
     */
    Setting onComeback(Action action);

    /**
     * Call setting start to open the setting page.
     */
    void start();

    /**
     * Callback run when the user comes back from the setting page.
     */
    interface Action {
        void onAction();
    }

}
