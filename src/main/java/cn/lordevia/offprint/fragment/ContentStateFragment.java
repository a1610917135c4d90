/*
 * Base fragment that stacks a subclass's data view with loading, failed and empty views in one
 * container and shows only the one matching a single state value. createContentView builds these
 * views, marks the fragment initialized, and starts loading at once or, when shouldLoadOnVisible
 * is true, only after a visible hint. loadData sends getRequest through RequestFactory with
 * response, error and cache callbacks. A response becomes a state through parseStatus in
 * handleResponse. setState then switches views and logs failed or empty states to analytics.
 */
package cn.lordevia.offprint.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.BaseListAdapter;
import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.UmengAnalytics;
import app.adconfig.FragmentNavigator;

import java.util.List;

import org.json.JSONObject;

public abstract class ContentStateFragment extends BaseContentFragment {
	protected static final String CONTENT_VIEW_ID_KEY = "content_view_id";
	/**
	 * Screen states; state starts at STATE_LOADING, and setState makes visible only the view that
	 * matches the current value.
	 */
	protected static final int STATE_LOADING = 1;
	protected static final int STATE_CONTENT = 2;
	protected static final int STATE_FAILED = 3;
	protected static final int STATE_EMPTY = 4;

	private ViewGroup dataContainer = null;
	private View contentView = null;
	private View failedView = null;
	private View loadingView = null;
	private View emptyView = null;
	protected boolean contentLoaded = false;
	/**
	 * Set once a request has been started, so further loadData calls return early until reload
	 * clears it.
	 */
	protected boolean loadRequested = false;
	protected int state = STATE_LOADING;
	protected boolean initialized = false;
	/**
	 * Set true by the first visible hint and not reset to false by this class.
	 */
	protected boolean userVisible = false;
	// 日志次数
	int logCount = 0;
	/**
	 * Later checks override earlier ones, so no network wins over wifi and wifi over the mobile
	 * type; e.g. type 2 on mobile data gives "3G-<class name> url=<url>", while no connection
	 * gives "noNet-..." whatever the type.
	 */
	@NonNull
	private String buildLogTag() {
		int t = NetworkStateUtil.getNetworkType();
		String typeName;
		switch (t) {
		case 1:
			typeName = "2G";
			break;
		case 2:
			typeName = "3G";
			break;
		case 3:
			typeName = "4G";
			break;
		default:
			typeName = "UNKNOWN";
			break;
		}
		if (NetworkStateUtil.isWifi()) {
			typeName = "wifi";
		}
		if (!NetworkStateUtil.isNetworkAvailable()) {
			typeName = "noNet";
		}
		// getRequest returns null by default, in which case the label reads url=null.
		String url = getRequest() == null ? "null" : getRequest().getUrl();
		return typeName + "-" + this.getClass().getName() + " url=" + url;
	}

	/**
	 * Fills the container with the subclass's view, visible only if the state is already
	 * STATE_CONTENT.
	 */
	private void addDataView() {
		contentView = createDataView();
		dataContainer.addView(contentView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * A non-null override replaces the layout's empty view in the container; a null one keeps the
	 * layout's view. Either way the visibility is then synced with the current state.
	 */
	private void updateEmptyView() {
		View view = createEmptyView();
		if (view != null) {
			dataContainer.removeView(emptyView);
			dataContainer.addView(view, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			emptyView = view;
		}
		emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same replacement rule as updateEmptyView, for the failed view.
	 */
	private void updateFailedView() {
		View view = createFailedView();
		if (view != null) {
			dataContainer.removeView(failedView);
			dataContainer.addView(view, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			failedView = view;
		}
		failedView.setVisibility(state == STATE_FAILED ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Same replacement rule as updateEmptyView, for the loading view.
	 */
	private void updateLoadingView() {
		View view = createLoadingView();
		if (view != null) {
			dataContainer.removeView(loadingView);
			dataContainer.addView(view, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			loadingView = view;
		}
		loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE
				: View.GONE);
	}

	protected int getState() {
		return state;
	}


	/**
	 * Runs at most once until reload; without a request it returns without touching the state,
	 * otherwise it shows loading and starts the request with a cache callback that keeps the
	 * request.
	 */
	protected void loadData() {
		if (loadRequested) {
			return;
		}
		RequestConfig request = getRequest();
		if (request == null) {
			return;
		}
		setState(STATE_LOADING);
		RequestFactory.createObjectRequest().startDefault(request,
				new ResponseCallback(this),
				new ResponseWithErrorCallback(this),
				new CacheLoadCallback(this, request));
		loadRequested = true;
	}

	protected boolean shouldLoadOnVisible() {
		return false;
	}

	protected void loadIfVisible() {
		boolean req = shouldLoadOnVisible();
		// Equivalent to initialized && (!req || userVisible): nothing loads before
		// createContentView finishes, and visibility-gated subclasses also wait for a true hint.
		if (initialized && (!req || (req && userVisible))) {
			loadData();
		}
	}

	/**
	 * Default keeps the loading state; subclasses override it to turn a response into a state, for
	 * example through bindListResult.
	 */
	protected int parseStatus(JSONObject data) {
		return STATE_LOADING;
	}

	/**
	 * logCount is incremented before use, so the first event ends in " 1". Any exception while
	 * building the tag or sending the event is caught, so logging does not interrupt setState.
	 */
	protected void logState(String reqName) {
		try {
			String tag;
			tag = buildLogTag();
			UmengAnalytics.onEvent(reqName, tag + " " + ++logCount);
		} catch (Exception e) {
		}
	}

	/**
	 * Only a STATE_CONTENT result marks content as loaded and resumes the continuation, and this
	 * happens before setState shows the content view.
	 */
	protected void handleResponse(JSONObject data, Continuation c) {
		int newState = parseStatus(data);
		if (newState == STATE_CONTENT) {
			contentLoaded = true;
			if (c != null) {
				c.resume();
			}
		}
		setState(newState);
	}

	/**
	 * Clears the once-only guard so loadData sends the request again.
	 */
	protected void reload() {
		loadRequested = false;
		loadData();
	}

	protected abstract View createDataView();

	protected View createLoadingView() {
		return null;
	}

	protected View createFailedView() {
		return null;
	}

	protected View createEmptyView() {
		return null;
	}

	protected RequestConfig getRequest() {
		return null;
	}

	/**
	 * Null gives FAILED and an empty list gives EMPTY, both leaving the adapter's old items in
	 * place; only a non-empty list is set into the adapter, returning CONTENT.
	 */
	protected final <T> int bindListResult(BaseListAdapter<T> adapter,
			List<T> list) {
		if (list == null) {
			return STATE_FAILED;
		}
		if (list.size() == 0) {
			return STATE_EMPTY;
		}
		adapter.setItems(list);
		return STATE_CONTENT;
	}

	/**
	 * Views that are still null are skipped, so a call before createContentView only records the
	 * value. FAILED and EMPTY are logged only when their view exists, once per call.
	 */
	protected void setState(int state) {
		this.state = state;

		if (loadingView != null) {
			loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE
					: View.GONE);
		}

		if (contentView != null) {
			contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE
					: View.GONE);
		}

		// 加载失败
		if (failedView != null) {
			boolean failed = state == STATE_FAILED;
			failedView.setVisibility(failed ? View.VISIBLE : View.GONE);
			if (failed) {
				logState("FailedUrl");
			}
		}
		// 没有数据
		if (emptyView != null) {
			boolean empty = state == STATE_EMPTY;
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			if (empty) {
				logState("EmptyUrl");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setupLeftButton() {
		leftButton.setImageResource(R.drawable.nav_back_button);
		leftButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideRightButton() {
		// The search button is visible only when the cached visible_search value is "1"; the
		// default is "0".
		if ("1".equals(UmengAnalytics.loadCachedOrRequest("visible_search", "0"))) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		rightButton.setImageResource(R.drawable.ic_titlebar_search);
	}

	/**
	 * The data view is added first, then the failed, loading and empty views, and initialized is
	 * set only after all of them exist, because loadIfVisible may call setState on them. The
	 * method returns dataContainer, not the inflated root.
	 */
	@Override
	public final View createContentView() {
		View contentView = getInflater().inflate(
				R.layout.fragment_common_wrapper, null);
		dataContainer = (ViewGroup) contentView
				.findViewById(R.id.content_view);
		failedView = contentView.findViewById(R.id.failed_view);
		loadingView = contentView.findViewById(R.id.loading_view);
		emptyView = contentView.findViewById(R.id.empty_view);
		Button leftButton = (Button) contentView
				.findViewById(R.id.failed_back_button);
		if (leftButton != null) {
			leftButton.setOnClickListener(new BackClickListener(this));
		}
		Button reloadButton = (Button) contentView
				.findViewById(R.id.reload_button);
		if (reloadButton != null) {
			reloadButton.setOnClickListener(new ReloadClickListener(this));
		}
		addDataView();
		updateFailedView();
		updateLoadingView();
		updateEmptyView();
		initialized = true;
		loadIfVisible();
		return dataContainer;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a true hint is acted on. If createContentView has not run yet, loadIfVisible does
		// nothing, and loading starts there later because userVisible is already set.
		if (isVisibleToUser) {
			userVisible = true;
			loadIfVisible();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void onLeftButtonClick() {
		FragmentNavigator.popFragment();
	}

	/**
	 * 搜索
	 */
	@Override
	protected void onRightButtonClick() {
		FragmentNavigator.pushFragment(R.id.main_fragment_container,
				new SearchFragment());
	}
}
