/*
 * Uploads one saved crash report and removes its file once the outcome is settled.
 * sendSavedReports creates one task per report file and runs it on its own thread. run wraps the
 * prepared SOAP request in an envelope, calls the service at CrashReportSender.getReportUrl and
 * inspects the reply. The file is deleted when the service answers true or answers with a SOAP
 * fault. On any other reply, or on an exception, the file is left for the next sendSavedReports
 * call.
 */
package com.ralrafen.android.rightswatch.report;

import android.content.Context;
import android.util.Log;

import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.data.WebServiceClient;

import java.io.File;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Task for trying to upload delayed reports.
 *
 */
final class ReportUploadTask implements Runnable {
    final WebServiceClient service;
    final SoapObject soapRequest;
    final Context context;
    final File file;
    final String fileName;

    ReportUploadTask(WebServiceClient service, SoapObject soapRequest, Context context, File file, String fileName) {
        this.service = service;
        this.soapRequest = soapRequest;
        this.context = context;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Receives status text from service.call. It is set to unsupported on a SOAP fault so the
        // check after the reply deletes the file.
        StringContainer returnedStatus = new StringContainer();


        try {
            Boolean reported = false;
            Log.d("CrashReptSndr", "Sending crash log...");
            returnedStatus.m_String = null;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The envelope is fully configured before service.call, which serializes the request.
            // implicitTypes leaves type attributes out of the XML.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapRequest);
            envelope.implicitTypes = true;
            service.call(envelope, CrashReportSender.getReportUrl(), returnedStatus, context);
            if (envelope.bodyIn != null) {
                if (envelope.bodyIn instanceof SoapFault) {
                    returnedStatus.m_String = "unsupported";
                    Log.e("saveCrashReport","Current webservice version does not support this feature.");
                } else if (envelope.bodyIn instanceof SoapObject) {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    // The reply's first property holds the result as text. Boolean.valueOf gives
                    // true only for true in any letter case, so any other text leaves reported
                    // false.
                    SoapPrimitive finalResult = (SoapPrimitive) result.getProperty(0);
                    reported = Boolean.valueOf((String) finalResult.getValue());
                }
            }

            // A false result with a status other than unsupported deletes nothing, so the file is
            // sent again on a later run.
            if (reported) {
                if (this.file.delete()) {
                    Log.d("CrashReptSndr","Sent "+ this.fileName +" to webservice and deleted it.");
                } else {
                    Log.e("CrashReptSndr","Failed to delete " + this.fileName);
                }
            } else if (returnedStatus.m_String.equals("unsupported")) {
                if (this.file.delete()) {
                    Log.d("CrashReptSndr","Deleted  " + this.fileName +" as the webservice does not support the feature.");
                } else {
                    Log.e("CrashReptSndr","Failed to delete unsupported " + this.fileName);
                }
            }

        } catch (IOException e) {
            // Exceptions are only logged, and the file remains for a later attempt.
            Log.e("CrashReptSndr","IOException",e);
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            Log.e("CrashReptSndr","XmlPullParserException",e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("CrashReptSndr","Exception",e);
            e.printStackTrace();
        }
    }
}
