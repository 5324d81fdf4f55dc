// Yandex Mobile Ads SDK stand-in: any non-blank ad unit id loads.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
  private RewardedAdLoadListener listener;

  public RewardedAdLoader(Context context) {}

  public void setAdLoadListener(RewardedAdLoadListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequestConfiguration configuration) {
    boolean blank = configuration.getAdUnitId().trim().isEmpty();
    // Answers on a later main-looper turn without an ad request, whereas the real loader fetches
    // the ad over the network.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (blank) listener.onAdFailedToLoad(new AdRequestError("ad unit id is empty"));
      else listener.onAdLoaded(new RewardedAd());
    });
  }
}
