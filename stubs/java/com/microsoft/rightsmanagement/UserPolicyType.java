package com.microsoft.rightsmanagement;

/**
 * Stand-in for the RMS SDK's policy kind: made from a rights template, or ad hoc.
 */
public enum UserPolicyType {
    TemplateBased,
    Adhoc
}
