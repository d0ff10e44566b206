/*
 * Lets the user change their nickname. Back closes the screen and delete clears the field. Any
 * other clicked view, here the save view, checks the typed name's length and characters and sends
 * it to the server with request code 200. The handler shows the server message; on success it
 * stores 693 as the application's last page and closes. Code 404 shows a network-error toast.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.ResponseBean;
import velnonor.com.utils.CheckUtil;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.ResponseUtil;
import velnonor.com.utils.URLAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class ChangeNameActivity extends Activity {
    private ImageView back, delete;
    private EditText getNewName;
    private TextView save;
    private Context nowContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().iscengqing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setContentView(R.layout.change_name2);
        } else {
            setContentView(R.layout.change_name);
        }
        nowContext = this;
        initView();
    }

    private void initView() {
        Mylistener listener = new Mylistener();
        back = this.findViewById(R.id.im_cn_back);
        back.setOnClickListener(listener);
        delete = this.findViewById(R.id.im_cn_delete);
        delete.setOnClickListener(listener);
        save = this.findViewById(R.id.tv_cn_save);
        save.setOnClickListener(listener);
        getNewName = this.findViewById(R.id.et_cn_getnewname);
    }

    /**
     * msg.what is the request code given to InforAPIUtils.apiRequest, or 404 for a network
     * failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:  // 请求成功
                    ResponseBean responseBean = ResponseUtil.getResponseBean(msg.getData());  // 判断服务器响应信息
                    if (responseBean != null) {
                        Toast.makeText(nowContext, responseBean.getInfo(), Toast.LENGTH_SHORT).show();  // 显示请求结果
                        // An error value of "0" means success; 693 is stored as the application's
                        // last page before the screen closes.
                        if (responseBean.getError().equals("0")) {
                            MyApplication.getInstance().setLastpage(693);
                            finish();
                        }
                    }
                    break;
                case 404:  // 网络错误
                    Toast.makeText(nowContext, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
            }
        }
    };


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class Mylistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back and delete return early, so only other views reach the checks below; of the
            // registered views, that is only save.
            switch (v.getId()) {
                case R.id.im_cn_back:
                    finish();
                    return;
                case R.id.im_cn_delete:
                    getNewName.setText("");  // 清空原有文本
                    getNewName.setHint("数字/英文/汉字");  // 重新显示提示信息
                    return;
            }
            String newName = getNewName.getText().toString();  // 获得用户输入的昵称
            // Length counts UTF-16 chars, so a name must be 3 to 12 chars. For example, 2 chars is
            // rejected as too short and 13 as too long.
            if(newName.length()>12){
                Toast.makeText(nowContext,"用户名不能超过12位",Toast.LENGTH_SHORT).show();
                return;
            }
            if(newName.length()<3){
                Toast.makeText(nowContext,"用户名不能小于3位",Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only after both length checks pass. A name check_username rejects shows the
            // special-character or all-digits message.
            if (CheckUtil.check_username(newName)) {
                Map<String, String> params = new HashMap<String, String>();  // 请求参数
                params.put("username", newName);  // 将新昵称加入参数对
                params.put("type", "1");  // 将渠道号加入参数
                InforAPIUtils.apiRequest(URLAPI.modifyUserName, null, params, handler, 200);
            } else {
                Toast.makeText(nowContext, "不能包含特殊字符或者全为数字", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
