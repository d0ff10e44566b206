/*
 * Chooses the page by an integer type. An explicit url extra wins, then click_url, and otherwise
 * the server's /H5/ page from PAGES, with the access token appended for type 0.
 */
package velnonor.com.zhemaiActivitys;

import android.os.Bundle;

import velnonor.com.application.MyApplication;
import velnonor.com.utils.ConFigManager;

/**
 * 网页，int type：0 返利订单、1 返利规则、2 商城（click_url）、4 集分宝、5 红包、8 教程
 */
public class H5SimpleActivity extends H5viewActivity {
    /**
     * PAGES and TITLES are indexed by type. Types 2, 3, 6 and 7 have empty entries, which give a
     * bare /H5/ path and an empty title unless extras supply them.
     */
    private static final String[] PAGES = {"orders?access_token=", "rule", "", "", "jifenbinfo", "hongbao", "", "", "help"};
    private static final String[] TITLES = {"返利订单", "返利规则", "", "", "集分宝说明", "红包说明", "", "", "返利教程"};

    @Override
    protected void setPage(Bundle bundle) {
        int type = bundle.getInt("type");
        // The default string is built even when url is given, so PAGES[type] is read for every
        // type; e.g. type 4 with no extras gives serverUrl + "/H5/jifenbinfo".
        url = bundle.getString("url", bundle.getString("click_url", ConFigManager.getServerUrl() + "/H5/" + PAGES[type] + (type == 0 ? MyApplication.getInstance().getAccess_token() : "")));
        title = bundle.getString("title", TITLES[type]);
    }
}
