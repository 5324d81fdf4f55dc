// Yandex Mobile Ads SDK stand-in.
package com.yandex.mobile.ads.rewarded;

public class Reward {}
