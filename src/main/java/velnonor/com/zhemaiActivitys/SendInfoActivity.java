/*
 * Shows the user's feedback history and sends new feedback messages. onCreate requests the history
 * at once with request code 555, and the send button posts the typed text with code 123.
 * InforAPIUtils delivers each result to the handler using the same code as msg.what, and 404
 * signals a network failure. A successful send triggers another 555 request, whose rows are stored
 * through MyApplication.setInfos before a new SendInfoAdapter is attached to the list.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.Myadapter.SendInfoAdapter;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ResponseBean;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendInfoActivity extends Activity {
    private ListView sendinListview;
    private Context myContext;
    private Button bt_send;
    private EditText et_getinfo;
    private SendInfoAdapter sendInfoAdapter;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_send_info);
    myContext = this;
    initView();
    // Loads the history as soon as the screen opens, with no extra headers or parameters.
    InforAPIUtils.apiRequest(URLAPI.getFeedbacksURL,  null, null, handler, 555);
    bt_send.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String info = et_getinfo.getText().toString();
            // The list scrolls back to the top on every tap, even when the send is rejected.
            sendinListview.setSelection(0);
            // Only a completely empty message is rejected; text of spaces alone is still sent.
            if (info.equals("")) {
                Toast.makeText(myContext, "请输入消息", Toast.LENGTH_SHORT).show();
                return;
            }
            MyLogUtil.showLog("点击发送消息" + info);
            Map<String, String> params = new HashMap<String, String>();
            params.put("message", info);
            params.put("type", 1 + "");
            InforAPIUtils.apiRequest(URLAPI.sendFeedbackMessage, null, params, handler, 123);
        }
    });
    MyLogUtil.showLog("设置删除按钮");

}

private void initView() {
      MyLogUtil.showLog("初始化界面");
           sendinListview = findViewById(R.id.lv_si_info);
            bt_send = findViewById(R.id.bt_si_send);
          et_getinfo = findViewById(R.id.et_si_getinfo);

}


@Override
public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
}

@Override
public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
}
/**
 * Takes a View so it can be bound as a click handler; it only closes the screen.
 */
public void back(View v) {
    finish();
}

@Override
protected void onDestroy() {
    super.onDestroy();
}




  /**
   * msg.what matches the code given to apiRequest: 123 for sending, 555 for loading history and
   * 404 for a failed connection.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==123){//发送消息
       ResponseBean responseBean=ResponseUtil.getResponseBean(msg.getData());
       // An unparseable send result is dropped silently, and the typed text stays in the box.
       if(responseBean==null)return;
            // Error "0" means the send succeeded, so the history is fetched again instead of
            // adding the message locally; otherwise the server's info text is shown.
            if (responseBean.getError().equals("0")) {
                InforAPIUtils.apiRequest(URLAPI.getFeedbacksURL,  null, null, handler, 555);
            } else {
                Toast.makeText(myContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
            }
        }
       else if(msg.what==555){//获取历史消息
        try {
            // The raw body comes under "response"; on a JSONException the list keeps its old
            // contents.
            JSONObject jsonObject=new JSONObject(msg.getData().getString("response"));
            MyLogUtil.showLog("响应JSON信息>"+jsonObject.toString());
            // A nonzero error code leaves the screen unchanged with no message to the user.
            if (jsonObject.getString("error").equals("0")) {
                MyLogUtil.showLog("获取成功");
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                ArrayList<Map<String, String>> infos = new ArrayList<Map<String, String>>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> info = new HashMap<String, String>();
                    String title = jsonArray.getJSONObject(i).getString("title");
                    String content = jsonArray.getJSONObject(i).getString("content");
                    String time = jsonArray.getJSONObject(i).getString("addtime");
                        // Only the first reply's content is kept. isNull(0) is also true for an
                        // empty array, so entries without replies get no "reback" key, while a
                        // missing "reback" field throws and aborts the whole parse.
                        JSONArray reback = jsonArray.getJSONObject(i).getJSONArray("reback");
                        if (!reback.isNull(0)) {
                            info.put("reback", reback.getJSONObject(0).getString("content"));
                    }
                    MyLogUtil.showLog("title的值" + title);
                    MyLogUtil.showLog("content的值" + content);
                    MyLogUtil.showLog("time的值" + time);
                    info.put("title", title);
                    info.put("content", content);
                    info.put("time", time);
                    infos.add(info);
                }
                MyApplication.getInstance().setInfos(infos);
                MyLogUtil.showLog("获取历史反馈信息");
                sendInfoAdapter = new SendInfoAdapter(myContext);
                sendinListview.setAdapter(sendInfoAdapter);
                // The input is cleared only here, after the refreshed history has loaded, so text
                // whose send failed stays in the box.
                et_getinfo.setText("");
                sendinListview.setSelection(0);
            }

        } catch (JSONException e) {
            MyLogUtil.showLog("获取历史反馈信息出错" + e.toString());
            e.printStackTrace();
        }

    }else if(msg.what==404){
            Toast.makeText(myContext, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
        }
    }
};
}
