/*
 * WebView client for the message body. Each resource request goes first to
 * DisplayMessageActivity.loadInlineAttachment, and the default WebViewClient handling runs only
 * when that returns null. When a page finishes loading, the client sets the header state from the
 * message's protection and rights.
 */
package com.ralrafen.android.rightswatch;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MessageWebViewClient extends WebViewClient {
  final DisplayMessageActivity activity;

  MessageWebViewClient(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public final WebResourceResponse shouldInterceptRequest(
      final WebView view,
      final WebResourceRequest request
      ) {
    Log.d("DisplayMessage", "shouldInterceptRequest(new)");
    WebResourceResponse response = null;
    // In the newer callback, only GET requests that have a URL are looked up as inline
    // attachments. Any other request goes straight to the default handling.
    if (request != null && "GET".equalsIgnoreCase(request.getMethod())) {
      final Uri uri = request.getUrl();
      if (uri != null) {
        response = DisplayMessageActivity.loadInlineAttachment(activity, uri.toString());
      }
    }
    if (response == null) {
      response = super.shouldInterceptRequest(view, request);
    }
    return response;
  }

  /**
   * Older callback that takes a plain URL string; it does the same lookup without checking the
   * method.
   */
  @Override
  public final WebResourceResponse shouldInterceptRequest(
      final WebView webView,
      final String url
  ) {
    Log.d("DisplayMessage", "shouldInterceptRequest(old)");
    WebResourceResponse response = DisplayMessageActivity.loadInlineAttachment(activity, url);
    if (response == null) {
      response = super.shouldInterceptRequest(webView, url);
    }
    return response;
  }

  @Override
  public final void onPageFinished(WebView v, String url) {
    Log.d("DisplayMessage", "onPageFinished)");
    // The header state gets true if the message is unprotected or its rights show owner or full
    // control. messageInfo and its rights must be non-null at this point.
    boolean noHeader = activity.messageInfo.unprotected
        || activity.messageInfo.rights.owner
        || activity.messageInfo.rights.fullControl;

    activity.applyHeaderState(noHeader);
  }

}
