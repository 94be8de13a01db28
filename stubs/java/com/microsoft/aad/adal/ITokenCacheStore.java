package com.microsoft.aad.adal;

/**
 * Stand-in for ADAL's token cache.
 */
public interface ITokenCacheStore {

    void removeAll();
}
