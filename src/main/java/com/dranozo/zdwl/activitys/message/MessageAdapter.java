/*
 * Binds message rows (title, text, date, id and unread dot) and keeps checkbox selection in two
 * maps. isCheckMap is keyed by textid, and MessageActivity reads it to build its id lists.
 * selectedMap is keyed by row position, and getView uses it to restore each checkbox.
 * configCheckMap sets every entry at once; each checkbox listener updates one entry unless
 * MessageActivity.kecaozuo is set, then reports through OnCheckListener whether all rows are
 * checked.
 */
package com.dranozo.zdwl.activitys.message;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranozo.engine.data.message.TSkMessageText;
import com.dranozo.zdwl.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
	private List<TSkMessageText> mList;
	private Context mContext;
	private ViewHolder holder;
	private LayoutInflater mInflater;
	/**
	 * Every checkbox ever bound, kept so configCheckMap can set them all; being a set, recycled
	 * views add nothing new.
	 */
	private HashSet<CheckBox> btnSet = new HashSet<CheckBox>();
	private HashSet<ImageView> StatusSet = new HashSet<ImageView>();
	/**
	 * Maps textid to status as last seen when a row was bound.
	 */
	private Map<Integer, Integer> statusMap = new HashMap<Integer, Integer>();
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * Unlike isCheckMap it is keyed by position, so it matches the rows only while list order
	 * stays unchanged.
	 */
	private Map<Integer, Integer> selectedMap;// 保存下标
	public static final String TAG = "MessageAdapter";
	private OnCheckListener callBack;

	public void setmList(List<TSkMessageText> mList) {
		this.mList = mList;
	}

	public MessageAdapter(Context context, List<TSkMessageText> list) {
		this.mContext = context;
		this.mList = list;
		selectedMap = new HashMap<Integer, Integer>();
	}

	/**
	 * 获取当前选中状态
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public Map<Integer, Integer> getStatusMap() {
		return statusMap;
	}

	public void setStatusMap(Map<Integer, Integer> statusMap) {
		this.statusMap = statusMap;
	}

	/**
	 * 设置当前选中状态
	 * 
	 * @param checked
	 */
	public void configCheckMap(boolean checked) {
		if (checked) {
			for (int i = 0; i < mList.size(); i++) {
				selectedMap.put(i, mList.get(i).getTextid());
			}
		} else {
			selectedMap.clear();
		}
		isCheckMap.clear();

		for (int i = 0; i < mList.size(); i++) {
			isCheckMap.put(mList.get(i).getTextid(), checked);
		}

		if (btnSet != null) {
			for (CheckBox btn : btnSet) {
				btn.setChecked(checked);
			}
		}
	}

	public void remove(int position) {
		mList.remove(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			holder.tvMsgText = (TextView) convertView
					.findViewById(R.id.tv_msg_text);
			holder.tvMsgDate = (TextView) convertView
					.findViewById(R.id.tv_msg_date);
			holder.itemChoose = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);
			holder.ivStatus = (ImageView) convertView
					.findViewById(R.id.iv_msg_hong);
			holder.tvTextTital = (TextView) convertView
					.findViewById(R.id.tv_msg_total);
			holder.msgId = (TextView) convertView.findViewById(R.id.tv_msg_id);
			// Set only when a view is inflated, so a recycled view keeps the textid of the first
			// row it showed.
			holder.textid = mList.get(position).getTextid();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		btnSet.add(holder.itemChoose);

		if (MessageActivity.settingFlag) {
			holder.itemChoose.setVisibility(View.VISIBLE);
		} else {
			holder.itemChoose.setVisibility(View.GONE);
		}

		TSkMessageText bean = mList.get(position);
		int status = mList.get(position).getStatus();
		// Status 1 hides the unread dot and 0 shows it; any other value leaves a recycled view's
		// dot as it was.
		if (status == 1) {
			holder.ivStatus.setVisibility(View.GONE);
		} else if (status == 0) {
			holder.ivStatus.setVisibility(View.VISIBLE);
		}
		statusMap.put(bean.getTextid(), bean.getStatus());
		Log.i(TAG, "textid = " + mList.get(position).getTextid());
		holder.tvMsgDate.setText(mList.get(position).getTime_str());
		holder.tvTextTital.setText(mList.get(position).getText());
		holder.tvMsgText.setText(mList.get(position).getTitel());
		holder.msgId.setText("消息id：" + mList.get(position).getTextid());
		if (holder.itemChoose != null) {
			holder.itemChoose.setTag(position);
			// This setChecked runs before addListener, so it reaches the listener left from the
			// view's earlier binding.
			if (selectedMap.containsKey(position)) {
				holder.itemChoose.setChecked(true);
			} else {
				holder.itemChoose.setChecked(false);
			}
			addListener(holder, position);
		}

		return convertView;

	}

	private void addListener(final ViewHolder holder, final int position) {
		holder.itemChoose
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int index = (Integer) buttonView.getTag();
						// The tag was already reset to the new position, so a listener left from
						// an earlier binding sees index ≠ its own position and does nothing.
						if (index == position && index < mList.size()) {
							TSkMessageText bean = mList.get(index);
							// 手动取消全选时，防止将selectMap中的数据改变
							if (!MessageActivity.kecaozuo) {
								if (isChecked) {
									isCheckMap.put(bean.getTextid(), true);
									selectedMap.put(index,
											bean.getTextid());
								} else {
									isCheckMap.put(bean.getTextid(), false);
									selectedMap.remove(index);
								}
							}

							int num = 0;
							// Counts the true entries; when the count equals the row count, say 6
							// of 6, the callback gets true.
							for (Integer textId : isCheckMap.keySet()) {
								boolean checked = isCheckMap.get(textId)
										.booleanValue();
								if (checked) {
									++num;
								}
							}
							// 全选和反选状态
							if (num == mList.size()) {
								if (callBack != null) {
									callBack.quanxuan(true);
								}
							} else {
								if (callBack != null) {
									callBack.quanxuan(false);
								}
							}
						}
					}
				});
	}

	class ViewHolder {
		public TextView tvMsgText;
		public TextView tvMsgDate;
		public CheckBox itemChoose;
		public ImageView ivStatus;
		public TextView tvTextTital;
		public int textid = 0;
		public TextView msgId;
	}

	public List<TSkMessageText> getmList() {
		return mList;
	}

	public Map<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}

	// 全选，反选的接口回调
	OnCheckListener setOnClickListener(OnCheckListener listener) {
		this.callBack = listener;
		return this.callBack;
	}

}
