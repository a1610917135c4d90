/*
 * View helpers: one sets text on a child found by id, the other redraws a single list row by
 * having the adapter rebind that row's existing child view.
 */
package app.adconfig;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.util.AppLog;

/**
 * Usage:View的工具类
 */
public class ViewUtils {
	/** 按id设置子TextView的文字，找不到时返回null */
	public static TextView setTextById(View view,int id,String text)
	{
		if(view != null)
		{
			View child = view.findViewById(id);
			if(child != null)
			{
				// The cast requires the child to be a TextView; any other view type throws
				// ClassCastException.
				TextView tv = (TextView)child;
				tv.setText(text);
				return tv;
			}
		}
		return null;
	}
	
	/** 更新某个Item的内容，不是使用notifyDataSetChanged这种全部的 */
	public static void refreshItem(ListView mListView,BaseAdapter mListAdapter, int position)
	{
		if(mListView == null || mListAdapter == null)return;
		
		int firstVisibleItem;  // 获取当前可视区域, 第一个Item项索引
		int lastVisibleItem;   // 获取当前可视区域, 最后的Item项索引
		firstVisibleItem = mListView.getFirstVisiblePosition();
		lastVisibleItem = mListView.getLastVisiblePosition();
		
		int currentItem;       // 全局索引  ===> 可视区域索引
		// Adding the header count turns an adapter position into a list position. For example,
		// position 5 with 1 header is list position 6, and with the first visible row at 4 it
		// becomes child 2. Rows outside the visible range are left alone.
		currentItem = position + mListView.getHeaderViewsCount();
		
		if(currentItem < firstVisibleItem || currentItem > lastVisibleItem)return;  // 若不在当前可视区域, 跳出函数
		
		currentItem = currentItem - firstVisibleItem;  // 适配器索引  ===> 可视区域索引
		
		try 
		{
			View view = mListView.getChildAt(currentItem);
			// The visible row is passed as convertView so the adapter rebinds it in place; the
			// view that getView returns is ignored.
			if(view != null)mListAdapter.getView(position, view, mListView);
		}catch(Exception ex)
		{
			AppLog.debug("initUI", "更新进度失败");
		}
	}
	
}
