/*
 * Saves ACRA crash reports to app-private files and uploads them later. send writes each
 * configured field as a line starting with rw_log_ into a new file with a random UUID name in the
 * files directory. sendSavedReports runs separately: it checks network, VPN settings and stored
 * credentials, then rebuilds each rw_log_ file into a key/value map. It deletes empty reports,
 * removes the stored password and starts one ReportUploadTask thread per remaining file. The files
 * are the only state shared between the two steps.
 */
package com.ralrafen.android.rightswatch.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;
import com.ralrafen.android.rightswatch.data.WebServiceClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.joda.time.DateTime;
import org.ksoap2.serialization.SoapObject;

/**
 * Processes and stores ACRA crash reports for later submission.
 */
public final class CrashReportSender
		implements ReportSender {

	/**
	 * Prefix of every report file name; sendSavedReports selects files by the rw_log_ part, so
	 * both must stay in step.
	 */
	private static final String reportFilesPath = "/rw_log_";
	/**
	 * Read by ReportUploadTask through getReportUrl as the endpoint of the SOAP call.
	 */
	private static final String reportUrl = "crashservice.example/SaveCrashReport";

	/**
	 * Optional renames for report keys in send; a field with no entry here is keyed by its enum
	 * name.
	 */
	private Map<ReportField, String> fieldNames;

	/**
	 * Builds filesDir/rw_log_<uuid>.txt and stores that path in logFilePath for the caller's log
	 * line, then opens the file for appending. On IOException it prints the error and returns
	 * null.
	 */
	private static FileWriter createLogFile(Context context,
											StringContainer logFilePath) {
		File logFile = new File(context.getFilesDir(),
								reportFilesPath + UUID.randomUUID().toString() + ".txt" );
		logFilePath.m_String = logFile.getPath();
		FileWriter fw = null;
		try {
			fw = new FileWriter(logFile, true);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return fw;
	}

	public static String getReportUrl() {
		return reportUrl;
	}

	@Override
	public void send(Context context, CrashReportData report) {

		// Uses the fields from the ACRA configuration and falls back to ACRA's default list when
		// none are configured.
		ReportField[] fields = ACRA.getConfig().getReportFields().toArray(new ReportField[0]);
		if (fields.length == 0) {
			fields = ACRAConstants.DEFAULT_REPORT_FIELDS;
		}

		Map<String, Object> finalReport = new HashMap<String, Object>(report.size());
        for(ReportField field : fields) {
            if (fieldNames!=null && fieldNames.get(field)!=null){
                finalReport.put(fieldNames.get(field), report.get(field));
            }else{
                finalReport.put(field.toString(), report.get(field));
            }
        }
		StringContainer logFilePath = new StringContainer();

		Log.d("CrashReptSndr","Creating ACRA crash report...");
        // Declared outside the try so the writers can be closed after both success and failure.
        FileWriter fw = null;
        BufferedWriter bwr = null;
		try {
			// If createLogFile returned null, the BufferedWriter constructor throws and the catch
			// below logs it, so nothing is written.
			fw = createLogFile(context, logFilePath);
			bwr = new BufferedWriter (fw);
			for (Map.Entry<String, Object> pairs : finalReport.entrySet()) {

				// Each entry becomes rw_log_KEY=value followed by \n\r. For example, STACK_TRACE
				// with value java.lang.X\n\tat a.b is written as rw_log_STACK_TRACE=java.lang.X,
				// then a line \tat a.b. The reader in sendSavedReports joins such continuation
				// lines back together.
				bwr.append("rw_log_").append(pairs.getKey())
                        .append("=").append(String.valueOf(pairs.getValue()))
                        .append("\n\r");
			}
			bwr.flush();
			Log.d("CrashReptSndr","ACRA crash report created: "+logFilePath.m_String);
		}
		catch (Exception e) {
			Log.e("CrashReptSndr","initCrashReportSender", e);
		}
		// bwr is closed first so its buffer is flushed into fw before fw itself is closed.
		if (bwr!=null){
			try {
				bwr.close();
			} catch (IOException e) {
				Log.e("CrashReptSndr","BufferedWriter.close", e);
			}
		}
		if (fw!=null){
			try {
				fw.close();
			} catch (IOException e) {
				Log.e("CrashReptSndr","FileWriter.close", e);
			}
		}
	}

    /**
     * Uploads nothing unless the network check and all four credentials pass. Each saved report
     * then gets its own thread, so this method returns before any upload ends.
     */
    public static void sendSavedReports(Context context) {

        ConnectivityManager connectivityManager;
        NetworkInfo activeNetworkInfo;
        connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        final boolean needVpn =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(context.getResources().getString(R.string.key_pref_use_vpn), false);
        final boolean useFullVersion =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(context.getResources().getString(R.string.key_pref_full_features), false);

        // The network counts as available only when two conditions hold. First, either VPN is not
        // required (needVpn and useFullVersion not both true) or isTunnelUp is true. Second, an
        // active network is connected or connecting. For example, needVpn true, useFullVersion
        // true and no tunnel give false even on a live connection.
        final boolean isVpnDwn = VpnConnectionHelper.isTunnelUp();
        //Check if we have network
        boolean hasNetWork = (!(needVpn && useFullVersion) || isVpnDwn) && ((activeNetworkInfo != null) &&
                (activeNetworkInfo.isConnectedOrConnecting()));

        boolean allClear = false;
        if (hasNetWork) {
            // Get the credentials required to access the servers.
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            Resources resources = context.getResources();
            String  userDomain = sharedPreferences
                    .getString(resources.getString(R.string.key_pref_user_domain), ""),
                    userName = sharedPreferences
                            .getString(resources.getString(R.string.key_pref_user_username), ""),
                    userPass = sharedPreferences
                            .getString(resources.getString(R.string.key_pref_user_password), "");
            // The stored password is decrypted here. The plain value is also what gets searched
            // for and removed from property 21 further down.
            userPass = App.decryptPassword(userPass, context);

            // Multi-server setups use the legacy address and URL builder; single-server setups use
            // the mobile gateway address.
            String serviceURL;
            // Retrieve information about the type of service server the user has.
            boolean hasMultipleServers = sharedPreferences
                    .getBoolean(resources.getString(R.string.key_pref_multiple_servers), false);
            // Retrieve the service URL which should successfully have
            // been set in the credentials activity.
            if (hasMultipleServers) {
                serviceURL = sharedPreferences.getString(
                        resources.getString(R.string.key_pref_bb_service_address), "");

                serviceURL = WebServiceClient.buildLegacyWebServiceUrl(serviceURL);
            } else {
                serviceURL = sharedPreferences.getString(
                        resources.getString(R.string.key_pref_mobile_gateway_address), "");
                serviceURL = WebServiceClient.buildWebServiceUrl(serviceURL);
            }
            // Verify that all necessary requirements are met
            // to proceed with creating a RightsWatch manager object.
			if (!userDomain.trim().isEmpty()   && !userName.trim().isEmpty() &&
                    !userPass.trim().isEmpty() && !serviceURL.trim().isEmpty()) {
				// A blank domain, user name, password or URL stops the whole upload, and the
				// report files stay for a later call.
				allClear = true;
			}else{
				Log.e("CrashReptSndr","Minimum parameters to send ACRA report crash are not met");
			}
			// Create the RightsWatch manager object
			if (allClear) {
				WebServiceClient ms = new WebServiceClient(
						context,
						serviceURL,
						userName,
						userPass,
						userDomain);
				// Report files are listed from the same directory that createLogFile writes to.
				File path = new File(context.getFilesDir(), "");
				//List all files on the folder
				for (File f : path.listFiles()) {
					//Get file name
					String fname = f.getName();
					//Get only report log files
					if (!fname.contains("rw_log_")) {
						continue;
					}
					Log.d("CrashReptSndr","Found crash report to send: "+fname);
					try {
						BufferedReader breader =
								new BufferedReader(new FileReader(context.getFilesDir() + "/" + fname));
						// currPropNameWithRWFix holds the key being read, still with its rw_log_
						// prefix, and valBuilder collects its value.
						String currLine,
								currPropNameWithRWFix = null;
						Map<String, String> propsMap = new HashMap<String, String>();
						StringBuilder valBuilder = new StringBuilder();
						//Iterate all the log lines
						while ((currLine = breader.readLine()) != null) {
							//Found new property name
							if (currLine.contains("rw_log_")) {
								//Process existing property
								if (currPropNameWithRWFix != null) {
									// A line containing rw_log_ starts a new property, so the
									// previous key and its collected value are stored first.
									propsMap.put(currPropNameWithRWFix, valBuilder.toString());
									currPropNameWithRWFix = null;

									valBuilder = new StringBuilder();
								}
								// Splitting at the first = only keeps any later = inside the
								// value. A line with no = gives a key with an empty value.
								String[] pair = currLine.split("=", 2);
								if (pair != null && pair[0]!=null && !pair[0].isEmpty()) {
									currPropNameWithRWFix = pair[0];
									if (pair.length > 1 && pair[1] != null && !pair[1].isEmpty()) {
										valBuilder.append(pair[1]);
									}
								}
							}
							//Continue value property
							else {
								// Lines without the marker continue the current value and are
								// joined with \n. The empty line that readLine yields for each \r
								// of the \n\r terminator is skipped here.
								if (currLine != null && !currLine.isEmpty()) {
									valBuilder.append("\n").append(currLine);
								}
							}

						}
						// The last property has no following marker line, so it is stored after
						// the loop.
						if (currPropNameWithRWFix != null) {
							propsMap.put(currPropNameWithRWFix, valBuilder.toString());
						}
						breader.close();
                        // CrashReport maps the prefixed keys to its fields. When no key matched,
                        // every field below is null and the file is deleted without an upload.
                        CrashReport crashReport = new CrashReport(propsMap);
                        //If every field of the report is null delete the report
                        if(crashReport.deviceFeatures == null &&
                                        crashReport.packageName == null &&
                                        crashReport.stackTrace == null &&
                                        crashReport.androidVersion == null &&
                                        crashReport.availableMemSize == null &&
                                        crashReport.phoneModel == null &&
                                        crashReport.dumpsysMeminfo == null &&
                                        crashReport.userCrashDate == null &&
                                        crashReport.brand == null &&
                                        crashReport.product == null &&
                                        crashReport.appVersionName == null &&
                                        crashReport.initialConfiguration == null &&
                                        crashReport.settingsSecure == null &&
                                        crashReport.crashConfiguration == null &&
                                        crashReport.installationId == null &&
                                        crashReport.logcat == null &&
                                        crashReport.reportId == null &&
                                        crashReport.settingsGlobal == null &&
                                        crashReport.appVersionCode == null &&
                                        crashReport.settingsSystem == null &&
                                        crashReport.build == null &&
                                        crashReport.sharedPreferences == null &&
                                        crashReport.buildConfig == null &&
                                        crashReport.display == null &&
                                        crashReport.environment == null &&
                                        crashReport.totalMemSize == null){
                                    if (f.delete()) {
                                        Log.d("CrashReptSndr","Deleted "+fname+" -> Useless (null filled) log!!");
                                    } else {
                                        Log.e("CrashReptSndr","Failed to delete file "+fname);
                                    }
                        }else if (propsMap.size() > 0) {
                            crashReport = new CrashReport(propsMap);

                            //Get crash date
                            String userCrashDate =
                                    (String)crashReport.getProperty(7);
                            //If there is no user crash date put it as current date time
                            if(userCrashDate == null || userCrashDate.isEmpty() ||
                                    userCrashDate.contains("null")) {
                                // A missing crash date, or one containing null, falls back to the
                                // current time. Either way, the text before the first dot is kept
                                // and its colons removed, so a time part 10:15:30.123 ends as
                                // 101530.
                                userCrashDate = DateTime.now().toString();
                            }

                            //Crop milliseconds from date and remove time seperators
                            final String currentDateTime =
                                     userCrashDate.substring(0,userCrashDate.indexOf('.')).replace(":","");

                            //Throw out the password from the report
                            String config = (String) crashReport.getProperty(21);
                            // Property 21 is searched for the exact text key=password, built from
                            // the preference key and the decrypted password. That text is replaced
                            // by removedPassword before the request is built.
                            if (config != null) {
                                String passwordKey = resources.getString(R.string.key_pref_user_password);
                                String passfield = passwordKey + "=" + userPass;

                                //If the property has the password, overwrite it so that it is never sent to the
                                // server
                                if (config.contains(passfield)) {
                                    String replace = config.replace(passfield, "removedPassword");
                                    crashReport.setProperty(21, replace);
                                }
                            }

                            //Send the report
                            SoapObject request = new SoapObject("crashservice.example", "SaveCrashReport");
                            // The request carries the user name, the trimmed crash time and the
                            // whole CrashReport object.
                            request.addProperty("strUsername", userName);
                            request.addProperty("strCrashDateTime", currentDateTime);
                            request.addProperty("sCrashReport",crashReport);

                            //Put the network communication on its own thread
                            ReportUploadTask uploadTask = new ReportUploadTask(ms, request, context, f, fname);
                            Thread uploadThread = new Thread(uploadTask);
                            uploadThread.start();
                        }else {
                            if (f.delete()) {
                                Log.d("CrashReptSndr","Deleted "+fname+" -> Empty log!!");
                            } else {
                                Log.e("CrashReptSndr","Failed to delete file "+fname);
                            }
                        }
					} catch (Exception e1) {
						// A failure on one file is logged, and the loop goes on with the next
						// file.
						Log.e("CrashReptSndr","Failed to send crash file",e1);
						e1.printStackTrace();
					}
				}
			}
		} else {
			Log.d("CrashReptSndr","There is no netword connection");

		}
	}
}
