/*
 * Connects a JavaScript app to Yandex rewarded ads, keeping at most one loaded ad cached and at
 * most one show request waiting. show() stores its call in pendingCall, then either shows the
 * cached ad or starts a load whose listener shows the ad once loaded or answers the waiting call
 * with an error. Every waiting show ends through resolvePending, and each dismissal or show
 * failure starts loading the next ad. Loader and ad work is posted to the UI thread when an
 * activity exists.
 */
package com.melsatia.chess960.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

@CapacitorPlugin(name = "YandexRewarded")
public class YandexRewardedPlugin extends Plugin {

  private static final String DEFAULT_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

  /**
   * Created lazily by ensureLoader once an activity is available; it stays null without one.
   */
  private RewardedAdLoader loader;
  private RewardedAd rewardedAd;

  /**
   * The waiting show() call, its reward flag and its ad unit are reset together in resolvePending.
   */
  private PluginCall pendingCall;
  private boolean pendingRewarded = false;
  private String pendingAdUnitId;

  @Override
  public void load() {
    try {
      MobileAds.initialize(getContext(), () -> {});
    } catch (Throwable ignored) {}

    ensureLoader();
    // ✅ Сразу начинаем попытку прогрева (кэша) в фоне
    runOnUiThreadSafe(() -> preloadInternal(DEFAULT_AD_UNIT_ID, null));
  }

  /**
   * Later calls return early, so the load listener is registered only once.
   */
  private void ensureLoader() {
    if (loader != null) return;

    Activity a = getActivity();
    if (a == null) return;

    loader = new RewardedAdLoader(a);
    loader.setAdLoadListener(new RewardedAdLoadListener() {
      @Override
      public void onAdLoaded(@NonNull RewardedAd ad) {
        // Keeps the ad already cached rather than replacing it with a newer one.
        if (rewardedAd != null) return;
        rewardedAd = ad;

        // Если кто-то просил show() — показываем сразу
        if (pendingCall != null) {
          showInternal();
        }
      }

      @Override
      public void onAdFailedToLoad(@NonNull AdRequestError err) {
        // Если есть ожидание show — резолвим ошибкой
        if (pendingCall != null && rewardedAd == null) {
          resolvePending(false, false, "load_failed: " + err.getDescription());
        }
      }
    });
  }

  @PluginMethod
  public void preload(PluginCall call) {
    // The call is answered at once with a loaded or loading status; the ad itself arrives later
    // through the load listener.
    String adUnitId = call.getString("adUnitId", DEFAULT_AD_UNIT_ID);

    runOnUiThreadSafe(() -> preloadInternal(adUnitId, call));
  }

  @PluginMethod
  public void show(PluginCall call) {
    // если уже есть ожидание — не даём параллельно
    if (pendingCall != null) {
      JSObject ret = new JSObject();
      ret.put("ok", false);
      ret.put("rewarded", false);
      ret.put("error", "busy");
      call.resolve(ret);
      return;
    }

    // Claimed before the hop to the UI thread, so a second show() arriving in between gets busy.
    pendingCall = call;
    pendingRewarded = false;
    pendingAdUnitId = call.getString("adUnitId", DEFAULT_AD_UNIT_ID);

    runOnUiThreadSafe(() -> {
      ensureLoader();

      // Если уже есть кэш — показываем сразу
      if (rewardedAd != null) {
        showInternal();
        return;
      }

      // Иначе запускаем загрузку, и ответ придёт в onAdLoaded/onAdFailedToLoad
      preloadInternal(pendingAdUnitId != null ? pendingAdUnitId : DEFAULT_AD_UNIT_ID, null);
    });
  }

  private void preloadInternal(String adUnitId, PluginCall call) {
    ensureLoader();

    // Without an activity no loader exists, so a waiting show and the given preload call are both
    // answered with no_activity. For example, show() with no activity resolves ok false, rewarded
    // false, error no_activity.
    if (loader == null) {
      resolvePending(false, false, "no_activity");
      if (call != null) {
        JSObject ret = new JSObject();
        ret.put("ok", false);
        ret.put("error", "no_activity");
        call.resolve(ret);
      }
      return;
    }

    if (rewardedAd != null) {
      if (call != null) {
        JSObject ret = new JSObject();
        ret.put("ok", true);
        ret.put("loaded", true);
        call.resolve(ret);
      }
      return;
    }

    AdRequestConfiguration cfg = new AdRequestConfiguration.Builder(adUnitId).build();
    // Returns before the load finishes; the outcome goes to onAdLoaded or onAdFailedToLoad.
    loader.loadAd(cfg);

    if (call != null) {
      JSObject ret = new JSObject();
      ret.put("ok", true);
      ret.put("loading", true);
      call.resolve(ret);
    }
  }

  private void showInternal() {
    if (rewardedAd == null) {
      resolvePending(false, false, "no_ad_loaded");
      return;
    }

    rewardedAd.setAdEventListener(new RewardedAdEventListener() {
      @Override public void onAdShown() {}

      @Override
      public void onAdFailedToShow(@NonNull AdError adError) {
        cleanupAd();
        // resolvePending() clears pendingAdUnitId, so remember it first
        String nextAdUnitId = pendingAdUnitId != null ? pendingAdUnitId : DEFAULT_AD_UNIT_ID;
        resolvePending(false, false, "show_failed: " + adError.getDescription());

        // ✅ грузим следующую в фоне
        preloadInternal(nextAdUnitId, null);
      }

      @Override
      public void onAdDismissed() {
        cleanupAd();
        // Read before resolvePending resets the flag: onRewarded followed by dismissal gives ok
        // true and rewarded true, while dismissal alone gives ok true and rewarded false.
        boolean r = pendingRewarded;
        // resolvePending() clears pendingAdUnitId, so remember it first
        String nextAdUnitId = pendingAdUnitId != null ? pendingAdUnitId : DEFAULT_AD_UNIT_ID;
        resolvePending(true, r, null);

        // ✅ грузим следующую сразу после закрытия
        preloadInternal(nextAdUnitId, null);
      }

      @Override public void onAdClicked() {}
      @Override public void onAdImpression(@Nullable ImpressionData impressionData) {}

      @Override
      public void onRewarded(@NonNull Reward reward) {
        pendingRewarded = true;
      }
    });

    try {
      rewardedAd.show(getActivity());
    } catch (Throwable t) {
      // When show throws, the ad is dropped and the wait is answered with the exception message,
      // or toString when there is none; no new load starts on this path.
      cleanupAd();
      resolvePending(false, false, "exception: " + (t.getMessage() != null ? t.getMessage() : t.toString()));
    }
  }

  /**
   * Detaches the listener so the spent ad sends no further events, then forgets the ad so the next
   * load can be cached.
   */
  private void cleanupAd() {
    try {
      if (rewardedAd != null) rewardedAd.setAdEventListener(null);
    } catch (Throwable ignored) {}
    rewardedAd = null;
  }

  private void resolvePending(boolean ok, boolean rewarded, String error) {
    PluginCall call = pendingCall;
    // The fields are cleared before the null check, so a call with nothing waiting still resets
    // state.
    pendingCall = null;
    pendingAdUnitId = null;
    pendingRewarded = false;

    if (call == null) return;

    JSObject ret = new JSObject();
    ret.put("ok", ok);
    ret.put("rewarded", rewarded);
    if (error != null) ret.put("error", error);
    call.resolve(ret);
  }

  private void runOnUiThreadSafe(Runnable r) {
    Activity a = getActivity();
    // With no activity, the runnable runs on the calling thread.
    if (a != null) a.runOnUiThread(r);
    else r.run();
  }
}
