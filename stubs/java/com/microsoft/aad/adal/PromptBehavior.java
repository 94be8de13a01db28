package com.microsoft.aad.adal;

/**
 * Stand-in for ADAL's prompt behaviour. Auto: a cached, unexpired token is returned without a prompt.
 */
public enum PromptBehavior {
    Auto
}
