/*
 * Holds one crash report as 26 strings and exposes them to ksoap2 SOAP serialization by index. The
 * constructor fills each field from the map key made of rw_log_ and the field name in upper snake
 * case, leaving null where a key is missing or its value is not a string. getProperty, setProperty
 * and getPropertyInfo share one index order, the order in which the constructor assigns fields,
 * which differs from the declaration order. getPropertyInfo names each field m_str plus its
 * capitalised field name, with String as the type.
 */
package com.ralrafen.android.rightswatch.report;

import android.util.Log;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;

import com.ralrafen.android.rightswatch.lib.soap.SoapBaseObject;

public final class CrashReport extends SoapBaseObject implements Serializable {

    /**
     * Package-private and null until set; the map key for each field is rw_log_ plus its name in
     * upper snake case, so initialConfiguration comes from rw_log_INITIAL_CONFIGURATION.
     */
    String initialConfiguration;
    String installationId;
    String availableMemSize;
    String totalMemSize;
    String androidVersion;
    String phoneModel;
    String crashConfiguration;
    String dumpsysMeminfo;
    String appVersionCode;
    String logcat;
    String display;
    String userCrashDate;
    String sharedPreferences;
    String deviceFeatures;
    String settingsSystem;

    String reportId;
    String build;
    String buildConfig;

    String settingsSecure;

    String packageName;
    String brand;
    String product;
    String stackTrace;
    String environment;
    String settingsGlobal;
    String appVersionName;

    /**
     * An empty map leaves every field null; a null map throws NullPointerException at size().
     */
    public CrashReport(final Map reportFields) {
        if (reportFields.size() > 0) {
            // Assignment order here fixes the SOAP index of each field: deviceFeatures is index 0,
            // totalMemSize index 25.
            deviceFeatures = readString("rw_log_DEVICE_FEATURES", reportFields);
            packageName = readString("rw_log_PACKAGE_NAME", reportFields);
            stackTrace = readString("rw_log_STACK_TRACE", reportFields);
            androidVersion = readString("rw_log_ANDROID_VERSION", reportFields);
            availableMemSize = readString("rw_log_AVAILABLE_MEM_SIZE", reportFields);
            phoneModel = readString("rw_log_PHONE_MODEL", reportFields);
            dumpsysMeminfo = readString("rw_log_DUMPSYS_MEMINFO", reportFields);
            userCrashDate = readString("rw_log_USER_CRASH_DATE", reportFields);
            brand = readString("rw_log_BRAND", reportFields);
            product = readString("rw_log_PRODUCT", reportFields);
            appVersionName = readString("rw_log_APP_VERSION_NAME", reportFields);
            initialConfiguration = readString("rw_log_INITIAL_CONFIGURATION", reportFields);
            settingsSecure = readString("rw_log_SETTINGS_SECURE", reportFields);
            crashConfiguration = readString("rw_log_CRASH_CONFIGURATION", reportFields);
            installationId = readString("rw_log_INSTALLATION_ID", reportFields);
            logcat = readString("rw_log_LOGCAT", reportFields);
            // The report id is taken from the map like the other fields. It can also be set through
            // setProperty index 16.
            reportId = readString("rw_log_REPORT_ID", reportFields);
            settingsGlobal = readString("rw_log_SETTINGS_GLOBAL", reportFields);
            appVersionCode = readString("rw_log_APP_VERSION_CODE", reportFields);
            settingsSystem = readString("rw_log_SETTINGS_SYSTEM", reportFields);
            build = readString("rw_log_BUILD", reportFields);
            sharedPreferences = readString("rw_log_SHARED_PREFERENCES", reportFields);
            buildConfig = readString("rw_log_BUILD_CONFIG", reportFields);
            display = readString("rw_log_DISPLAY", reportFields);
            environment = readString("rw_log_ENVIRONMENT", reportFields);
            totalMemSize = readString("rw_log_TOTAL_MEM_SIZE", reportFields);
        }
    }

    private static String readString(String item, Map reportFields)
    {
        String result = null;
        // A key mapped to null gives the same result and warning as a missing key.
        Object values = reportFields.get(item);
        if (values == null) {
            // A missing key is logged as a warning and gives null rather than failing the whole
            // report.
            Log.w("SCrashRprt", "Map has no key: " + item);
        } else {
            // A value of any other type is logged as an error and also gives null, so one bad
            // entry never stops the others from being read.
            if (values instanceof String) {
                result = (String) values;
            } else {
                Log.e("SCrashRprt", "Map value is not a string for key " + item);
            }
        }
        return result;
    }

    /**
     * ksoap2 pairs the value returned for each index with the name that getPropertyInfo gives for
     * the same index, so the three switches must stay in step.
     */
    public final Object getProperty(int index) {
        Object result = null;
        switch(index) {
            // Index 0 is deviceFeatures because it is the first field the constructor reads;
            // moving a field here means moving it in setProperty and getPropertyInfo as well.
            case 0 :
                result = deviceFeatures;
                break;
            case 1 :
                result = packageName;
                break;
            case 2 :
                result = stackTrace;
                break;
            case 3 :
                result = androidVersion;
                break;
            case 4 :
                result = availableMemSize;
                break;
            case 5 :
                result = phoneModel;
                break;
            case 6 :
                result = dumpsysMeminfo;
                break;
            case 7 :
                result = userCrashDate;
                break;
            case 8 :
                result = brand;
                break;
            case 9:
                result = product;
                break;
            case 10 :
                result = appVersionName;
                break;
            case 11 :
                result = initialConfiguration;
                break;
            case 12 :
                result = settingsSecure;
                break;
            case 13 :
                result = crashConfiguration;
                break;
            case 14 :
                result = installationId;
                break;
            case 15 :
                result = logcat;
                break;
            // Index 16 returns the report id, whichever of the constructor or setProperty set it
            // last.
            case 16 :
                result = reportId;
                break;
            case 17 :
                result = settingsGlobal;
                break;
            case 18 :
                result = appVersionCode;
                break;
            case 19 :
                result = settingsSystem;
                break;
            case 20 :
                result = build;
                break;
            case 21:
                result = sharedPreferences;
                break;
            case 22 :
                result = buildConfig;
                break;
            case 23 :
                result = display;
                break;
            case 24 :
                result = environment;
                break;
            case 25 :
                result = totalMemSize;
                break;
            // Indexes outside 0 to 25 give null.
            default :
                break;
        }
        return result;
    }

    public final int getPropertyCount() {
        // Must equal the number of indexes the three switches handle, because ksoap2 walks indexes
        // from 0 up to this count minus one.
        return 26;
    }

    /**
     * Each value is cast to String, so a non-string value throws ClassCastException while null is
     * stored as is.
     */
    public final void setProperty(int index, Object value) {
        switch(index) {
            // Same index order as getProperty, so a value written at an index is read back from
            // the same field.
            case 0 :
                deviceFeatures = (String) value;
                break;
            case 1 :
                packageName = (String) value;
                break;
            case 2 :
                stackTrace = (String) value;
                break;
            case 3 :
                androidVersion = (String) value;
                break;
            case 4 :
                availableMemSize = (String) value;
                break;
            case 5 :
                phoneModel = (String) value;
                break;
            case 6 :
                dumpsysMeminfo = (String) value;
                break;
            case 7 :
                userCrashDate = (String) value;
                break;
            case 8 :
                brand = (String) value;
                break;
            case 9 :
                product = (String) value;
                break;
            case 10 :
                appVersionName = (String) value;
                break;
            case 11 :
                initialConfiguration = (String) value;
                break;
            case 12 :
                settingsSecure = (String) value;
                break;
            case 13 :
                crashConfiguration = (String) value;
                break;
            case 14 :
                installationId = (String) value;
                break;
            case 15 :
                logcat = (String) value;
                break;
            case 16 :
                reportId = (String) value;
                break;
            case 17 :
                settingsGlobal = (String) value;
                break;
            case 18 :
                appVersionCode = (String) value;
                break;
            case 19 :
                settingsSystem = (String) value;
                break;
            case 20 :
                build = (String) value;
                break;
            case 21 :
                sharedPreferences = (String) value;
                break;
            case 22 :
                buildConfig = (String) value;
                break;
            case 23 :
                display = (String) value;
                break;
            case 24 :
                environment = (String) value;
                break;
            case 25 :
                totalMemSize = (String) value;
                break;
            // Unknown indexes are ignored without error.
            default :
                break;
        }
    }

    /**
     * Fills the given PropertyInfo in place for one index; the SOAP names differ from the map
     * keys, so index 0 is read from rw_log_DEVICE_FEATURES but sent as m_strDeviceFeatures.
     */
    public final void getPropertyInfo(int index, Hashtable props, PropertyInfo info) {
        switch(index) {
            case 0 :
                // Each name is m_str followed by the field name with its first letter capitalised,
                // and every type is String.
                info.name = "m_strDeviceFeatures";
                info.type = String.class;
                break;
            case 1 :
                info.name = "m_strPackageName";
                info.type = String.class;
                break;
            case 2 :
                info.name = "m_strStackTrace";
                info.type = String.class;
                break;
            case 3 :
                info.name = "m_strAndroidVersion";
                info.type = String.class;
                break;
            case 4 :
                info.name = "m_strAvailableMemSize";
                info.type = String.class;
                break;
            case 5 :
                info.name = "m_strPhoneModel";
                info.type = String.class;
                break;
            case 6 :
                info.name = "m_strDumpsysMeminfo";
                info.type = String.class;
                break;
            case 7 :
                info.name = "m_strUserCrashDate";
                info.type = String.class;
                break;
            case 8 :
                info.name = "m_strBrand";
                info.type = String.class;
                break;
            case 9 :
                info.name = "m_strProduct";
                info.type = String.class;
                break;
            case 10 :
                info.name = "m_strAppVersionName";
                info.type = String.class;
                break;
            case 11 :
                info.name = "m_strInitialConfiguration";
                info.type = String.class;
                break;
            case 12 :
                info.name = "m_strSettingsSecure";
                info.type = String.class;
                break;
            case 13 :
                info.name = "m_strCrashConfiguration";
                info.type = String.class;
                break;
            case 14 :
                info.name = "m_strInstallationId";
                info.type = String.class;
                break;
            case 15 :
                info.name = "m_strLogcat";
                info.type = String.class;
                break;
            case 16 :
                info.name = "m_strReportId";
                info.type = String.class;
                break;
            case 17 :
                info.name = "m_strSettingsGlobal";
                info.type = String.class;
                break;
            case 18 :
                info.name = "m_strAppVersionCode";
                info.type = String.class;
                break;
            case 19 :
                info.name = "m_strSettingsSystem";
                info.type = String.class;
                break;
            case 20 :
                info.name = "m_strBuild";
                info.type = String.class;
                break;
            case 21 :
                info.name = "m_strSharedPreferences";
                info.type = String.class;
                break;
            case 22 :
                info.name = "m_strBuildConfig";
                info.type = String.class;
                break;
            case 23 :
                info.name = "m_strDisplay";
                info.type = String.class;
                break;
            case 24 :
                info.name = "m_strEnvironment";
                info.type = String.class;
                break;
            case 25 :
                info.name = "m_strTotalMemSize";
                info.type = String.class;
                break;
            // For an unknown index the PropertyInfo keeps whatever name and type it already had.
            default :
                break;
        }
    }
}
