// Stand-in for the AppsFlyer SDK's conversion listener interface (the SDK is not here); the project
// passes none, so it has no members.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
