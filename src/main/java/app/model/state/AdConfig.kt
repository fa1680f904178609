/*
 * Process-wide ad settings. Each enable flag starts true and each unit key starts at a fixed
 * default, and any caller may overwrite them at runtime.
 */
package app.model.state

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

// =================== PARAMETERS CONSTANTS ===================
object AdConfig {
    /**
     * Resolved once, on first use of remoteConfig.
     */
    val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    var nativeEnabled = true

    var aoaEnabled = true
    var bannerEnabled = true
    var collapsibleBannerEnabled = true
    var interstitialEnabled = true
    var appOpenEnabled = true

    const val collapsibleRefreshKey = "time_refresh_Collap_banner"

    var aoaAdKey = "NONE_AOA"
    var nativeAdKey = "NONE_NATIVE_1"
    var bannerAdKey = "NONE_BANNER"

    var refreshIntervalSeconds = 30

    var retryCount = 12
    var displayLimit = 25
}
