/*
 * Tests the request path against the test server. fetch sends a request through the cached object
 * request and waits until a parsed result or an error arrives. The tests use it to parse home
 * categories, category books, search results and suggestions. Chapter lists come through the book
 * list loader. A stopped server must still be answered from the cache an earlier fetch filled, and
 * the crypto utility must round-trip data and reject plain text.
 */
package cn.lordevia.offprint.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.json.CategoryJsonParser;
import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.localdata.BookListLoader;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.util.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest extends ServerTestBase {

    /**
     * The request callbacks write these and waitFor polling reads them; both are cleared at the
     * start of each fetch.
     */
    private JSONObject received;
    private HttpResult failed;

    private JSONObject fetch(RequestConfig config) throws Exception {
        received = null;
        failed = null;
        // Both the result and the parsed callbacks store the object, so whichever runs first ends
        // the wait.
        RequestFactory.createObjectRequest().startWithCache(config, new ResultCallback<JSONObject>() {
            public void onResult(JSONObject r) {
                received = r;
            }
        }, false, new ParsedCallback<JSONObject>() {
            public void onParsed(JSONObject r, Continuation c) {
                received = r;
                // Resumes the request once the parsed object is stored.
                c.resume();
            }
        }, new ErrorCallback() {
            public void onError(HttpResult e) {
                failed = e;
            }
        });
        // Returns null when the request failed; the error itself stays in failed.
        waitFor(() -> received != null || failed != null);
        return received;
    }

    @Test
    public void homeCategoriesAndCategoryBooksParse() throws Exception {
        List<CategoryBean> cats = JsonUtils.parseList(fetch(ApiUrls.pidListRequest(2)), "list", CategoryJsonParser.getInstance());
        assertEquals(3, cats.size());
        assertEquals(101, cats.get(0).catId);
        assertEquals("玄幻奇幻", cats.get(0).name);
        // Image links must point to the test server's base URL.
        assertTrue(cats.get(0).imageUrl.startsWith(baseUrl));

        // Category 102 lists two books, the first with three chapters.
        List<BookInfo> books = JsonUtils.parseList(fetch(ApiUrls.cidListRequest(102)), "list", PlayEntityStore.Network);
        assertEquals(2, books.size());
        assertEquals(1003, books.get(0).tableId);
        assertEquals("长安十二时辰话", books.get(0).title);
        assertEquals(3, books.get(0).count);
    }

    @Test
    public void searchAndSuggestionsFilterByKeyword() throws Exception {
        List<BookInfo> found = JsonUtils.parseList(fetch(ApiUrls.searchRequest("星河")), "list", PlayEntityStore.Network);
        assertEquals(1, found.size());
        assertEquals(1002, found.get(0).tableId);
        assertEquals("星河剑歌", fetch(ApiUrls.suggestionRequest("剑")).getJSONArray("list").getString(0));
        // A keyword with no matches gives an empty list, not an error.
        assertEquals(0, fetch(ApiUrls.searchRequest("没有这本")).getJSONArray("list").length());
    }

    private ChapterList chapters(int bookId) throws Exception {
        // The one-element array lets the anonymous callback hand the list back out.
        final ChapterList[] out = new ChapterList[1];
        BookInfo book = new BookInfo();
        book.tableId = bookId;
        BookListLoader.getInstance().loadBookInfo(book, new cn.lordevia.offprint.callback.ResultCallback<ChapterList>() {
            public void onSuccess(ChapterList r) {
                out[0] = r;
            }

            public void onError(String m) {
                // Any load error fails the test with its message.
                fail(m);
            }
        }, false, false);
        waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void chapterListsComeInReadingOrder() throws Exception {
        ChapterList plain = chapters(1001);
        assertEquals(4, plain.size());
        assertEquals("第1集", plain.get(0).title);
        assertEquals(100101, plain.get(0).size);
        // Book 1002 is sent newest first with Ni = 2; the loader turns it back.
        ChapterList reversed = chapters(1002);
        assertEquals("第1集", reversed.get(0).title);
        assertEquals("第3集", reversed.get(2).title);
    }

    @Test
    public void cacheAnswersWhenServerIsDown() throws Exception {
        // The first fetch reaches the server and fills the cache, which the base class cleared
        // before the test.
        assertNotNull(fetch(ApiUrls.pidListRequest(2)));
        server.stop();
        // With the server stopped, this same request can only be answered from that cache.
        JSONObject cached = fetch(ApiUrls.pidListRequest(2));
        assertEquals(3, cached.getJSONArray("list").length());
    }

    @Test
    public void cryptoRoundTripsAndRejectsPlainText() throws Exception {
        // A key of 16 bytes.
        byte[] key = "CHANGE-ME-KEY-16".getBytes();
        byte[] plain = "{\"list\":[]}".getBytes();
        assertArrayEquals(plain, CryptoUtils.decrypt(CryptoUtils.encrypt(plain, key), key));
        try {
            // Plain JSON must make decrypt throw. Any exception counts, so the catch is left
            // empty.
            CryptoUtils.decrypt("{\"list\":[1,2,3,4,5,6,7,8,9,10]}".getBytes(), key);
            fail("plain text was accepted");
        } catch (Exception expected) {
        }
    }
}
