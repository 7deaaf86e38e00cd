/*
 * Stand-in for the bookstore side of the app's backend: book detail, chapter lists, the chapter pay
 * check and chapter texts, shelf status and update checks, rankings, board lists, categories, search,
 * hot words, recommendations and urge-update requests (paths listed in StubServer). Computed from
 * store.json and books/<bookId>/<n>.txt; urge requests and search words are kept in memory.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.StubServer.GSON;
import static stub.StubServer.Fail;
import static stub.StubServer.Req;
import static stub.StubServer.Raw;
import static stub.StubServer.data;
import static stub.StubServer.obj;

final class BookApi {

    static final class Book {
        String id, name, author, publish, desc, category, keywords, gender, score;
        int finished, canread, hits, price;
        int[] vip;
        transient List<String> texts = new ArrayList<>();

        boolean free() {
            for (int v : vip) {
                if (v == 1) {
                    return false;
                }
            }
            return true;
        }

        String title(int c) {
            return texts.get(c - 1).split("\n", 2)[0].trim();
        }

        int words(int c) {
            return texts.get(c - 1).replaceAll("[\\s\u3000]", "").length();
        }

        /** 阅币 for a paid chapter: price per thousand words, rounded up. */
        int price(int c) {
            return vip[c - 1] == 1 ? (words(c) * price + 999) / 1000 : 0;
        }
    }

    static final class Board {
        String id, name, frequencyId, sort;
        boolean finishedOnly, serialOnly;
    }

    static final Map<String, Book> BOOKS = new LinkedHashMap<>();
    static final Map<String, Board> BOARDS = new LinkedHashMap<>();
    static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
    /** Download token -> "bookId/chapterId", issued by the pay check. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, Integer> URGES = new ConcurrentHashMap<>();
    static final Map<String, Integer> SEARCHED = new ConcurrentHashMap<>();

    static void load() throws IOException {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            CATEGORIES.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("id").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("books")) {
            Book b = GSON.fromJson(e, Book.class);
            b.texts = new ArrayList<>();
            for (int c = 1; c <= b.vip.length; c++) {
                b.texts.add(StubServer.read(new File(StubServer.dataDir, "books/" + b.id + "/" + c + ".txt")));
            }
            BOOKS.put(b.id, b);
        }
        for (JsonElement e : data.getAsJsonArray("boards")) {
            Board bd = GSON.fromJson(e, Board.class);
            BOARDS.put(bd.id, bd);
        }
        Map<String, Function<Req, Object>> r = StubServer.ROUTES;
        r.put("/api/book", BookApi::detail);
        r.put("/api/chapter", BookApi::chapters);
        r.put("/api/download", BookApi::payCheck);
        r.put("/api/fDownload", BookApi::payCheck);
        r.put("/api/chapterContent", BookApi::content);
        r.put("/api/book/status", BookApi::status);
        r.put("/api/chapter_chk", BookApi::updates);
        r.put("/api/phb", BookApi::rankings);
        r.put("/h5/api/categories", BookApi::categories);
        r.put("/h5/api/fenleiList", BookApi::categoryList);
        r.put("/h5/api/searchInput", BookApi::suggest);
        r.put("/api/searchkeys", BookApi::hotWords);
        r.put("/h5/api/search", BookApi::search);
        r.put("/h5/api/readmore", BookApi::readMore);
        r.put("/h5/api/recommon_daily", BookApi::daily);
        r.put("/h5/api/cuigeng", BookApi::urge);
        r.put("/api/appPopup", BookApi::popup);
    }

    static Book book(String id) {
        Book b = BOOKS.get(id);
        if (b == null) {
            throw new Fail(404, "书籍不存在");
        }
        return b;
    }

    static Book book(Req r) {
        return book(r.get("bookId", "book_id", "bookid"));
    }

    static int chapter(Book b, Req r) {
        int c = r.num(0, "chapterId", "chapId", "chapter_id", "cno");
        if (c < 1 || c > b.vip.length) {
            throw new Fail(404, "章节不存在");
        }
        return c;
    }

    static int words(Book b) {
        int n = 0;
        for (int c = 1; c <= b.vip.length; c++) {
            n += b.words(c);
        }
        return n;
    }

    /** A book as the list, search and ranking beans read it. */
    static Map<String, Object> item(Book b) {
        return obj("bookId", Integer.parseInt(b.id), "bookName", b.name, "author", b.author, "description", b.desc,
                "keywords", b.keywords, "picUrl", "pic/" + b.id + "/" + b.id + ".jpg", "score", b.score,
                "isFree", b.free() ? "1" : "0", "complete_state", "" + b.finished, "categoryName", b.category,
                "parentCategoryId", CATEGORIES.get(b.category), "lastChapterId", b.vip.length,
                "canRead", "" + b.canread, "words", "" + words(b), "finsh_flag", "" + b.finished,
                "level_code", "", "collectUrl", "", "source", "");
    }

    static List<Map<String, Object>> items(List<Book> books) {
        return books.stream().map(BookApi::item).collect(Collectors.toList());
    }

    static List<Book> onShelf() {
        return BOOKS.values().stream().filter(b -> b.canread == 1).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() || size < 1 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static Object detail(Req r) {
        Book b = book(r);
        return obj("book_id", Integer.parseInt(b.id), "book_name", b.name, "book_author", b.author,
                "book_publish", b.publish, "book_desc", b.desc, "book_type", 0, "book_type2", b.category,
                "book_type3", b.keywords, "file_type", 0, "book_words", words(b), "finsh_flag", b.finished,
                "canread", "" + b.canread, "is_free", b.free() ? "1" : "0", "gender", b.gender,
                "pic_url", "pic/" + b.id + "/" + b.id + ".jpg", "price", b.price, "fee_unit", "千字",
                "is_favorite", "1", "last_chapter_id", b.vip.length);
    }

    static Object chapters(Req r) {
        Book b = book(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int c = 1; c <= b.vip.length; c++) {
            list.add(obj("id", c, "words", b.words(c), "price", b.price(c), "is_vip", b.vip[c - 1], "title", b.title(c)));
        }
        return obj("bookId", b.id, "chapterinfo", list);
    }

    static Object payCheck(Req r) {
        Book b = book(r);
        int c = chapter(b, r);
        Map<String, Object> m = obj("status", 0, "msg", "", "bookId", b.id, "chapterId", c, "isVip", b.vip[c - 1]);
        if (b.canread == 0) {
            m.put("status", 2);
            m.put("msg", "本书已下架");
        } else if (b.vip[c - 1] == 1 && !UserApi.isVip(UserApi.uid(r))) {
            m.put("status", 1);
            m.put("msg", "本章为付费章节（" + b.price(c) + "阅币），开通VIP全场免费读");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, b.id + "/" + c);
            String url = "https://api.reader-app.example/api/chapterContent?bookId=" + b.id + "&chapterId=" + c + "&token=" + token;
            m.put("res", StubServer.des(GSON.toJson(obj("downloadUrl", url, "chapterName", b.title(c),
                    "prechapterId", c - 1, "nextchapterId", c < b.vip.length ? c + 1 : 0, "lastchapterId", b.vip.length))));
        }
        return m;
    }

    static Object content(Req r) {
        Book b = book(r);
        int c = chapter(b, r);
        if (!(b.id + "/" + c).equals(TOKENS.get(r.get("token")))) {
            throw new Fail(403, "下载地址无效");
        }
        return new Raw("text/plain; charset=utf-8", b.texts.get(c - 1).getBytes(UTF_8));
    }

    static String[] ids(String list) {
        return list.isEmpty() ? new String[0] : list.split(",");
    }

    static Object status(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids(r.get("bookIds", "bookId", "bookid"))) {
            Book b = BOOKS.get(id.trim());
            list.add(obj("bookId", id.trim(), "canread", b == null ? 0 : b.canread));
        }
        return obj("status", "ok", "data", list);
    }

    static Object updates(Req r) {
        String[] books = ids(r.get("bookIds", "bookId", "bookid")), known = ids(r.get("chapterIds", "chapterId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < books.length; i++) {
            Book b = BOOKS.get(books[i].trim());
            int have = i < known.length && known[i].trim().matches("\\d+") ? Integer.parseInt(known[i].trim()) : 0;
            boolean update = b != null && b.canread == 1 && b.vip.length > have;
            list.add(obj("mBookId", books[i].trim(), "mHasUpdate", update ? 1 : 0, "canread", b != null && b.free() ? "1" : "0"));
        }
        return obj("status", "ok", "data", list);
    }

    /** On-shelf books of the board: the channel's gender first (19 male, 20 female), then by its sort key. */
    static List<Book> ranked(Board bd) {
        String gender = "20".equals(bd.frequencyId) ? "2" : "1";
        Comparator<Book> by = "score".equals(bd.sort)
                ? Comparator.comparingDouble(b -> Double.parseDouble(b.score))
                : Comparator.comparingInt(b -> b.hits);
        return onShelf().stream().filter(b -> !bd.finishedOnly || b.finished == 1).filter(b -> !bd.serialOnly || b.finished == 0)
                .sorted(Comparator.comparing((Book b) -> !b.gender.equals(gender)).thenComparing(by.reversed()))
                .collect(Collectors.toList());
    }

    static Object rankings(Req r) {
        String f = r.get("frequencyId");
        if (f.isEmpty()) {
            f = "CW".equals(r.get("F")) ? "20" : "19";
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Board bd : BOARDS.values()) {
            if (bd.frequencyId.equals(f)) {
                list.add(obj("title", bd.name, "linkId", bd.id, "bookInfos", items(ranked(bd))));
            }
        }
        if (list.isEmpty()) {
            throw new Fail(404, "榜单不存在");
        }
        return obj("status", "ok", "data", list);
    }

    static Object boardList(String bdid, Req r) {
        Board bd = BOARDS.get(bdid);
        if (bd == null) {
            throw new Fail(404, "榜单不存在");
        }
        List<Book> books = page(ranked(bd), r.num(1, "page"), data.get("listPageSize").getAsInt());
        return obj("bangdanName", bd.name, "bangdanid", bd.id, "books", items(books));
    }

    static Object categories(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        CATEGORIES.forEach((name, id) -> list.add(obj("id", id, "categoryName", name,
                "count", onShelf().stream().filter(b -> b.category.equals(name)).count())));
        return obj("status", "ok", "data", list);
    }

    static Object categoryList(Req r) {
        String name = r.get("categoryName");
        if (!CATEGORIES.containsKey(name)) {
            throw new Fail(404, "分类不存在");
        }
        List<Book> all = onShelf().stream().filter(b -> b.category.equals(name))
                .sorted(Comparator.comparingInt((Book b) -> b.hits).reversed()).collect(Collectors.toList());
        return obj("status", "ok", "data", obj("categoryName", name, "total", all.size(),
                "bookInfos", items(page(all, r.num(1, "offset", "page"), r.num(data.get("categoryPageSize").getAsInt(), "count")))));
    }

    /** On-shelf books whose name, author, keywords or category contain the word. */
    static List<Book> find(String q) {
        String w = q.toLowerCase();
        return onShelf().stream().filter(b -> (b.name + "|" + b.author + "|" + b.keywords + "|" + b.category)
                .toLowerCase().contains(w)).collect(Collectors.toList());
    }

    static Object suggest(Req r) {
        String q = r.get("query", "q");
        Set<String> words = new LinkedHashSet<>();
        for (Book b : q.isEmpty() ? new ArrayList<Book>() : find(q)) {
            words.add(b.name);
            if (b.author.contains(q)) {
                words.add(b.author);
            }
        }
        return obj("status", "ok", "msg", "", "data", new ArrayList<>(words));
    }

    static Object hotWords(Req r) {
        List<String> words = SEARCHED.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(Map.Entry::getKey).collect(Collectors.toList());
        String fid = "CW".equals(r.get("fid", "F")) ? "CW" : "CM";
        for (JsonElement e : data.getAsJsonObject("hotWords").getAsJsonArray(fid)) {
            words.add(e.getAsString());
        }
        return obj("status", "ok", "msg", "", "data", words.stream().distinct().limit(10).collect(Collectors.toList()));
    }

    static Object search(Req r) {
        String q = r.get("query", "q");
        if (q.isEmpty()) {
            return obj("status", "error", "msg", "请输入搜索内容");
        }
        List<Book> hits = find(q);
        if (!hits.isEmpty()) {
            SEARCHED.merge(q, 1, Integer::sum);
        }
        return obj("status", "ok", "msg", hits.isEmpty() ? "没有找到相关书籍" : "", "data", obj("code", "0", "data", items(hits)));
    }

    /** On-shelf books, the channel's ("CM" male, "CW" female) first, then by hits. */
    static List<Book> forChannel(String fid) {
        String gender = "CW".equals(fid) ? "2" : "1";
        return onShelf().stream().sorted(Comparator.comparing((Book b) -> !b.gender.equals(gender))
                .thenComparing(Comparator.comparingInt((Book b) -> b.hits).reversed())).collect(Collectors.toList());
    }

    static Object list(String key, List<Book> books) {
        JsonObject d = data.getAsJsonObject(key);
        return obj("status", "ok", "msg", "", "data", obj("bangdanid", d.get("bangdanid").getAsString(),
                "bangdanName", d.get("bangdanName").getAsString(), "books", items(books)));
    }

    static Object readMore(Req r) {
        return list("readmore", forChannel(r.get("fid")));
    }

    /** The channel's list turned by the day of the year, so each day leads with another book. */
    static Object daily(Req r) {
        List<Book> books = forChannel(r.get("F", "fid"));
        Collections.rotate(books, -Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % Math.max(1, books.size()));
        return list("daily", books);
    }

    /**
     * The home popup, by the user id (v03) modulo 1 + the data set's popups: 0 (and no user) the
     * channel's most read book, else that popup (a picture, or a card with its ad fields).
     */
    static Object popup(Req r) {
        JsonArray popups = data.getAsJsonArray("popups");
        int kind = r.num(0, "v03") % (popups.size() + 1);
        if (kind > 0) {
            return obj("status", "ok", "data", popups.get(kind - 1));
        }
        Map<String, Object> book = item(forChannel(r.get("fid")).get(0));
        return obj("status", "ok", "data", obj("picUrl", book.get("picUrl"), "bookInfo", book));
    }

    static Object urge(Req r) {
        Book b = book(r);
        if (b.finished == 1) {
            return obj("status", "error", "msg", "本书已完结");
        }
        int n = URGES.merge(b.id, 1, Integer::sum);
        StubServer.log("urge book=" + b.id + " chapter=" + r.get("cno") + " user=" + UserApi.uid(r) + " total=" + n);
        return obj("status", "ok", "msg", "催更成功", "data", n);
    }
}
