/*
 * Feeds a grid of layout buttons to the keyboard: the first five positions get the backgrounds
 * lay1 to lay5, and every button forwards its position to the input method's gridLayoutClick. The
 * list's strings only set how many cells exist; they are not put on the buttons.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.SimpleIME;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {

	Context mContext = null;
    ArrayList<String> buttonNameArrayList;
    private LayoutInflater infalter;
	
	public HorizontalAdapter(Context applicationContext, ArrayList<String> buttonNameArray) {
		this.mContext = applicationContext;
		buttonNameArrayList=buttonNameArray;
		
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return buttonNameArrayList.size();
	}

	@Override
	public String getItem(int position) {
		return buttonNameArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view==null) {
			view = infalter.inflate(R.layout.cutom_grid_item,null);
			viewHolder = new ViewHolder();
			viewHolder.btn=(Button)view.findViewById(R.id.GridItemButton);

			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}
		
		// Positions 5 and up leave the button's background unchanged.
		switch (position) {
		case 0:
			viewHolder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			viewHolder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			viewHolder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			viewHolder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			viewHolder.btn.setBackgroundResource(R.drawable.lay5);
			break;
		default:
			break;
		}
		// The listener casts the static SimpleIME.ims to SimpleIME, so that field must hold a
		// SimpleIME instance when a button is tapped; the position is captured anew on each bind.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.ims).gridLayoutClick(position);
				
			}
		});
		
		return view;
	}
	
	
	/**
	 * Caches the cell's button in the view tag.
	 */
	static class ViewHolder{
		protected Button btn;
	}

}
