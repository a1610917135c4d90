/*
 * Home screen: a category list loaded through the ContentStateFragment cycle from
 * ApiUrls.pidListRequest(2). The list is topped by an auto-scrolling banner of ad placeholders and
 * configured focus images, and createDataView adds that header only when buildFocusImages returns
 * entries. parseStatus fills the HomeListAdapter from the list key and falls back to cats. Tapping
 * a category opens a CategoryBookListFragment. Banner scrolling pauses and resumes with the
 * visibility hint.
 */
package cn.lordevia.offprint.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.BaseListAdapter;
import cn.lordevia.offprint.adapter.HomeListAdapter;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.entity.FocusImgBean;
import cn.lordevia.offprint.json.CategoryJsonParser;
import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.DeviceInfo;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.KwAutoScrollViewPager;
import cn.lordevia.ui.tool.OnFocusItemListener;
import cn.lordevia.ui.tool.PauseOnScrollListener;

import app.ads.gdt.GdtProvider;
import app.adconfig.AdConfig;
import app.adconfig.FragmentNavigator;
import app.adconfig.MenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends ContentStateFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String tag = "HomeFragment";


	/**
	 * getInstance creates this on its first call and returns the same object afterwards.
	 */
	static HomeFragment instance;

	protected int loadType = 2;
	private ListView listView;
	private BaseListAdapter adapter;
	private ViewGroup headerView;

	private KwAutoScrollViewPager pager;
	/**
	 * Created along with the fragment and handed to the banner whenever a header is built.
	 */
	private OnFocusItemListener pagerListener = new BannerClickListener(this);



	private ViewGroup createHeader(List<FocusImgBean> imageList) {
		headerView = (ViewGroup) MainActivity.Instance.getLayoutInflater().inflate(R.layout.fragment_home_header, null);

		// Only the third entry of AdConfig.getAdCounts is used, as the banner height scaled by
		// DeviceInfo.WIDTH / 720. For example, 360 on a 1080-wide screen gives 540. At 400 or
		// more, the zt_layout and fm_layout sections are hidden.
		int[] params = AdConfig.getAdCounts();

		float realHeight = params[2] * DeviceInfo.WIDTH / 720.0F;

		if (params[2] >= 400) {
			headerView.findViewById(R.id.zt_layout).setVisibility(View.GONE);
			headerView.findViewById(R.id.fm_layout).setVisibility(View.GONE);
		}

		pager = (KwAutoScrollViewPager) headerView.findViewById(R.id.pager);
		// The cast truncates, so a height of 540.75 becomes 540.
		pager.getLayoutParams().height = (int) realHeight;
		pager.setBackgroundResource(R.drawable.bg_lanjiang);
		pager.setDataList(imageList, pagerListener);
		// Auto scroll starts as soon as the header is built; setUserVisibleHint later pauses or
		// resumes it.
		pager.resumeAutoScroll();

		return headerView;
	}

	public static HomeFragment getInstance() {
		if (instance == null) {
			instance = new HomeFragment();
		}
		return instance;
	}

    @Override
    public void onClick(View v) {

    }


	// Ad placeholders first, then the focus images at their configured positions.
	@NonNull
	private List<FocusImgBean> buildFocusImages() {
		List<FocusImgBean> imageList = new ArrayList<FocusImgBean>();
		// One placeholder titled gdt is added for each picture ad the provider reports; for
		// example, 2 ads give placeholders at positions 0 and 1.
		int adCount = GdtProvider.getInstance().getPictureAdCount();
		for (int i = 0; i < adCount; ++i) {
			FocusImgBean bean = new FocusImgBean();
			bean.title = "gdt";
			imageList.add(bean);
		}

		List<FocusImgBean> images = AdConfig.getFocusImages();
		if (images != null) {
			int length = images.size();
			if (length > 0) {
				// Example: two placeholders, then images with index 1 and 5. The first image goes
				// to position 1 and pushes the second placeholder back. 5 is not below the image
				// count 2, so the second image is appended, giving placeholder, image,
				// placeholder, image.
				for (FocusImgBean f : images) {
					int index = f.index;
					// An index below the number of configured images is used when the list has
					// reached it; otherwise the image is appended.
					if (length > index && index >= 0 && index <= imageList.size()) {
						imageList.add(index, f);
					} else {
						imageList.add(f);
					}
				}
			}
		}
		return imageList;
	}

	protected boolean shouldPrefetch() {
		return true;
	}

	@Override
	protected RequestConfig getRequest() {
		return ApiUrls.pidListRequest(2);
	}

	@Override
	protected View createDataView() {
		View v = getInflater().inflate(R.layout.fragment_home, null);
		listView = (ListView) v.findViewById(R.id.list);

		List<FocusImgBean> focusImgList = buildFocusImages();
		if (focusImgList.size() > 0)
			listView.addHeaderView(createHeader(focusImgList));

		HomeListAdapter categoryAdapter = new HomeListAdapter();
		adapter = categoryAdapter;
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener());

		return v;
	}


	@Override
	protected int parseStatus(JSONObject jobj) {
		List<CategoryBean> list = JsonUtils.parseList(jobj, "list", CategoryJsonParser.getInstance());

		// When the list key yields nothing, the cats key is read instead, the key CategoryFragment
		// uses.
		if (list.size() == 0)
			list = JsonUtils.parseList(jobj, "cats", CategoryJsonParser.getInstance());

		return bindListResult(adapter, list);
	}

	/**
	 * Changes the banner's auto-scroll interval, and does nothing when no banner was built.
	 */
	public void setAutoScrollInterval(long interval) {
		if (pager != null)
			pager.setInterval(interval);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ClickThrottle.canClick(tag))
			return;

		showMobileTipOnce();
		// The header rows are left out of the position; a row that is no category is ignored.
		CategoryBean bean = (CategoryBean) adapter.getDataItem(position - listView.getHeaderViewsCount());
		if (bean == null) {
			return;
		}

		FragmentNavigator.pushFragment(R.id.fragment_container, new CategoryBookListFragment(bean, "首页分类"));
	}

	/**
	 * Shows the mobile-data notice only while the shared HeadsetFlags.PLAY_MOBILE_TIP flag is
	 * false, and sets it afterwards, so later calls skip the toast.
	 */
	private void showMobileTipOnce() {
		if (!HeadsetFlags.PLAY_MOBILE_TIP && NetworkStateUtil.isMobile()) {
			DateUtils.showToast(AppConstants.TIP_NOTICE_NET);
			HeadsetFlags.PLAY_MOBILE_TIP = true;
		}
	}

	@Override
	protected void setupLeftButton() {
		leftButton.setImageResource(R.drawable.header_btn_icon_menu);
		leftButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void setUserVisibleHint(boolean isFragmentVisible) {
		if (isFragmentVisible) {
			if (pager != null) {
				pager.resumeAutoScroll();
			}
		} else if (!isFragmentVisible) {
			if (pager != null) {
				pager.pauseAutoScroll();
			}
		}
		super.setUserVisibleHint(isFragmentVisible);
	}

	@Override
	protected void onLeftButtonClick() {
		MenuPopup.getInstance().show(leftButton);
	}
}
