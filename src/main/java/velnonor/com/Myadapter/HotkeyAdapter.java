/*
 * Supplies hot-search keywords from a fixed array to a `CustomAdapter`-based view, with one
 * inflated label per keyword. The first three keywords get a highlighted background and red text.
 * The rest get the normal background and grey text.
 */
package velnonor.com.Myadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;

import velnonor.com.R;

public class HotkeyAdapter extends CustomAdapter {
    private Context context;
    private String[] keys;
    /**
     * Holds only the label bound last. Each `getView` call overwrites it.
     */
    private TextView tvkey;
    public HotkeyAdapter(Context context, String[] keys){
        this.context = context;
        this.keys = keys;
    }
    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. `convertView` is ignored, so no view is reused.
        convertView = LinearLayout.inflate(context, R.layout.item_hotkey, null);
        tvkey = convertView.findViewById(R.id.tvkey);
        // Positions 0, 1 and 2 are highlighted. For example, a fourth key at position 3 is drawn
        // in the normal style.
        if(position < 3){
            tvkey.setBackgroundResource(R.drawable.shape_hot_key_focus);
            tvkey.setTextColor(Color.RED);
        }else{
            tvkey.setBackgroundResource(R.drawable.shape_hotkey);
            tvkey.setTextColor(context.getResources().getColor(R.color.color666));
        }
        tvkey.setText(getItem(position).toString());
        return convertView;
    }
}
