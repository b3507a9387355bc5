/*
 * Binds bank card records to list rows showing the bank logo, the last four card digits, a masked
 * holder name and a default-card marker. While the static BankCardActivity.settingFlag is on, rows
 * also show delete and set-as-default buttons. Each action builds a LogicClass whose init calls
 * HttpUtil.getJson on "bankCard.edit", stores the raw reply in a shared field (result or result1)
 * and sends a Message to a Handler made in the same method. That Handler reads body.Object and, on
 * "0000", updates the list and refreshes. The delete dialog casts the context to BankCardActivity,
 * so the adapter must be created with that activity.
 */
package com.dranozo.zdwl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.dranozo.engine.data.card.TSkMycard;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.myself.BankCardActivity;
import com.dranozo.zdwl.util.AsyncImageLoader;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.VolleyImgUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardListAdapter extends BaseAdapter {
	private List<TSkMycard> list;
	private Context context;
	private ListView listView;
	/**
	 * Raw reply of the set-default request, written by its init and read by its Handler; result1
	 * plays the same role for delete.
	 */
	private String result="";
	private String result1="";
	private boolean flags=false;
	private VolleyImgUtil volley;
	

	private AsyncImageLoader asyncImageLoader;
	private BitmapUtils bitmap;
	//dialog
		private int screenW;
		private int screenH;
		private EditText et_hits;// 标题
		private Button btn_ok;// 确定
		private Button btn_off;// 取消
		/**
		 * Dialog widgets are rebuilt and reassigned on each delete click, so they always refer to
		 * the most recently opened dialog.
		 */
		private Dialog dialog;

	public BankcardListAdapter(Context context, List<TSkMycard> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		volley=new VolleyImgUtil(context);
	}
	
	


	public List<TSkMycard> getList() {
		return list;
	}

	public void setList(List<TSkMycard> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows.
		return (list != null && list.size() > 0) ? list.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows read the list directly in getView, so this returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder h;
		// A recycled row reuses the holder stored in its tag, which avoids repeated findViewById
		// lookups.
		if (convertView == null) {
			h = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mybankcard, null);
			h.img_bankcard = (ImageView) convertView.findViewById(R.id.img_bankcard);
			h.tv_openbank = (TextView) convertView.findViewById(R.id.tv_openbank);
			h.tv_cardNo = (TextView) convertView.findViewById(R.id.tv_cardNo);
			h.mb_delete = (TextView) convertView.findViewById(R.id.mb_delete);//删除按钮
			h.mb_changyongtu = (ImageView) convertView.findViewById(R.id.mb_changyongtu);//常用图标
			h.mb_changyong = (TextView) convertView.findViewById(R.id.mb_changyong);
			h.mb_name = (TextView) convertView.findViewById(R.id.mb_name);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		TSkMycard m = list.get(position);
		// Both buttons carry the card id; deleteBandcard checks this tag against the list before
		// sending anything.
		h.mb_delete.setTag(m.getId());
		h.mb_changyong.setTag(m.getId());
		String url=m.getBankImageUrl();
		volley.putImge(h.img_bankcard, url);

		h.tv_openbank.setText(m.getOpenBank());
		// Keeps the last four characters, e.g. "6222020200112233" gives "2233"; the card number
		// must be at least four characters long.
		String b = m.getCardNo().substring(m.getCardNo().length()-4,m.getCardNo().length());
		h.tv_cardNo.setText("尾号为（"+b+"）");
		// Drops the first character of the holder name and prefixes "*", so a two-character name
		// shows as "*" plus its second character; the name must not be empty.
		String name=m.getUserName().substring(1);
		h.mb_name.setText("*"+name);
		
		// A default card (isDefaulf 1) shows the icon and hides the set-default text; the chain
		// below can then override the buttons.
		if(m.getIsDefaulf()==1){
			h.mb_changyong.setVisibility(View.GONE);
			h.mb_changyongtu.setVisibility(View.VISIBLE);
		}else{
			h.mb_changyong.setVisibility(View.VISIBLE);
			h.mb_changyongtu.setVisibility(View.GONE);
			
		}
		//如果是铅笔设置状态并且对应的是常用卡
		if(BankCardActivity.settingFlag && h.mb_changyongtu.getVisibility()==View.VISIBLE){
			// In edit mode delete always shows and set-default shows only for non-default cards;
			// outside edit mode both are hidden.
			h.mb_delete.setVisibility(View.VISIBLE);
			h.mb_changyong.setVisibility(View.GONE);
			
		}
		else if(BankCardActivity.settingFlag && h.mb_changyongtu.getVisibility()==View.GONE){
			h.mb_delete.setVisibility(View.VISIBLE);
			h.mb_changyong.setVisibility(View.VISIBLE);
			
		}
		//如果不是设置状态并且对应的是常用卡 
		else if(!BankCardActivity.settingFlag && h.mb_changyongtu.getVisibility()==View.VISIBLE){
			h.mb_delete.setVisibility(View.GONE);
			h.mb_changyong.setVisibility(View.GONE);
			
		}
		else if(!BankCardActivity.settingFlag && h.mb_changyongtu.getVisibility()==View.GONE){
			h.mb_delete.setVisibility(View.GONE);
			h.mb_changyong.setVisibility(View.GONE);
			
		}
		
		//设置按钮
		h.mb_changyong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置为常用卡
				SetChangyongCard(position,h);
			}
		});
		//删除按钮
		h.mb_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each delete click builds a fresh confirmation dialog sized to 80% of the screen
				// width, e.g. 1080 px gives 864 px.
				View inflate = LayoutInflater.from(context).inflate(
						R.layout.dialog_common, null);
				// 获取屏幕高度信息
				DisplayMetrics dm = new DisplayMetrics();
				((BankCardActivity) context).getWindowManager()
						.getDefaultDisplay().getMetrics(dm);
				screenH = dm.heightPixels;
				screenW = dm.widthPixels;

				et_hits = (EditText) inflate.findViewById(R.id.et_hits);
				btn_ok = (Button) inflate.findViewById(R.id.btn_ok);
				btn_off = (Button) inflate.findViewById(R.id.btn_off);

				dialog = new Dialog(context,
						R.style.dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(inflate);/* 对话框显示的内容 */

				et_hits.setText("您确定要删除此卡吗？");
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				lp.width = (int) (screenW * 0.8); // 宽度
				dialog.getWindow().setAttributes(lp);
				dialog.show();

				// The dialog closes at once, while the delete result arrives later through the
				// Handler in deleteBandcard.
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//删除
						deleteBandcard(position, h);
						dialog.dismiss();

					}

				});
				btn_off.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				
			}


		});
		
		

		return convertView;
	}

	//删除银行卡
	private void deleteBandcard(final int position,final ViewHolder h) {
		
		// Proceeds only when the delete button's tag compares equal to the id of the card now at
		// position.
		if((Long)h.mb_delete.getTag()==list.get(position).getId()){
		
		// Created from the click listener, so handleMessage runs on that thread's Looper, where
		// list and adapter updates belong.
		Handler handler=new Handler(){
			private String sttr;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//删除
				if(msg.what==2){
					Log.e("删除银行卡的json", "result1"+result1);
					try {
						sttr=praseJson(result1);
						// Only code "0000" removes the card at position and refreshes; any other
						// code leaves the list as it was.
						if(sttr.equalsIgnoreCase("0000")){
							Toast.makeText(context, "删除成功", 500).show();
							list.remove(position);
							setList(list);
							BankcardListAdapter.this.notifyDataSetChanged();
						
						}
					} catch (JSONException e1) {
						// A reply without body.Object lands here and leaves the list unchanged.
						e1.printStackTrace();
					}
					
					
				}
				
			}
			
		};
		
		
		new LogicClass(context,"提示","正在获取数据,请稍候...") {
			// The id is captured when the LogicClass is built, before init sends the request.
			Long itemId = list.get(position).getId();
			public void init() {
				 Map<String, Object> paramMap = new HashMap<String, Object>();
				 paramMap.put("id", itemId+"");
				 // isUse "0" is what marks the card as deleted on "bankCard.edit".
				 paramMap.put("isUse", "0");
				 //删除状态
				result1 = HttpUtil
				.getJson(paramMap, "bankCard.edit");
				 
				 Message message = new Message();
					// what 2 matches the delete branch of this Handler.
					message.what = 2;
					handler.sendMessage(message);
			}
		}.start();
		}
	}

	//设置为常用卡
	private void SetChangyongCard(final int position, final ViewHolder h) {
		Handler handler=new Handler(){
			private String str;
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					
					Log.e("设置常用卡的json", "result"+result);
					try {
						str=praseJson(result);
						// On success every card is cleared and only the chosen one set to 1, so
						// exactly one card is default locally without reloading the list.
						if(str.equalsIgnoreCase("0000")){
							Toast.makeText(context, "设置成功", 500).show();
							
							//这种就不必调用信息接口了
							for (TSkMycard bean : list) {
		                        bean.setIsDefaulf(0);
		                    }
		                    list.get(position).setIsDefaulf(1);
		                    BankcardListAdapter.this.notifyDataSetChanged();
							
							
						}else{
						// On any other code the list is redrawn with its old default flags.
						flags=true;
						BankcardListAdapter.this.notifyDataSetChanged();
						
						}
						
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
		
		new LogicClass(context,"提示","正在获取数据,请稍候...") {
			
			Long itemId = list.get(position).getId();
			public void init() {
				 Map<String, Object> paramMap = new HashMap<String, Object>();
				 paramMap.put("id", itemId+"");
				 // Unlike delete, this request also sends accountId and an integer isdefault of 1.
				 paramMap.put("accountId", list.get(position).getAccountId()+"");
				 paramMap.put("isdefault", 1);
				 //设置为常用
				 result = HttpUtil
							.getJson(paramMap, "bankCard.edit");
				 
				 Message message = new Message();
					// what 1 matches the check in this Handler.
					message.what = 1;
					handler.sendMessage(message);
			}
		}.start();
		
	}
	//解析json
	private String praseJson(String result2) throws JSONException {
		// Expects a reply shaped like {"body":{"Object":...}}; a missing key throws JSONException,
		// which both callers catch.
		JSONObject jsonObjectall = new JSONObject(result2);
		 // 公共区域对象
		 JSONObject Body = jsonObjectall.getJSONObject("body");
           String  Object=Body.getString("Object");
		
		return Object;
	}




	private class ViewHolder {
		ImageView img_bankcard;
		TextView tv_openbank;
		TextView tv_cardNo;
		TextView mb_delete;//删除图标
		ImageView mb_changyongtu;//常用图标
		TextView mb_changyong;//设置常用
		TextView mb_name;
		
	}

}
