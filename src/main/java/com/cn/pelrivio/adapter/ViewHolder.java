/*
 * Caches the child views of one inflated list row. The first get for a row inflates the layout and
 * stores the holder in the row's tag, and later gets with that row as convertView return the same
 * holder. getView looks each id up once and then serves it from a SparseArray. The setters return
 * the holder so that calls can be chained.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.pelrivio.manager.ImageLoadManager;

/**
 * 列表项视图缓存，按 id 缓存已查找到的子视图
 */
public class ViewHolder {
	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;
	private Context mContext;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params while leaving the adding of the row to the ListView.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Relies on every recycled convertView having been made by this class, so that its tag
		// holds a holder.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// A miss stores whatever findViewById returns, including null for an id that is not in
			// the layout.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageByURL(int viewId, String url) {
		ImageLoadManager.getInstance(mContext).displayImage(url, (ImageView) getView(viewId));
		return this;
	}
}
