/*
 * Adds even spacing around the items of a grid with a fixed column count.
 */
package com.zenvitor.library.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewItemDecortion extends RecyclerView.ItemDecoration{
	int column;
	int space;
	public RecyclerViewItemDecortion(int column, int space){
		this.column = column;
		this.space = space;
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.top = space/2;
		outRect.bottom = space/2;
		// With column 3 and space 10, positions 0, 1 and 2 get left/right offsets of 10/5, 5/5 and
		// 5/10, so neighbours sit 10 apart. Column must not be zero.
		if(parent.getChildLayoutPosition(view)%column == 0) {
			outRect.left = space;
			outRect.right = space/2;
		} else if((parent.getChildLayoutPosition(view) + 1)%column == 0){
			outRect.left = space/2;
			outRect.right = space;
		} else {
			outRect.left = space/2;
			outRect.right = space/2;
		}
	}
}
