/*
 * Stand-in: Apache HttpClient 4.5 HttpContext under the obfuscated name the EWS client was built
 * against. Every one is a real org.apache.http.protocol.HttpContext.
 */
package a.a.a.a.n;

import org.apache.http.protocol.HttpContext;

public interface d extends HttpContext {
}
