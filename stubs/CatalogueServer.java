/*
 * Stand-in for the app's catalogue server: it answers every ApiService call (the *.php paths) on
 * this machine, with the JDK alone. The catalogue comes from stubs/catalogue.txt or the file given
 * first; users, views, history, favourites and what users send are kept in memory. Left out: the
 * filter argument is accepted and not modelled, dbname and package are accepted whatever they
 * hold, and the ad calls are a plain stand-in (ad ids from the data file, no ad service).
 *
 * Run from the project folder: java stubs/CatalogueServer.java [data file] [port, 8089]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Collectors;

public class CatalogueServer {

    // Catalogue: category id, name, lists; video id, title, category id, subcategory id, hd.
    private final List<String[]> categories = new ArrayList<>(), videos = new ArrayList<>();
    private final Map<String, String> rows = new HashMap<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final List<String> ads = new ArrayList<>();
    private String about = "";

    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Set<String>> history = new HashMap<>(), favourites = new HashMap<>(),
            adsSeen = new HashMap<>();
    private final Set<String> adFree = new HashSet<>();
    private final Map<String, List<String>> sent = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/catalogue.txt", args.length > 1 ? Integer.parseInt(args[1]) : 8089);
    }

    public static HttpServer start(String dataFile, int port) throws IOException {
        CatalogueServer catalogue = new CatalogueServer(Files.readAllLines(Paths.get(dataFile)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", catalogue::handle);
        server.start();
        return server;
    }

    CatalogueServer(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            String[] rest = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "category": categories.add(rest); break;
                case "video": videos.add(rest); break;
                case "row": rows.put(f[1], f[2]); break;
                case "setting": settings.put(f[1], f[2].matches("-?\\d+") ? (Object) Integer.valueOf(f[2]) : f[2]); break;
                case "ad": ads.add(f[1]); break;
                case "about": about = f[1]; break;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        int status = 200;
        String body;
        try {
            synchronized (this) {
                Object answer = answer(path.substring(path.lastIndexOf('/') + 1), q);
                body = answer instanceof String ? (String) answer : json(answer);
            }
        } catch (IllegalArgumentException | NoSuchElementException e) {
            status = e instanceof IllegalArgumentException ? 400 : 404;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String call, Map<String, String> q) {
        String user = q.getOrDefault("userid", ""), video = q.getOrDefault("videoid", ""), uid = q.getOrDefault("uid", "");
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        Set<String> watched = set(history, user), favourite = set(favourites, user), seen = set(adsSeen, uid);
        switch (call) {
            case "getUserId.php":
                if (q.getOrDefault("deviceid", "").isEmpty()) throw new IllegalArgumentException("no deviceid");
                return users.computeIfAbsent(q.get("deviceid"), d -> "u" + (users.size() + 1));
            case "getCategories.php": return categories("1", false);
            case "getCategories2.php": return categories("2", false);
            case "getCategories3.php": return categories("3", false);
            case "getHomeFragment5.php": return Map.of("categories", categories("1", true));
            case "getHomeFragment.php":
                return Map.of("continueWatchingVideos", page(reversed(byIds(watched)), offset),
                        "newVideos", page(reversed(videos), offset), "recommendedVideos", page(mostViewed(), offset),
                        "evergreensongs", page(where(2, rows.get("evergreensongs")), offset),
                        "oldsongs", page(where(2, rows.get("oldsongs")), offset));
            case "getHomeVideos.php": return page(videos, offset);
            case "getHomeVideosByCategoryId.php": return page(where(2, q.get("categoryid")), offset);
            case "getHomeVideosBySubCategoryId.php": return page(where(3, q.get("subcategoryid")), offset);
            case "getNotificationVideo.php": return video(videos.get(videos.size() - 1));
            case "getNotificationVideos.php":
            case "getLatestVideos.php": return page(reversed(videos), offset);
            case "getTrendingVideos.php": return page(mostViewed(), offset);
            case "getHDVideos.php": return page(where(4, "1"), offset);
            case "getSearchVideos.php":
                String keyword = q.getOrDefault("keyword", "").toLowerCase();
                return page(videos.stream().filter(v -> v[1].toLowerCase().contains(keyword)).collect(Collectors.toList()), offset);
            case "getSettings.php":
                Map<String, Object> setting = new LinkedHashMap<>(settings);
                if (adFree.contains(user)) setting.put("ads_visibility", 0);
                return setting;
            case "updateOnServerThatUserMadeAdFree.php": return count(adFree, user, true);
            case "insertUserVideo.php":
                watched.remove(video);
                watched.add(video);
                return String.valueOf(views.merge(video, 1, Integer::sum));
            case "getHistoryVideos2.php": return page(reversed(byIds(watched)), offset);
            case "removeHistoryVideo.php": return count(watched, video, false);
            case "removeAllHistoryVideos.php": return count(watched, null, false);
            case "getFavouriteVideos2.php": return page(byIds(favourite), 0);
            case "addFavouriteVideo.php": return count(favourite, video, true);
            case "setFavouriteVideo.php":
                favourite.add(video);
                return Map.of("favourite", true);
            case "removeFavouriteVideo.php": return count(favourite, video, false);
            case "removeAllFavouriteVideos.php": return count(favourite, null, false);
            case "getSuggestedVideos2.php":
                return Map.of("favourite", favourite.contains(video), "videos",
                        page(where(2, q.get("categoryid")).stream().filter(v -> !v[0].equals(video)).collect(Collectors.toList()), 0));
            case "updateUserName.php": return store("name", user, q.get("name"));
            case "addComment.php": return store("comment", video, user + ": " + q.get("comment"));
            case "saveReview.php": return store("review", user, q.get("review"));
            case "updateVideoError.php": return store("error", video, user + ": " + q.get("reason"));
            case "suggestion.php":
                return store("feedback", "", q.get("name") + ", " + q.get("mobile") + ", " + q.get("type") + ": " + q.get("message"));
            case "aboutus.php": return about;
            case "getAdsForVideoApp.php":
                return Map.of("id", ads.stream().filter(a -> !seen.contains(a)).findFirst()
                        .orElseThrow(() -> new NoSuchElementException("no unseen ad")));
            case "updateAdsSeen.php":
            case "updateBackAdsSeen.php": return count(seen, q.get("adid"), true);
            default: throw new NoSuchElementException("no such call: " + call);
        }
    }

    /** Adds or removes the item (null: all of them) and answers how many the set now holds. */
    private static String count(Set<String> set, String item, boolean add) {
        if (add) set.add(item);
        else if (item == null) set.clear();
        else set.remove(item);
        return String.valueOf(set.size());
    }

    /** Stores what a user sent, prints it, and answers how many of that kind the subject now has. */
    private String store(String kind, String subject, String text) {
        List<String> list = sent.computeIfAbsent(kind + " " + subject, k -> new ArrayList<>());
        list.add(text);
        System.out.println(kind + " " + subject + ": " + text);
        return String.valueOf(list.size());
    }

    private List<Object> categories(String list, boolean withVideos) {
        return categories.stream().filter(c -> Arrays.asList(c[2].split(",")).contains(list)).map(c -> {
            Map<String, Object> category = new HashMap<>(Map.of("id", Integer.valueOf(c[0]), "name", c[1]));
            if (withVideos) category.put("videos", page(where(2, c[0]), 0));
            return category;
        }).collect(Collectors.toList());
    }

    private List<String[]> where(int field, String value) {
        return videos.stream().filter(v -> v[field].equals(value)).collect(Collectors.toList());
    }

    /** Newest first, or for history last viewed first. */
    private static List<String[]> reversed(List<String[]> videos) {
        List<String[]> list = new ArrayList<>(videos);
        Collections.reverse(list);
        return list;
    }

    private List<String[]> mostViewed() {
        List<String[]> list = new ArrayList<>(videos);
        list.sort((a, b) -> views.getOrDefault(b[0], 0) - views.getOrDefault(a[0], 0));
        return list;
    }

    private List<String[]> byIds(Collection<String> ids) {
        return ids.stream().flatMap(id -> where(0, id).stream()).collect(Collectors.toList());
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** Skips offset videos and holds 10. */
    private static List<Object> page(List<String[]> list, int offset) {
        return list.stream().skip(offset).limit(10).map(CatalogueServer::video).collect(Collectors.toList());
    }

    private static Map<String, Object> video(String[] v) {
        return Map.of("id", v[0], "title", v[1], "category_id", Integer.valueOf(v[2]));
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).stream().map(CatalogueServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        if (o instanceof String) {
            return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
        return String.valueOf(o);
    }
}
