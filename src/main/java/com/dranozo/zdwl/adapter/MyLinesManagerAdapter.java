/*
 * Renders released transport lines as list rows and lets the user delete one after confirming.
 * getView reuses rows through ViewHolder, fills their labels from each line, and binds a control
 * that opens a confirmation dialog. Confirming calls deleteLines, which runs a LogicClass task
 * that sends the line id to "DelReleaseLine.del" through HttpUtil, stores the reply in the shared
 * field result, and posts message 1 to a Handler. The Handler reads the reply code with praseJson
 * and, on the success code, removes the item and refreshes the list. The context must be a
 * MyLinesManagerActivity, because the click handler casts it to one to read the screen size.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.MyLinesManagerActivity;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLinesManagerAdapter extends BaseAdapter
{
    /**
     * Used for inflating rows and the dialog, for toasts, and cast to MyLinesManagerActivity for
     * display metrics.
     */
    private Context context;
    private List<TSkTransportLineRelease> list;
    /**
     * Written by the request task and read later by the Handler, so the reply crosses between them
     * through this field instead of the message.
     */
    private String result = "";
    /**
     * The screen size and the dialog views below are overwritten on every delete click, so they
     * always refer to the most recently opened dialog.
     */
    private int screenH;
    private int screenW;
    private Dialog dialog;
    private EditText et_hits;
    private Button btn_ok, btn_off;

    public MyLinesManagerAdapter(Context context,
            List<TSkTransportLineRelease> list)
    {
        this.context = context;
        this.list = list;
    }

    public List<TSkTransportLineRelease> getList()
    {
        return list;
    }

    public void setList(List<TSkTransportLineRelease> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // A null or empty list both yield 0 rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Item lookup through the adapter is not supported; callers get null and id 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent)
    {
        // 数据处理逻辑
        ViewHolder holder = null;
        // A fresh row is inflated only when the list has no view to recycle; otherwise the holder
        // saved in the view's tag is reused.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.linesmanager_items, null);
            holder.lm_text1 = (TextView) convertView
                    .findViewById(R.id.lm_text1);
            holder.lm_tex1 = (TextView) convertView.findViewById(R.id.lm_tex1);
            holder.lm_text2 = (TextView) convertView
                    .findViewById(R.id.lm_text2);
            holder.lm_tex2 = (TextView) convertView.findViewById(R.id.lm_tex2);
            holder.lm_text3 = (TextView) convertView
                    .findViewById(R.id.lm_text3);
            holder.lm_text4 = (TextView) convertView
                    .findViewById(R.id.lm_text4);
            holder.lm_text5 = (TextView) convertView
                    .findViewById(R.id.lm_text5);
            holder.lm_text6 = (TextView) convertView
                    .findViewById(R.id.lm_text6);
            holder.lm_text7 = (TextView) convertView
                    .findViewById(R.id.lm_text7);
            holder.lm_text8 = (TextView) convertView
                    .findViewById(R.id.lm_text8);
            holder.lm_text9 = (TextView) convertView
                    .findViewById(R.id.lm_text9);
            holder.lm_linetype = (TextView) convertView
                    .findViewById(R.id.lm_linetype);
            holder.functions = (TextView) convertView
                    .findViewById(R.id.tv_functions);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        TSkTransportLineRelease been = list.get(position);
        // Stores the line id on the delete control so deleteLines can check that the row still
        // shows the same item before deleting.
        holder.functions.setTag(been.getId());
        // Final copies are needed for the anonymous listeners; index is the position at bind time,
        // not at click time.
        final int index = position;
        final ViewHolder h = holder;
        holder.functions.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            { // 获取弹出框的视图对象
                View view = LayoutInflater.from(context).inflate(
                        R.layout.dialog_common, null);
                // 获取屏幕宽度（分辨率）
                DisplayMetrics dm = new DisplayMetrics();
                ((MyLinesManagerActivity) context).getWindowManager()
                        .getDefaultDisplay().getMetrics(dm);
                screenH = dm.heightPixels;
                screenW = dm.widthPixels;
                et_hits = (EditText) view.findViewById(R.id.et_hits);
                btn_ok = (Button) view.findViewById(R.id.btn_ok);
                btn_off = (Button) view.findViewById(R.id.btn_off);
                dialog = new Dialog(context, R.style.dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                et_hits.setText("您确定要删除该线路吗？");
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The dialog takes 80% of the screen width, e.g. 1080 px wide gives 864 px.
                lp.width = (int) (screenW * .8); // 宽度
                dialog.getWindow().setAttributes(lp);
                dialog.show();
                // 确定按钮（点击）
                btn_ok.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The delete runs before the dialog closes; the request itself is handed
                        // to a LogicClass task.
                        deleteLines(index, h);
                        dialog.dismiss();
                    }
                });
                btn_off.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
        holder.lm_text1.setText(been.getLineBeginName2());
        holder.lm_tex1.setText(been.getLineBeginName3());
        holder.lm_text2.setText(been.getLineEndName5());
        holder.lm_tex2.setText(been.getLineEndName6());

        // Status codes 1 to 4 map to fixed labels; any other value sets nothing, so a recycled row
        // keeps its previous status text.
        Integer i = been.getLineStatus();
        if (i == 1)
        {
            holder.lm_text3.setText("正常");
        }
        else if (i == 2)
        {
            holder.lm_text3.setText("线路满仓");
        }
        else if (i == 3)
        {
            holder.lm_text3.setText("已过期");
        }
        else if (i == 4)
        {
            holder.lm_text3.setText("线路取消");
        }

        holder.lm_text4.setText(been.getLoadingTime());
        holder.lm_text5.setText("——" + been.getUnloadingTime());
        holder.lm_text6.setText(been.getPlateNumber());
        // Each price gets its own unit suffix: per vehicle, per ton and per cubic unit.
        holder.lm_text7.setText(been.getPriceVehicle() + "元/车");
        holder.lm_text8.setText(been.getPriceTon() + "元/吨");
        holder.lm_text9.setText(been.getPriceSquare() + "元/方");

        // Line types 1 to 3 map to labels; other values leave the text unchanged, just as with the
        // status.
        Integer m = been.getLineType();
        if (m == 1)
        {
            holder.lm_linetype.setText("特价线路");
        }
        else if (m == 2)
        {
            holder.lm_linetype.setText("普通线路");
        }
        else if (m == 3)
        {
            holder.lm_linetype.setText("抢单线路");
        }

        // A static flag on the activity decides whether the delete control is shown for every row.
        if (MyLinesManagerActivity.settingFlag)
        {
            holder.functions.setVisibility(View.VISIBLE);
            // 执行Notify
            notifyDataSetChanged();
        }
        else
        {
            holder.functions.setVisibility(View.GONE);
            // 执行Notify
            notifyDataSetChanged();
        }

        return convertView;
    }

    private class ViewHolder
    {
        TextView lm_text1;
        TextView lm_tex1;
        TextView lm_text2;
        TextView lm_tex2;
        TextView lm_text3;
        TextView lm_text4;
        TextView lm_text5;
        TextView lm_text6;
        TextView lm_text7;
        TextView lm_text8;
        TextView lm_text9;
        TextView lm_linetype;
        TextView functions;
    }

    private void deleteLines(final int index, final ViewHolder holder)
    {
        // If the control's tag no longer matches the id of the item at index, the method returns
        // without sending any request.
        if ((Long) holder.functions.getTag() != list.get(index).getId())
        {
            return;
        }
        // Created with no Looper argument, so it handles messages on the thread that calls
        // deleteLines, here the click thread.
        final Handler handler = new Handler()
        {
            private String str;

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Only message 1, sent after the request, is handled; it reads the shared result
                // field.
                if (msg.what == 1)
                {
                    Log.e("删除线路的json", "result" + result);
                    try
                    {
                        str = praseJson(result);
                        // Each reply code gets its own toast; only the success code changes the
                        // list.
                        if (str.equalsIgnoreCase("6666"))
                        {
                            Toast.makeText(context, "线路删除成功", 500).show();
                            // Removes by the index captured when the dialog opened, then refreshes
                            // so the row disappears.
                            list.remove(index);
                            setList(list);
                            notifyDataSetChanged();
                        }
                        if (str.equalsIgnoreCase("7777"))
                        {
                            Toast.makeText(context, "该线路存在订单，不能删除", 500).show();
                        }
                        if (str.equalsIgnoreCase("5555"))
                        {
                            Toast.makeText(context, "该线路存在广告，不能删除", 500).show();
                        }
                        if (str.equalsIgnoreCase("9999"))
                        {
                            Toast.makeText(context, "系统异常", 500).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON or a missing key is only printed, with no message to the
                        // user.
                        e.printStackTrace();
                    }
                }
            }
        };

        new LogicClass(context, "提示", "正在获取数据,请稍候...")
        {
            // The id is read when the task object is built, before init runs.
            Long itemId = list.get(index).getId();

            @Override
            public void init()
            {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("id", itemId);
                // The reply is stored before the message is sent, so the Handler sees it when it
                // handles message 1.
                result = HttpUtil.getJson(paramMap, "DelReleaseLine.del");
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Parses result as JSON and returns the "Object" string inside "body"; for example
     * {"body":{"Object":"6666"}} returns "6666". Throws JSONException if the text is not JSON or
     * either key is missing.
     */
    private String praseJson(String result) throws JSONException
    {
        String str = new JSONObject(result).getJSONObject("body").getString("Object");// 返回标记
        return str;
    }
}
