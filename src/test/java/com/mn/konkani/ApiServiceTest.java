/*
 * Runs the real ApiClient against a local HTTP server started from a data file on the port in
 * R.string.base_url. Each call goes through body(), which executes it synchronously. The server
 * keeps users, views, history and favourites for the whole class, so each test asks for its own
 * device id to get a separate user. The server starts lazily in the first setUp and stops once
 * after all tests.
 */
package com.mn.konkani;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.mn.konkani.model.Category;
import com.mn.konkani.model.Favourite;
import com.mn.konkani.model.HomeFragmentModel;
import com.mn.konkani.model.Video;
import com.mn.konkani.services.ApiClient;
import com.mn.konkani.services.ApiService;
import com.mn.konkani.util.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import retrofit2.Call;
import stubs.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private static final String PACKAGE = "com.mn.konkani";
    /**
     * Static so one server serves every test. JUnit makes a new instance per test, hence the null
     * check in setUp.
     */
    private static HttpServer server;
    private Context context;
    private ApiService api;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // The port is taken from the app's base URL so client and server agree. Starting only once
        // avoids binding the same port twice.
        if (server == null) server = CatalogueServer.start("stubs/catalogue.txt", Uri.parse(context.getString(R.string.base_url)).getPort());
        api = ApiClient.getApiService(context);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * execute() blocks on the test thread. body() is null for a non-2xx answer, so failure checks
     * call isSuccessful() instead.
     */
    private static <T> T body(Call<T> call) throws IOException {
        return call.execute().body();
    }

    /**
     * Joins ids with spaces so a whole ordering compares as one string. An empty list gives "".
     */
    private static String ids(List<Video> videos) {
        return videos.stream().map(Video::getId).collect(Collectors.joining(" "));
    }

    private String user(String device) throws IOException {
        return body(api.getUserId(device));
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds. On timeout it returns quietly and lets the
     * next assertion report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
    }

    @Test
    public void startSavesTheUserIdAndSettings() throws Exception {
        // Set before the activity starts, so MainActivity sends a known device id. The later
        // user("device-start") gets the same id back because the server keys users by device.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-start");
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity uses enqueue, so the test must wait until the settings answer has been
        // saved.
        await(() -> Util.getYoutubeApiKey(context).equals("stub-youtube-key"));
        String userId = Util.getUserId(context);
        assertEquals(user("device-start"), userId);
        assertEquals("stub-youtube-key", Util.getYoutubeApiKey(context));
        // One saved settings answer counts as one open.
        assertEquals(1, Util.getAppOpenCount(context));

        // The second launch finds the saved id, skips the id request and goes straight to
        // getSettings, raising the count to 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> Util.getAppOpenCount(context) == 2);
        assertEquals(2, Util.getAppOpenCount(context));
        assertEquals(userId, Util.getUserId(context));
    }

    @Test
    public void userIdIsOnePerDevice() throws IOException {
        String first = user("device-a");
        assertEquals(first, user("device-a"));
        assertNotEquals(first, user("device-b"));
        // A null device id gives a non-2xx answer.
        assertFalse(api.getUserId(null).execute().isSuccessful());
    }

    @Test
    public void categoriesComeFromTheirThreeLists() throws IOException {
        assertEquals("Bhajans Mandos Dulpods", names(body(api.getCategories())));
        assertEquals("Bhajans Dulpods Old Songs", names(body(api.getCategories2())));
        assertEquals("Mandos Dulpods", names(body(api.getCategories3())));
    }

    private static String names(List<Category> categories) {
        return categories.stream().map(Category::getName).collect(Collectors.joining(" "));
    }

    @Test
    public void homeScreenFillsItsRows() throws IOException {
        String user = user("device-home");
        body(api.insertUserVideo(user, "v1", "1"));
        body(api.insertUserVideo(user, "v7", "4"));
        HomeFragmentModel home = body(api.getHomeFragment(user, 0));
        // Continue watching lists the last viewed first, and v7 was viewed after v1.
        assertEquals("v7 v1", ids(home.getContinueWatchingVideos()));
        assertEquals("v12", home.getNewVideos().get(0).getId());
        assertEquals("v3 v4 v8 v12", ids(home.getEvergreensongs()));
        assertEquals("v7 v10", ids(home.getOldsongs()));

        List<Category> rows = body(api.getCategoryVideos(user)).getCategories();
        assertEquals("Bhajans Mandos Dulpods", names(rows));
        assertEquals("v3 v4 v8 v12", ids(rows.get(1).getVideos()));
    }

    @Test
    public void videoListsArePagedByOffset() throws IOException {
        // Offset 10 skips ten of twelve videos, leaving v11 and v12. Pages hold at most 10.
        assertEquals("v11 v12", ids(body(api.getHomeVideos("u1", 10, ""))));
        // Latest lists newest first, so offset 10 leaves the two oldest.
        assertEquals("v2 v1", ids(body(api.getLatestVideos(10, ""))));
        // Category 2 at offset 2 skips its first two videos, v3 and v4.
        assertEquals("v8 v12", ids(body(api.getHomeVideosByCategoryId(2, 2, ""))));
        assertEquals("v5 v6", ids(body(api.getHomeVideosBySubCategoryId(0, 31, ""))));
        assertEquals("v1 v3 v5 v8 v10 v12", ids(body(api.getHDVideos(0))));
        String user = user("device-trend");
        for (int i = 0; i < 5; i++) body(api.insertUserVideo(user, "v11", "3"));
        for (int i = 0; i < 4; i++) body(api.insertUserVideo(user, "v9", "1"));
        // Trending sorts by view count. Five views of v11 and four of v9 beat any other video here
        // (v1 gets at most 3 across the other tests), so the order holds in any test order.
        assertEquals("v11 v9", ids(body(api.getTrendingVideos(0, "")).subList(0, 2)));
    }

    @Test
    public void notificationsBringTheNewestVideos() throws IOException {
        assertEquals("v12", body(api.getNotificationVideo("u1")).getId());
        assertEquals("v2 v1", ids(body(api.getNotificationVideos("u1", 10, ""))));
    }

    @Test
    public void searchFindsTitlesByKeyword() throws IOException {
        // An upper-case keyword still matches, so search ignores case.
        assertEquals("v1 v2 v9", ids(body(api.getSearchVideos("u1", "BHAJAN", 0))));
    }

    @Test
    public void historyRecordsViewsAndRemovesThem() throws IOException {
        String user = user("device-history");
        body(api.insertUserVideo(user, "v1", "1"));
        body(api.insertUserVideo(user, "v2", "1"));
        // Viewing v1 again moves it to most recent instead of adding a duplicate, giving "v1 v2".
        body(api.insertUserVideo(user, "v1", "1"));
        assertEquals("v1 v2", ids(body(api.getHistoryVideos(user, 0, PACKAGE))));
        body(api.removeHistory(user, PACKAGE, "v1"));
        assertEquals("v2", ids(body(api.getHistoryVideos(user, 0, PACKAGE))));
        body(api.removeAllHistory(user, PACKAGE));
        assertEquals("", ids(body(api.getHistoryVideos(user, 0, PACKAGE))));
    }

    @Test
    public void favouritesAreAddedAndRemoved() throws IOException {
        String user = user("device-favourite");
        body(api.addFavouriteVideo(user, PACKAGE, "v3"));
        body(api.addFavouriteVideo(user, PACKAGE, "v4"));
        // Setting a favourite also adds it to the list and answers true.
        assertTrue(body(api.setFavouriteVideo(user, "v5")).isFavourite());
        assertEquals("v3 v4 v5", ids(body(api.getFavouriteVideos(user, PACKAGE))));
        body(api.removeFavouriteVideo(user, PACKAGE, "v3"));
        assertEquals("v4 v5", ids(body(api.getFavouriteVideos(user, PACKAGE))));
        body(api.removeAllFavouriteVideos(user, PACKAGE));
        assertEquals("", ids(body(api.getFavouriteVideos(user, PACKAGE))));
    }

    @Test
    public void suggestionsAreTheCategorysOtherVideos() throws IOException {
        String user = user("device-suggest");
        // Here 2 is v3's category. Suggestions are that category's videos without v3 itself.
        Favourite favourite = body(api.getSuggestedVideos(user, "v3", 2, PACKAGE));
        assertFalse(favourite.isFavourite());
        assertEquals("v4 v8 v12", ids(favourite.getVideos()));
        body(api.setFavouriteVideo(user, "v3"));
        // After v3 is set as a favourite, the same call reports it.
        assertTrue(body(api.getSuggestedVideos(user, "v3", 2, PACKAGE)).isFavourite());
    }

    @Test
    public void whatTheUserSendsIsStored() throws IOException {
        String user = user("device-send");
        Call<okhttp3.ResponseBody> rename = api.updateUserName(user, "Rita");
        // request() builds the request without sending it, so the query parameters can be read
        // first.
        assertEquals("konkanisong", rename.request().url().queryParameter("dbname"));
        assertEquals("Rita", rename.request().url().queryParameter("name"));
        // The server answers how many entries the subject now holds, so a first send gives "1".
        assertEquals("1", rename.execute().body().string());
        assertEquals("1", body(api.addComment(user, "Lovely", "v4")));
        assertEquals("1", body(api.saveReview(user, "Five stars")));
        assertEquals("1", body(api.updateVideoError("no sound", "v6", user)));
        Call<okhttp3.ResponseBody> feedback = api.feedback("Rita", "123", "idea", "More mandos");
        assertEquals("konkanisong", feedback.request().url().queryParameter("dbname"));
        assertEquals("1", feedback.execute().body().string());
    }

    @Test
    public void aboutUsGivesTheText() throws IOException {
        assertEquals("Konkani video songs, from the stand-in catalogue server.", body(api.aboutUs()));
    }

    @Test
    public void adFreeUserGetsSettingsWithoutAds() throws IOException {
        String user = user("device-adfree");
        Util.saveSetting(context, body(api.getSettings(user, 1)));
        assertTrue(Util.shouldShowAds(context));
        body(api.updateOnServerThatUserMadeAdFree(user));
        // After the ad-free call, the next settings answer carries ads_visibility 0, which turns
        // ads off.
        Util.saveSetting(context, body(api.getSettings(user, 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void serverAdsAreShownUntilSeen() throws IOException {
        assertEquals("ad1", body(api.getAds("uid-1", PACKAGE)).getId());
        body(api.updateAdsSeen("uid-1", PACKAGE, "ad1"));
        assertEquals("ad2", body(api.getAds("uid-1", PACKAGE)).getId());
        body(api.updateBackAdsSeen("uid-1", PACKAGE, "ad2"));
        // Once both ads are marked seen, no unseen ad is left and the call fails.
        assertFalse(api.getAds("uid-1", PACKAGE).execute().isSuccessful());
    }
}
