package app.model.state

import R6.b_2
import R6.i_2
import c6.g_2

// =================== PARAMETERS CONSTANTS ===================
object AdConfig {
    /**
     * Resolved once, on first access to AdConfig.
     */
    val remoteConfig: b_2 =
        (g_2.c().b(i_2::class.java) as i_2).a()

    var nativeEnabled = true

    var aoaEnabled = true
    var bannerEnabled = true
    var collapsibleBannerEnabled = true
    var interstitialEnabled = true
    var appOpenEnabled = true

    /**
     * Key name used to look up the collapsible banner refresh time.
     */
    const val collapsibleRefreshKey = "time_refresh_Collap_banner"

    /**
     * Placeholder keys stay in use until something overwrites them.
     */
    var aoaAdKey = "NONE_AOA"
    var nativeAdKey = "NONE_NATIVE_1"
    var bannerAdKey = "NONE_BANNER"

    var refreshIntervalSeconds = 30

    var retryCount = 12
    var displayLimit = 25
}
