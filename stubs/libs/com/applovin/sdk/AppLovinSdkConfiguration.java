// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (what initialising reports).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
