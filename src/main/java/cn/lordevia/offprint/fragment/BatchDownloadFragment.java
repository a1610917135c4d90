/*
 * Screen for choosing chapters of the current book to download in bulk. The list shows the
 * chapters of the shared cache adapter. A BatchDownloadManager singleton is attached and started
 * when the view is created, and row clicks reach that manager through ListItemClickListener. The
 * public methods let callers read all chapters or only the selected ones, redraw the list or a
 * single row, and update the header's count, select-all icon and download button.
 */
package cn.lordevia.offprint.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.AdapterHub;
import cn.lordevia.offprint.adapter.CacheAdapter;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.fragment.batch.download.BatchDownloadManager;
import cn.lordevia.offprint.util.ColorMatrixHelper;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.ui.tool.KwListView;

import app.adconfig.FragmentNavigator;
import app.adconfig.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量下载
 *
 */
public class BatchDownloadFragment extends BaseContentFragment {
	private static final String tag = "BookBatchDownloads";

	private CacheAdapter adapter;
	/**
	 * Public so ListItemClickListener can forward row clicks to it; it is set only in
	 * onViewCreated.
	 */
	public BatchDownloadManager batchManager;
	private View selectAllView;
	private TextView countView;
	private View selectButton;
	private TextView actionText;
	private KwListView listView;


	public BatchDownloadFragment() {
		// The adapter is taken from AdapterHub rather than created here, and this fragment never
		// fills it; it only reads and redraws its items.
		adapter = AdapterHub.getCacheAdapter();
	}

	@Override
	public void close() {
		FragmentNavigator.popFragment();
	}

	@Override
	protected String getTitle() {
		return "批量缓存";
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each time the view is created, the singleton is fetched, attached to this fragment and
		// then started.
		batchManager = BatchDownloadManager.getInstance();
		batchManager.attach(this);
		batchManager.start();
		// The analytics event carries the book title, or an empty string when AdapterHub holds no
		// book.
		String title = "";
		BookInfo book = AdapterHub.getInstance().getBook();
		if (book != null) {
			title = book.title;
		}
		UmengAnalytics.onEvent(tag, title);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected View createContentView() {
		View v = getInflater().inflate(R.layout.activity_batch_downloads, null);

		v.findViewById(R.id.btn_back).setOnClickListener(new PrevClickListener(this));

		selectButton = v.findViewById(R.id.select);
		selectButton.setOnClickListener(new NextClickListener(this));

		actionText = (TextView) v.findViewById(R.id.select_text);

		selectAllView = v.findViewById(R.id.select_all);
		countView = (TextView) v.findViewById(R.id.count);

		listView = (KwListView) v.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));

		return v;
	}


	/**
	 * Returns the adapter's chapter list, or null when there is no adapter.
	 */
	public List<ChapterInfo> getItems() {
		if (adapter != null)
			return adapter.getItems();
		return null;
	}

	/**
	 * Builds a new list of the chapters whose selected flag is set, in adapter order. It is never
	 * null and is empty when there are no items; for example, three items with only the second
	 * selected give a one-element list.
	 */
	public List<ChapterInfo> getSelectedItems() {
		List<ChapterInfo> result = new ArrayList<ChapterInfo>();

		List<ChapterInfo> items = getItems();
		if (items != null) {
			for (ChapterInfo c : items) {
				if (c.selected)
					result.add(c);
			}
		}
		return result;
	}

	public void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Redraws just the row at position through ViewUtils.refreshItem, and does nothing before the
	 * list view exists.
	 */
	public void scrollToItem(int position) {
		if (adapter != null) {
			KwListView listView = BatchDownloadFragment.this.listView;
			if (listView != null) {
				ViewUtils.refreshItem(listView, adapter, position);
			}
		}
	}

	/**
	 * selected counts the chosen chapters and willDownload the ones not chosen, so their sum is
	 * the total. For example, 3 and 2 show 3 of 5 with the partial icon, while 5 and 0 show the
	 * all-selected icon.
	 */
	public void updateSelectionState(int selected, int willDownload) {
		if (selectAllView != null && countView != null && adapter != null) {
			boolean hasSelected = (selected != 0);
			// The all-selected icon needs zero remaining and at least one selected, so an empty
			// list (0, 0) still shows the partial icon.
			selectAllView.setBackgroundResource((willDownload == 0 && hasSelected) ? R.drawable.icon_selectall_all
					: R.drawable.icon_selectall_some);
			countView.setText(String.valueOf("已选" + selected + "/" + (selected + willDownload) + "首"));

			selectButton.setEnabled(hasSelected);

			// The same dark or light gray is applied to both the label text and the tinted
			// download icon, depending on whether anything is selected.
			int enableColor = Color.parseColor("#212121");
			int disableColor = Color.parseColor("#999999");
			actionText.setTextColor(hasSelected ? enableColor : disableColor);

			// Bounds are set by hand because setCompoundDrawables, unlike its intrinsic-bounds
			// variant, uses the drawable's own bounds as given.
			Drawable icon = getResources().getDrawable(R.drawable.icon_book_download);
			if(icon != null){

				if (hasSelected){
					icon.setColorFilter(ColorMatrixHelper.getInstance().createColorFilter(enableColor, 1));
				}else{
					icon.setColorFilter(ColorMatrixHelper.getInstance().createColorFilter(disableColor, 1));
				}

				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			}
			actionText.setCompoundDrawables(icon, null, null, null);
		}
	}

}
