/*
 * Calls a SOAP web service over NTLM-authenticated HTTP to fetch a configuration and its version
 * numbers, and reports failures as negative status codes instead of throwing. setUrl and the
 * package-visible credential fields supply the endpoint and login, and each call passes them to a
 * fresh NtlmTransport. getConfigVersioned first asks for interface version 9_0_0; if the server
 * rejects that version or the call fails, it rewrites the request to 6_0_0 and calls once more,
 * then parses the nested SoapObjects into an MlsConfig. getConfigVersion makes a single lighter
 * call that returns only the two version numbers. The static helpers build the service address
 * from a base address.
 */
package com.ralrafen.android.rightswatch.configservice;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.NullSoapObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.NtlmTransport;

import com.ralrafen.android.rightswatch.lib.records.ContentRecord;
import com.ralrafen.android.rightswatch.lib.records.LicenseRecord;
import com.ralrafen.android.rightswatch.lib.records.ProductRecord;
import com.ralrafen.android.rightswatch.lib.records.RightsRecord;
import com.ralrafen.android.rightswatch.lib.records.UsageCounts;

public final class ConfigWebServiceClient {
    /**
     * Sixty seconds, passed as both values to setTimeouts before every call.
     */
    final int timeoutMillis = 60000;

    /**
     * The credential fields are read when a call builds its transport, so a change takes effect on
     * the next call.
     */
    String userName;
    String domain;
    String password;
    /**
     * Passed unchanged as the last argument of setCredentials.
     */
    private String endpointType = "ws";
    /**
     * Both get methods give serviceUrl to the transport; url only keeps the same value set by
     * setUrl.
     */
    private String serviceUrl;
    private String url;

    private static String encodedMarker = "5f5f5350454349414c2d434c4153532d444e465f5f";

    // constructors

    public ConfigWebServiceClient() {

    }

    // methods

    public final ConfigResult getConfigVersioned() {
        // Status starts at -1, so any path that does not reach a successful parse reports failure.
        // The codes are 0 for success, -1 for general failure, -4 for failed authentication and -6
        // for a connection-pool timeout.
        ConfigResult result = new ConfigResult();
        result.status = -1;

        SoapObject request = new SoapObject("csw.mls.webservice", "GetConfigVersioned");
        // The same request object is used on every loop pass; the fallback below edits this
        // property in place, so a second pass sends the older version.
        request.addProperty("e_version", "eInterfaceGetConfigVersion9_0_0"); // <-- need to try 6.0.0 if this fails

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Serializes the request in the form .NET services expect.
        envelope.dotNet= true;

        envelope.setOutputSoapObject(request);

        NtlmTransport transport = new NtlmTransport();
        // The credentials are taken from the fields at this point, and this one transport serves
        // both attempts.
        transport.setCredentials(serviceUrl, userName, password, domain, endpointType);

        boolean tryAgain;
        // The loop runs at most twice, because only a request still asking for 9_0_0 can set
        // tryAgain, and setting it also switches the request to 6_0_0.
        do {
            tryAgain = false;
            // Each pass resets config and status, so a failed first attempt leaves nothing behind.
            result.config = new MlsConfig();
            result.status = -1;
            try {
                transport.setTimeouts(timeoutMillis, timeoutMillis);
                transport.call("csw.mls.webservice/GetConfigVersioned", envelope);

                // A null bodyIn leaves status at -1 and does not trigger the version fallback.
                if (envelope.bodyIn != null) {

                    // check if bad version requested

                    tryAgain = false;
                    String bodyString = envelope.bodyIn.toString();
                    // The server reports an unknown version through this exact message text in the
                    // body, and detection depends on that wording.
                    if (bodyString.contains("is not a valid value for EInterfaceGetConfigVersion")) {
                        String versionString = request.getPrimitivePropertyAsString("e_version");

                        // rejected: fall back to the older version
                        String willMatch = "eInterfaceGetConfigVersion9_0_0";
                        // Only a 9_0_0 request falls back; a rejected 6_0_0 request continues to
                        // the parse step below with tryAgain false.
                        if (versionString.equals(willMatch)) {

                            int numProps = request.getPropertyCount();
                            // Finds the e_version property by name and replaces its value at that
                            // index.
                            for (int b = 0; b < numProps; b++) {
                                PropertyInfo pib = new PropertyInfo();
                                request.getPropertyInfo(b, pib);
                                if (pib.name.equals("e_version")) {
                                    request.setProperty(b, "eInterfaceGetConfigVersion6_0_0");
                                }
                            }
                            tryAgain = true;
                        }
                    }

                    // if no bad version requested, then finish

                    if (tryAgain == false) {
                        // Only a SoapObject response is parsed; a null or primitive response
                        // leaves status at -1.
                        Object retObj = envelope.getResponse();
                        if (retObj != null && retObj instanceof SoapObject) {
                            SoapObject response = (SoapObject) retObj;
                            String strCheck = response.toString();
                            // A response whose text starts with ERROR counts as failure, and
                            // result.config stays the empty MlsConfig created at the top of the
                            // pass.
                            if (strCheck.startsWith("ERROR")) {
                                result.status = -1;
                            } else {
                                // Status is set to 0 before parsing; if parsing throws, the catch
                                // block below overwrites it.
                                result.status = 0;

                                // parse response into MlsConfig object

                                MlsConfig config = new MlsConfig();

                                // parse content

                                if (response != null) {

                                    // cVersion holds both version numbers. parseInt throws on a
                                    // missing or non-numeric value, which sends the call to the
                                    // catch block, and on the 9_0_0 pass that leads to the 6_0_0
                                    // retry.
                                    SoapObject versionCPO = (SoapObject) response.getProperty("cVersion");
                                    String strValue = versionCPO.getPrimitivePropertySafelyAsString("ConfigVersion");
                                    config.configVersion = Integer.parseInt(strValue);

                                    strValue = versionCPO.getPrimitivePropertySafelyAsString("ProductVersion");
                                    config.productVersion = Integer.parseInt(strValue);

                                    strValue = response.getPrimitivePropertySafelyAsString("strUserEmail");
                                    config.userEmail = strValue;

                                    // Each list, such as saCompanies, is a SoapObject whose
                                    // indexed properties are its entries; any exception while
                                    // reading a list ends in the catch block.
                                    SoapObject companies = (SoapObject) response.getProperty("saCompanies");
                                    int numCompanies = companies.getPropertyCount();
                                    ArrayList<ContentRecord> arrCompanies = new ArrayList(numCompanies);

                                    for (int b = 0; b < numCompanies; b++) {
                                        // Each company becomes a ContentRecord: strName goes to
                                        // title, strAcronym to url, and unId, parsed as an int, to
                                        // size.
                                        SoapObject companyRecord = (SoapObject) companies.getProperty(b);
                                        ContentRecord newRecord = new ContentRecord();
                                        newRecord.title = companyRecord.getPrimitivePropertySafelyAsString("strName");
                                        newRecord.url = companyRecord.getPrimitivePropertySafelyAsString("strAcronym");
                                        strValue = companyRecord.getPrimitivePropertySafelyAsString("unId");
                                        newRecord.size = Integer.parseInt(strValue);

                                        arrCompanies.add(newRecord);
                                    }
                                    config.companies = arrCompanies.toArray(new ContentRecord[arrCompanies.size()]);

                                    SoapObject departments = (SoapObject) response.getProperty("saDepartments");
                                    int numDepartments = departments.getPropertyCount();
                                    ArrayList<LicenseRecord> arrDepartments = new ArrayList(numDepartments);

                                    for (int b = 0; b < numDepartments; b++) {
                                        // Each department becomes a LicenseRecord: strName goes to
                                        // id, strAcronym to name, unId to count and unParentId to
                                        // version, and both ids must parse as ints.
                                        SoapObject depRecord = (SoapObject) departments.getProperty(b);
                                        LicenseRecord newRecord = new LicenseRecord();
                                        newRecord.id = depRecord.getPrimitivePropertySafelyAsString("strName");
                                        newRecord.name = depRecord.getPrimitivePropertySafelyAsString("strAcronym");
                                        strValue = depRecord.getPrimitivePropertySafelyAsString("unId");
                                        newRecord.count = Integer.parseInt(strValue);
                                        strValue = depRecord.getPrimitivePropertySafelyAsString("unParentId");
                                        newRecord.version = Integer.parseInt(strValue);

                                        arrDepartments.add(newRecord);
                                    }
                                    config.departments = arrDepartments.toArray(new LicenseRecord[arrDepartments.size()]);

                                    SoapObject levels = (SoapObject) response.getProperty("saLevels");
                                    int numLevels = levels.getPropertyCount();
                                    ArrayList<RightsRecord> arrLevels = new ArrayList(numLevels);

                                    for (int b = 0; b < numLevels; b++) {
                                        SoapObject levelRecord = (SoapObject) levels.getProperty(b);
                                        RightsRecord newRecord = new RightsRecord();

                                        // Each level becomes a RightsRecord: unParentId goes to
                                        // status, unId to expiry, strTemplateXmlHex to key and
                                        // eLevelState to sourceFile.
                                        strValue = levelRecord.getPrimitivePropertySafelyAsString("unParentId");
                                        newRecord.status = Integer.parseInt(strValue);
                                        newRecord.owner = levelRecord.getPrimitivePropertySafelyAsString("strName");
                                        newRecord.eulaId = levelRecord.getPrimitivePropertySafelyAsString("strAcronym");
                                        strValue = levelRecord.getPrimitivePropertySafelyAsString("unId");
                                        newRecord.expiry = Integer.parseInt(strValue);
                                        newRecord.key = levelRecord.getPrimitivePropertySafelyAsString("strTemplateXmlHex");
                                        newRecord.sourceFile = levelRecord.getPrimitivePropertySafelyAsString("eLevelState");

                                        strValue = levelRecord.getPrimitivePropertySafelyAsString("bExchangeExteriorEmailsAllowed");
                                        // Boolean.parseBoolean returns true only for "true" in any
                                        // letter case, so a missing or differently spelled flag
                                        // reads as false.
                                        newRecord.exchangeExteriorEmailsAllowed = Boolean.parseBoolean(strValue);
                                        strValue = levelRecord.getPrimitivePropertySafelyAsString("bRequiresConfirmation");
                                        // bRequiresConfirmation is stored in locked.
                                        newRecord.locked = Boolean.parseBoolean(strValue);

                                        strValue = levelRecord.getPrimitivePropertySafelyAsString("unPriority");
                                        // unPriority must parse as an int, like the ids.
                                        newRecord.priority = Integer.parseInt(strValue);

                                        newRecord.label = levelRecord.getPrimitivePropertySafelyAsString("strDescription");

                                        // the level color is nested inside the "strLevelColor" SoapObject
                                        boolean hasLevelColor = levelRecord.hasProperty("strLevelColor");
                                        // The color is read only when the wrapper exists and has
                                        // at least one child.
                                        if (hasLevelColor) {
                                            SoapObject tmpObj = (SoapObject) levelRecord.getProperty("strLevelColor");
                                            if (tmpObj.getPropertyCount() > 0)
                                                newRecord.link = tmpObj.getPrimitivePropertySafelyAsString("string");
                                        }
                                        // Covers both a missing strLevelColor and one without a
                                        // string child, so link is never null after this point.
                                        if (newRecord.link == null)
                                            newRecord.link = "";

                                        arrLevels.add(newRecord);
                                    }
                                    config.levels = arrLevels.toArray(new RightsRecord[arrLevels.size()]);

                                    // bta signature

                                    config.signature = response.getPrimitivePropertySafelyAsString("btaSignature");

                                    // license properties

                                    SoapObject licenseProperties = (SoapObject) response.getProperty("saLicenseProperties");
                                    // Each license property becomes a ProductRecord: strPlugInName
                                    // goes to name, nPluginId (parsed as an int) to type, and
                                    // bEnabled to enabled.
                                    int numProps = licenseProperties.getPropertyCount();
                                    ArrayList<ProductRecord> propArr = new ArrayList(numProps);
                                    for (int i = 0; i < numProps; i++) {
                                        SoapObject propRecord = (SoapObject) licenseProperties.getProperty(i);
                                        ProductRecord newRecord = new ProductRecord();
                                        newRecord.name = propRecord.getPrimitivePropertySafelyAsString("strPlugInName");
                                        strValue = propRecord.getPrimitivePropertySafelyAsString("nPluginId");
                                        newRecord.type = Integer.parseInt(strValue);
                                        strValue = propRecord.getPrimitivePropertySafelyAsString("bEnabled");
                                        newRecord.enabled = Boolean.parseBoolean(strValue);

                                        propArr.add(newRecord);
                                    }
                                    config.licenseProperties = propArr.toArray(new ProductRecord[propArr.size()]);

                                    // user roles: from uiUserRoles

                                    Object userRoles = response.getPropertySafely("uiUserRoles");
                                    // uiUserRoles is optional. getPropertySafely yields a
                                    // NullSoapObject instead of throwing when the property is
                                    // absent, and in that case userRoles is left unset.
                                    if (userRoles != null && userRoles.getClass() != NullSoapObject.class) {
                                        SoapObject userRoleList = (SoapObject) userRoles;
                                        int numRoles = userRoleList.getPropertyCount();
                                        Integer tmpInt;
                                        ArrayList<Integer> rolesArr = new ArrayList(numRoles);
                                        for (int i = 0; i < numRoles; i++) {
                                            // Each role is a primitive whose text must parse as an
                                            // int, for example "3" becomes 3.
                                            tmpInt = Integer.parseInt(((SoapPrimitive) userRoleList.getProperty(i)).toString());
                                            rolesArr.add(tmpInt);
                                        }
                                        config.userRoles = rolesArr.toArray(new Integer[rolesArr.size()]);
                                    }
                                }
                                // Only a fully parsed config replaces the empty one.
                                result.config = config;
                            }
                        }
                    }
                } else {
                    result.status = -1;
                }
            } catch (Exception ex) {
                // check for timeout
                if (NtlmTransport.isInstanceOfConnectionPoolTimeoutException(ex))
                    result.status = -6;
                else {
                    // A connection-pool timeout gives -6 with no retry; every other exception is
                    // printed and then classified below.
                    ex.printStackTrace();

                    // check for bad login
                    String msg = ex.getMessage();
                    // Only an exception whose message equals "Failed Authentication", ignoring
                    // case, gives -4, and authentication failures never trigger the version
                    // fallback.
                    if (msg != null && msg.equalsIgnoreCase("Failed Authentication"))
                        result.status = -4;
                    else {
                        // Any other failure on the 9_0_0 pass, including the parse errors above,
                        // retries with 6_0_0; on the 6_0_0 pass the same failure ends with -1.
                        String versionString = request.getPrimitivePropertyAsString("e_version");
                        if (versionString.equals("eInterfaceGetConfigVersion9_0_0")) {
                            int numProps = request.getPropertyCount();
                            for (int b = 0; b < numProps; b++) {
                                PropertyInfo pib = new PropertyInfo();
                                request.getPropertyInfo(b, pib);
                                if (pib.name.equals("e_version")) {
                                    request.setProperty(b, "eInterfaceGetConfigVersion6_0_0");
                                }
                            }
                            tryAgain = true;
                        } else
                            result.status = -1;
                    }
                }
            }
        } while (tryAgain);

        // The result is never null; callers check status before using config.
        return result;
    }

    /**
     * Makes one GetConfigVersion call with no version fallback and returns the two numbers in a
     * UsageCounts. total serves as the status: 0 for success, -1 for failure, -4 for failed
     * authentication. used receives ConfigVersion and remaining receives ProductVersion.
     */
    public final UsageCounts getConfigVersion() {
        UsageCounts config = new UsageCounts();
        config.total = -1;
        SoapObject request = new SoapObject("csw.mls.webservice", "GetConfigVersion");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        NtlmTransport transport = new NtlmTransport();
        transport.setCredentials(serviceUrl, userName, password, domain, endpointType);

        try {
            transport.setTimeouts(timeoutMillis, timeoutMillis);
            transport.call("csw.mls.webservice/GetConfigVersion", envelope);

            // A response that is not a SoapObject throws ClassCastException here and ends as -1.
            SoapObject response = (SoapObject) envelope.getResponse();
            if (response != null) {
                String strCheck = response.toString();
                if (strCheck.startsWith("ERROR")) {
                    config.total = -1;
                } else {

                    // parse response into version numbers

                    config.total = 0;

                    // Both values must parse as ints; a missing or non-numeric value throws, and
                    // the catch block replaces the 0 set above with -1.
                    String strValue = response.getPrimitivePropertySafelyAsString("ConfigVersion");
                    config.used = Integer.parseInt(strValue);
                    strValue = response.getPrimitivePropertySafelyAsString("ProductVersion");
                    config.remaining = Integer.parseInt(strValue);
                }
            } else {
                config.total = -1;
            }
        } catch (Exception ex) {
            // Unlike getConfigVersioned, this method does not single out timeouts, so they end as
            // -1.
            ex.printStackTrace();

            // check for bad login
            String msg = ex.getMessage();
            if (msg != null && msg.equalsIgnoreCase("Failed Authentication"))
                config.total = -4;
            else
                config.total = -1;
        }

        return config;
    }

    /**
     * Both get methods send their requests to the address set here.
     */
    public final void setUrl(String _url) {
        url = _url;
        serviceUrl = url;
    }

    /**
     * Appends the service path to a base address, adding a slash only when one is missing, so a
     * base ending in app or in app/ both become app/webservice/mlsservice.asmx.
     */
    public static String buildWebServiceUrl(String _url) {
        if (_url != null) {
            // make sure has trailing '/'
            if (!_url.endsWith("/"))
                _url += "/";
        }
        return _url + "webservice/mlsservice.asmx";
    }

    /**
     * Uses the same slash rule with the shorter path, so base x becomes x/mlsservice.asmx.
     */
    public static String buildMlsServiceUrl(String _url) {
        if (_url != null) {
            // make sure has trailing '/'
            if (!_url.endsWith("/"))
                _url += "/";
        }
        return _url + "mlsservice.asmx";
    }
}
