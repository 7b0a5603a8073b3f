/*
 * Shows one OverlayModel's details in a map overlay popup. Each constructor inflates the overlay
 * layout into this view and caches its text rows and list container. setModel then uses modelType
 * to choose which rows are visible and what labelled text they carry, with a placeholder label
 * wherever a field is empty. Types 0 and 3 show a clickable detail row that forwards taps to
 * TipFillClickListener, and every non-null model sets the click handler on the list container.
 */
package com.dravevel.android.TMap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevel.android.TMap.EmptyUtils;
import com.dravevel.android.TMap.entity.OverlayModel;
import com.example.tianmapproject.R;

public class MapOverlayMsgWindow extends RelativeLayout {

	/**
	 * Cached once by initView; setModel toggles their visibility and text on each call instead of
	 * looking them up again.
	 */
	private TextView tv_title, tv_name, tv_tel, tv_addr,tv_tip,tv_tip_sec,tv_tip_fill,tv_other;
	private LinearLayout ll_listModel;

	public MapOverlayMsgWindow(Context context) {
		super(context);
		initView(context);
	}

	public MapOverlayMsgWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MapOverlayMsgWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context con) {
		// Passing this as the root attaches the inflated layout to this RelativeLayout, so the
		// lookups below search its new children.
		View view = View.inflate(con, R.layout.overlay_msg_window, this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		tv_addr = (TextView) view.findViewById(R.id.tv_addr);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		tv_tip_sec = (TextView) view.findViewById(R.id.tv_tip_sec);
		tv_tip_fill = (TextView) view.findViewById(R.id.tv_tip_fill);
		tv_other = (TextView) view.findViewById(R.id.tv_other);
		ll_listModel = (LinearLayout) view.findViewById(R.id.ll_listModel);
	}

	/**
	 * A null model changes nothing, including the list click handler. modelIndex prefixes the
	 * title, so index 3 with title X shows "3.X".
	 */
	public void setModel(OverlayModel model, final int modelIndex, final TipFillClickListener tipClickListener, OnClickListener listModelOnclick) {
		if (model != null) {
			switch (model.modelType) {
				case 0:
					tv_tip.setVisibility(View.GONE);
					tv_name.setVisibility(View.GONE);
					tv_tel.setVisibility(View.GONE);
					tv_other.setVisibility(View.GONE);

					tv_tip_sec.setVisibility(View.VISIBLE);
					tv_addr.setVisibility(View.VISIBLE);
					tv_tip_fill.setVisibility(View.VISIBLE);

					tv_title.setText(modelIndex + "." + model.title);
					tv_tip_fill.setText("查看详情");
					tv_tip_sec.setText(model.secTip);
					tv_addr.setText(EmptyUtils.isNotEmpty(model.addr) ? "当前位置：" + model.addr : "当前位置：暂无");

					// With a null tipClickListener no listener is set, so one attached by an
					// earlier setModel call on this view stays on the detail row.
					if (tipClickListener != null) {
						tv_tip_fill.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								tipClickListener.onTipFillClick();
							}
						});
					}
					break;

				// Types 1 and 2 show tip, contact name, phone and address and hide the detail row;
				// type 2 also shows the other row.
				case 1:
					tv_tip.setVisibility(View.VISIBLE);
					tv_name.setVisibility(View.VISIBLE);
					tv_tel.setVisibility(View.VISIBLE);
					tv_other.setVisibility(View.GONE);

					tv_tip_sec.setVisibility(View.GONE);
					tv_addr.setVisibility(View.VISIBLE);
					tv_tip_fill.setVisibility(View.GONE);

					tv_title.setText(modelIndex + "." + model.title);

					tv_tip.setText(model.tip);
					// EmptyUtils treats null, "" and the text "null" as empty, so each of these
					// cases renders the label followed by a placeholder.
					tv_name.setText(EmptyUtils.isNotEmpty(model.name) ? "联系人：" + model.name : "联系人：暂无");
					tv_tel.setText(EmptyUtils.isNotEmpty(model.tel) ? "联系电话：" + model.tel : "联系电话：暂无");
					tv_addr.setText(EmptyUtils.isNotEmpty(model.addr) ? "联系地址：" + model.addr : "联系地址：暂无");
					break;

				case 2:
					tv_tip.setVisibility(View.VISIBLE);
					tv_name.setVisibility(View.VISIBLE);
					tv_tel.setVisibility(View.VISIBLE);
					tv_other.setVisibility(View.VISIBLE);

					tv_tip_sec.setVisibility(View.GONE);
					tv_addr.setVisibility(View.VISIBLE);
					tv_tip_fill.setVisibility(View.GONE);

					tv_title.setText(modelIndex + "." + model.title);

					tv_tip.setText(model.tip);
					tv_name.setText(EmptyUtils.isNotEmpty(model.name) ? "联系人：" + model.name : "联系人：暂无");
					tv_tel.setText(EmptyUtils.isNotEmpty(model.tel) ? "联系电话：" + model.tel : "联系电话：暂无");
					tv_addr.setText(EmptyUtils.isNotEmpty(model.addr) ? "联系地址：" + model.addr : "联系地址：暂无");
					tv_other.setText(EmptyUtils.isNotEmpty(model.other) ? "正在运行团队：" + model.other : "正在运行团队：暂无");
					break;

				// Type 3 hides the tip but shows name, phone, position and other. It reuses the
				// detail row with a different caption and the same callback.
				case 3:
					tv_tip.setVisibility(View.GONE);
					tv_name.setVisibility(View.VISIBLE);
					tv_tel.setVisibility(View.VISIBLE);
					tv_other.setVisibility(View.VISIBLE);

					tv_tip_sec.setVisibility(View.GONE);
					tv_addr.setVisibility(View.VISIBLE);
					tv_tip_fill.setVisibility(View.VISIBLE);

					tv_title.setText(modelIndex + "." + model.title);
					tv_tip_fill.setText("查看轨迹");

					tv_name.setText(EmptyUtils.isNotEmpty(model.name) ? "司机姓名：" + model.name : "司机姓名：暂无");
					tv_tel.setText(EmptyUtils.isNotEmpty(model.tel) ? "联系电话：" + model.tel : "联系电话：暂无");
					tv_addr.setText(EmptyUtils.isNotEmpty(model.addr) ? "当前位置：" + model.addr : "当前位置：暂无");
					tv_other.setText(EmptyUtils.isNotEmpty(model.other) ? "运行团队：" + model.other : "运行团队：暂无");

					if (tipClickListener != null) {
						tv_tip_fill.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								tipClickListener.onTipFillClick();
							}
						});
					}
					break;

				// Any other type leaves every row's visibility and text as the previous call left
				// them.
				default:
					break;
			}
			// Applied for every non-null model, whatever its type; passing null removes any
			// earlier handler.
			ll_listModel.setOnClickListener(listModelOnclick);
		}
	}

	/**
	 * Receives taps on the detail row for types 0 and 3. It is given no view or model, only the
	 * fact that a tap happened.
	 */
	public interface TipFillClickListener{
		public void onTipFillClick();
	}
	
}
