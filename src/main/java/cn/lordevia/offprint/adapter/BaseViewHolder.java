/*
 * Wraps a row view and caches its child views by id, so each id is searched with findViewById once
 * per row. The setters fetch the cached view, cast it to the widget type they need and return the
 * holder, so calls can be chained.
 */
package cn.lordevia.offprint.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views= new SparseArray<>();
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException in
     * the caller. An id that is not found stores null and is searched again on the next call.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T getView(int id) {
        //用SparseArray来存储子布局的控件，若果存在则直接从SparseArray中返回
        View view = views.get(id);
        if (view == null) {
            //否则就从条目布局中获取该控件，并且将其加入SparseArray
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    //设置图片
    public BaseViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ((ImageView)getView(id)).setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageUrl(int id, String url) {
        ImageView imageView = getView(id);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int imgId){
        ((ImageView)getView(id)).setImageResource(imgId);
        return this;
    }

    /**
     * Uses the setText overload that takes a string resource id, unlike setText below, which takes
     * the text itself.
     */
    public BaseViewHolder setTextResource(int id, int strId) {
        ((TextView)getView(id)).setText(strId);
        return this;
    }

    public BaseViewHolder setText(int id, String text) {
        ((TextView)getView(id)).setText(text);
        return this;
    }
}
