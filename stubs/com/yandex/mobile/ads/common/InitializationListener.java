// Yandex Mobile Ads SDK stand-in.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
  void onInitializationCompleted();
}
