/*
 * Runs the application object, the config, goods and brand parsers and the two SQLite managers
 * under Robolectric, with no server. CONFIG is one complete config reply built from the AD object.
 * The test that uses it also shows that dropping a single required key makes the parser return
 * null.
 */
package velnonor.com;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.Factory.InitDataFactory;
import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.dadabase.GoodDBManager;
import velnonor.com.data.CollectGood;
import velnonor.com.data.ConfigInfos;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.PinPaiBean;
import velnonor.com.user.UserMainInfor;

/** The app's start, its parsers and its SQLite stores. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private static final String AD = "{\"img_url\":\"a.png\",\"type\":\"4\",\"link\":\"\",\"title\":\"t\"}";
    /**
     * start holds AD as a JSON object, while the ad slots and popUpForm hold it as JSON-quoted
     * strings made by JSONQ; iv_ad_top is an empty array.
     */
    private static final String CONFIG = "{\"start\":[" + AD + "],\"cates\":[{\"id\":\"1\",\"cate_name\":\"女装\"}],"
            + "\"iv_ad_top\":[],\"iv_ad_center0\":[" + JSONQ(AD) + "],\"iv_ad_center1\":[],\"iv_ad_center2\":[],"
            + "\"iv_ad_center3\":[],\"iv_ad_bottom\":[],\"iv_ad_foot\":[" + JSONQ(AD) + "," + JSONQ(AD) + "],"
            + "\"order_flag\":\"pay_order_id\",\"searchType\":\"1\",\"search_url\":\"s\",\"homeSearchType\":\"1\","
            + "\"fanliTaobaoURL\":\"f\",\"GetOrderType\":\"1\",\"ATBOpenType\":\"1\",\"ATB_ALL\":\"1\",\"prdOpenType\":\"1\","
            + "\"popUpForm\":[" + JSONQ(AD) + "],\"updateRows\":\"{}\"}";

    private static String JSONQ(String s) {
        return org.json.JSONObject.quote(s);
    }

    @Test
    public void startFlagsAndSessionDefaults() {
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertTrue(app.newVersion);
        assertTrue(app.isNewCustomer);
        assertEquals("", app.getCookie());
        assertEquals("0", app.getAccess_token());

        app.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("sessionID", "PHPSESSID=s1").commit();
        // A second MyApplication on the same base context reads back what the first left in
        // storage: newVersion and isNewCustomer turn false, and the cookie comes from the
        // sessionID entry.
        MyApplication second = new MyApplication() {
            {
                attachBaseContext(app.getBaseContext());
            }
        };
        second.onCreate();
        assertFalse(second.newVersion);
        assertFalse(second.isNewCustomer);
        assertEquals("PHPSESSID=s1", second.getCookie());
    }

    @Test
    public void configNeedsEveryRequiredKey() {
        ConfigInfos config = InitDataFactory.getConfigImpl().initData(CONFIG);
        assertEquals("http://imgcdn.example/a.png", config.getStart().getImg_url());
        assertEquals("女装", config.getCates().get(0).get("cate_name"));
        assertEquals("4", config.getIv_ad_center0().getType());
        // An empty slot array parses to null rather than to an empty ad.
        assertNull(config.getIv_ad_top());
        assertEquals(2, config.getIv_ad_foot().size());
        assertEquals("pay_order_id", config.getOrder_flag());

        // Renaming only prdOpenType is enough for initData to give up and return null.
        assertNull(InitDataFactory.getConfigImpl().initData(CONFIG.replace("\"prdOpenType\"", "\"other\"")));
    }

    @Test
    public void goodsAndBrandParsers() {
        GoodsBean goods = GoodSFactory.getGoodsImpl().initData(
                "{\"click_url2\":\"u\",\"fanli_yjbl\":\"5\",\"taobao_price\":\"30\",\"super_money\":\"10.5\",\"goods_id\":\"7\"}");
        assertEquals("5%", goods.getFanli_yjbl());
        assertEquals("7", goods.getGoods_id());
        // getEndMoney is taobao_price minus super_money: 30 − 10.5 = 19.5; fanli_yjbl gains a
        // percent sign.
        assertEquals("19.5", goods.getEndMoney());
        // A goods object holding only fanli_yjbl parses to null.
        assertNull(GoodSFactory.getGoodsImpl().initData("{\"fanli_yjbl\":\"5\"}"));

        PinPaiBean brand = InitDataFactory.getPinPaiImpl().initData("{\"id\":\"3\",\"brandname\":\"B\"}");
        assertEquals("B", brand.getBrandname());
        // A missing fanli becomes an empty string, while text that is not JSON gives null.
        assertEquals("", brand.getFanli());
        assertNull(InitDataFactory.getPinPaiImpl().initData("not json"));
    }

    @Test
    public void userAndBrowsedGoodsAreStored() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBManager users = new DBManager(ctx);
        users.initDb();
        // After initDb the single user row has uid "0"; update writes over that row, as the fresh
        // DBManager instances below show.
        assertEquals("0", users.query().getUid());
        UserMainInfor user = users.query();
        user.setUid("42");
        user.setMoney("12.5");
        users.update(user);
        assertEquals("42", new DBManager(ctx).query().getUid());
        assertEquals("12.5", new DBManager(ctx).query().getMoney());

        GoodDBManager goods = new GoodDBManager(ctx);
        for (int i = 0; i < 51; i++) {
            CollectGood good = new CollectGood();
            good.goods_id = "g" + i;
            good.taobao_title = "title" + i;
            goods.addMainInfo(good);
        }
        ArrayList<CollectGood> all = goods.query();
        // Fifty-one distinct goods go in and query returns 50, with g50, the last one added, still
        // present until removeGoodsById deletes it.
        assertEquals(50, all.size());
        assertTrue(goods.queryIsHave("g50"));
        goods.removeGoodsById("g50");
        assertFalse(goods.queryIsHave("g50"));
    }
}
