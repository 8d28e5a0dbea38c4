// Stand-in for Umeng share's share-board entry (com.umeng.socialize.shareboard), which no registry
// serves: the platform an entry of the board stands for.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    private final SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    @Override
    public String toString() {
        return mPlatform.name();
    }
}
