// Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant: the constants the app reads.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
