// Stand-in for the Facebook SDK's FeatureManager.Feature.
package com.facebook.internal;

/**
 * Entries lack the SDK's feature codes.
 */
public enum r_2 {
    AAM, CodelessEvents, CloudBridge, ErrorReport, AnrReport, PrivacyProtection, SuggestedEvents,
    RestrictiveDataFiltering, IntelligentIntegrity, ProtectedMode, MACARuleMatching, BlocklistEvents,
    FilterRedactedEvents, FilterSensitiveParams, EventDeactivation, OnDeviceEventProcessing, IapLogging,
    Monitoring, Unknown
}
