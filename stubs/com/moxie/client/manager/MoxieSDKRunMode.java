/* Stand-in for Moxie's run modes. */
package com.moxie.client.manager;

public enum MoxieSDKRunMode {
    MoxieSDKRunModeForeground, MoxieSDKRunModeBackground
}
