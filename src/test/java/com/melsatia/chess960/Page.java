/*
 * Drives the YandexRewarded plugin inside a Robolectric-started MainActivity. send posts a plugin
 * message through the WebView's androidBridge interface and waits until the plugin thread has
 * taken it. answer then steps the main looper until a reply script for that callback id appears,
 * and extracts its result. start must run first, because the other methods use its activity and
 * WebView.
 */
package com.melsatia.chess960;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

// Starts MainActivity and, as its page would, sends YandexRewarded calls to androidBridge and
// prints the answers. Run: mvn -q test -Dtest=Page -Dcalls='METHOD OPTIONS_JSON ...'
@RunWith(RobolectricTestRunner.class)
public class Page {

  MainActivity activity;
  private WebView webView;
  private int callbacks;

  @Before
  public void start() {
    // Makes WebView.getCurrentWebViewPackage report this package once the activity and its bridge
    // start.
    PackageInfo chrome = new PackageInfo();
    chrome.packageName = "com.google.android.webview";
    chrome.versionName = "131.0.6778.200";
    ShadowWebView.setCurrentWebViewPackage(chrome);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    webView = activity.getBridge().getWebView();
  }

  // Returns the callback id once Capacitor's plugin thread has taken the call.
  String send(String method, String options) throws Exception {
    // Ids count up per Page instance: cb1, cb2, and so on.
    String id = "cb" + ++callbacks;
    ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage("{\"pluginId\":"
        + "\"YandexRewarded\",\"methodName\":\"" + method + "\",\"options\":" + options + ",\"callbackId\":\"" + id + "\"}");
    CountDownLatch taken = new CountDownLatch(1);
    // The plugin thread runs its tasks in order, so this countdown runs only after the posted call
    // has been dispatched there.
    activity.getBridge().execute(taken::countDown);
    taken.await();
    return id;
  }

  String answer(String id) throws Exception {
    var main = shadowOf(Looper.getMainLooper());
    long end = System.currentTimeMillis() + 10_000;
    String js;
    // Only the most recently evaluated script is checked; "" + turns a null into text that never
    // matches.
    while (!(js = "" + shadowOf(webView).getLastEvaluatedJavascript()).contains("\"callbackId\":\"" + id + "\"")) {
      if (System.currentTimeMillis() > end) throw new AssertionError("no answer to " + id);
      // Sleeping while idle gives the plugin thread time to post its reply to the main thread.
      if (main.isIdle()) Thread.sleep(5);
      else main.runOneTask();
    }
    // The reply's JSON object sits between the script's first '(' and last ')'.
    JSObject result = new JSObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    // Yields the data object on success and the error otherwise, as text, or the text null when
    // that key is absent.
    return "" + result.opt(result.getBoolean("success") ? "data" : "error");
  }

  String call(String method, String options) throws Exception {
    return answer(send(method, options));
  }

  @Test
  public void run() throws Exception {
    // Tokens pair up as method, then options JSON; an odd trailing token is ignored, and an unset
    // property runs nothing.
    String[] calls = System.getProperty("calls", "").trim().split("\\s+");
    for (int i = 0; i + 1 < calls.length; i += 2) System.out.println(call(calls[i], calls[i + 1]));
  }
}
