/*
 * Fills a ListView with chapter rows mixed with ad rows, and ad rows show a cached native ad under
 * the key "play". A view with no tag is inflated for its type and tagged with its helper, and a
 * tagged view reuses that helper. bindPlayItem marks the chapter PlayManager reports as current
 * with a running animation and the playing text colour. It then sets the action text from the
 * chapter's download status. The action's tag holds the data index, and taps go to the shared
 * listener except for cached or in-progress chapters.
 */
package cn.lordevia.offprint.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.gdt.AdManager;
import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.player.PlayManager;

import java.util.List;

public class PlayListAdapter extends BaseListAdapter<ChapterInfo> {

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 类型 0 为数据项，1 为广告项
        final int type = getItemViewType(position);

        PlayViewHolder holder = null;
        ViewGroup adContainer = null;
        // Unlike the other list adapters, the untagged case is checked first, and tagged views are
        // sorted by the class of their tag afterwards.
        if (convertView == null || convertView.getTag() == null){
            if (type == TYPE_ITEM){
                convertView = getInflater().inflate(R.layout.novel_item_chapter, parent, false);

                holder = new PlayViewHolder(this);

                holder.title = (TextView) convertView.findViewById(R.id.novel_chapter_title);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.playing_icon);
                holder.action = (TextView) convertView.findViewById(R.id.download_flag);

                // The animation drawable is set once at inflate, so each bind can cast getDrawable
                // to AnimationDrawable.
                holder.playIcon.setImageResource(R.drawable.sound_play_animation);

                convertView.setTag(holder);
            } else if (type == TYPE_HEADER)
            {
                convertView = getInflater().inflate(R.layout.list_item_ad, parent, false);
                adContainer = (ViewGroup) convertView.findViewById(R.id.adLayout);

                convertView.setTag(adContainer);
            }
        } else if (convertView.getTag() instanceof PlayViewHolder)
            holder = (PlayViewHolder) convertView.getTag();
        else if (convertView.getTag() instanceof ViewGroup)
            adContainer = (ViewGroup) convertView.getTag();

        if (TYPE_HEADER == type)
            AdManager.getDefault().getDelegate().showCachedNative(getCacheKey(), adContainer, position);
        else if (type == TYPE_ITEM)
            bindPlayItem(holder, toDataPosition(position));
        return convertView;
    }

    @Override
    protected String getCacheKey() {
        return "play";
    }

    /**
     * Every bind resets title colour, icon, action look, size, tag and listener, because a
     * recycled row keeps whatever the last chapter set.
     */
    private void bindPlayItem(final PlayViewHolder vh, final int position){

        final List<ChapterInfo> items = this.items;
        if (items == null || items.size() == 0)
            return;

        final ChapterInfo chapterItem = getItem(position);
        if (chapterItem == null)
            return;

        vh.title.setText(chapterItem.title);
        vh.title.setTextColor(App.getInstance().getResources().getColor(R.color.default_title_color));

        if (vh.playIcon != null) {
            // The chapter size field holds its resource id, the id that getCurrentItemId returns,
            // so it picks the row that is playing.
            if (chapterItem.size == PlayManager.getInstance().getCurrentItemId()) {
                // Stopping before starting makes the animation run even when it was already marked
                // as running.
                AnimationDrawable ad = (AnimationDrawable) vh.playIcon.getDrawable();
                ad.stop();
                ad.start();

                vh.title.setTextColor(App.getInstance().getResources().getColor(R.color.color_playing_list_text));

                vh.playIcon.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the action's space in the row, unlike the icon, which GONE
                // removes.
                vh.action.setVisibility(View.INVISIBLE);
            } else {
                AnimationDrawable ad = (AnimationDrawable) vh.playIcon.getDrawable();
                ad.stop();

                vh.playIcon.setVisibility(View.GONE);
                vh.action.setVisibility(View.VISIBLE);
            }
        }

        // These defaults are set before the switch, because the switch changes only some of them
        // for each status.
        vh.action.setBackgroundResource(R.drawable.selector_download_button);
        vh.action.setTextColor(App.getInstance().getResources().getColor(R.color.color_primary));

        vh.action.setTag(position);
        vh.action.setOnClickListener(itemClickListener);
        // 20 is the default size, and FAILED and PAUSE shrink it to 16.
        vh.action.setTextSize(20);


        // COMPELETED and the three in-progress states drop the click listener, while FAILED, PAUSE
        // and the default keep it.
        switch (chapterItem.status) {
            case COMPELETED:
                vh.action.setText("已缓存");
                // The colour string is fully transparent, so the selector background set above is
                // hidden.
                vh.action.setBackgroundColor(Color.parseColor("#00000000"));
                vh.action.setTextColor(App.getInstance().getResources().getColor(R.color.color_playing_list_text));
                vh.action.setOnClickListener(null);
                break;
            case PREPARING:
            case DOWNLODING:
            case WAITING:
                vh.action.setText("缓存中");
                vh.action.setBackgroundColor(Color.parseColor("#00000000"));
                vh.action.setTextColor(App.getInstance().getResources().getColor(R.color.color_playing_list_text));
                vh.action.setOnClickListener(null);
                break;
            case FAILED:
                vh.action.setText("错误了");
                vh.action.setTextSize(16);
                vh.action.setTextColor(App.getInstance().getResources().getColor(R.color.color_alert));
                break;
            case PAUSE:
                vh.action.setText("暂停中");
                vh.action.setTextSize(16);
                vh.action.setTextColor(App.getInstance().getResources().getColor(R.color.color_alert));
                break;
            default:
                vh.action.setText("缓存");
        }
    }

    /**
     * Only records the ListView in the inherited listView field.
     */
    @Override
    public void bindListView(ListView lv){
        listView = lv;
    }

}
