/*
 * Serves inline resources from the compose activity before WebView loads them itself. Both
 * interception overloads pass the URL string to activity.findInlineResource and fall back to the
 * default handling when it returns null.
 */
package com.ralrafen.android.rightswatch;

import android.annotation.TargetApi;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ComposeWebViewClient extends WebViewClient {

    final ComposeMessageActivity activity;

    ComposeWebViewClient(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @TargetApi(21)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Log.d("ComposeMsg", "shouldInterceptRequest(new)");
        WebResourceResponse response = null;
        // Only GET requests that carry a URL are looked up; any other method goes straight to the
        // default handling.
        if((request != null) && "GET".equalsIgnoreCase(request.getMethod())) {
            Uri url = request.getUrl();
            if(url != null) response = activity.findInlineResource(url.toString());
        }
        if(response == null) response = super.shouldInterceptRequest(view, request);
        return response;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.d("ComposeMsg", "shouldInterceptRequest(old)");
        WebResourceResponse response = activity.findInlineResource(url);
        if(response == null) response = super.shouldInterceptRequest(view, url);
        return response;
    }
}
