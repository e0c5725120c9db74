// Stand-in for the AliPlayer SDK (not served): player types the app names.
package com.aliyun.player;

public interface IPlayer {

    enum ScaleMode {
        SCALE_ASPECT_FIT
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
