/*
 * Pairs a status code, 0 on success and negative on failure, with parsed config.
 */
package com.ralrafen.android.rightswatch.configservice;

public final class ConfigResult {
    public int status;
    public MlsConfig config;
}
