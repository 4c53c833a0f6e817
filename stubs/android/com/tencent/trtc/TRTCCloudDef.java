// Stand-in for Tencent TRTC (com.tencent.liteav:LiteAVSDK_TRTC), not the real SDK: only the members this app
// uses (see TRTCCloudListener.java for why).
package com.tencent.trtc;

public class TRTCCloudDef {
    /** Role that may publish audio/video. */
    public static final int TRTCRoleAnchor = 20;

    /** What enterRoom needs: the app, the signed-in user and the room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }
}
