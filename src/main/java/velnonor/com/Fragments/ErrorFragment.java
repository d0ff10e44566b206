/*
 * Fragment that shows the fragment_error_net layout and ties its reload button to
 * MainActivity.reloadurl. A tap makes the tapped button non-clickable before it reloads, so
 * further taps do not fire until something sets it clickable again. A handler message with what
 * 404 makes the button clickable again and reloads as well. setMain must be called before either
 * path runs, because both use mainActivity.
 */
package velnonor.com.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import velnonor.com.R;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.zhemaiActivitys.MainActivity;

public class ErrorFragment extends Fragment {
    private LayoutInflater home_inflater;
    private MainActivity mainActivity;
    private View view;
    private ViewGroup home_container;

    public Button btn_re_load;

    /**
     * Bound to the looper of the thread that creates the fragment; only what code 404 is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 404:
                    btn_re_load.setClickable(true);
                    if (btn_re_load.isClickable()) {
                        MyLogUtil.showLog("5秒自动请求");
                        relaod();
                    }
                    break;
            }
        }
    };

    public Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        home_inflater = inflater;
        return initView();
    }

    public void setMain(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private View initView() {
        // home_container is never assigned, so the layout is inflated with a null parent and
        // attachToRoot false; the fragment framework adds the returned view to its container.
        view = home_inflater.inflate(R.layout.fragment_error_net, home_container, false);
        MyLogUtil.showLog("网络异常initView");
        btn_re_load = view.findViewById(R.id.btn_re_load);
        btn_re_load.setClickable(true);
        btn_re_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                MyLogUtil.showLog("点击重新加载");
                mainActivity.reloadurl();
            }
        });
        return view;

    }

    private void relaod() {
        mainActivity.reloadurl();
    }

    /**
     * Returns the inflated root view, not the button, and is null until onCreateView has run.
     */
    public View getButton() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
