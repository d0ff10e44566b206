/*
 * Search entry screen. The user types a keyword, and toSearch, reached from the search handler,
 * the keyboard's search or Enter key and the bt_back click, decides where the search goes. A guest
 * (uid "0") is sent to login first. Otherwise configuration flags choose between the in-app
 * results screen SearchNewActivity and a web search in AitaoBaoH5Activity. The web path goes
 * through dialog, which shows a rebate tip unless the user has opted out in the "toaitaobao"
 * preferences, and initkeyboard keeps the clear icon in step with the field's text.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.widget.CustomDialog;

public class SearchActivity extends Activity {
    private EditText et_search;
    private Bundle bundle;
    private Button bt_back;
    private ImageView iv_delete_icon;
    /**
     * Set to true when the starting intent carries any "home" extra, whatever its value; it
     * decides which config flag toSearch checks.
     */
    private boolean home = false;
    private Context context;
    private MyApplication myApplication;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getInstance();
        setContentView(R.layout.layout_search);
        context = this;
        String str = getIntent().getStringExtra("home");
        if (str != null) {
            this.home = true;
        }
        initView();
    }

    private void initView() {
        iv_delete_icon = findViewById(R.id.iv_delete_icon);
        et_search = findViewById(R.id.et_search);
        bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSearch();
            }
        });
        iv_delete_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                et_search.setText("");
                iv_delete_icon.setVisibility(View.GONE);
            }
        });
        initkeyboard();

    }

    /**
     * The flag defaults to true, so the tip appears until it is turned off. Both buttons continue
     * to toaitaobao with the same text, and only "不再提示" stores false so that later calls go
     * straight through the else branch.
     */
    private void dialog(final String str) {
        SharedPreferences sp = context.getSharedPreferences("toaitaobao",
                Context.MODE_PRIVATE);
        boolean toaitaobao = sp.getBoolean("toaitaobao", true);
        if (toaitaobao) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle("返利小贴士");
            builder.setMessage("即将进入淘宝，下单就有返利哦～确认收货后返利到返利联盟");
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    toaitaobao(str);
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The same file read above. commit writes
                    // synchronously, so the flag is stored before leaving for the result page.
                    SharedPreferences.Editor editor = context
                            .getSharedPreferences("toaitaobao", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("toaitaobao", false);
                    editor.commit();
                    toaitaobao(str);
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } else {
            toaitaobao(str);
        }
    }

    private void toaitaobao(String key) {
        Intent intent = new Intent(context,AitaoBaoH5Activity.class);
        // The key and uid are appended with "&", so the configured search_url must already contain
        // its own query part. The key goes in exactly as typed, and getUserMainInfor must return a
        // user here.
        String url = myApplication.configInfos.getSearch_url()+"&q="+ key+
                "&unid="+ this.myApplication.getUserMainInfor().getUid();
        intent.putExtra("url",url);
        MyLogUtil.showLog("爱淘宝连接"+url);
        this.context.startActivity(intent);
    }

    /**
     * Has the public (View) signature that an android:onClick layout attribute requires, and runs
     * the same path as the keyboard search action.
     */
    public void search(View view) {
        toSearch();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Takes a comma-joined list of quoted words. For ["a","b","c"], split gives ["a" then "b" then
     * "c"]; the first piece is cut from index 2 and the others from index 1, each up to its last
     * quote, which yields a, b, c. The result is also stored in MyApplication's hotkey before
     * being returned.
     */
    private String[] initHotKesStr(String hotKeys) {
        if (hotKeys == null)
            return null;
        String[] keywords = hotKeys.split(",");
        String[] keys = new String[keywords.length];
        for (int i = 0; i < keywords.length; i++){
            if (i == 0){
                String str = keywords[0].substring(2, keywords[0].lastIndexOf("\""));
                Log.e("关键字",str);
                keys[i] = str;
            }else{
                if (i == keywords.length - 1){
                    String str = keywords[i].substring(1, keywords[i].lastIndexOf("\""));
                    Log.e("关键字",str);
                    keys[i] = str;
                }else{
                    String str = keywords[i].substring(1, keywords[i].lastIndexOf("\""));
                    Log.e("关键字",str);
                    keys[i] = str;

                }
            }
        }
        MyApplication.getInstance().hotkey.setHotkey(keys);
        return keys;
    }


    protected void onRestart(){
        super.onRestart();
        // Fetches the application singleton again when the activity comes back from the stopped
        // state.
        myApplication = MyApplication.getInstance();
    }
    /**
     * Fallback keywords for an empty field: toSearch uses the first entry whenever this array is
     * non-null.
     */
    private String[] mykeys;

    protected void onDestroy(){
        super.onDestroy();
    }

    private void toSearch(){
        MyLogUtil.showLog("getHomeSearchType"+myApplication.configInfos.getHomeSearchType());
        // A uid of "0" marks a guest; lastpage 756 is recorded before LoginActivity opens.
        if (myApplication.getUserMainInfor().getUid().equals("0")){
            Intent intent = new Intent(context,LoginActivity.class);
            myApplication.setLastpage(756);
            context.startActivity(intent);
        }else{
                if (home) {
                    // On the home path, "1" selects the in-app search and any other value the web
                    // path. The non-home branch below tests searchType the other way round, where
                    // "2" selects the web path.
                    if (myApplication.configInfos.getHomeSearchType().equals("1")){
                        //自建搜索

                        Intent intent = new Intent(this.context,SearchNewActivity.class);
                        Bundle extras =new Bundle();
                        // Keyword precedence: the typed text, else mykeys[0], else the built-in
                        // default "衣服".
                        if ((!et_search.getText().toString().equals(""))&&(et_search.getText()!= null)){
                            extras.putString("key", et_search.getText().toString());
                        }else{
                            if (mykeys!=null){
                                extras.putString("key", mykeys[0]);
                            }else{
                                extras.putString("key", "衣服");
                            }

                        }
                        intent.putExtras(extras);
                        context.startActivity(intent);
                    } else
                        dialog(et_search.getText().toString());
                } else {
                    if ( myApplication.configInfos.getSearchType().equals("2")){
                        dialog(et_search.getText().toString());
                    }else{
                        //自建搜索

                        Intent intent = new Intent(this.context,SearchNewActivity.class);
                        Bundle extras =new Bundle();
                        // Same keyword precedence as in the home branch.
                        if ((!et_search.getText().toString().equals(""))&&(et_search.getText()!= null)){
                            extras.putString("key", et_search.getText().toString());
                        }else{
                            if (mykeys!=null){
                                extras.putString("key", mykeys[0]);
                            }else{
                                extras.putString("key", "衣服");
                            }

                        }
                        intent.putExtras(extras);
                        context.startActivity(intent);
                    }
                }
        }

    }


    /**
     * 搜索框及键盘的事件监听
     */

    private void initkeyboard() {
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only when the field has text; losing focus leaves
                // the icon as it is.
                if (hasFocus) {
                    if (!et_search.getText().toString().equals("")) {
                        iv_delete_icon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyLogUtil.showLog("start==" + start + "count==" + count + "before==" + before);
                // count is the number of characters inserted at start. A select-all delete of
                // "abc" arrives as start 0, before 3, count 0 and hides the icon, while any
                // insertion shows it.
                if (start == 0 && count == 0) {
                    iv_delete_icon.setVisibility(View.GONE);
                } else {
                    iv_delete_icon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the null check; returning true
                // consumes the action so the editor does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH|| (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    MyLogUtil.showLog("传递搜索参数");
                    toSearch();
                    return true;
                }
                return false;
            }
        });
    }

    //教程跳转
    public void tojiaocheng(View view){
        // Opens H5SimpleActivity with the int extra type set to 8.
        Intent intent = new Intent(context, H5SimpleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",8);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
