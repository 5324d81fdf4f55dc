// Yandex Mobile Ads SDK stand-in.
package com.yandex.mobile.ads.common;

public class AdRequestError extends AdError {
  public AdRequestError(String description) {
    super(description);
  }
}
