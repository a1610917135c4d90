/*
 * Pull-to-refresh list. A hidden header sits above the rows, pushed up by a negative top padding
 * equal to its measured height. While the first row is visible, a downward drag reveals the header
 * at a third of the finger's travel and moves a state machine between pull, release and done.
 * Lifting in the release state shows the header fully and calls the refresh listener. The caller
 * ends a refresh with refreshComplete, which stamps the time and hides the header again.
 */
package cn.lordevia.ui.tool;

import cn.kuwo.tingshuxq.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.PreferenceStore;

public class LatestListView extends ListView implements
        AbsListView.OnScrollListener {

	/**
	 * The state is static, so all instances of this list read and write one shared value.
	 */
	public static int state = 0;
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_DONE = 3;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_HOLD = (STATE_DONE + 1);
    private static final int STATE_FINISHED = STATE_DONE;

	private static final String TAG = "LatestListView";
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView tipText;
	private ImageView arrowView;
	private ProgressBar progressBar;

	private RotateAnimation rotateDown;
	private RotateAnimation rotateUp;
	private boolean needRotateDown;
	
	private int firstVisibleItem;
	private int headerHeight;
	private int touchStartY;
	private boolean touchRecorded;
	private TextView timeText;
	private OnRefreshListener refreshListener;
	private OnScrollListener externalScrollListener;
	/**
	 * It is final with a constant value, so it can serve as a case label in refreshHeader.
	 */
	private final int failedState = 5;

	/**
	 * Applies the look of the current state to the header. REFRESHING pins the header fully open,
	 * while DONE and the failed state hide it again with negative padding.
	 */
	private void refreshHeader() {
		switch (state) {
		case STATE_RELEASE:
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.startAnimation(rotateUp);
			tipText.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.VISIBLE);
			if (needRotateDown) {
				needRotateDown = false;
				arrowView.startAnimation(rotateDown);
			}
			tipText.setText("下拉刷新");
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case STATE_REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			tipText.setText("正在刷新...");
			timeText.setVisibility(View.VISIBLE);
			AppLog.debug(TAG, "当前状态,正在刷新...");
			break;
		case STATE_DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.setImageResource(R.drawable.ic_arrow_down);
			timeText.setVisibility(View.VISIBLE);
			AppLog.debug(TAG, "当前状态，done");
			break;
		case failedState:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.setImageResource(R.drawable.ic_arrow_down);
			tipText.setText("刷新失败");
			timeText.setVisibility(View.VISIBLE);
			Log.v(TAG, "当前状态，error");
			// The failure look is shown once, then the state falls back to DONE so the next drag
			// starts from a normal state.
			state = STATE_DONE;
			break;

		}
	}

	public LatestListView(Context context) {
		super(context);
		init(context);
	}

	public LatestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.headerView = ((LinearLayout) this.inflater.inflate(
				R.layout.latest_header, null));
		this.arrowView = ((ImageView) this.headerView
				.findViewById(R.id.head_arrowImageView));
		this.arrowView.setMinimumWidth(70);
		this.arrowView.setMinimumHeight(50);
		this.progressBar = ((ProgressBar) this.headerView
				.findViewById(R.id.head_progressBar));
		this.tipText = ((TextView) this.headerView
				.findViewById(R.id.head_tipsTextView));
		this.timeText = ((TextView) this.headerView
				.findViewById(R.id.head_lastUpdatedTextView));
		// The header is measured before it is ever laid out, so its height is known here and can
		// be used to hide it.
		measureView(this.headerView);
		this.headerHeight = this.headerView.getMeasuredHeight();
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.headerView.invalidate();
		// Passing false makes the header row unselectable.
		addHeaderView(this.headerView, null, false);
		// The list listens to its own scrolling to track firstVisibleItem. Other code must use
		// setOnExtScrollListener, because replacing this listener would stop that tracking.
		setOnScrollListener(this);
		// Both rotations pivot on the arrow's centre and keep their end angle (fillAfter).
		// rotateUp turns it 180 degrees when the release state starts, and rotateDown turns it
		// back.
		this.rotateUp = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateUp.setInterpolator(new LinearInterpolator());
		this.rotateUp.setDuration(250L);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDown.setInterpolator(new LinearInterpolator());
		this.rotateDown.setDuration(200L);
		this.rotateDown.setFillAfter(true);
		state = STATE_DONE;
	}

	/**
	 * Width and height are left unconstrained unless the layout params give a fixed positive
	 * height, which is then used exactly.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(params.height,
					View.MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}

	private void notifyRefresh() {
		if (this.refreshListener != null)
			this.refreshListener.onRefresh();
	}

	/**
	 * true ends in DONE; false goes through the failed state, whose refreshHeader branch then sets
	 * DONE.
	 */
	public void refreshComplete(boolean result) {
		if (result) {
			state = STATE_DONE;
		} else {
			state = failedState;
		}
		
		//等待刷新
		if (System.currentTimeMillis() - PreferenceStore.getLong("sp_latest_update_time", System.currentTimeMillis()) < 1000) {
			// When the stored update time is within 1000 ms of now, the calling thread is blocked
			// for one second before the header changes.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		setUpdateTime();
		refreshHeader();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This value gates the pull: a start point is only recorded while row 0 is the first
		// visible row.
		this.firstVisibleItem = firstVisibleItem;
		if (this.externalScrollListener != null)
			this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.externalScrollListener != null)
			this.externalScrollListener.onScrollStateChanged(view,
					scrollState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is taken at most once per gesture, and touchRecorded is cleared
				// on ACTION_UP.
				if ((this.firstVisibleItem == 0) && (!this.touchRecorded)) {
					this.touchRecorded = true;
					this.touchStartY = (int) event.getY();
					AppLog.debug("LatestListView", "在down时候记录当前位置‘");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				// If the list reached its top during a move rather than at the down, the start
				// point is recorded here instead.
				if (!this.touchRecorded && this.firstVisibleItem == 0) {
					this.touchRecorded = true;
					this.touchStartY = y;
					Log.v(TAG, "在move时候记录下位置");
				}
				// Drag changes are ignored while a refresh runs. No shown code assigns STATE_HOLD.
				if ((LatestListView.state != STATE_REFRESHING)
						&& (this.touchRecorded)
						&& (LatestListView.state != STATE_HOLD)) {
					if (LatestListView.state == STATE_RELEASE) {
						setSelection(0);
						// The distance is divided by 3 to give the drag resistance. Example:
						// headerHeight 60 with 150 pixels of travel gives 50, under 60, so the
						// state goes back to pull. Moving back to or above the start point gives
						// done.
						if (((y - this.touchStartY) / 3 < this.headerHeight)
								&& (y - this.touchStartY > 0)) {
							LatestListView.state = STATE_PULL;
							refreshHeader();
							Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
						} else if (y - this.touchStartY <= 0) {
							LatestListView.state = STATE_DONE;
							refreshHeader();
							AppLog.debug(TAG, "由松开刷新状态转变到done状态");
						}
					}
					if (LatestListView.state == STATE_PULL) {
						setSelection(0);
						// Example: headerHeight 60 needs at least 180 pixels of travel (180 / 3 =
						// 60) to reach release. needRotateDown makes the arrow turn back if the
						// user then pulls less.
						if ((y - this.touchStartY) / 3 >= this.headerHeight) {
							LatestListView.state = STATE_RELEASE;
							this.needRotateDown = true;
							refreshHeader();
							Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
						} else if (y - this.touchStartY <= 0) {
							LatestListView.state = STATE_DONE;
							refreshHeader();
							AppLog.debug(TAG, "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					// A drag from done that goes below the start point begins a new pull. This
					// check runs after the others, so one move can switch done to pull.
					if ((LatestListView.state == STATE_DONE)
							&& (y - this.touchStartY > 0)) {
						LatestListView.state = STATE_PULL;
						refreshHeader();
					}
					// Example: headerHeight 60 and 90 pixels of travel give padding -60 + 30 =
					// -30, so half the header shows.
					if (LatestListView.state == STATE_PULL)
						this.headerView.setPadding(0, -1 * this.headerHeight
								+ (y - this.touchStartY) / 3, 0, 0);
					if (LatestListView.state == STATE_RELEASE)
						this.headerView.setPadding(0, (y - this.touchStartY)
								/ 3 - this.headerHeight, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:

				// Lifting during pull hides the header. Lifting during release starts the refresh
				// and calls the listener.
				if ((LatestListView.state != STATE_REFRESHING)
						&& (LatestListView.state != STATE_HOLD)) {
					if (LatestListView.state == STATE_PULL) {
						LatestListView.state = STATE_DONE;
						refreshHeader();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					if (LatestListView.state == STATE_RELEASE) {
						LatestListView.state = STATE_REFRESHING;
						refreshHeader();
						notifyRefresh();
						AppLog.debug(TAG, "由松开刷新状态，到done状态");
					}
				}
				// Clearing these ends the gesture, so the next down may record a new start point.
				this.touchRecorded = false;
				this.needRotateDown = false;
				break;
		}
		// The event always reaches the ListView too, so normal scrolling goes on under the pull
		// logic.
		return super.onTouchEvent(event);
	}

	public void setOnExtScrollListener(
			OnScrollListener listener) {
		this.externalScrollListener = listener;
	}

	/**
	 * Uses the default locale and time zone, and sets the label text directly, so it must run on
	 * the UI thread.
	 */
	public void setUpdateTime() {
		String time = new SimpleDateFormat("yyyy年MM月dd日  HH:mm")
				.format(new Date());
		this.timeText.setText("最近更新:" + time);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}

}
