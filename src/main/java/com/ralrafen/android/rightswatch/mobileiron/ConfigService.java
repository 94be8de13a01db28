package com.ralrafen.android.rightswatch.mobileiron;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.ShowSettingsActivity;
import com.ralrafen.android.rightswatch.ValueType;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigService extends IntentService {
    public static final String logTag = ConfigService.class.getSimpleName();

    public ConfigService() {
        super("ConfigService");
        isWrapped();
    }

    private static boolean isWrapped() {
        String s = System.getProperty("com.mobileiron.wrapped", "false");
        return (Boolean.parseBoolean(s));
    }
 /*
    * Utility function used by app so that it can request the config it needs
    * */

    // send intent to request config
    public static boolean requestConfig(Context ctx) {
        boolean rval = false;

        if(isWrapped() == true) {
            Intent i = new Intent("com.mobileiron.REQUEST_CONFIG");
            i.putExtra("packageName", ctx.getPackageName());
            Log.d(logTag, "Requesting: " + i);
            ComponentName cn = ctx.startService(i);
            rval = cn != null;
        }
        else {
            // Not wrapped: remove the stored list of locked items.
            final String lockedKey = ctx.getString(R.string.key_pref_locked_items);
            final SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(ctx);
            String strLockedItems = sharedPreferences.getString(lockedKey, "");
            if(!strLockedItems.isEmpty()){
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                spEditor.remove(lockedKey);
                spEditor.apply();
            }

        }

        return rval;
    }

    // Returns a simple, serializable object representing the input bundle.
    // The constructed object has only strings and other maps in it. No bundles or intents.
    // If the input is null, this returns an empty map.
    // Null elements are skipped; other non-string values are stored as empty strings.
    //   Note the special key "__type__" which is present only if the map contains a nested bundle or intent.
    //   A nested bundle or the extras of a nested intent are turned into a map stored under the element's key.
    //
    private static Map bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();

        // Treat null as an empty bundle.
        if (bundle != null) {
            Iterator<String> iterator;
            for (iterator = bundle.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                Object value = bundle.get(key);
                if (value == null) {
                    Log.d(logTag, "Null element found");
                    continue;
                }

                if (value instanceof Intent) {
                    // Construct a map for the intent.
                    map.put("__type__", "Intent");
                    map.put(key, bundleToMap(((Intent) value).getExtras()));
                } else if (value instanceof Bundle) {
                    // Construct a map for the bundle.
                    map.put("__type__", "Bundle");
                    map.put(key, bundleToMap((Bundle) value));
                } else {
                    // Non-string values give an empty string here.
                    String sValue = bundle.getString(key);
                    if (sValue == null) { sValue = ""; } else { sValue = sValue.trim();}
                    map.put(key, sValue);
                }
            }
        }
        return map;
    }


    private ValueType findKeyType(String sKey, StringContainer sError){
        ValueType keyType = ValueType.VTNone;
        // Check key type. Filter unsupported keys.
        if(sKey == null) {
            Log.e(logTag, "Config key is null");
        } else if(sKey.length() > 0) {
            Map<String, ValueType> mapKeyTypes = ShowSettingsActivity.getFieldTypes(getResources());

            for(Map.Entry<String, ValueType> entry : mapKeyTypes.entrySet()){
                // The keys in settings are not case-sensitive. So, use case-insensitive check here.
                if(sKey.compareToIgnoreCase(entry.getKey()) == 0){
                    sError.m_String = entry.getKey();
                    keyType = entry.getValue();
                    break;
                }
            }
            if( keyType == ValueType.VTNone){
                Log.e(logTag, "Config key <"+sKey + "> not supported");
            }
        } else {Log.e(logTag, "Config key is empty");}

        return keyType;
    }


    //  Converts the received bundle into preference keys and values.
    //    Updates the preferences.
    //    Returns true when preference values have been updated.
    //    Returns false when no value has changed.
    //
    private boolean applyConfig(Bundle bundle, StringContainer sError){
        // This routine only updates preferences that are strings or bools.
        boolean preferenceChanged = false;
        SharedPreferences.Editor editor = null;
        final String lockedKey = getString(R.string.key_pref_locked_items);
        sError.m_String = null;

        // Build a set of preferences configured via MobileIron
        //  The set elements are sorted and a string is constructed for storage in the preferences.
        ArrayList<String> arrLockedItems = new ArrayList<>();

        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        if(bundle == null) {
            Log.d(logTag, "ERROR: Received no config");
        } else {
            StringContainer sKey = new StringContainer();

            Map mapBundle = bundleToMap(bundle);
            Log.d(logTag, "Received config: " + mapBundle.toString());

            for (Object keyObj : bundle.keySet()) {
                String sKeyTmp = (String) keyObj;

                ValueType keyType = findKeyType(sKeyTmp, sKey);

                if (keyType == ValueType.VTString || keyType == ValueType.VTBoolean){
                    if (arrLockedItems.contains(sKey.m_String)) {  // Are there duplicates?
                        Log.d(logTag, "ERROR: Ignoring duplicate key");
                        continue;
                    }

                    String sValue;
                    Object objValue = bundle.get(sKeyTmp);

                    if (objValue != null && !(objValue instanceof String)) {
                        Log.d(logTag, "WARN: Ignoring configuration branches");
                        continue;
                    }
                    if (objValue == null) {
                        sValue = "";
                    } else {
                        sValue = (String) objValue;
                    }
                    // Now the real work!
                    if (keyType == ValueType.VTString) {
                        arrLockedItems.add(sKey.m_String);
                        // String arrived. Only save when value has changed.
                        String sCurrent = sharedPreferences.getString(sKey.m_String, "");
                        if (sValue.compareTo(sCurrent) != 0) {
                            // Current string value does not match the input string. Store in the preferences.
                            if (editor == null) {
                                editor = sharedPreferences.edit();
                            }
                            editor.putString(sKey.m_String, sValue);
                            preferenceChanged = true;
                        }
                    } else if (keyType == ValueType.VTBoolean) {
                        boolean bValue = Boolean.valueOf(sValue);

                        boolean bCurrent = sharedPreferences.getBoolean(sKey.m_String, false);
                        arrLockedItems.add(sKey.m_String);
                        if (bValue != bCurrent) {
                            // Boolean has changed. store in the preferences.
                            if (editor == null) {
                                editor = sharedPreferences.edit();
                            }
                            editor.putBoolean(sKey.m_String, bValue);
                            preferenceChanged = true;
                        }
                    }
                } //keyType == ValueType.VTString || keyType == ValueType.VTBoolean
            } //for
        }
        // We now have a list of locked preferences received from MobileIron
        // Sort the list of config items and update the string representation in the preferences
        // Generate a string representation of the locked items
        StringBuilder strLockedItems = new StringBuilder();
        Collections.sort(arrLockedItems);
        for(String element : arrLockedItems){
            if( strLockedItems.length() > 0){
                strLockedItems.append("|");
            }
            strLockedItems.append(element);
        }

        // Has the locked item list changed?
        String sLocked = strLockedItems.toString();
        if(sLocked.compareTo(sharedPreferences.getString(lockedKey, "")) != 0){
            if (editor == null) {
                editor = sharedPreferences.edit();
            }
            editor.putString(lockedKey, sLocked);
        }

        if (editor != null) {editor.apply();}

        return preferenceChanged;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if( !isWrapped() ) {
                Log.d(logTag, "Refusing intent as we are not wrapped");
                return;
            }
            else {
                Log.d(logTag, "Processing intent - app is wrapped");
            }
        }
        catch(Exception e) {
            Log.d(logTag, "Refusing intent as we can't find our permission?!");
            return;
        }


        final String action = intent.getAction();
        // It's important to check for a specific action in order to ignore unrelated intents.
        if ("com.mobileiron.HANDLE_CONFIG".equals(action)) {
            Log.d(logTag, "Intent config received from MI from package " + intent.getStringExtra("packageName"));

            Bundle config = intent.getBundleExtra("config");
            StringContainer sError = new StringContainer();
            if(applyConfig(config, sError)){
                // Send config completed message back to MobileIron service
                Intent configApplied = intent.getParcelableExtra("configAppliedIntent");
                // Send the message
                startReplyService(configApplied);

                MlsConfigService.checkConfig(this);
            }
            else {
                if (sError.m_String != null) {
                    // Send error back to MobileIron service
                    Intent configError = intent.getParcelableExtra("configErrorIntent");
                    configError.putExtra("errorString", sError.m_String);
                    startReplyService(configError);
                }
            }
        }
    }

    // Starts a reply intent supplied by the MobileIron service, addressed only to a service of another package.
    private void startReplyService(Intent reply) {
        if (reply == null) {
            return;
        }
        ResolveInfo info = getPackageManager().resolveService(reply, 0);
        if (info == null || info.serviceInfo == null
                || getPackageName().equals(info.serviceInfo.packageName)) {
            Log.e(logTag, "Ignoring reply intent with unexpected target");
            return;
        }
        reply.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        reply.setFlags(reply.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        startService(reply);
    }
}
