/*
 * Launches the Capacitor app with the YandexRewarded plugin, registered before super.onCreate
 * builds the bridge that picks up plugins.
 */
package com.melsatia.chess960;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.melsatia.chess960.ads.YandexRewardedPlugin;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    registerPlugin(YandexRewardedPlugin.class);
    super.onCreate(savedInstanceState);
  }
}
