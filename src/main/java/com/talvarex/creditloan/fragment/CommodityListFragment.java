/*
 * Shows a paged, sorted list of commodities inside a pull-to-refresh list, with the sort chosen by
 * the index passed to newInstance. The first lazy load, a pull-down or a pull-up calls
 * queryCommodity, which encrypts a JSON request with Des3 and posts it. HttpCallBack then decodes
 * the reply and either replaces or extends commoditys before handing it to the adapter. mCurPage
 * is the shared cursor: the success callback sets and advances it, and the pull-up handler reads
 * it for the next request. Tapping a row sends a popularity update for that item and opens its
 * details screen.
 */
package com.talvarex.creditloan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.CommodityDetailsActivity;
import com.talvarex.creditloan.adapter.CommodityAdapter;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.CommodityBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.refresh.PullToRefreshBase;
import com.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityListFragment extends BaseFragment {
	private static final String FRAGMENT_INDEX = "fragment_index";
	/**
	 * Static, so the context from the latest newInstance call is the one every instance uses for
	 * preferences, the adapter, date labels and navigation.
	 */
	private static Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;

	private List<CommodityBean> commoditys;
	private CommodityAdapter adapter;
	/** 页面索引 */
	private int mCurIndex = -1;
	/**
	 * Next page to request on pull-up. It starts at 1, becomes 2 after a pull-down succeeds and
	 * goes up by one after each pull-up succeeds, so a failed load-more asks for the same page
	 * again.
	 */
	private int mCurPage = 1;
	private int mNumPerPage = 10;
	/** 是否第一次初始化 */
	private boolean isPrepared;
	/** 标识是否已经被加载 */
	private boolean mHasLoadedOnce;

	/**
	 * Sort types, sent unchanged as queryType in the request.
	 */
	public static final int DEFAULT_FRAGMENT = 0;
	public static final int CONVERTCOUNT_FRAGMENT = 1;
	public static final int POPULARITY_FRAGMENT = 2;
	public static final int INTEGRAL_FRAGMENT = 3;

	/**
	 * The index travels in the arguments Bundle and is read back in onCreateView; any value
	 * outside 0-3 makes queryCommodity use the default sort.
	 */
	public static CommodityListFragment newInstance(Context context, int fragment_index) {
		mContext = context;
		Bundle args = new Bundle();
		args.putInt(FRAGMENT_INDEX, fragment_index);
		CommodityListFragment fragment = new CommodityListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view and its state only once. Later calls reuse the cached list view, so
		// loaded items and the page cursor are kept.
		if (mPullRefreshListView == null) {
			mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
			mPullRefreshListView = (PullToRefreshListView) inflater.inflate(
					R.layout.fragment_commodity, container, false);
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(mContext,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							// 更新上一次刷新的时间
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
									label);

							// Pull-down always restarts from page 1, while pull-up asks for
							// mCurPage, which the success callback keeps one past the last loaded
							// page.
							if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								// Do work to refresh the list here.
								Logger.d("mPullRefreshListView", "PULL_FROM_START");
								queryCommodity(1, mNumPerPage);
							} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								// Do work to load more.
								Logger.d("mPullRefreshListView", "PULL_FROM_END");
								queryCommodity(mCurPage, mNumPerPage);
							}
						}
					});
			// The adapter is created over this list, but a pull-down success replaces commoditys
			// with a new list and passes that list in through adapter.refresh.
			commoditys = new ArrayList<CommodityBean>();
			adapter = new CommodityAdapter(mContext, commoditys);
			mPullRefreshListView.setAdapter(adapter);

			// BOTH enables pull-down and pull-up; HttpCallBack later reads the current mode to
			// decide whether to replace or append.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Row positions run one higher than indices in commoditys, so position 1 maps
					// to the first item.
					CommodityBean commodityBean = commoditys.get(position - 1);
					addPopularity(commodityBean.getId());
					Intent intent = new Intent();
					intent.putExtra("data", commodityBean);
					CommonUtils.goToActivity(mContext, CommodityDetailsActivity.class,
							intent);
				}
			});

			Bundle bundle = getArguments();
			if (bundle != null) {
				mCurIndex = bundle.getInt(FRAGMENT_INDEX);
			}
			// isPrepared must be set before lazyLoad, whose guard returns early until the view
			// exists.
			isPrepared = true;
			lazyLoad();
		}
		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) mPullRefreshListView.getParent();
		if (parent != null) {
			parent.removeView(mPullRefreshListView);
		}
		return mPullRefreshListView;
	}

	/**
	 * 添加人气
	 */
	private void addPopularity(int id) {
		// The reply to this request is only logged; nothing in the list or the adapter changes.
		Map<String, Object> conMap = new HashMap<String, Object>();
		conMap.put("userId", mSharedPreferencesUtil.getString("userId")); // 获取本地保存的用户ID
		conMap.put("token", mSharedPreferencesUtil.getString("token")); // 获取本地保存的token
		conMap.put("id", id); // 商品ID
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		Logger.d("message: id=" + id);
		try {
			// If encoding throws, the outer catch drops the request and no callback runs.
			String encodeMsg = Des3.encode(msg);
			HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb//productWS/updatePropularity", encodeMsg,
					new HttpUtilsCallBack() {

						@Override
						public void startCallBack() {
						}

						@Override
						public void loadingCallBack(long total, long current, boolean isUploading) {
						}

						@Override
						public void successCallBack(ResponseInfo<String> responseInfo) {
							try {
                                String decodeMsg = CommonUtils.parse(responseInfo.result
                                        .toString());

								Logger.d("responseInfo:" + decodeMsg);

								CustomerLogUtils.d("数据结果：" + responseInfo.result);
								GsonBuilder gsonb = new GsonBuilder();
								gsonb.serializeNulls();
								Gson gson1 = new Gson();
								BaseBean3 baseBean = gson1.fromJson(decodeMsg,
										BaseBean3.class);
								String flag = baseBean.flag;
								// Success needs both a non-null result and the flag 0000; any
								// other reply only logs a failure.
								if (baseBean.result != null && "0000".equals(flag)) {
                                    Logger.d("添加人气一次");
								} else {
                                    Logger.d("添加人气失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void failCallBack(HttpException e, String s) {
                            Logger.d("failCallBack");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断能否加载数据。如果不能加载 保持原状
	 */
	@Override
	protected void lazyLoad() {

		// Runs at most once per instance: the view must be prepared, the fragment visible, and no
		// earlier load done.
		if (!isPrepared || !isVisible|| mHasLoadedOnce) {
			return;
		}

		// 在这里实现Fragment数据的缓加载
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				try {
					// queryCommodity only starts the request; HttpCallBack handles the reply
					// later, not this background method.
					queryCommodity(mCurPage, mNumPerPage);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always true, so the fragment is marked loaded once the task ends even if the
				// request failed, and later visibility changes do not load again.
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				if (result) {
					mHasLoadedOnce = true;
				}
			}

		}.execute();
	}

	/**
	 * 查询商品
	 */
	public void queryCommodity(int queryPage, int numPerPage) {
		int queryType = DEFAULT_FRAGMENT;
		// Copies mCurIndex into queryType only for known indices; -1 (no arguments) or any other
		// value keeps the default 0.
		switch (mCurIndex) {
		case DEFAULT_FRAGMENT:
			queryType = DEFAULT_FRAGMENT;
			break;
		case CONVERTCOUNT_FRAGMENT:
			queryType = CONVERTCOUNT_FRAGMENT;
			break;
		case POPULARITY_FRAGMENT:
			queryType = POPULARITY_FRAGMENT;
			break;
		case INTEGRAL_FRAGMENT:
			queryType = INTEGRAL_FRAGMENT;
			break;

		default:
			break;
		}

		Map<String, Object> conMap = new HashMap<String, Object>();
		conMap.put("userId", mSharedPreferencesUtil.getString("userId")); // 获取本地保存的用户ID
		conMap.put("token", mSharedPreferencesUtil.getString("token")); // 获取本地保存的token
		conMap.put("currentPage", queryPage); // 当前页
		// Despite the key name, this carries the page size, e.g. 10.
		conMap.put("totalPage", numPerPage); // 每页条数
		conMap.put("queryType", queryType); // 0-默认排序;1-兑换排序;2-人气排序;3-积分排序;
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		Logger.d("message: currentPage=" + queryPage + ", queryType=" + queryType);
		try {
			String encodeMsg = Des3.encode(msg);
			HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb//productWS/queryProduct", encodeMsg,
					new HttpCallBack());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadXml() {
	}
	@Override
	public void init() {
	}
	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}
	@Override
	public void setListener() {
	}
	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {
		}

		@Override
		public void loadingCallBack(long total, long current, boolean isUploading) {
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {

			// Ends the refresh indicator before parsing, so it also ends when decoding or parsing
			// throws.
			mPullRefreshListView.onRefreshComplete();

			try {
                String decodeMsg = CommonUtils.parse(responseInfo.result.toString());

				Logger.d("responseInfo:" + decodeMsg);

				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.serializeNulls();
				Gson gson1 = new Gson();
				BaseBean3 baseBean = gson1.fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				if (baseBean.result != null && "0000".equals(flag)) {
					if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						Gson gson = new Gson();
						// result is serialized back to JSON and read as ArrayList<CommodityBean>,
						// which turns Gson's untyped result into typed beans.
						String jsonListStr = gson.toJson(baseBean.getResult());
						commoditys = gson.fromJson(jsonListStr,
								new TypeToken<ArrayList<CommodityBean>>() {
								}.getType());
						// Page 1 is now loaded, so the next pull-up asks for page 2; after two
						// successful pull-ups mCurPage is 4.
						mCurPage = 2;
					} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						Gson gson = new Gson();
						String str = (new Gson()).toJson(baseBean.getResult());
						List<CommodityBean> tmp = gson.fromJson(str,
								new TypeToken<ArrayList<CommodityBean>>() {
								}.getType());
						// Load-more appends, so page 2 items follow page 1 items in the same list
						// object.
						commoditys.addAll(tmp);
						mCurPage++;
					}
					// Runs for any mode once the flag check passes; if the mode is neither start
					// nor end, the list is passed in unchanged.
					adapter.refresh(commoditys);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void failCallBack(HttpException e, String s) {
			// Only ends the indicator; mCurPage and the list stay as they were.
			mPullRefreshListView.onRefreshComplete();
            Logger.d("failCallBack");
		}

	}
}
