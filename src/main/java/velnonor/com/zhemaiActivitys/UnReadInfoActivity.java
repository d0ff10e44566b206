/*
 * Lists the support replies to the user's feedback. onCreate requests the feedback list (message
 * 555). The handler flattens every reply of every feedback into one row, stores the rows in
 * MyApplication, sets unread_msg_count to "0" and binds them to lv_info with a two-line system
 * layout. A 404 only toasts; a non-"0" error toasts the server's info and leaves the list empty.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.URLAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息：客服对意见反馈的回复。服务器在取反馈列表时把未读数清零
 */
public class UnReadInfoActivity extends Activity {
    private Context context;
    private ListView lv_info;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 555) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getData().getString("response"));
                    if (!jsonObject.getString("error").equals("0")) {
                        Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray rows = jsonObject.getJSONArray("rows");
                    ArrayList<Map<String, String>> infos = new ArrayList<Map<String, String>>();
                    // Rows come from replies, not feedbacks: two feedbacks with 3 and 0 replies
                    // give 3 rows, each titled with its own feedback's content and addtime.
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        JSONArray reback = row.getJSONArray("reback");
                        for (int j = 0; j < reback.length(); j++) {
                            Map<String, String> info = new HashMap<String, String>();
                            info.put("content", reback.getJSONObject(j).getString("content"));
                            info.put("title", "反馈：" + row.getString("content") + "  " + row.getString("addtime"));
                            infos.add(info);
                        }
                    }
                    // Shared state is updated only after the whole array has parsed; a
                    // JSONException midway leaves the previous list and count untouched.
                    MyApplication.getInstance().setUnReadInfos(infos);
                    MyApplication.getInstance().unread_msg_count = "0";
                    // tv_ur_empty shows when the parsed list has no rows, which includes feedback
                    // that has no replies yet.
                    lv_info.setEmptyView(findViewById(R.id.tv_ur_empty));
                    // content fills text1 and title fills text2 of simple_list_item_2, so the
                    // reply is the main line and its feedback the subline.
                    lv_info.setAdapter(new SimpleAdapter(context, infos, android.R.layout.simple_list_item_2,
                            new String[]{"content", "title"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.unread_info);
        context = this;
        lv_info = findViewById(R.id.lv_ur_info);
        InforAPIUtils.apiRequest(URLAPI.getFeedbacksURL, null, null, handler, 555);
    }

    public void back(View v) {
        finish();
    }
}
