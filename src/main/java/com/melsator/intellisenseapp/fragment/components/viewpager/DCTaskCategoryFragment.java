/*
 * Shows a task category screen with a three-column grid of five category cells and two shortcut
 * rows, and fills in per-category counts fetched from the server. Each cell or row opens a
 * DCSendTaskManageFragment with a sub-category number in its arguments. onCreateView reads the
 * device number argument, inflates and binds the layout, sets up the top bar, grid and click
 * handlers, and then requests the counts; onResume requests them again. The server returns
 * sub-category/count pairs, which getTaskCount folds into a five-slot array indexed 0 to 4 and
 * passes to the adapter and the two count labels.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.TaskCategoryAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.model.DCWorkOrderSubCategoryResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;
import java.util.List;

public class DCTaskCategoryFragment extends BaseFragment{
	@BindView(R.id. topbar) QMUITopBarLayout mTopBar;
	@BindView(R.id. rcl_task_category) RecyclerView rcl_task_category;
	@BindView(R.id. iv_category_top) ImageView iv_category_top;
	@BindView(R.id. ll_baoshibaoxiu) LinearLayout ll_baoshibaoxiu;
	@BindView(R.id. ll_jihuawai) LinearLayout ll_jihuawai;
	@BindView(R.id. tv_baoshibaoxiu_count) TextView tv_baoshibaoxiu_count;
	@BindView(R.id. tv_jihuawai_count)TextView tv_jihuawai_count;

	private TaskCategoryAdapter taskCategoryAdapter;

	/**
	 * Callers must use this key in the argument bundle for the device number that eventBundle
	 * reads.
	 */
	public static String DATA_KEY = "deviceNo";
	/**
	 * Null when the fragment was created without arguments or without a DATA_KEY entry.
	 */
	private String bundleDeviceNo;

	@Override
	public Integer getAppType() {
		return Constants.APP_TYPE_TaskCategory;
	}

	@Override
	protected View onCreateView() {
		// 处理传递参数
		eventBundle();
		// 页面加载
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_category_layout, null);
		// Binding has to come before initTopBar and getTaskCount, because both dereference the
		// bound view fields, which are null until this call.
		ButterKnife.bind(this, root);
		initTopBar();
		getTaskCount();
		return root;
	}
	private void eventBundle(){
		Bundle bundle = getArguments();
		if(bundle!=null){
			bundleDeviceNo = bundle.getString(DATA_KEY);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLazyViewLifecycleOwner().getLifecycle().addObserver(new QDLazyTestObserver("QDTabSegment"));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Requests the counts again each time the fragment resumes, so returning from a pushed
		// DCSendTaskManageFragment shows current numbers; on first display this request follows
		// the one sent from onCreateView.
		getTaskCount();
	}
	private void initTopBar(){
		Glide.with(getContext()).load(getContext().getResources().getDrawable(R.mipmap.bg_category_top)).into(iv_category_top);
		// 设置TopBar
		mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popBackStack();
			}
		});
		mTopBar.setTitle("报事工单");
		// 设置列表
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		rcl_task_category.setLayoutManager(layoutManager);
		// The adapter gets a list of five null entries, one per sub-category 0 to 4; the actual
		// numbers arrive later through setCategoryCounts.
		taskCategoryAdapter = new TaskCategoryAdapter(getContext(), Arrays.asList(new Integer[5]));
		taskCategoryAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
					int subCategory;
					// The grid position maps directly to the sub-category number, so position 2
					// gives 2, and any position past 4 gives -1.
					switch (position){
						case 0:
							subCategory = 0;
							break;
						case 1:
							subCategory = 1;
							break;
						case 2:
							subCategory = 2;
							break;
						case 3:
							subCategory = 3;
							break;
						case 4:
							subCategory = 4;
							break;
						default:
							subCategory = -1;
							break;
					}
					Bundle bundle = new Bundle();
					DCSendTaskManageFragment fragment = new DCSendTaskManageFragment();
					// For -1 no key is put, so the pushed fragment receives an empty bundle with
					// no sub-category.
					if(subCategory > -1){
						bundle.putInt(DCSendTaskManageFragment.DATA_SUB_CATEGORY_KEY,subCategory);
					}
					fragment.setArguments(bundle);
					startFragment(fragment);
			}
		});
		rcl_task_category.setAdapter(taskCategoryAdapter);
		taskCategoryAdapter.notifyDataSetChanged();
		ll_baoshibaoxiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 报事报修
				Bundle bundle = new Bundle();
				DCSendTaskManageFragment fragment = new DCSendTaskManageFragment();
				// This row opens the same screen as grid position 3.
				bundle.putInt(DCSendTaskManageFragment.DATA_SUB_CATEGORY_KEY,3);
				fragment.setArguments(bundle);
				startFragment(fragment);
			}
		});
		ll_jihuawai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 计划外
				Bundle bundle = new Bundle();
				DCSendTaskManageFragment fragment = new DCSendTaskManageFragment();
				// This row opens the same screen as grid position 4.
				bundle.putInt(DCSendTaskManageFragment.DATA_SUB_CATEGORY_KEY,4);
				fragment.setArguments(bundle);
				startFragment(fragment);
			}
		});
	}
	private void getTaskCount(){
		String userId = PreferenceUtils.getString("userId", "");
		// userId falls back to an empty string when none is stored, so the request is still sent,
		// with an empty userId parameter.
		String url = AppUtils.getServerAddress() + "/workorder/stat/subcategory?userId=" + userId;
		OkGo.<List<DCWorkOrderSubCategoryResponse>>get(url)
			.tag(this)
			.headers("Content-Type","application/json")
			.headers("tentantId", "YOUR_TENANT_ID")
			.execute(new JsonCallback<List<DCWorkOrderSubCategoryResponse>>() {
				@Override
				public void onSuccess(Response<List<DCWorkOrderSubCategoryResponse>> response) {
					Log.d("TAG", "onSuccess: " + response.body());
					// A null or empty body leaves the grid and both labels showing whatever they
					// showed before.
					if(response.body() != null && response.body().size()>0){
						// Slots start at zero, so sub-categories missing from the response display
						// 0.
						Long[] countArrays = new Long[]{0l,0l,0l,0l,0l};
						for (DCWorkOrderSubCategoryResponse sub : response.body()) {
							if(sub != null && sub.getSub_category() != null){
								// Entries outside 0 to 4 are skipped because they would index past
								// the array. For example, a body of (3, 7) and (6, 2) yields
								// {0,0,0,7,0}.
								if(sub.getSub_category() > 4 || sub.getSub_category() < 0 ){
									continue;
								}
								// A negative count is stored as 0.
								Long count = sub != null && (sub.getCount() >= 0)?sub.getCount():0l;
								// A repeated sub-category overwrites the earlier entry, so the
								// last one in the list wins.
								countArrays[sub.getSub_category()] = count;
							}
						}
						taskCategoryAdapter.setCategoryCounts(countArrays);
						taskCategoryAdapter.notifyDataSetChanged();

						// Slots 3 and 4 also feed the two shortcut rows' labels, which match the
						// sub-categories those rows open; with the example above, these labels
						// read 7 and 0.
						tv_baoshibaoxiu_count.setText(countArrays[3]+"");
						tv_jihuawai_count.setText(countArrays[4]+"");
					}
				}
			});
	}

}
