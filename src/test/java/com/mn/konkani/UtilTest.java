/*
 * Checks Util's stored state and helpers against a Robolectric application context. Robolectric
 * gives each test a fresh application and empty shared preferences, which is what lets
 * userIdIsEmptyUntilSaved expect "". Settings reach Util only through saveSetting, so the setting
 * helper builds Setting objects from JSON.
 */
package com.mn.konkani;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mn.konkani.model.Setting;
import com.mn.konkani.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Setting has no setters, so Gson builds it from lenient JSON with unquoted keys and single
     * quotes. Only ads_visibility and local_ad_frequency vary between callers.
     */
    private static Setting setting(int adsVisibility, int frequency) {
        return new Gson().fromJson("{exit_image_link:'e.png', exit_image_click_link:'e', youtube_api_key:'key', local_ad_click_link:'a',"
                + " local_ad_frequency:" + frequency + ", local_ad_img_type:'web', local_ad_img_link:'a.png', ads_visibility:" + adsVisibility + "}", Setting.class);
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "u7");
        assertEquals("u7", Util.getUserId(context));
    }

    @Test
    public void saveSettingStoresTheServerSettings() {
        // Before any save, the key falls back to R.string.mihir.
        assertEquals(context.getString(R.string.mihir), Util.getYoutubeApiKey(context));
        Util.saveSetting(context, setting(1, 0));
        assertEquals("e.png", Util.getExitImageLink(context));
        assertEquals("e", Util.getExitImageClickLink(context));
        assertEquals("a.png", Util.getLocalAdImageLink(context));
        assertEquals("a", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        assertEquals("key", Util.getYoutubeApiKey(context));
        // Saving settings raised the open count from 0 to 1.
        assertEquals(1, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowAds(context));
        Util.saveYoutubeApiKey(context, "key2");
        assertEquals("key2", Util.getYoutubeApiKey(context));
        Util.saveSetting(context, setting(0, 0));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void adsHideOnlyWhenBothShareCountsAreZero() {
        Util.saveSetting(context, setting(1, 0));
        SharedPreferences prefs = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);
        // Writes both share counts straight under Util's public keys. Ads stay on while either
        // count is nonzero.
        prefs.edit().putInt(Util.VIDEO_SHARE_COUNT, 0).putInt(Util.VIDEO_FB_SHARE_COUNT, 3).apply();
        assertTrue(Util.shouldShowAds(context));
        prefs.edit().putInt(Util.VIDEO_FB_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void localAdsDialogShowsOnMultiplesOfItsFrequency() {
        Util.saveSetting(context, setting(1, 0));
        // A frequency of 0 never brings the dialog.
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        for (int count = 2; count <= 4; count++) {
            // The save before the loop made the count 1, so these saves give 2, 3 and 4. The
            // dialog shows only at 4, a multiple of the frequency.
            Util.saveSetting(context, setting(1, 4));
            assertEquals(count == 4, Util.shouldShowLocalAdsDialog(context));
        }
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        for (int count = 1; count <= 6; count++) {
            Util.updateAppOpenCount(context);
            // True only at counts 3 and 6.
            assertEquals(count % 3 == 0, Util.shouldShowRateDialog(context));
        }
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void copyTextFillsTheClipboardAndToasts() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null text leaves the clipboard empty and shows no toast.
        Util.copyText(context, null);
        assertNull(clipboard.getPrimaryClip());
        assertNull(ShadowToast.getLatestToast());

        Util.copyText(context, "Mando");
        assertEquals("Mando", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentOpensAChooser() {
        // A real activity is needed because its shadow records the started chooser.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.shareIntent(activity, "Song", "Listen");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fontsLoad() {
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
    }

    @Test
    public void reduceMarginsInTabsSetsEachTabsMargins() {
        // TabLayout needs an app theme to build, so a bare application context would not do.
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(context, R.style.AppTheme));
        for (int i = 0; i < 3; i++) tabs.addTab(tabs.newTab().setText("Tab " + i));
        Util.reduceMarginsInTabs(tabs, 7);
        // The TabLayout's first child is the strip holding one view per tab, and the margins are
        // read there.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(7, params.leftMargin);
            assertEquals(7, params.rightMargin);
        }
    }
}
