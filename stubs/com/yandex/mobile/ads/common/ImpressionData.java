// Yandex Mobile Ads SDK stand-in.
package com.yandex.mobile.ads.common;

public class ImpressionData {}
