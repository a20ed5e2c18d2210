/*
 * Meta-data key names that DodLibConfig looks up in the manifest bundle. The CDN flag constant is
 * named HaveCdnDownload, but its key text is HaveCdnSplitDownload.
 */
package com.galrodex.dodlib;

public class DodLibMeta {
    public static final String DOD_PLATFORM_NAME = "DOD_PLATFORM_NAME";
    public static final String DOD_CHANNEL_NAME = "DOD_CHANNEL_NAME";
    public static final String ReyunAdKey = "ReyunAdKey";
    public static final String isSDKVersion = "isSDKVersion";
    public static final String PackageID = "PackageID";

    public static final String HaveDodNative = "HaveDodNative";
    public static final String HaveLbs = "HaveLbs";
    public static final String HaveCdnDownload = "HaveCdnSplitDownload";
    public static final String HaveHotIl2cpp = "HaveHotIl2cpp";

    public static final String DOD_TD_ID = "DOD_TD_ID";
}
