// Yandex Mobile Ads SDK stand-in: the viewer watches each ad to the end.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd {
  private RewardedAdEventListener listener;

  public void setAdEventListener(RewardedAdEventListener listener) {
    this.listener = listener;
  }

  public void show(Activity activity) {
    RewardedAdEventListener l = listener;
    // Plays nothing: on a later main-looper turn it reports shown, impression, reward and
    // dismissal, whereas the real SDK shows a full-screen ad.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (activity == null || activity.isFinishing()) {
        l.onAdFailedToShow(new AdError("activity is null or finishing"));
        return;
      }
      l.onAdShown();
      l.onAdImpression(new ImpressionData());
      l.onRewarded(new Reward());
      l.onAdDismissed();
    });
  }
}
