/*
 * Robolectric checks of the helpers that the account and goods screens rely on. They cover the
 * mobile, e-mail and user-name validators, pulling a Taobao item id out of a link, and building
 * request URLs and bodies. They also cover saving the login session and reading it back in a new
 * MyApplication, and a put, read and clear cycle of ACache. Only the session test calls
 * Host.server(), because it parses a real login reply; the other tests call the helpers directly
 * with fixed strings.
 */
package velnonor.com;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import velnonor.com.application.MyApplication;
import velnonor.com.cahce.ACache;
import velnonor.com.dadabase.DBManager;
import velnonor.com.data.RequestBean;
import velnonor.com.user.UserMainInfor;
import velnonor.com.utils.APIUtil;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.URLAPI;
import velnonor.com.utils.UrlUtil;
import velnonor.com.utils.UserInfoUtil;

/** The rules the account and goods jobs rest on: input checks, URLs, the session and the cache. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void inputChecks() {
        assertTrue(CheckUtil.check_mobile("13800000000"));
        // Each bad number breaks the good one in a single way: ten digits, twelve digits, a
        // leading 2, a letter, or no characters. The number is passed as the assertion message, so
        // a failure names it.
        for (String bad : new String[]{"1380000000", "138000000001", "23800000000", "1380000000a", ""}) {
            assertFalse(bad, CheckUtil.check_mobile(bad));
        }
        // Dots, a plus sign and a subdomain are accepted, while a domain with no dot and a space
        // in the local part are both rejected.
        assertTrue(CheckUtil.check_email("a.b+c@mail.example.com"));
        assertFalse(CheckUtil.check_email("a@example"));
        assertFalse(CheckUtil.check_email("a b@example.com"));
        // Chinese characters mixed with ASCII letters and a digit pass; a name made only of digits
        // and one holding an underscore fail.
        assertTrue(CheckUtil.check_username("张三abc1"));
        assertFalse(CheckUtil.check_username("123456"));
        assertFalse(CheckUtil.check_username("ab_c"));
    }

    @Test
    public void taobaoItemId() {
        // The id is the value of the parameter named exactly id, wherever it sits in the query and
        // with any #fragment cut off. item_id and uid don't count, and a non-numeric id or a link
        // with no id gives the string "0", not null.
        assertEquals("123", UrlUtil.getnumidBuyParamer("https://item.taobao.com/item.htm?spm=a.1&id=123"));
        assertEquals("123", UrlUtil.getnumidBuyParamer("https://detail.tmall.com/item.htm?id=123#detail"));
        assertEquals("0", UrlUtil.getnumidBuyParamer("https://item.taobao.com/item.htm?item_id=5&uid=7"));
        assertEquals("0", UrlUtil.getnumidBuyParamer("https://item.taobao.com/item.htm?id=abc"));
        assertEquals("0", UrlUtil.getnumidBuyParamer("https://s.taobao.com/search"));
    }

    @Test
    public void requestUrlAndBody() throws Exception {
        // LinkedHashMap keeps k before p, so the expected URL can be matched as a prefix. The
        // value shows UTF-8 percent-encoding with the space as + and & as %26.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("k", "女装 a&b");
        query.put("p", "2");
        // The cast gives the null body the Map type. With no body everything travels in the URL
        // and getBodyParameter is null.
        RequestBean get = APIUtil.initRequestUrL("http://h/Goods/query?", query, (Map<String, String>) null);
        // In all three URL cases a t= pair is appended after the query. Its value is not checked,
        // only that the URL starts with everything before it.
        assertTrue(get.getUrl(), get.getUrl().startsWith("http://h/Goods/query?k=%E5%A5%B3%E8%A3%85+a%26b&p=2&t="));
        assertNull(get.getBodyParameter());
        // A base that already holds a query and has no trailing ? gets & before the new pairs; a
        // bare base gets ? before t.
        assertTrue(APIUtil.initRequestUrL("http://h/a?x=1", query, (Map<String, String>) null).getUrl().startsWith("http://h/a?x=1&k="));
        assertTrue(APIUtil.initRequestUrL("http://h/a", null, (Map<String, String>) null).getUrl().startsWith("http://h/a?t="));

        Map<String, String> body = new LinkedHashMap<>();
        body.put("user", "u");
        body.put("password", "p&=");
        // With a body the fields go into a Bundle, not the URL. They are kept raw (p&= is not
        // encoded), and the password never shows in the query string.
        RequestBean post = APIUtil.initRequestUrL("http://h/User/Login?", null, body);
        assertTrue(post.getUrl().startsWith("http://h/User/Login?t="));
        assertEquals("p&=", post.getBodyParameter().getString("password"));
        assertFalse(post.getUrl().contains("password"));
    }

    @Test
    public void sessionIsSavedAndReadBackOnNextStart() throws Exception {
        Host.server();
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Bundle reply = new Bundle();
        // The reply is the local server's answer to a real login with the seeded mobile and
        // 123456, so UserInfoUtil parses the server's own user JSON.
        reply.putString("response", Host.api(URLAPI.loginURl, "user", Host.SEED_MOBILE, "password", "123456").toString());
        reply.putString("cookie", "PHPSESSID=s1; path=/");
        // The parsed user must become the app's current user object (the same instance). Its uid
        // is written to the DBManager row and its ue to the ue preferences under ueid.
        UserMainInfor user = UserInfoUtil.getUserMainInforAndSaveDB(reply, app);
        assertEquals(Host.SEED_MOBILE, user.getMobile());
        assertSame(user, app.getUserMainInfor());
        assertEquals(user.getUid(), new DBManager(app).query().getUid());
        assertEquals(user.getUe(), app.getSharedPreferences("ue", 0).getString("ueid", null));
        String token = app.getAccess_token();
        assertNotEquals("0", token);

        // A second MyApplication on the same base context has to read the stored cookie and token
        // back in onCreate, as a restarted process would. The initializer block is used because
        // attachBaseContext is protected.
        MyApplication second = new MyApplication() {
            {
                attachBaseContext(app.getBaseContext());
            }
        };
        second.onCreate();
        assertEquals("PHPSESSID=s1; path=/", second.getCookie());
        assertEquals(token, second.getAccess_token());

        // A failed login reply (error 1) gives null and must leave the stored seeded user
        // untouched.
        reply.putString("response", "{\"error\":\"1\",\"info\":\"用户名或密码错误\"}");
        assertNull(UserInfoUtil.getUserMainInforAndSaveDB(reply, app));
        assertEquals(Host.SEED_MOBILE, new DBManager(app).query().getMobile());
    }

    @Test
    public void cacheRoundTrip() {
        // A 4x3 bitmap comes back with height 3. clear removes both the string and the bitmap
        // entries, so both reads give null afterwards.
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("k", "值");
        cache.put("b", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertEquals("值", cache.getAsString("k"));
        assertEquals(3, cache.getAsBitmap("b").getHeight());
        cache.clear();
        assertNull(cache.getAsString("k"));
        assertNull(cache.getAsBitmap("b"));
    }
}
