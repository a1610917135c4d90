/*
 * Keeps one BadgeView per target view in a static SparseArray keyed by the view's id, creating it
 * on the first show and reusing it on later shows. showBadge supplies white text on red and
 * delegates to showStyledBadge. hideBadge only hides the cached badge, while removeBadge hides it
 * and then drops it from the cache, so the next show builds a new badge.
 */
package app.adconfig;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import cn.lordevia.ui.tool.BadgeView;

/**
 * Usage:显示角标
 */
public class BadgeUtils {

	//管理徽章的缓存
	private static SparseArray<BadgeView> badges = new SparseArray<BadgeView>();
	
	/** 移除一个徽章 */
	public static void removeBadge(Context ctx, View targetView){
		int id = targetView.getId();
		hideBadge(ctx, targetView);
		badges.delete(id);
	}
	
	/** 隐藏一个徽章 */
	public static void hideBadge(Context ctx,View targetView){
		int id = targetView.getId();
		BadgeView badge = badges.get(id);
		if(badge != null){
			badge.hide();
		}
	}

	/** 显示一个徽章, 默认为红色背景，白字 */
	public static void showBadge(Context ctx,View targetView,String showNum) {
		showStyledBadge(ctx, targetView, showNum, 2, Color.WHITE, Color.RED);
	}

	/** 显示一个徽章，可以设置文字颜色和背景颜色（位置参数未使用） */
	public static void showStyledBadge(final Context ctx, final View targetView, String showNum,int position,int textcolor,int bgcolor) {
		if(targetView == null)return;
		int id = targetView.getId();
		// Views that share an id share one cached badge; this includes every view with no id set,
		// since they all report View.NO_ID.
		BadgeView badge = badges.get(id);
		if(badge == null){
			badge = new BadgeView(ctx,targetView);
			badges.append(id, badge);
		}
		
		badge.setText(showNum);
		badge.setTextColor(textcolor);
		badge.setBadgeBackgroundColor(bgcolor);
		badge.setTextSize(12);
		badge.show();
	}

}
