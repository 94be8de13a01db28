/*
 * Holds one user's server configuration: versions, email, signature, plug-in licence entries, role
 * numbers, and three linked record lists (companies, departments, levels). load finds the per-user
 * XML file in app storage, reads it into a string and gives it to parse. parse reads it with a
 * pull parser, and each section has a parseX helper that consumes exactly its own element. toXml
 * writes the same element names back out, so the two directions must stay in step when a field is
 * added. hasActiveCompany, hasActiveDepartment and hasActiveLevel follow the parent-id links down
 * to level state, and getConfigError turns a missing or incomplete config into a string resource
 * message.
 */
package com.ralrafen.android.rightswatch.configservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Xml;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.lib.records.ContentRecord;
import com.ralrafen.android.rightswatch.lib.records.LicenseRecord;
import com.ralrafen.android.rightswatch.lib.records.ProductRecord;
import com.ralrafen.android.rightswatch.lib.records.RightsRecord;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class MlsConfig {

    /**
     * Passed to every parser.require call. A null namespace makes require skip the namespace
     * check, so elements match by name alone; with namespace processing turned off there is no
     * namespace to compare anyway.
     */
    final String namespace = null;

    /**
     * Stays -1 unless a cVersion/ConfigVersion element was parsed, so -1 means no version was
     * read.
     */
    public int configVersion = -1;

    public int productVersion = -1;
    public String userEmail = "";
    /**
     * Every record array starts out empty rather than null, so the for-each loops in the active
     * checks and in toXml run zero times when a section is absent from the XML.
     */
    public ContentRecord[] companies = new ContentRecord[0];
    /**
     * Each department's version holds its parent company's size, and its count is the id that
     * levels point at through their status.
     */
    public LicenseRecord[] departments = new LicenseRecord[0];
    /**
     * Each level's status holds its parent department's count; see hasActiveLevel.
     */
    public RightsRecord[] levels = new RightsRecord[0];

    public String signature = "";

    /**
     * Scanned by hasLicensedPlugin; getConfigError reports an unlicensed plug-in when no entry
     * qualifies.
     */
    public ProductRecord[] licenseProperties = new ProductRecord[0];
    public Integer[] userRoles = new Integer[0];

    /**
     * Set only by parse when the pull parser or the stream throws; load checks it and returns null
     * instead of a half-filled config.
     */
    private boolean parseFailed = false;

    // Reads the object ID out of the base64-encoded XrML template.
    private static String extractTemplateId(String strTemplateXmlHex) {
        // The result stays "" for a null or empty input, for either of the two fixed strings
        // compared below, or when decoding or XPath evaluation throws.
        String description = "";
        if( strTemplateXmlHex == null || strTemplateXmlHex.isEmpty()
                || strTemplateXmlHex.compareTo("X19TUEVDSUFMLUNMQVNTLURORl9f") == 0
                || strTemplateXmlHex.compareTo("eA==") == 0 )
            return description;

        InputStream templateStream = null;
        try {
            // The input is base64 text, so it is turned into bytes before decoding; the decoded
            // bytes are the XML document that the XPath runs over.
            byte[] bytesTemplate = Base64.decode(strTemplateXmlHex.getBytes("UTF-8"), Base64.DEFAULT);
            templateStream = new ByteArrayInputStream(bytesTemplate);
            InputSource xmlBytesSource = new InputSource(templateStream);
            XPath xPath = XPathFactory.newInstance().newXPath();
            // evaluate returns the string value of the first matching node, or an empty string
            // when the path matches nothing.
            description = xPath.compile("/XrML/BODY/DESCRIPTOR/OBJECT/ID").evaluate(xmlBytesSource);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        } finally {
            if(templateStream != null) {
                try {
                    templateStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return description;
    }

    /**
     * True as soon as one company has an active department. Each company's size is matched against
     * department.version. Example: a company with size 5, a department with version 5 and count
     * 12, and a level with status 12 and state "ACTIVE" with no marker key gives true. An empty
     * companies array gives false.
     */
    public boolean hasActiveCompany() {
        boolean anyActiveDepartment = false;
        for (ContentRecord company : companies) {
            int companyId = company.size;
            if (hasActiveDepartment(companyId)) {
                anyActiveDepartment = true;
                break;
            }
        }
        return anyActiveDepartment;
    }

    /**
     * Scans every department whose version equals the given id and asks hasActiveLevel about its
     * count; it stops at the first hit. With no matching department the result is false.
     */
    public boolean hasActiveDepartment(int unCompanyId) {
        boolean anyActiveLevel = false;
        for (LicenseRecord department : departments)
            if (department.version == unCompanyId)
                if (hasActiveLevel(department.count)) {
                    anyActiveLevel = true;
                    break;
                }
        return anyActiveLevel;
    }

    /**
     * A level counts as active only when its sourceFile reads "Active" in any letter case and
     * hasMarkerKey returns false. A null sourceFile is treated as inactive instead of throwing.
     */
    public static boolean isActiveLevel(RightsRecord level) {
        boolean isActive = (level.sourceFile != null && level.sourceFile.equalsIgnoreCase("Active")) &&
                !level.hasMarkerKey();
        return isActive;
    }

    /**
     * Matches levels by status against the given department id and returns true on the first one
     * isActiveLevel accepts.
     */
    public boolean hasActiveLevel(int unDepartmentId) {
        boolean anyActiveLevel = false;
        for( RightsRecord level : levels )
            if( level.status == unDepartmentId )
                if(isActiveLevel(level)) {
                    anyActiveLevel = true;
                    break;
                }
        return anyActiveLevel;
    }

    /**
     * Returns null when the config is usable, and otherwise a single message; the checks run in
     * order and the first failure wins. A null config or null/empty email first tries
     * MlsConfigService.getLastError and falls back to the generic resource string. The licence
     * check comes next. The last branch only fires for a whitespace-only email such as "  ", which
     * passes isEmpty but is empty after trim.
     */
    public static String getConfigError(MlsConfig config, Context context) {
        String error = null;

        if( config == null || config.userEmail == null || config.userEmail.isEmpty() ) {
            error = MlsConfigService.getLastError();
            if( error == null )
                error = context.getResources().getString(R.string.err_compose_could_not_get_server_config);
        }
        else if( ! config.hasLicensedPlugin() ) {
            error = context.getResources().getString(R.string.err_send_plug_in_is_not_licensed);
        }
        else if( config.userEmail.trim().isEmpty() ) {
            error = context.getResources().getString(R.string.err_compose_could_not_get_user_email_address);
        }

        return error;
    }

    /**
     * Returns null when no username is stored, when the file is missing, on any read error, or
     * when parse sets parseFailed. The caller must be ready for null on every one of these paths.
     */
    public static MlsConfig load(Context context) {
        MlsConfig config = null;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference key is itself read from string resources; if the key is missing the empty
        // default is used, so the lookup below is skipped.
        String userName = defaultSharedPreferences.getString(context.getResources().getString(R.string.key_pref_user_username), "");
        if(userName.trim().length() != 0) {
            // One file per username inside the app's private files directory, so different users
            // keep separate configs.
            File configFile = new File(context.getFilesDir(), userName + "_rightswatch_config.xml");
            if (configFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(configFile);
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader(fis));

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine drops line terminators, so each line gets "\n" back; XML parsing
                    // does not depend on the original line endings.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();

                    config = new MlsConfig();
                    // parse records failure in parseFailed instead of throwing, so the flag has to
                    // be checked right after the call.
                    config.parse(sb.toString());
                    if (config.parseFailed)
                        config = null;
                } catch (FileNotFoundException e) {
                    config = null;
                } catch (IOException e) {
                    config = null;
                } finally {
                    // fis is closed here because the reader's own close is skipped when readLine
                    // throws.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                }
            }
        }

        return config;
    }

    // Licensed when plugin 31 is listed and enabled.
    public boolean hasLicensedPlugin() {
        boolean licensed = false;
        // Null entries inside the array are skipped, and the first entry that is enabled with a
        // type of 31 ends the scan.
        if( licenseProperties != null )
            for (ProductRecord licenseProperty : licenseProperties)
                if (licenseProperty != null && licenseProperty.enabled && licenseProperty.type == 31)
                    {
                        licensed = true;
                        break;
                    }
        return licensed;
    }

    /**
     * Writes the config back in the same layout that parse reads. The root tag is in the
     * "csw.mls.webservice" namespace with the default prefix, and all child tags use the empty
     * namespace. Any exception thrown while writing makes the method return an empty string
     * instead of partial XML.
     */
    public String toXml(){
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);

            //Start Document
            xmlSerializer.startDocument("UTF-8", true);
            // Binding "" as the prefix makes the root carry an xmlns declaration instead of a
            // generated prefix.
            xmlSerializer.setPrefix("", "csw.mls.webservice");

            xmlSerializer.startTag("csw.mls.webservice", "MlsConfig");

            // The record fields map to element names that do not match the Java names, for example
            // company.title to strName, url to strAcronym and size to unId. parseCompany and its
            // siblings use the same mapping, so both sides must change together.
            xmlSerializer.startTag("", "cVersion");
            xmlSerializer.startTag("", "ConfigVersion");
            xmlSerializer.text(Integer.toString(configVersion));
            xmlSerializer.endTag("", "ConfigVersion");
            xmlSerializer.startTag("", "ProductVersion");
            xmlSerializer.text(Integer.toString(productVersion));
            xmlSerializer.endTag("", "ProductVersion");
            xmlSerializer.endTag("", "cVersion");

            xmlSerializer.startTag("", "strUserEmail");
            xmlSerializer.text(userEmail);
            xmlSerializer.endTag("", "strUserEmail");

            xmlSerializer.startTag("", "saCompanies");
            for (ContentRecord company : companies) {
                xmlSerializer.startTag("", "SCompany");
                xmlSerializer.startTag("", "strName");
                xmlSerializer.text(company.title);
                xmlSerializer.endTag("", "strName");
                xmlSerializer.startTag("", "strAcronym");
                xmlSerializer.text(company.url);
                xmlSerializer.endTag("", "strAcronym");
                xmlSerializer.startTag("", "unId");
                xmlSerializer.text(Integer.toString(company.size));
                xmlSerializer.endTag("", "unId");
                xmlSerializer.endTag("", "SCompany");
            }
            xmlSerializer.endTag("", "saCompanies");

            xmlSerializer.startTag("", "saDepartments");
            for (LicenseRecord department : departments) {
                xmlSerializer.startTag("", "SDepartment");
                xmlSerializer.startTag("", "strName");
                // Departments map id to strName, name to strAcronym, count to unId and version to
                // unParentId, so a department's unId is the value that levels use as their
                // unParentId.
                xmlSerializer.text(department.id);
                xmlSerializer.endTag("", "strName");
                xmlSerializer.startTag("", "strAcronym");
                xmlSerializer.text(department.name);
                xmlSerializer.endTag("", "strAcronym");
                xmlSerializer.startTag("", "unId");
                xmlSerializer.text(Integer.toString(department.count));
                xmlSerializer.endTag("", "unId");
                xmlSerializer.startTag("", "unParentId");
                xmlSerializer.text(Integer.toString(department.version));
                xmlSerializer.endTag("", "unParentId");
                xmlSerializer.endTag("", "SDepartment");
            }
            xmlSerializer.endTag("", "saDepartments");

            xmlSerializer.startTag("", "saLevels");
            for( RightsRecord level : levels ) {
                xmlSerializer.startTag("", "SLevel");
                xmlSerializer.startTag("", "unParentId");
                xmlSerializer.text(Integer.toString(level.status));
                xmlSerializer.endTag("", "unParentId");
                xmlSerializer.startTag("", "strName");
                xmlSerializer.text(level.owner);
                xmlSerializer.endTag("", "strName");
                xmlSerializer.startTag("", "strAcronym");
                xmlSerializer.text(level.eulaId);
                xmlSerializer.endTag("", "strAcronym");
                xmlSerializer.startTag("", "unId");
                xmlSerializer.text(Integer.toString(level.expiry));
                xmlSerializer.endTag("", "unId");
                // Besides writing the template, this also recomputes level.description from the
                // key, so toXml changes the level records as it runs.
                xmlSerializer.startTag("", "strTemplateXmlHex");
                xmlSerializer.text(level.key);
                level.description = extractTemplateId(level.key);
                xmlSerializer.endTag("", "strTemplateXmlHex");
                xmlSerializer.startTag("", "eLevelState");
                xmlSerializer.text(level.sourceFile);
                xmlSerializer.endTag("", "eLevelState");
                xmlSerializer.startTag("", "bExchangeExteriorEmailsAllowed");
                // Booleans are written with Boolean.toString, which gives "true" or "false"; parse
                // reads them back with Boolean.parseBoolean.
                xmlSerializer.text(Boolean.toString(level.exchangeExteriorEmailsAllowed));
                xmlSerializer.endTag("", "bExchangeExteriorEmailsAllowed");
                xmlSerializer.startTag("", "bRequiresConfirmation");
                xmlSerializer.text(Boolean.toString(level.locked));
                xmlSerializer.endTag("", "bRequiresConfirmation");
                xmlSerializer.startTag("", "unPriority");
                xmlSerializer.text(Integer.toString(level.priority));
                xmlSerializer.endTag("", "unPriority");
                xmlSerializer.startTag("", "strDescription");
                xmlSerializer.text(level.label);
                xmlSerializer.endTag("", "strDescription");
                xmlSerializer.startTag("", "strLevelColor");
                xmlSerializer.text(level.link);
                xmlSerializer.endTag("", "strLevelColor");
                xmlSerializer.endTag("", "SLevel");
            }
            xmlSerializer.endTag("", "saLevels");

            xmlSerializer.startTag("", "btaSignature");
            xmlSerializer.text(signature);
            xmlSerializer.endTag("", "btaSignature");

            xmlSerializer.startTag("", "saLicenseProperties");
            for( ProductRecord licenseProperty : licenseProperties ) {
                xmlSerializer.startTag("", "sLicenseProperties");
                xmlSerializer.startTag("", "strPlugInName");
                xmlSerializer.text(licenseProperty.name);
                xmlSerializer.endTag("", "strPlugInName");
                xmlSerializer.startTag("", "nPluginId");
                xmlSerializer.text(Integer.toString(licenseProperty.type));
                xmlSerializer.endTag("", "nPluginId");
                xmlSerializer.startTag("", "bEnabled");
                xmlSerializer.text(Boolean.toString(licenseProperty.enabled));
                xmlSerializer.endTag("", "bEnabled");
                xmlSerializer.endTag("", "sLicenseProperties");
            }
            xmlSerializer.endTag("", "saLicenseProperties");

            xmlSerializer.startTag("", "uiUserRoles");
            // Each Integer is unboxed in the loop, so it relies on the roles array holding no null
            // entries.
            for( int role : userRoles ) {
                xmlSerializer.startTag("", "int");
                xmlSerializer.text(Integer.toString(role));
                xmlSerializer.endTag("", "int");
            }
            xmlSerializer.endTag("", "uiUserRoles");

            xmlSerializer.endTag("csw.mls.webservice", "MlsConfig");
            xmlSerializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Any exception yields "" rather than a partly written document.
            return new String();
        }
    }

    private void parse(String configString) {
        // getBytes() uses the platform default charset. setInput with a null encoding then lets
        // the parser work out the encoding from the bytes, for example from an XML declaration.
        InputStream configStream = new ByteArrayInputStream(configString.getBytes());

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(configStream, null);
            // nextTag moves past the prolog and any whitespace to the first tag; require then
            // rejects a document whose root is not MlsConfig by throwing XmlPullParserException,
            // which sets parseFailed.
            parser.nextTag();

            parser.require(XmlPullParser.START_TAG, namespace, "MlsConfig");

            // Each child handler consumes its whole subtree and leaves the parser on that child's
            // END_TAG. The next END_TAG reached here is therefore the root's own, which ends the
            // loop. Whitespace text between children is not a START_TAG and is ignored.
            while(parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG)
                {
                    String name = parser.getName();
                    if( name.equals("cVersion") ) {
                        parseVersions(parser);
                    }
                    else if( name.equals("strUserEmail") ) {
                        // The require calls around readText check that the parser starts on the
                        // opening tag and ends on the matching closing tag. An element with nested
                        // markup instead of plain text makes require throw.
                        parser.require(XmlPullParser.START_TAG, namespace, "strUserEmail");
                        String email = readText(parser);
                        parser.require(XmlPullParser.END_TAG, namespace, "strUserEmail");
                        userEmail = email;
                    }
                    else if( name.equals("saCompanies") ) {
                        companies = parseCompanies(parser);
                    }
                    else if( name.equals("saDepartments") ) {
                        departments = parseDepartments(parser);
                    }
                    else if( name.equals("saLevels") ) {
                        levels = parseLevels(parser);
                    }
                    else if( name.equals("btaSignature") ) {
                        parser.require(XmlPullParser.START_TAG, namespace, "btaSignature");
                        String signatureText = readText(parser);
                        parser.require(XmlPullParser.END_TAG, namespace, "btaSignature");
                        signature = signatureText;
                    }
                    else if( name.equals("saLicenseProperties") ) {
                        licenseProperties = parseLicenseProperties(parser);
                    }
                    else if( name.equals("uiUserRoles") ) {
                        userRoles = parseUserRoles(parser);
                    }
                    else {
                        // Unknown elements are skipped whole, so newer server fields do not break
                        // parsing of older clients.
                        skip(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Only these two exception types set the flag; the config object keeps whatever fields
            // were filled before the failure.
            parseFailed = true;
        } catch (IOException e) {
            parseFailed = true;
        } finally {
            try {
                configStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads ConfigVersion and ProductVersion in any order. A missing child leaves its field at -1,
     * and text that is not a number makes Integer.parseInt throw.
     */
    private void parseVersions(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "cVersion");
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("ConfigVersion") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "ConfigVersion");
                    configVersion = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "ConfigVersion");
                }
                else if( name.equals("ProductVersion") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "ProductVersion");
                    productVersion = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "ProductVersion");
                }
                else
                    skip(parser);
            }
        }
    }

    /**
     * Collects one record per SCompany child and skips anything else. An empty saCompanies gives a
     * zero-length array, not null.
     */
    private ContentRecord[] parseCompanies(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "saCompanies");
        List<ContentRecord> companies = new ArrayList<>();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("SCompany") )
                    companies.add(parseCompany(parser));
                else
                    skip(parser);
            }
        }
        return companies.toArray(new ContentRecord[companies.size()]);
    }

    /**
     * Fields whose elements are absent keep the ContentRecord defaults; child order does not
     * matter because each name is matched on its own.
     */
    private ContentRecord parseCompany(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "SCompany");
        ContentRecord company = new ContentRecord();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("strName") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strName");
                    company.title = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strName");
                }
                else if( name.equals("strAcronym") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strAcronym");
                    company.url = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strAcronym");
                }
                else if( name.equals("unId") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "unId");
                    company.size = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "unId");
                }
                else
                    skip(parser);
            }
        }
        return company;
    }

    /**
     * Same collection pattern as parseCompanies, applied to SDepartment children.
     */
    private LicenseRecord[] parseDepartments(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "saDepartments");
        List<LicenseRecord> departments = new ArrayList<>();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("SDepartment") )
                    departments.add(parseDepartment(parser));
                else
                    skip(parser);
            }
        }
        return departments.toArray(new LicenseRecord[departments.size()]);
    }

    /**
     * Uses the same element-to-field mapping as toXml: strName to id, strAcronym to name, unId to
     * count and unParentId to version.
     */
    private LicenseRecord parseDepartment(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "SDepartment");
        LicenseRecord department = new LicenseRecord();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("strName") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strName");
                    department.id = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strName");
                }
                else if( name.equals("strAcronym") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strAcronym");
                    department.name = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strAcronym");
                }
                else if( name.equals("unId") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "unId");
                    department.count = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "unId");
                }
                else if( name.equals("unParentId") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "unParentId");
                    department.version = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "unParentId");
                }
                else
                    skip(parser);
            }
        }
        return department;
    }

    /**
     * Collects SLevel children in document order, which is the order the active checks and toXml
     * later iterate.
     */
    private RightsRecord[] parseLevels(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "saLevels");
        List<RightsRecord> levels = new ArrayList<>();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("SLevel") ) {
                    levels.add(parseLevel(parser));
                }
                else
                    skip(parser);
            }
        }
        return levels.toArray(new RightsRecord[levels.size()]);
    }

    /**
     * unParentId lands in status, which hasActiveLevel compares with a department's count.
     * eLevelState lands in sourceFile, which isActiveLevel tests for "Active".
     */
    private RightsRecord parseLevel(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "SLevel");
        RightsRecord level = new RightsRecord();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("unParentId") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "unParentId");
                    level.status = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "unParentId");
                }
                else if( name.equals("strName") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strName");
                    level.owner = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strName");
                }
                else if( name.equals("strAcronym") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strAcronym");
                    level.eulaId = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strAcronym");
                }
                else if( name.equals("unId") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "unId");
                    level.expiry = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "unId");
                }
                else if( name.equals("strTemplateXmlHex") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strTemplateXmlHex");
                    // description is derived from the key at the moment it is read, so it is
                    // always filled from the template in the file and is not read from its own
                    // element.
                    level.key = readText(parser);
                    level.description = extractTemplateId(level.key);
                    parser.require(XmlPullParser.END_TAG, namespace, "strTemplateXmlHex");
                }
                else if( name.equals("eLevelState") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "eLevelState");
                    level.sourceFile = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "eLevelState");
                }
                else if( name.equals("bExchangeExteriorEmailsAllowed") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "bExchangeExteriorEmailsAllowed");
                    // Boolean.parseBoolean returns true only for "true" in any case; any other
                    // text, including an empty element, gives false.
                    level.exchangeExteriorEmailsAllowed = Boolean.parseBoolean(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "bExchangeExteriorEmailsAllowed");
                }
                else if( name.equals("bRequiresConfirmation") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "bRequiresConfirmation");
                    level.locked = Boolean.parseBoolean(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "bRequiresConfirmation");
                }
                else if( name.equals("unPriority") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "unPriority");
                    level.priority = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "unPriority");
                }
                else if( name.equals("strDescription") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strDescription");
                    level.label = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strDescription");
                }
                else if( name.equals("strLevelColor") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strLevelColor");
                    level.link = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strLevelColor");
                }
                else
                    skip(parser);
            }
        }
        return level;
    }

    /**
     * Collects sLicenseProperties children; the result is what hasLicensedPlugin scans.
     */
    private ProductRecord[] parseLicenseProperties(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "saLicenseProperties");
        List<ProductRecord> licenseProperties = new ArrayList<>();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("sLicenseProperties") )
                    licenseProperties.add(parseLicenseProperty(parser));
                else
                    skip(parser);
            }
        }
        return licenseProperties.toArray(new ProductRecord[licenseProperties.size()]);
    }

    /**
     * Each entry keeps the ProductRecord defaults for any of strPlugInName, nPluginId or bEnabled
     * it does not contain.
     */
    private ProductRecord parseLicenseProperty(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "sLicenseProperties");
        ProductRecord licenseProperty = new ProductRecord();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if( name.equals("strPlugInName") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "strPlugInName");
                    licenseProperty.name = readText(parser);
                    parser.require(XmlPullParser.END_TAG, namespace, "strPlugInName");
                }
                else if( name.equals("nPluginId") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "nPluginId");
                    licenseProperty.type = Integer.parseInt(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "nPluginId");
                }
                else if( name.equals("bEnabled") ) {
                    parser.require(XmlPullParser.START_TAG, namespace, "bEnabled");
                    licenseProperty.enabled = Boolean.parseBoolean(readText(parser));
                    parser.require(XmlPullParser.END_TAG, namespace, "bEnabled");
                }
                else
                    skip(parser);
            }
        }
        return licenseProperty;
    }
    /**
     * Gathers the text of every int child as an Integer. An empty int element gives "" from
     * readText, so parseInt throws NumberFormatException.
     */
    private Integer[] parseUserRoles(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "uiUserRoles");
        List<Integer> roles = new ArrayList<>();
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                // No require check follows readText here, but readText still leaves the parser on
                // the int end tag, so the loop resumes correctly.
                if( name.equals("int") )
                    roles.add(Integer.parseInt(readText(parser)));
                else
                    skip(parser);
            }
        }
        return roles.toArray(new Integer[roles.size()]);
    }

    /**
     * Expects the parser to be on a start tag. If the next event is text, that text is returned
     * and nextTag moves to the closing tag. For an empty element such as <strName></strName> the
     * next event is already END_TAG, so "" is returned and the parser is on the closing tag either
     * way.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // nextTag throws if anything other than whitespace or an end tag follows the text, so
            // mixed content fails the parse.
            parser.nextTag();
        }
        return result;
    }

    /**
     * Consumes an element and all its descendants, leaving the parser on its matching END_TAG so
     * the caller's loop continues with the next sibling.
     */
    private static void skip(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Calling skip from any event other than a start tag is a programming error, so it throws
        // instead of guessing where the element ends.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open tags. For <a><b/></a> starting on a: the start of b makes it 2, the
        // end of b makes it 1, and the end of a makes it 0 and stops. Text events leave the depth
        // unchanged.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
