package com.priralia.qcframework.permission;

/**
 * Provide setting service whether have permission.
 *
 */
@Deprecated
public interface SettingService {

    /**
     * Execute this task.
     */
    @Deprecated
    void execute();

    /**
     * Execute this task.
     *
     * @param requestCode request code, used when you intend to know when return the result from Settings.
     */
    @Deprecated
    void execute(int requestCode);

    /**
     * User canceled this task.
     */
    @Deprecated
    void cancel();

}
