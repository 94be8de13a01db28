package com.microsoft.rightsmanagement;

/**
 * Stand-in for the RMS SDK's description of the rights template a policy was made from.
 */
public class TemplateDescriptor {

    private final String templateId;

    TemplateDescriptor(String templateId) {
        this.templateId = templateId;
    }

    /** The template's GUID, without braces. */
    public String getTemplateId() {
        return templateId;
    }
}
