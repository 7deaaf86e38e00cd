/*
 * Stand-in for the backend's tag filter of the category list: the tags of a category's channel and
 * the books matching the filter's choice (paths listed in StubServer). Computed from store.json's
 * books: a channel's tags are its on-shelf books' categories and keywords.
 */
package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stub.StubServer.Req;
import static stub.StubServer.data;
import static stub.StubServer.obj;

final class TagApi {

    static void load() {
        StubServer.ROUTES.put("/api/tags", TagApi::tags);
        StubServer.ROUTES.put("/api/tagBooks", TagApi::tagBooks);
    }

    static List<String> tagsOf(BookApi.Book b) {
        List<String> tags = new ArrayList<>(Arrays.asList(b.keywords.split("[,;]")));
        tags.add(0, b.category);
        return tags;
    }

    /** The channel of the named category (its books' gender): manTag for "1", woManTag for "2". */
    static Object tags(Req r) {
        String name = r.get("categoryName");
        String gender = BookApi.onShelf().stream().filter(b -> b.category.equals(name)).map(b -> b.gender).findFirst().orElse("1");
        Set<String> tags = new LinkedHashSet<>();
        BookApi.onShelf().stream().filter(b -> b.gender.equals(gender)).forEach(b -> tags.addAll(tagsOf(b)));
        List<Object> list = tags.stream().map(t -> obj("tag", t)).collect(Collectors.toList());
        return obj("status", "ok", "manTag", "1".equals(gender) ? list : new ArrayList<>(),
                "woManTag", "2".equals(gender) ? list : new ArrayList<>());
    }

    /** "20万字以下", "20-50万字", "100万字以上": the range in 万字 the label names; "" is any. */
    static boolean wordsIn(String label, int words) {
        if (label.isEmpty()) {
            return true;
        }
        String[] n = label.replaceAll("\\D+", " ").trim().split(" ");
        double w = words / 10000.0;
        double lo = label.endsWith("以下") ? 0 : Double.parseDouble(n[0]);
        double hi = label.endsWith("以上") ? Double.MAX_VALUE : Double.parseDouble(n[n.length - 1]);
        return w >= lo && w < hi;
    }

    /**
     * On-shelf books holding every chosen tag (tags "A,B,"), of the status (连载/完结), price (免费/付费)
     * and word range chosen, paged as the category list (count, offset).
     */
    static Object tagBooks(Req r) {
        List<String> chosen = Arrays.stream(r.get("tags").split(",")).filter(t -> !t.isEmpty()).collect(Collectors.toList());
        String status = r.get("status"), price = r.get("price"), words = r.get("words");
        List<BookApi.Book> all = BookApi.onShelf().stream().filter(b -> tagsOf(b).containsAll(chosen))
                .filter(b -> status.isEmpty() || b.finished == ("完结".equals(status) ? 1 : 0))
                .filter(b -> price.isEmpty() || b.free() == "免费".equals(price))
                .filter(b -> wordsIn(words, BookApi.words(b)))
                .sorted((a, b) -> b.hits - a.hits).collect(Collectors.toList());
        return obj("status", "ok", "data", obj("categoryName", String.join(",", chosen), "total", all.size(),
                "bookInfos", BookApi.items(BookApi.page(all, r.num(1, "offset", "page"), r.num(data.get("categoryPageSize").getAsInt(), "count")))));
    }
}
