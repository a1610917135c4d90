/*
 * Shows all categories as a two-column grid, loaded through the ContentStateFragment cycle from
 * ApiUrls.aloneRequest("opera"). parseStatus fills the HomeAdapter created in createDataView and
 * wires item clicks to CategoryItemClickCallback, which gets the same list. The header's left
 * button opens the shared MenuPopup.
 */
package cn.lordevia.offprint.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.HomeAdapter;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.json.CategoryJsonParser;
import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.view.MainActivity;

import app.adconfig.MenuPopup;

import java.util.List;

import org.json.JSONObject;

/**
 * 全部分类
 */
public class CategoryFragment extends ContentStateFragment {
	private static final String tag = "HomeFragment2";

	private RecyclerView recyclerView;
	private HomeAdapter adapter;
	private LinearLayoutManager layoutManager;
	private int spanCount = 2;

	public static CategoryFragment newInstance() {
		return new CategoryFragment();
	}

	@Override
	protected RequestConfig getRequest() {
		return ApiUrls.aloneRequest("opera");
	}

	@Override
	protected View createDataView() {
		View view = getInflater().inflate(R.layout.activity_home, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		// The grid uses MainActivity.Instance as its context and spanCount for its column count,
		// so it has 2 columns.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.Instance, spanCount, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(gridLayoutManager);

		adapter = new HomeAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		return view;
	}


	@Override
	protected int parseStatus(JSONObject jobj) {
		List<CategoryBean> list = JsonUtils.parseList(jobj, "cats", CategoryJsonParser.getInstance());
		// A missing or empty cats list yields status 3 and leaves the adapter untouched.
		if (list == null || list.size() == 0)
			return 3;

		// A blank CategoryBean is inserted at index 0 before binding, so real categories start at
		// position 1. The click callback gets this same list, so its positions match the
		// adapter's.
		list.add(0, new CategoryBean());

		adapter.setItems(list);
		adapter.setItemListener(new CategoryItemClickCallback(this,list));

		return 2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setupLeftButton() {
		leftButton.setImageResource(R.drawable.header_btn_icon_menu);
		leftButton.setVisibility(View.VISIBLE);
	}

	protected boolean isRefreshable() {
		return true;
	}

	@Override
	protected void onLeftButtonClick() {
		MenuPopup.getInstance().show(leftButton);
	}


}
