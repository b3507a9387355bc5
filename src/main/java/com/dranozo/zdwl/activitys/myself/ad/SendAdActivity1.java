/*
 * First step of posting an ad: the user picks an origin and a destination from a region picker
 * dialog, then the server is asked how many ads already exist on that route. Clicks on the two
 * text fields open the picker, and grid item clicks write the chosen province and city into the
 * lineBegin/lineEnd fields. The go button calls selectNum, whose LogicClass init sends the route
 * request and passes the count to a Handler. The handler then blocks the user, asks for
 * confirmation, or opens SendAdActivity2 with the route names in a shared Bundle.
 */
package com.dranozo.zdwl.activitys.myself.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发广告，第1步
 *
 */
public class SendAdActivity1 extends Activity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private TextView tv_start,tv_end;
	private Button btn_go;
	
	private TextView tv_title;
	private GridView gv_setcar;// 显示grid
	private RelativeLayout rl_return;// 返回layout
	private RelativeLayout rl_ok;// 确定layout

	private Bundle bundle;

	/**
	 * These stay empty until the picker sets them; the go button requires lineEndName2, so a
	 * destination city and not just a province must be chosen.
	 */
	private String lineBeginName1 = "";// 来源城市1
	private String lineBeginName2 = "";// 来源城市2
	private String lineEndName1 = "";// 去往城市1
	private String lineEndName2 = "";// 去往城市2
	protected Integer adNum;
	protected Integer adDuration;
	protected Integer adPosition;
	protected Integer adPriority;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_sendad1);
		// 获取分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept so each picker dialog can be sized relative to the screen.
		this.screenH = dm.heightPixels;
		this.screenW = dm.widthPixels;
		bundle = new Bundle();
		init();
		String province = MyApplication.getInstance().getProvince();
		String city = MyApplication.getInstance().getCity();
		// Only the label is set here; lineBeginName1/2 stay empty, and selectNum falls back to the
		// same app-wide province and city.
		tv_start.setText(province+"-"+city);
	}

	// 查找id
	private void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_start.setOnClickListener(this);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_end.setOnClickListener(this);
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);
		
	}

	private Dialog dialog;
	private List<GetRegion> list;
	private SetCityGridAdapter adapter;
	private int screenH;
	private int screenW;
	private int cityId;
	private String cityName;
	private String provinceName;
	private int level;
	@Override
	public void onClick(View v) {
		// Every click, including back and go, inflates a new dialog view, and the listener wiring
		// below runs for every case except the go button's early return.
		LayoutInflater factory = LayoutInflater.from(this);
		View mView = factory.inflate(R.layout.dialog_setcar, null);
		tv_title = (TextView) mView.findViewById(R.id.tv_title);
		gv_setcar = (GridView) mView.findViewById(R.id.gv_setcar);
		rl_return = (RelativeLayout) mView.findViewById(R.id.rl_return);
		rl_ok = (RelativeLayout) mView.findViewById(R.id.rl_ok);
		rl_return.setVisibility(View.GONE);
		rl_ok.setVisibility(View.GONE);
		
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mView);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_start:
			// Clearing the city means a province-only pick does not keep a city from an earlier
			// selection; provinceName is not cleared.
			cityName = "";
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			// 获取省份
			list = GetRegion.getCityList2(1, this);
			adapter = new SetCityGridAdapter(this, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择出发地");
			dialog.show();
			break;
		case R.id.tv_end:
			cityName = "";
			rl_return.setVisibility(View.VISIBLE);
			rl_ok.setVisibility(View.VISIBLE);
			// 获取省份
			list = GetRegion.getCityList2(1, this);
			adapter = new SetCityGridAdapter(this, list);
			gv_setcar.setAdapter(adapter);
			tv_title.setText("请选择目的地");
			dialog.show();
			break;

		case R.id.btn_go:
			// Needs non-blank origin text and a chosen destination city.
			if(tv_start.getText().toString().trim().equals("")||lineEndName2.equals("")){
				Toast.makeText(this, "请完善您的选择", Toast.LENGTH_SHORT).show();
				return;
			}
			selectNum();
			

			break;
		default:
			break;
		}

		rl_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 城市中去往上一级
				list = GetRegion.getParentCity(cityId, SendAdActivity1.this);
				if ((list.size() < 1 && dialog != null) || cityId == 1) {
					dialog.dismiss();
				} else {
					adapter.setList(list);
					cityId = list.get(0).parent_code;
					adapter.notifyDataSetChanged();
					cityName = "";
				}
			}
		});
		rl_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting to the top code means a later return press in a new dialog closes it
				// instead of climbing.
				cityId = 1;
				dialog.dismiss();
			}
		});
		//设置Dialog的宽和高
		Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // For example, a 1080x1920 screen gives a 972x1344 dialog.
        lp.width = (int) (screenW * 0.9); // 宽度
        lp.height = (int) (screenH * 0.7); // 高度
		dialog.getWindow().setAttributes(lp);
		// The item listener is attached only when the current list is non-empty.
		if (gv_setcar != null && list != null) {
			if (list.size() > 0) {
				gv_setcar
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								GetRegion bean = list.get(position);
								level = bean.level;
								// Level 2 entries set the province and level 3 entries set the
								// city; any other level changes neither.
								switch (level) {
								case 2:
									provinceName = bean.city_name;
									break;
								case 3:
									cityName = bean.city_name;
									break;

								default:
									break;
								}
								// v is the outer clicked view, tv_start or tv_end, not the grid
								// cell, so it decides whether the origin or the destination is
								// updated.
								switch (v.getId()) {
								case R.id.tv_start:
									lineBeginName1 = provinceName;
									lineBeginName2 = cityName;	
									// After a province pick the label shows just the province;
									// after a city pick it shows "province-city".
									if(cityName.equals("")){
										tv_start.setText(provinceName);
									}else{
										tv_start.setText(provinceName+"-"+cityName);
									}								
									break;
								case R.id.tv_end:
									lineEndName1 = provinceName;
									lineEndName2 = cityName;
									if(cityName.equals("")){
										tv_end.setText(provinceName);
									}else{
										tv_end.setText(provinceName+"-"+cityName);
									}	
									break;

								default:
									break;
								}
								cityId = bean.city_code;
								// 去往子城市
								list = GetRegion.getCityList2(cityId,SendAdActivity1.this);
								// The picker closes when the chosen region has no children or is a
								// city. After the origin closes, onClick(tv_end) opens the
								// destination picker straight away.
								if ((list.size() < 1 || level == 3)
										&& dialog != null) {
									dialog.dismiss();
									switch (v.getId()) {
									case R.id.tv_start:
										onClick(tv_end);
										break;									

									default:
										break;
									}
								} else {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}

							}
						});
			}
		}
	}
	private void selectNum(){
		// The handler is created in selectNum, called from a click, so handleMessage runs on the
		// main thread where dialogs and toasts are shown.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// An empty result, from a failed parse, does nothing; Integer.valueOf throws
					// on non-numeric text.
					if (!"".equals(msg.obj)){
						Integer adNum = Integer.valueOf((String)msg.obj);
						// The same Bundle field is reused for each attempt, with its keys
						// overwritten each time.
						bundle.putInt("adNum", adNum);
						bundle.putString("lineBeginName1", lineBeginName1);
						bundle.putString("lineBeginName2", lineBeginName2);
						bundle.putString("lineEndName1", lineEndName1);
						bundle.putString("lineEndName2", lineEndName2);
						
						// Counts 10 to 19 ask for queue confirmation, exactly 20 is refused, and
						// any other value goes straight on; for example, 15 shows the dialog and 5
						// opens step 2.
						if(adNum < 20 && adNum > 9){
							AlertDialog.Builder builder = new AlertDialog.Builder(SendAdActivity1.this);
							final Dialog dialog = builder.create();
							builder.setTitle("提示");
							builder.setMessage("广告需要排队，是否继续？");
							builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(SendAdActivity1.this,SendAdActivity2.class);
									intent.putExtra("data", bundle);
									startActivity(intent);
								}
							});
							builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									dialog.dismiss();									
								}
							});
							builder.show();
						}else if(adNum == 20){
							Toast.makeText(SendAdActivity1.this, "很遗憾，广告位已满！", Toast.LENGTH_LONG).show();
						}else{
							Intent intent = new Intent(SendAdActivity1.this,SendAdActivity2.class);
							intent.putExtra("data", bundle);
							startActivity(intent);
						}
					}
						break;

					default:
						break;
				}
			}
		};
		new LogicClass(this, "提示", "正在获取数据,请稍候...") {
			@Override
			public void init() {
				Map<String, Object> map = new HashMap<String, Object>();
				// Falls back to the app-wide location when no origin was picked.
				if("".equals(lineBeginName1)&&"".equals(lineBeginName2)){
					lineBeginName1 = MyApplication.getInstance().getProvince();
					lineBeginName2 = MyApplication.getInstance().getCity();
				}
				map.put("lineBeginName1", lineBeginName1);
				map.put("lineBeginName2", lineBeginName2);
				// Third-level names are always sent empty.
				map.put("lineBeginName3", "");
				map.put("lineEndName1", lineEndName1);
				map.put("lineEndName2", lineEndName2);
				map.put("lineEndName3", "");
				String result = HttpUtil.getJson(map, "adNums.get");
				String resp = "";
				try {
					JSONObject jsonobj = new JSONObject(result);
					// The count is read from body.Object as a string; if parsing fails, resp stays
					// empty.
					resp = jsonobj.getJSONObject("body").getString("Object");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				// what 1 is the only case the handler acts on.
				msg.what = 1;
				msg.obj = resp;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
