package com.dalrevex.apps.presenter;

import android.content.Context;
import android.view.View;

/**
 * 展示层的接口, 通过该接口分离了界面及逻辑
 * 
 */
public abstract class BasePresenter {

	public View view;

	// 绑定的数据
	protected Object data;

	// 默认界面初始化标志为false
	private boolean initialized = false;

	public Context context;
	/**
	 * 构造函数
	 * 
	 * @param view
	 */
	public BasePresenter(View view) {
		if (view == null) {
			throw new IllegalArgumentException("view can not be null in Preseter!");
		}
		this.context = view.getContext();
		this.view = view;
	}

	/**
	 * 获取界面
	 * 
	 * @return
	 */
	public View getView() {
		return view;
	}

	/**
	 * The view with the given id name inside the bound view, or null.
	 */
	protected View findView(String name) {
		return view.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
	}

	/**
	 * 初始化界面
	 * 
	 * @param contentView
	 *            View
	 */
	protected abstract void initView(View contentView);

	/**
	 * 根据绑定的数据更新界面
	 * 
	 * @param data
	 *            绑定的数据
	 */
	protected abstract void bindData(Object data);

	/**
	 * 绑定数据
	 * 
	 * @param data
	 */
	public void bind(Object data) {
		// The presenter is stored as the view's tag, so code holding only the view can find its
		// presenter; binding another presenter to the same view replaces it.
		view.setTag(this);

		this.data = data;

		// initView runs once per presenter, on the first bind; later binds only call bindData.
		if (!initialized || view == null) {
			initialized = true;

			initView(view);
		}

		bindData(data);
	}
}
