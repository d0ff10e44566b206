/*
 * Binds each withdrawal row map to item_moneyinfo, copying "status", "money" and "addtime" into
 * the three text views in that order. Only the status text is rewritten into a readable label
 * before it is shown.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import velnonor.com.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提现记录：状态、金额、时间，用收入明细的item_moneyinfo
 */
public class TiXianInfoAdapter extends SimpleAdapter {

    public TiXianInfoAdapter(Context context, ArrayList<Map<String, String>> tixianInfos) {
        super(context, tixianInfos, R.layout.item_moneyinfo, new String[] { "status", "money", "addtime" },
                new int[] { R.id.tv_moneyinfo_event, R.id.tv_moneyinfo_money, R.id.tv_moneyinfo_time });
    }

    /**状态"0"为处理中（维权期内），其它为已完成*/
    @Override
    public void setViewText(TextView v, String text) {
        // Only the event view gets the status. "0" shows the processing label and every other
        // value, such as "1", shows the completed label; money and time pass through unchanged.
        if (v.getId() == R.id.tv_moneyinfo_event) {
            text = text.equals("0") ? "处理中" : "已完成";
        }
        super.setViewText(v, text);
    }
}
