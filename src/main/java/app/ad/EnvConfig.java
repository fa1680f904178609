package app.ad;

import app.common.Logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Process-wide settings. getInstance sets defaults, and readManifestMetaData overrides only the
 * keys the manifest contains.
 */
public final class EnvConfig {

    public static EnvConfig instance;

    public boolean testMode;
    public String testSdkBaseUrl;
    public String testNadSdkBaseUrl;
    public boolean adnwTestMode;
    public String connectionType;
    public boolean logEnabled;
    public boolean logTestMode;
    // Where test-mode crash reports are posted.
    public String logTestUrl = "https://crashlog-test.example/androidCrashReport";

    /**
     * Returns the singleton EnvConfig, initializing defaults on first call.
     */
    public static synchronized EnvConfig getInstance() {
        // Synchronized so concurrent first calls create a single instance. The URLs and
        // connectionType stay null until the manifest supplies them.
        if (instance == null) {
            EnvConfig config = new EnvConfig();
            config.testMode = false;
            config.adnwTestMode = false;
            config.logEnabled = true;
            config.logTestMode = false;
            instance = config;
        }
        return instance;
    }

    /**
     * Reads the SDK settings from the manifest meta-data.
     *
     * @param context Context
     */
    public final void readManifestMetaData(Context context) {
        // A null context changes nothing.
        if (context != null) {
            try {
                Logger log = Logger.getInstance();
                log.log(3, "Env", "GNSEnv setManifestMetaData()");
                PackageManager pm = context.getPackageManager();
                String pName = context.getPackageName();
                ApplicationInfo appInfo = pm.getApplicationInfo(pName, PackageManager.GET_META_DATA);

                // Each key is tested with get() first, so an absent key keeps the current field
                // value instead of the getBoolean default.
                if (appInfo.metaData != null) {
                    log.log(3, "Env", "GNSEnv setManifestMetaData() metaData exists");
                    // Read Test_Mode setting values that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.test_mode") != null) {
                        testMode = appInfo.metaData.getBoolean(
                                "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.test_mode", false);
                        log.log(3, "Env", "gnsenv.test_mode=" + testMode);
                    }
                    // Read base url for test that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.test_sdk_base_url") != null) {
                        String sdkUrl = appInfo.metaData.getString(
                                "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.test_sdk_base_url");
                        // A null or empty string is ignored and the previous value kept. The log
                        // line prints the value in effect.
                        if (sdkUrl != null && sdkUrl.length() > 0) {
                            testSdkBaseUrl = sdkUrl;
                        }
                        log.log(3, "Env", "gnsenv.test_sdk_base_url=" + testSdkBaseUrl);
                    }
                    // Read base url for test that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.test_nad_sdk_base_url") != null) {
                        String nadSdkUrl = appInfo.metaData.getString(
                                "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.test_nad_sdk_base_url");
                        if (nadSdkUrl != null && nadSdkUrl.length() > 0) {
                            testNadSdkBaseUrl = nadSdkUrl;
                        }
                        log.log(3, "Env", "gnsenv.test_nad_sdk_base_url=" + testNadSdkBaseUrl);
                    }
                    // Read ad network test mode that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.adnw_test_mode") != null) {
                        adnwTestMode = appInfo.metaData.getBoolean(
                                "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.adnw_test_mode", false);
                        log.log(3, "Env", "gnsenv.adnw_test_mode=" + adnwTestMode);
                    }
                    // Read connection type that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.connection_type") != null) {
                        String connectType = appInfo.metaData.getString(
                                "jp.co.privonia.gnadsdk.internal.mediation.gnsenv.connection_type");
                        if (connectType != null && connectType.length() > 0) {
                            // chooseMediator reads this: "wifi" or "imt" override detection, and
                            // any other value is ignored.
                            connectionType = connectType;
                        }
                        log.log(3, "Env", "gnsenv.connection_type=" + connectionType);
                    }
                    // Read Log Output permission setting values that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.logreporter.logenabled") != null) {
                        logEnabled = appInfo.metaData.getBoolean(
                                "jp.co.privonia.gnadsdk.internal.logreporter.logenabled", true);
                        log.log(3, "Env", "logreporter.logenabled=" + logEnabled);
                    }
                    // Read Test_Mode setting values that can be configured via Manifest
                    if (appInfo.metaData.get(
                            "jp.co.privonia.gnadsdk.internal.logreporter.test_mode") != null) {
                        // getBoolean's default applies only when the key exists but is not a
                        // Boolean. Then both logreporter flags become true, while the gnsenv flags
                        // become false.
                        logTestMode = appInfo.metaData.getBoolean(
                                "jp.co.privonia.gnadsdk.internal.logreporter.test_mode", true);
                        log.log(3, "Env", "logreporter.test_mode=" + logTestMode);
                    }
                }
            } catch (PackageManager.NameNotFoundException nfe) {
                nfe.printStackTrace();
            }
        }
    }
}
