package com.custom.vg.list;

import android.widget.BaseAdapter;

/**
 * Stand-in for the CustomListView library's adapter base (type only): a plain list adapter.
 */
public abstract class CustomAdapter extends BaseAdapter {
}
