/*
 * Backs a list of category rows, each showing a map's "cate_name" value, with the row at position
 * ischeck drawn with a red background and red text.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import velnonor.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KindItemAdapter extends BaseAdapter {
    private ArrayList<Map<String, String>> mykinds;
    private Context mycontext;
    private int ischeck;

    /**
     * Appends one extra category map to the caller's kinds list itself, not to a copy. That list
     * therefore grows by one for each adapter built on it, and the added entry is the last row.
     */
    public KindItemAdapter(Context context, ArrayList<Map<String, String>> kinds, int ischeck) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cate_name", "即将上新");
        kinds.add(map);
        this.mykinds = kinds;
        this.mycontext = context;
        this.ischeck = ischeck;
    }

    @Override
    public int getCount() {
        return mykinds.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return mykinds.get(position);
    }

    public ArrayList<Map<String, String>> getKinds() {
        return mykinds;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> map = getItem(position);

        // A new row is inflated on every call and convertView is not reused, so the highlight
        // styling never carries over to another row.
        View view = LinearLayout.inflate(mycontext, R.layout.item_kind, null);
        TextView textView = view.findViewById(R.id.tv_item_more_kind);
        if (ischeck == position) {
            textView.setBackgroundResource(R.drawable.shape_redbig_ed);
            textView.setTextColor(Color.rgb(244, 30, 77));
        }
        textView.setText(map.get("cate_name"));
        return view;
    }
}
