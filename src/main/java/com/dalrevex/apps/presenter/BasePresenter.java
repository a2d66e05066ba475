package com.dalrevex.apps.presenter;

import android.content.Context;
import android.view.View;

/**
 * 展示层的接口, 通过该接口分离了界面及逻辑
 * 
 */
abstract class BasePresenter {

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
	 * 初始化界面
	 * 
	 * @param contentView
	 *            View
	 */
	protected abstract void setupView(View contentView);

	/**
	 * 根据绑定的数据更新界面
	 * 
	 * @param data
	 *            绑定的数据
	 */
	protected abstract void updateData(Object data);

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

		// setupView runs once per presenter, on the first bind; later binds only call updateData.
		if (!initialized || view == null) {
			initialized = true;

			setupView(view);
		}

		updateData(data);
	}
}
