/*
 * Provides static helpers around one private preferences file, plus a few UI utilities. The
 * readers fall back to a default when a key was never written. saveSetting copies a server Setting
 * into the same keys and raises the app open count. shouldShowAds, shouldShowRateDialog and
 * shouldShowLocalAdsDialog turn those stored values into yes/no decisions. Writes go through
 * apply(), so the in-memory values change at once and the disk write happens in the background.
 * Both updateAppOpenCount and saveSetting raise the open count, so a launch that calls both counts
 * twice.
 */
package com.mn.konkani.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mn.konkani.R;
import com.mn.konkani.model.Setting;

public class Util {

    /**
     * Every read and write in this class opens this one file in MODE_PRIVATE.
     */
    public static final String SHARED_PREFS = "sharedPrefs";

    public static final String USER_ID = "userid";

    public static final String YOUTUBE_API_KEY = "youtubeApi";

    public static final String EXIT_IMAGE_LINK = "exitImage";

    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";

    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";

    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";

    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";

    /**
     * Both dialog checks read this as a modulo counter. Only updateAppOpenCount and saveSetting
     * write it.
     */
    public static final String APP_OPEN_COUNT = "appOpencount";

    public static final String ADS_VISIBILITY = "adsVisibility";

    /**
     * Nothing in this class writes the two share counts, and shouldShowAds reads them with
     * defaults of 10 and 1.
     */
    public static final String VIDEO_SHARE_COUNT = "videoShare";

    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";

    public static final String IS_APP_RATED = "isAppRated";

    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";

    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";

    public static final String LOCAL_AD_IMG_TYPE = "adImgType";

    public static final String LOCAL_AD_IMG_LINK = "adImgLink";

    /**
     * Loads a new Typeface from assets/fonts on every call, with no caching. font is a file name
     * such as the MUKTAVANI constants.
     */
    public static Typeface getTypeface(Context context, String font) {
        String path = "fonts/" + font;
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void saveUserId(Context context, String userId) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(USER_ID, userId);

        editor.apply();
    }

    /**
     * Returns an empty string when no id has been saved yet.
     */
    public static String getUserId(Context context) {
        String userId = "";

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        userId = sharedPreferences.getString(USER_ID, userId);

        return userId;
    }

    /**
     * Defaults to 1 when nothing is stored. The incrementers start from 0, so their first write
     * also stores 1.
     */
    public static int getAppOpenCount(Context context) {
        int appOpenCount = 1;

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT, appOpenCount);

        return appOpenCount;
    }

    /**
     * Falls back to the R.string.mihir resource until saveYoutubeApiKey or saveSetting stores a
     * key.
     */
    public static String getYoutubeApiKey(Context context) {

        String val = "";

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        val = sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.mihir));

        return val;
    }

    /**
     * Works as read, add one, write: a stored 4 becomes 5, and an absent count is read as 0 and
     * becomes 1.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int c = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        c = c + 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, c);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(YOUTUBE_API_KEY, key);

        editor.apply();
    }

    /**
     * Null text does nothing. Otherwise the clip is labelled text, and a short Copied toast
     * confirms the copy.
     */
    public static void copyText(Context context, String copyText) {
        if (copyText != null) {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", copyText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null text skips sharing, though subject may be null. The chooser is titled from
     * R.string.share_via.
     */
    public static void shareIntent(Context context, String subject, String text) {
        if (text != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            share.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        String val = context.getString(R.string.exit_ad_image_default_link);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        val = sharedPreferences.getString(EXIT_IMAGE_LINK, val);

        return val;
    }

    public static String getExitImageClickLink(Context context) {
        String val = context.getString(R.string.exit_ad_image_click_default_link);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        val = sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, val);

        return val;
    }

    /**
     * Uses the exit-image default resources as its fallback, as getLocalAdImageClickLink does.
     * Until saveSetting stores its own values, the local ad and the exit image resolve to the same
     * links.
     */
    public static String getLocalAdImageLink(Context context) {
        String val = context.getString(R.string.exit_ad_image_default_link);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        val = sharedPreferences.getString(LOCAL_AD_IMG_LINK, val);

        return val;
    }

    public static String getLocalAdImageClickLink(Context context) {
        String val = context.getString(R.string.exit_ad_image_click_default_link);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        val = sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, val);

        return val;
    }

    /**
     * Defaults to app when no type has been saved.
     */
    public static String getLocalAdImageType(Context context) {
        String val = "app";

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        val = sharedPreferences.getString(LOCAL_AD_IMG_TYPE, val);

        return val;
    }

    /**
     * Returns true only when three things hold: the stored flag is on (default true), at least one
     * share count is nonzero, and the ADS_VISIBILITY resource equals YES exactly. For example,
     * share 0 and fbShare 0 give false even with the flag on. Counts that were never stored read
     * as 10 and 1, so they count as present.
     */
    public static boolean shouldShowAds(Context context) {

        boolean val = false;

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        int share = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int fbShare = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);

        boolean isInVideoSharePresent = true;
        if (share == 0 && fbShare == 0) {
            isInVideoSharePresent = false;
        }

        val = sharedPreferences.getBoolean(ADS_VISIBILITY, true);

        if (val && isInVideoSharePresent && context.getString(R.string.ADS_VISIBILITY).equals("YES")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true on every third open while the app is not rated: counts 3, 6 and 9 give true,
     * while 1, 2 and 4 give false. With no stored count the default 1 gives false. Once
     * IS_APP_RATED is true, the result is always false.
     */
    public static boolean shouldShowRateDialog(Context context) {

        boolean isRated = false;
        int numberOfTime = 1;

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        isRated = sharedPreferences.getBoolean(IS_APP_RATED, false);

        if(!isRated) {

            numberOfTime = sharedPreferences.getInt(APP_OPEN_COUNT, numberOfTime);

            if (numberOfTime % 3 == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {

        int numberOfTime = 1;
        int freq = 0;

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        freq = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, freq);

        // A frequency of 0, the default until saveSetting stores one, turns the dialog off. It
        // also keeps the modulo below from dividing by zero.
        if(freq == 0) {
            return false;
        } else {

            numberOfTime = sharedPreferences.getInt(APP_OPEN_COUNT, numberOfTime);

            // With freq 4, open counts 4, 8 and 12 show the dialog. A missing count reads as 1,
            // which shows it only when freq is 1.
            if (numberOfTime % freq == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Nothing in this class clears the flag, so shouldShowRateDialog stays false from then on.
     */
    public static void saveAppRatedToTrue(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_APP_RATED, true);

        editor.apply();

    }

    /**
     * setting must be non-null, since a null one throws at the first getter, before anything is
     * applied. A string getter that returns null makes putString remove that key, so its reader
     * falls back to its default.
     */
    public static void saveSetting(Context context, Setting setting) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());

        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());

        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());

        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());

        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());

        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());

        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // The visibility value is numeric: any positive number stores true, and 0 or a negative
        // number stores false.
        if (setting.isAds_visibility() > 0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }

        // The count is read from the stored preferences, not from the pending editor, and is
        // written in the same apply as the settings. So each saveSetting adds exactly one.
        int c = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        c = c + 1;
        editor.putInt(APP_OPEN_COUNT, c);

        editor.apply();
    }

    /**
     * Expects the TabLayout's first child to be the strip that holds the tab views, and changes
     * nothing if that child is not a ViewGroup. Each tab with margin params gets its left and
     * right margins set to marginOffset, not reduced by it. Tabs with other params are skipped.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        View tabStrip = tabLayout.getChildAt(0);
        if (!(tabStrip instanceof ViewGroup)) return;
        ViewGroup tabStripGroup = (ViewGroup) tabStrip;
        for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
            View tabView = tabStripGroup.getChildAt(i);
            if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
            }
        }
        // The margins were changed on the existing params objects without setLayoutParams, so a
        // layout pass must be requested for them to take effect.
        tabLayout.requestLayout();
    }
}
