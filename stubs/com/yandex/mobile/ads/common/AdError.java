// Yandex Mobile Ads SDK stand-in.
package com.yandex.mobile.ads.common;

public class AdError {
  private final String description;

  public AdError(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
