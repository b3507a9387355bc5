/*
 * Lists the user's insurance records page by page and deletes saved PDF files on request.
 * initInsureData() sends startLimit and pageSize to "insuranceInfo.get", stores the "body.Object"
 * JSON text in bodyNode and signals mHandler, which parses it with Gson and appends the records to
 * list. onStart resets the offset and loads the first page. Pull-to-refresh restarts from offset 0
 * and load-more advances the offset by pageSize, both after a 2000 ms delay. onPause drops the
 * adapter, so the next reply rebuilds it.
 */
package com.dranozo.zdwl.activitys.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.trade.TYwInsurance;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.MyInsureAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.xlist.XListView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInsureActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    public static final String TAG = "MyInsureActivity";
    private RelativeLayout back;
    private XListView xListView;
    /**
     * Tapping this text removes .pdf files from the "zdwl" folder on external storage; it does not
     * change the list or send any request.
     */
    private TextView delete;
    private SimpleDateFormat sdf;
    private Handler xhandler;
    private List<TYwInsurance> list;
    private List<TYwInsurance> addList;
    /**
     * JSON text of the current page, written by initInsureData() and read by mHandler when the
     * what = 1 message arrives.
     */
    private String bodyNode;
    private MyInsureAdapter adapter;
    /**
     * Records per request; startLimit is the offset of the first record, so pages start at 0, 5,
     * 10 and so on.
     */
    private int pageSize = 5;
    int startLimit = 0;//初始起始条数
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_insure);
        back = (RelativeLayout) findViewById(R.id.rl_my_insure_back);
        back.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.tv_insure_delete);
        xListView = (XListView) findViewById(R.id.my_insure_xlistview);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        delete.setOnClickListener(this);
        xhandler = new Handler();
        sp = getSharedPreferences("dranozo", MODE_PRIVATE);
        list = new ArrayList<TYwInsurance>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_insure_back:
                this.finish();
                break;
            case R.id.tv_insure_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否确认删除表单?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The folder is created if absent, and a null result from listFiles() is
                        // caught by the loop condition, so an empty or unreadable folder deletes
                        // nothing.
                        File file= Environment.getExternalStorageDirectory();
                        String userPath=file.getPath()+"/zdwl";
                        File userFile =new File(userPath);
                        if(!userFile.exists()){
                            userFile.mkdir();
                        }
                        File[] files = userFile.listFiles();
                        for (int i = 0; files != null && i < files.length; i++) {
                            File fileIndex = files[i];
                            if(fileIndex.toString().endsWith(".pdf")){
                                Log.i(TAG,"文件名"+i+":----"+fileIndex.getName());
                                fileIndex.delete();
                            }

                        }
                        // The success toast is shown whatever delete() returned for each file.
                        Toast.makeText(MyInsureActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            default:
                break;
        }
    }

    private void initInsureData() {
        new LogicClass(MyInsureActivity.this, "提示", "正在获取数据,请稍候...") {
            @Override
            public void init() {
                // Account 0 is sent when no "AccountId" preference exists; startLimit and pageSize
                // are taken at the moment the request is built.
                long accountId = sp.getLong("AccountId", 0);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("accountid", accountId+"");
                paramMap.put("outtradeno","");
                paramMap.put("startLimit", startLimit);
                paramMap.put("pageSize", pageSize);
                String resultGoods = HttpUtil.getJson(paramMap, "insuranceInfo.get");
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode jsonNode = mapper.readTree(resultGoods);
                    // JsonNode.get returns null for a missing field, so a reply without body or
                    // Object throws here; the catch below only logs it, and no message reaches
                    // mHandler.
                    bodyNode = jsonNode.get("body").get("Object").toString();
                    Log.i(TAG,"insureBody = "+bodyNode);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();

    }

    /**
     * Ends both the refresh and load-more indicators and stamps the header with the current time
     * as HH:mm:ss; callers invoke it right after a request is started.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        sdf = new SimpleDateFormat("HH:mm:ss");
        xListView.setRefreshTime(sdf.format(new Date()));
    }

    @Override
    public void onRefresh() {
        xhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A refresh restarts from the first page and empties the current records before
                // loading.
                startLimit = 0;
                list.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                initInsureData();
                onLoad();

            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        xhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // For example, after the first page startLimit goes from 0 to 5, and the reply is
                // appended after the five records already held.
                startLimit += pageSize;
                initInsureData();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                onLoad();
            }
        }, 2000);

    }

    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Type listType = new TypeToken<ArrayList<TYwInsurance>>() {
                    }.getType();
                    Gson gson = new Gson();
                    addList = gson.fromJson(bodyNode, listType);
                    for (TYwInsurance bean : addList) {
                        list.add(bean);
                    }
                    // While adapter is null, the first reply creates it, clears the list and
                    // requests page 0 again; that second reply takes the else branch, so the first
                    // page is always fetched twice.
                    if (adapter == null) {
                        adapter = new MyInsureAdapter(MyInsureActivity.this, list);
                        startLimit = 0;
                        list.clear();
                        initInsureData();
                        xListView.setAdapter(adapter);
                    } else {
                        adapter.setmList(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the adapter makes the next reply take the adapter-creation path in mHandler.
        adapter = null;
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so the list always restarts from the first page.
        startLimit = 0;
        list.clear();
        initInsureData();
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide animation applies to every close, including the
        // one from the back button.
        overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
    }
}
