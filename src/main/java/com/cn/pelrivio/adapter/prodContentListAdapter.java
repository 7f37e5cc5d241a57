/*
 * Binds laundry products to rows with pictures, the new price, the old price struck through, and a
 * NumberPickLayout count editor. Count changes update the item's prodCount in place and report the
 * direction and size of the change to a callback. Which row's count field was touched last is kept
 * in the adapter, so that row can get focus back after a rebind.
 */
package com.cn.pelrivio.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.pelrivio.R;
import com.cn.pelrivio.network.NetConstants;
import com.cn.pelrivio.networkbean.ProdInfo;
import com.cn.pelrivio.widget.NumberPickLayout;

import java.util.List;

public class prodContentListAdapter extends CommonAdapter<ProdInfo> {
	/**
	 * Position of the row whose count field was last touched; a row with that position asks for
	 * focus again when rebound; -1 until a count field is touched.
	 */
	private int index = -1;
	/**
	 * May be null; count changes are then still written to the item but not reported.
	 */
	private ProdCountChangeCallback callback;
	/**
	 * When true, each bind calls setIsSoftStateHidden(true) on the picker. Set through
	 * DisableTextChanged, and cleared when a count field is touched.
	 */
	private boolean isDisable=false;

	public prodContentListAdapter(Context context, List<ProdInfo> data,ProdCountChangeCallback callback) {
		super(context, data, R.layout.view_item_laundry_content);
		this.callback = callback;
	}

	@Override
	public void convert(ViewHolder holder, final ProdInfo item, final int position) {
		holder.setImageByURL(R.id.ivShirt, NetConstants.HOST+item.icon);
		holder.setText(R.id.tvProdItemName, item.product_name);
		holder.setText(R.id.tvProdItemNewPrice, item.new_price+"元");
		TextView tv = (TextView) holder.getView(R.id.tvProdItemOldPrice);
		tv.setText(item.old_price+"元");
		// The strike-through paint flag shows the old price crossed out.
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		final NumberPickLayout np = (NumberPickLayout) holder.getView(R.id.npProdItemCount);
		np.getProdEdit().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event records the row and clears the disable flag, so a touch
				// that is cancelled changes nothing.
				if(event.getAction()==MotionEvent.ACTION_UP){
					index = position;
					DisableTextChanged(false);
					np.setIsSoftStateHidden(false);
				}				
				// Returning false lets the edit field handle the touch as usual, so it still takes
				// focus and shows the cursor.
				return false;
			}
		});
		// Focus is cleared first, because a recycled view may still hold focus from another
		// position. Only the row matching index asks for it again.
		np.getProdEdit().clearFocus();
		if(index!=-1&&index==position){
			np.getProdEdit().requestFocus();
		}
		
		if(isDisable){
			np.setIsSoftStateHidden(true);
		}else{
			np.setIsSoftStateHidden(false);
		}
		// Moves the cursor to the end of the text the field holds now.
		np.getProdEdit().setSelection(np.getProdEdit().getText().length());             
		np.setCurNumber(item.prodCount);
		np.setOnNumberChangeListener(new NumberPickLayout.OnNumberChangeListener() {
			
			@Override
			public void onChanged(int curNum, boolean isAdd) {
				boolean isIncrease = false;
				int count = 0;
				// The new value is compared with the stored count; going from 2 to 5 reports an
				// increase of 3 and stores 5.
				if(item.prodCount>curNum){
					isIncrease=false;
					count = item.prodCount-curNum;
					item.prodCount = curNum;
					Log.e("user", item.prodCount+" + "+item.id);
				}else if(item.prodCount<curNum){
					isIncrease=true;
					count = curNum-item.prodCount;
					item.prodCount = curNum;
					Log.e("user", item.prodCount+" _ "+item.id);
				}else{
					return;
				}
				if(callback!=null){
					callback.onCountChanged(item,isIncrease, count);
				}
			}
		});
	}
	/**
	 * Takes effect at the next bind of each row, not on rows already shown.
	 */
	public void DisableTextChanged(boolean flag){
		this.isDisable=flag;
	}
	/**
	 * count is always the positive difference between the old and new values; isIncrease gives the
	 * direction.
	 */
	public interface ProdCountChangeCallback{
		public void onCountChanged(ProdInfo prod,boolean isIncrease, int count);
	}
}
