/*
 * Shows a search box and opens SearchNewActivity with the typed text under the "key" extra when
 * the user submits it from the keyboard. onCreateView inflates the layout and keeps the hosting
 * activity as the context. It then calls initView, which finds the search field in the inflated
 * view and attaches the listener that starts the activity.
 */
package velnonor.com.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import velnonor.com.R;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.SearchNewActivity;

/**
 * 新的搜索碎片
 */
public class ScFanliFragment extends Fragment {
    private View view;
    private EditText et_search;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the listener can later build the Intent and start the activity; it is the
        // activity that hosts the fragment when the view is created.
        context = getActivity();
        view = inflater.inflate(R.layout.fragmentsou, container, false);
        // initView reads from view, so it has to run after the inflate above has assigned it.
        initView();
        return view;
    }

    public void initView() {
        et_search = view.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter arrives as a key event, once for key-down and once for key-up
                // (both may carry IME_ACTION_SEARCH), and only the key-down searches. The event is
                // null for soft-keyboard actions, so it is checked for null before it is read.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {//回车
                    MyLogUtil.showLog("传递搜索参数");
                    String key = et_search.getText().toString();
                    // Empty text falls through to return false, so pressing search in an empty box
                    // starts nothing and the keyboard handles the action in its default way.
                    if (key != null && !key.equals("")) {
                        Intent intent = new Intent(context, SearchNewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("key", key);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Returning true marks the action consumed, so the editor does not also
                        // apply its default handling.
                        return true;
                    }
                }
                // Reached for the key-up half of an Enter press, for other editor actions and for
                // empty text.
                return false;
            }
        });
    }
}
