/*
 * Shows the mall rebate list: onCreate builds a Scfanlilistview with the single request parameter
 * p set to "1" and puts the view from its showView into fl_sc_content; back closes the screen.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import velnonor.com.R;
import velnonor.com.widget.Scfanlilistview;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城返利：商城列表
 */
public class ShangchengfanliActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangchengfanli);
        Map<String, String> map = new HashMap<>();
        map.put("p", "1");
        ((FrameLayout) findViewById(R.id.fl_sc_content)).addView(new Scfanlilistview(this, map).showView());
    }

    public void back(View v) {
        finish();
    }
}
