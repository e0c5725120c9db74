// Stand-in for the AliPlayer SDK (not served): player settings (kept, no renderer uses them).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime = 5000;
}
