/*
 * Checks the plugin's cached-ad, busy and error answers through Page. It relies on SDK behaviour
 * shown here: a blank ad unit id fails to load, and a shown ad plays to its reward unless the
 * activity is finishing. Each test starts a fresh activity, so no cache carries over between
 * tests.
 */
package com.melsatia.chess960;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YandexRewardedPluginTest {

  private static final String AD = "{\"adUnitId\":\"demo-rewarded-yandex\"}";
  private static final String NO_AD = "{\"adUnitId\":\"\"}";
  private static final String LOADED = "{\"ok\":true,\"loaded\":true}";
  private static final String REWARDED = "{\"ok\":true,\"rewarded\":true}";
  /**
   * Left open; each test appends the error text and the closing characters.
   */
  private static final String FAILED = "{\"ok\":false,\"rewarded\":false,\"error\":\"";

  private final Page page = new Page();

  @Before
  public void start() {
    page.start();
  }

  @Test
  public void startCachesAnAd() throws Exception {
    // Preload gets no ad unit id here and still finds an ad loaded right after start.
    assertEquals(LOADED, page.call("preload", "{}"));
  }

  @Test
  public void preloadLoadsWhenNoAdIsCached() throws Exception {
    page.call("show", NO_AD); // the next load, for no unit, fails
    // With nothing cached, preload answers loading at once; the second call finds the ad that the
    // first one started.
    assertEquals("{\"ok\":true,\"loading\":true}", page.call("preload", AD));
    assertEquals(LOADED, page.call("preload", AD));
  }

  @Test
  public void showRewardsAndCachesTheNextAd() throws Exception {
    assertEquals(REWARDED, page.call("show", AD));
    assertEquals(LOADED, page.call("preload", AD));
    page.call("show", NO_AD);
    page.call("preload", NO_AD); // nothing is cached or loading now
    page.send("preload", AD);
    // The show's own load fails while the preloaded ad plays.
    assertEquals(REWARDED, page.call("show", NO_AD));
  }

  @Test
  public void errorsAnswerThePage() throws Exception {
    // send does not run the main looper, so the SDK's posted show has not played yet and the
    // plugin is still busy with this call.
    String first = page.send("show", AD);
    assertEquals(FAILED + "busy\"}", page.call("show", AD));
    // Running the looper here lets the first ad play through to its reward.
    assertEquals(REWARDED, page.answer(first));
    page.call("show", NO_AD);
    // The previous show used the cached ad, and its reload with a blank id failed, so this show
    // must load and fails.
    assertTrue(page.call("show", NO_AD).startsWith(FAILED + "load_failed: "));
    // A show on a finishing activity is reported as failed, which gives show_failed.
    page.activity.finish();
    assertTrue(page.call("show", AD).startsWith(FAILED + "show_failed: "));
  }
}
