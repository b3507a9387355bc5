/*
 * Collects a new vehicle's details on one screen and registers the vehicle with the server. Picker
 * fields (plate prefix, type, length, load, volume and location) are filled from a grid dialog
 * that onClick rebuilds on every tap, with lists from GetRegion. Text fields are read only when
 * the submit button is pressed, and they are checked in a fixed order. The licence photo goes from
 * the camera or gallery to the crop activity, then to a local file, then to FileUpload, which
 * leaves the server reply in result2; submission requires that reply. showView builds the request
 * map and sends it through HttpUtil, and handler turns the reply's status code into a toast,
 * finishing the screen on success.
 */
package com.dranozo.zdwl.activitys.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.CarnumberArea;
import com.dranozo.engine.data.Dictionary;
import com.dranozo.engine.data.UploadFiles;
import com.dranozo.engine.data.user.TSkCar;
import com.dranozo.engine.db.GetRegion;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.SetCarGridAdapter;
import com.dranozo.zdwl.adapter.SetCityGridAdapter;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.fragment.SelectPicPopupWindow;
import com.dranozo.zdwl.util.FileUpload;
import com.dranozo.zdwl.util.HttpUtil;
import com.dranozo.zdwl.util.LogicClass;
import com.dranozo.zdwl.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆
 */
public class AddCarActivity extends Activity implements OnClickListener {
    /*车牌为*/
    private TextView ac_carbiaos;
    /**
     * Dictionary ids picked in the type and length grids. They stay null until a pick is made and
     * are sent as carType and carLenght.
     */
    protected Integer carTypeId;
    protected Integer carLengthId;
    private TextView ac_btn_type;
    private TextView ac_btn_length;
    private ImageView ac_back;
    private TextView ac_btn_weight;
    private TextView ac_btn_volume;
    private Button ac_btn;
    private ImageView ac_xsz;
    private EditText ac_et_divername;
    private EditText ac_et_phonenumber;
    private EditText ac_et_dizhi;
    private EditText ac_et_suozai;
    private EditText ac_carnumber;
    private GridView gv_setcar;
    private Dialog dialog;
    private TextView tv_title;
    /**
     * These hold the picker label texts, copied only when submit is pressed. The auto-advance
     * checks in the picker listeners read them, so before the first submit they are null.
     */
    private String type;
    private String length;
    private String weight;
    private String volume;
    /**
     * Screen size in pixels, read in onCreate. Each picker dialog is sized from it to 90% of the
     * width and 70% of the height.
     */
    private int screenW;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private int screenH;
    private String carnumber;
    private String divername;
    private String phonenumber;
    private String dizhi;
    private String suozai;
    private String carbiao;
    private RelativeLayout rl_ok;
    private RelativeLayout rl_return;
    /**
     * cityId is the region code whose children the location grid shows. The value 1 is used as the
     * top of the tree: rl_ok resets to it, and rl_return closes the dialog when it sees it.
     */
    private int level;
    private int cityId;
    private String provinceName;
    private String cityName;
    private String townName;
    private SetCityGridAdapter adapter;
    /**
     * These are the location names sent in the request. An empty or null regionProvince means no
     * location was picked, and showView then falls back to the plate-prefix lookup in list1.
     */
    private String regionProvince;
    private String regionCity;
    private String regionTown;
    /**
     * result1 holds the registration reply read by handler. result2 holds the upload reply; ""
     * means no usable licence upload, and submit refuses to continue while it is empty.
     */
    private String result1 = "";
    private String result2 = "";
    /**
     * Region codes of the picked province, city and district, or, when no location was picked, the
     * codes from the plate lookup.
     */
    private Integer provinceCode;
    private Integer cityCode;
    private Integer districtCode;
    protected long accountId;
    private String accountName;
    private String weightValue;
    private String volumeValue;
    private UploadFiles uploadFiles;
    private TSkCar car;
    SelectPicPopupWindow menuWindow; //自定义的弹出框类
    /**
     * tempFile receives the camera shot and tempFile1 receives the cropped image. Both sit under
     * PHOTO_FILE_PATH.
     */
    private File tempFile;
    private File tempFile1;
    /**
     * Evaluated when the class loads, so getPath creates the directory before any instance exists.
     */
    private static final String PHOTO_FILE_PATH = getPath(Environment.getExternalStorageDirectory() + "/CutPictureDemo");
    private static final String PHOTO_FILE_NAME = "photo.jpg";
    private static final String PHOTO_FILE_NAME1 = "photo1.jpg";
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop replies apart.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
    private static final int PHOTO_REQUEST_CUT = 3;//结果

    /**
     * Wires every clickable view to onClick, installs the upper-case watcher on the plate field,
     * creates the photo files and pre-fills the phone field with the stored account name.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.addcar);

        // 获取手机分辨率（适配不同手机时获取宽高使用）
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are kept in fields because each dialog built later in onClick is sized from
        // them.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenH = dm.heightPixels;      //得到高度
        screenW = dm.widthPixels;       //得到宽度
        ac_carbiaos = (TextView) findViewById(R.id.ac_carbiaos);
        ac_carbiaos.setOnClickListener(this);
        ac_btn_type = (TextView) findViewById(R.id.ac_btn_type);
        ac_btn_type.setOnClickListener(this);
        ac_btn_length = (TextView) findViewById(R.id.ac_btn_length);
        ac_btn_length.setOnClickListener(this);
        ac_btn_weight = (TextView) findViewById(R.id.ac_btn_weight);
        ac_btn_weight.setOnClickListener(this);
        ac_btn_volume = (TextView) findViewById(R.id.ac_btn_volume);
        ac_btn_volume.setOnClickListener(this);
        ac_back = (ImageView) this.findViewById(R.id.ac_back);
        ac_back.setOnClickListener(this);
        ac_btn = (Button) findViewById(R.id.ac_btn);
        ac_btn.setOnClickListener(this);
        ac_xsz = (ImageView) findViewById(R.id.ac_xsz);
        ac_xsz.setOnClickListener(this);
        ac_et_divername = (EditText) findViewById(R.id.ac_et_divername);
        ac_et_phonenumber = (EditText) findViewById(R.id.ac_et_phonenumber);
        ac_et_dizhi = (EditText) findViewById(R.id.ac_et_dizhi);
        ac_et_suozai = (EditText) findViewById(R.id.ac_et_suozai);
        ac_et_suozai.setOnClickListener(this);
        ac_carnumber = (EditText) findViewById(R.id.ac_carnumber);
        // Must start false, or the watcher below would never schedule an upper-case pass.
        upperCasePending = false;
        // ac_carnumber小写转大写实现（包括粘贴）
        ac_carnumber.addTextChangedListener(new TextWatcher() {

            // Scans the whole field, not only the changed range, so pasted text is caught too. For
            // example, "ab12" sets the flag at 'a' and schedules one pass, and the pass rewrites
            // the field as "AB12".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = ac_carnumber.getText().toString();
                if (upperCasePending == false) {
                    for (int i = 0; i < s1.length(); i++) {
                        char c = s1.charAt(i);
                        if (c >= 'a' && c <= 'z') {
                            upperCasePending = true;
                        }
                    }
                    if (upperCasePending) {
                        // The rewrite is posted 200 ms later rather than done inside the callback,
                        // so the field is not changed while the edit that triggered it is still
                        // being applied.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String s2 = ac_carnumber.getText().toString();
                                // setText fires onTextChanged again. The flag is still true at
                                // that moment, so the nested call skips scheduling and there is no
                                // loop.
                                ac_carnumber.setText(s2.toUpperCase());
                                upperCasePending = false;
                                // setText moves the caret, so it is put back at the end.
                                // Upper-casing keeps the length of ASCII letters, so s2.length()
                                // is a valid position.
                                ac_carnumber.setSelection(s2.length());
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {// 输入前
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // list1 starts as an empty list so the submit check on list1.size() can run before any
        // plate lookup.
        list = new ArrayList<Dictionary>();
        list1 = new ArrayList<CarnumberArea>();
        findViewById(R.id.fm_ac).setOnClickListener(this);
        // Makes sure both photo files exist. The camera and crop intents are told to write to
        // these URIs.
        tempFile = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME);
        tempFile1 = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME1);
        System.out.println("PHOTO_FILE_PATH" + PHOTO_FILE_PATH);
        //添加车辆时候显示登录人的手机号
        shared = getSharedPreferences("dranozo", MODE_PRIVATE);
        ac_et_phonenumber.setText(shared.getString("accountName", ""));

    }

    /**
     * list holds whichever dictionary the open grid shows, list1 holds the plate-prefix area
     * matches, and list2 holds the current level of the region tree.
     */
    private List<Dictionary> list;
    private List<CarnumberArea> list1;
    private List<GetRegion> list2;

    /**
     * A single handler for every view on the screen. A fresh dialog is inflated first, the switch
     * fills and shows it for picker views, and the code after the switch sizes it and attaches the
     * region and back/ok listeners.
     */
    public void onClick(View v) {
        // A new dialog is built on every click, even for views that never show it, so the grid,
        // title and buttons fields always point at the latest dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setcar, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
        rl_return = (RelativeLayout) view.findViewById(R.id.rl_return);
        rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);
        // The back and ok bars are hidden by default; only the location picker shows them.
        rl_return.setVisibility(View.GONE);
        rl_ok.setVisibility(View.GONE);
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Cleared so that a new location pick does not keep pieces of the previous one.
        provinceName = "";
        cityName = "";
        townName = "";

        switch (v.getId()) {
            // 收起键盘
            case R.id.fm_ac:
                // Tapping the background container hides the soft keyboard for that view's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.ac_back:
                this.finish();
                break;
            case R.id.ac_carbiaos:
                //车辆归属地
                list = GetRegion.getDic(3, AddCarActivity.this);
                tv_title.setText("请选择省份");
                gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
                gv_setcar.setAdapter(new SetCarGridAdapter(AddCarActivity.this, list));
                dialog.show();
                gv_setcar.setOnItemClickListener(new OnItemClickListener() {

                    // The picked prefix becomes the label. The listener chains to the type picker
                    // only when type, copied on the last submit, still equals the type
                    // placeholder.
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        ac_carbiaos.setText(list.get(arg2).getParValue());
                        dialog.dismiss();
                        if ("车型".equals(type) && !"".equals(ac_carbiaos)) {
                            onClick(ac_btn_type);
                        }
                    }
                });

                break;
            case R.id.ac_btn_type:
                // The type picker needs a prefix and a valid full plate, because the plate is also
                // used here to look up the vehicle's area.
                if ("归属地".equals(ac_carbiaos.getText().toString().trim())) {
                    Toast.makeText(this, "请选择车辆归宿地", 500).show();
                    return;
                } else {
                    String plateNumber = ac_carbiaos.getText().toString().trim() + ac_carnumber.getText().toString().trim();
                    //验证车牌号
                    if (!StringUtil.isCarnumberNO(plateNumber)) {
                        Toast.makeText(this, "请输入正确的车牌号", 500).show();
                        return;
                    }
                }
                //根据车牌前缀查询所在地
                if (!"归属地".equals(ac_carbiaos.getText().toString().trim()) && !"".equals(ac_carnumber.getText().toString().trim())) {
                    // The key is the prefix label plus the first character of the typed number; a
                    // prefix "X" and a number "A1234" give "XA".
                    String carn = ac_carbiaos.getText().toString().trim() + ac_carnumber.getText().toString().trim().subSequence(0, 1);
                    list1 = GetRegion.getArea(carn, AddCarActivity.this);
                    if (list1.size() == 0 || list1 == null) {
                        // With no match, the location field is cleared, so submit needs a manual
                        // location pick.
                        ac_et_suozai.setText("");
                    } else {
                        // The first match fills the location field with its two area names joined.
                        ac_et_suozai.setText(list1.get(0).getArea_name1() + list1.get(0).getArea_name2());
                    }

                }
                //车型
                list = GetRegion.getDic(1, AddCarActivity.this);
                tv_title.setText("请选择车型");
                gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
                gv_setcar.setAdapter(new SetCarGridAdapter(AddCarActivity.this, list));
                dialog.show();
                gv_setcar.setOnItemClickListener(new OnItemClickListener() {
                    // Saves both the label and the dictionary id. The listener then chains to the
                    // length picker unless length, copied on the last submit, equals the length
                    // placeholder.
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        ac_btn_type.setText(list.get(arg2).getParValue());
                        carTypeId = list.get(arg2).getParId();
                        dialog.dismiss();
                        if (!"车长".equals(length) && !"".equals(ac_btn_type)) {
                            onClick(ac_btn_length);
                        }
                    }
                });
                break;
            case R.id.ac_btn_length:
                //车长
                list = GetRegion.getDic(2, AddCarActivity.this);
                tv_title.setText("请选择车长");
                gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
                gv_setcar.setAdapter(new SetCarGridAdapter(AddCarActivity.this, list));
                dialog.show();
                gv_setcar.setOnItemClickListener(new OnItemClickListener() {
                    // Same pattern as the type picker: it stores the id and chains on to the
                    // weight picker.
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        ac_btn_length.setText(list.get(arg2).getParValue());
                        carLengthId = list.get(arg2).getParId();
                        dialog.dismiss();
                        if (!"载重".equals(weight) && !"".equals(ac_btn_length)) {
                            onClick(ac_btn_weight);
                        }
                    }
                });
                break;
            case R.id.ac_btn_weight:
                //载重
                list = GetRegion.getDic(4, AddCarActivity.this);
                tv_title.setText("请选择载重");
                gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
                gv_setcar.setAdapter(new SetCarGridAdapter(AddCarActivity.this, list));
                dialog.show();
                gv_setcar.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The label gets a unit suffix while weightValue keeps the bare dictionary
                        // value, because showView parses weightValue as a number.
                        ac_btn_weight.setText(list.get(arg2).getParValue() + "吨");
                        weightValue = list.get(arg2).getParValue();
                        dialog.dismiss();
                        if (!"体积".equals(volume) && !"".equals(ac_btn_weight)) {
                            onClick(ac_btn_volume);
                        }
                    }
                });
                break;
            case R.id.ac_btn_volume:
                //体积
                list = GetRegion.getDic(5, AddCarActivity.this);
                tv_title.setText("请选择体积");
                gv_setcar = (GridView) view.findViewById(R.id.gv_setcar);
                gv_setcar.setAdapter(new SetCarGridAdapter(AddCarActivity.this, list));
                dialog.show();
                gv_setcar.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Same as the weight picker; volumeValue keeps the bare value for parsing.
                        ac_btn_volume.setText(list.get(arg2).getParValue() + "方");
                        volumeValue = list.get(arg2).getParValue();
                        dialog.dismiss();
                    }
                });
                break;
            // Opens the region tree at its top level. cityName and townName are cleared so the
            // text built later starts from the province.
            case R.id.ac_et_suozai:
                cityName = "";
                townName = "";
                rl_return.setVisibility(View.VISIBLE);
                rl_ok.setVisibility(View.VISIBLE);
                // Only this branch fills list2 before the check after the switch, so only here
                // does the grid get the region listener.
                list2 = GetRegion.getCityList2(1, AddCarActivity.this);
                adapter = new SetCityGridAdapter(AddCarActivity.this, list2);
                gv_setcar.setAdapter(adapter);
                tv_title.setText("请选择所在地");
                dialog.show();

                break;

            case R.id.ac_xsz:
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(AddCarActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.fm_ac), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.ac_btn:
                // Copies every field first, because the checks below and showView work from these
                // copies.
                type = ac_btn_type.getText().toString().trim();
                carbiao = ac_carbiaos.getText().toString().trim();
                length = ac_btn_length.getText().toString().trim();
                weight = ac_btn_weight.getText().toString().trim();
                volume = ac_btn_volume.getText().toString().trim();
                divername = ac_et_divername.getText().toString().trim();
                phonenumber = ac_et_phonenumber.getText().toString().trim();
                dizhi = ac_et_dizhi.getText().toString().trim();
                suozai = ac_et_suozai.getText().toString().trim();
                carnumber = ac_carnumber.getText().toString().trim();

                // The checks run in this order and stop at the first failure, so only one toast
                // shows per press.
                if ("".equals(carnumber)) {
                    Toast.makeText(this, "请填写您的车牌号", 500).show();
                    return;
                }
                // && binds tighter than ||, so this fails when the location text is empty, or when
                // no location was picked and the plate lookup found nothing. For example, empty
                // regionProvince with one plate match passes.
                if ("".equals(suozai) || ("".equals(regionProvince) || regionProvince == null) && list1.size() == 0) {
                    Toast.makeText(this, "请点击选择所在地", 500).show();
                    return;
                }

                if ("归属地".equals(carbiao)) {
                    Toast.makeText(this, "请选择您的归属地", 500).show();
                    return;
                }

                if ("车型".equals(type)) {
                    Toast.makeText(this, "请选择您的车型", 500).show();
                    return;
                }

                if ("车长".equals(length)) {
                    Toast.makeText(this, "请选择您的车长", 500).show();
                    return;
                }

                if ("载重".equals(weight)) {
                    Toast.makeText(this, "请选择车的载重", 500).show();
                    return;
                }
                // Rejects the "全部" entry, which the dictionaries may offer. weightValue,
                // volumeValue, type and length are compared as stored: weightValue and volumeValue
                // are bare values, while type and length are labels.
                if ("全部".equals(weightValue)) {
                    Toast.makeText(this, "请正确选择载重", 500).show();
                    return;
                }
                if ("全部".equals(volumeValue)) {
                    Toast.makeText(this, "请正确选择体积", 500).show();
                    return;
                }
                if ("全部".equals(type)) {
                    Toast.makeText(this, "请正确选择车型", 500).show();
                    return;
                }
                if ("全部".equals(length)) {
                    Toast.makeText(this, "请正确选择车长", 500).show();
                    return;
                }

                if ("体积".equals(volume)) {
                    Toast.makeText(this, "请选择车的体积", 500).show();
                    return;
                }
                // StringUtil.containsAny decides what counts as an illegal character in the name,
                // phone and plate.
                if (StringUtil.containsAny(divername)) {
                    Toast.makeText(this, "车主姓名中存在非法字符，请修改", 500).show();
                    return;
                }
                if (!"".equals(phonenumber)) {
                    if (StringUtil.containsAny(phonenumber)) {
                        Toast.makeText(this, "手机号中存在非法字符，请修改", 500).show();
                        return;
                    }
                }
                if (StringUtil.containsAny(carnumber)) {
                    Toast.makeText(this, "车牌号中存在非法字符，请修改", 500).show();
                    return;
                }
                // The phone number is optional; it is format-checked only when something was
                // typed.
                if (!"".equals(phonenumber)) {// 手机号码可空验证
                    if (!StringUtil.checkMobilephone(phonenumber)) {
                        Toast.makeText(this, "请输入正确的手机号", 500).show();
                        return;
                    }
                }
                //验证车牌号
                if (!StringUtil.isCarnumberNO(carbiao + carnumber)) {
                    Toast.makeText(this, "请输入正确的车牌号", 500).show();
                    return;
                }
                // An empty result2 means no upload finished with a usable reply, including the
                // case where the reply was blanked after a failed parse.
                if (result2.length() == 0) {
                    Toast.makeText(this, "请上传您的行驶证", 500).show();
                    return;
                }
                showView();
                break;
            default:
                break;
        }

        // Attached after the switch on every click. It goes one level up the region tree and
        // closes the dialog at the top (cityId 1) or when there is no parent list.
        rl_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                list2 = GetRegion.getParentCity(cityId, AddCarActivity.this);
                if ((list2.size() < 1 && dialog != null) || cityId == 1) {
                    dialog.dismiss();
                } else {
                    //获取数据
                    adapter.setList(list2);
                    // All parents share one parent_code, so the first entry's parent_code becomes
                    // the level that the next back tap starts from.
                    cityId = list2.get(0).parent_code;
                    adapter.notifyDataSetChanged();
                    // Only cityName is cleared, so the label built on the next pick drops the city
                    // part.
                    cityName = "";
                }
            }
        });

        rl_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting to 1 means the next back tap closes the dialog at once, and the next
                // location open starts at the top.
                cityId = 1;
                dialog.dismiss();
            }
        });

        // For a 1080×1920 screen, the dialog becomes 972×1344 pixels, since (int) truncates
        // 1080×0.9 and 1920×0.7.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (screenW * 0.9); // 宽度
        lp.height = (int) (screenH * 0.7);

        dialog.getWindow().setAttributes(lp);
        final View clickedView = v;
        // clickedView is final so that the listener below can read which view opened the dialog.
        if (gv_setcar != null && list2 != null && list2.size() > 0 && clickedView.getId() == R.id.ac_et_suozai) {
            gv_setcar.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // level tells which name slot the pick fills: 2 for province, 3 for city, 4
                    // for district. Other levels leave the names unchanged.
                    GetRegion bean = list2.get(arg2);

                    level = bean.level;

                    switch (level) {
                        case 2:// 省
                            provinceName = bean.city_name;
                            provinceCode = list2.get(arg2).city_code;
                            break;
                        case 3:// 市
                            // City and district names carry a leading "-" for display; it is
                            // stripped again when they are stored in regionCity and regionTown.
                            cityName = "-" + bean.city_name;
                            cityCode = list2.get(arg2).city_code;
                            break;
                        case 4:// 区县
                            townName = "-" + bean.city_name;
                            districtCode = list2.get(arg2).city_code;
                            break;
                    }

                    switch (clickedView.getId()) {

                        case R.id.ac_et_suozai:
                            regionProvince = provinceName;
                            regionCity = cityName.replace("-", "");
                            regionTown = townName.replace("-", "");
                            // The text shows only the levels picked so far; a province "P" and a
                            // city "C" show "P-C", and regionTown is cleared to match.
                            if ("".equals(cityName)) {
                                ac_et_suozai.setText(provinceName + "");
                                regionCity = "";
                                regionTown = "";
                            } else if ("".equals(townName)) {
                                ac_et_suozai.setText(provinceName + cityName);
                                regionTown = "";
                            } else {
                                ac_et_suozai.setText(provinceName + cityName + townName);
                            }
                            break;

                    }

                    // Goes down into the picked region. An empty child list means a leaf was
                    // reached, so the dialog closes with the current picks kept.
                    cityId = bean.city_code;

                    list2 = GetRegion.getCityList(cityId, AddCarActivity.this);

                    if (list2.size() < 1 && dialog != null) {
                        dialog.dismiss();
                    } else {
                        //获取数据
                        adapter.setList(list2);
                        adapter.notifyDataSetChanged();
                    }

                }

            });
        }
    }

    //为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {

        // Closes the popup first, then starts the chosen image source. Both sources return to
        // onActivityResult.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Without mounted external storage the camera is not started, because it would
                    // write into tempFile on that storage.
                    if (hasSdcard()) {
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With EXTRA_OUTPUT the camera writes the full image to tempFile, and
                        // onActivityResult reads it from there, not from the returned intent.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(tempFile));
                        startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
                    }
                    break;
                case R.id.btn_pick_photo:
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                    intentFromGallery.setType("image/*");
                    startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Expects a reply shaped like {"body":{"result":...}} and returns the result as a string. Any
     * other shape throws JSONException, which handler catches and logs.
     */
    private String praseJson(String jsonStr) throws JSONException {
        JSONObject demoJson = new JSONObject(jsonStr);
        String jsonStr1 = demoJson.getJSONObject("body").getString("result");
        return jsonStr1;

    }

    /**
     * Runs on the thread that created the activity, so the toasts and finish() happen there after
     * showView's request.
     */
    final Handler handler = new Handler() {
        private String statusCode;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.e("添加车辆的json", "result1" + result1);
                try {
                    statusCode = praseJson(result1);
                    // Known status codes map to the error toasts. Any other value counts as
                    // success and closes the screen.
                    if (statusCode.equalsIgnoreCase("0008")) {
                        Toast.makeText(AddCarActivity.this, "车牌号已经存在", 500).show();
                    } else if (statusCode.equalsIgnoreCase("0009")) {
                        Toast.makeText(AddCarActivity.this, "车架号已经存在", 500).show();
                    } else if (statusCode.equalsIgnoreCase("9999")) {
                        Toast.makeText(AddCarActivity.this, "系统出现异常", 500).show();
                    } else if (statusCode.equalsIgnoreCase("0010")) {
                        Toast.makeText(AddCarActivity.this, "最多可以添加10辆车", 500).show();
                    } else {
                        Toast.makeText(AddCarActivity.this, "添加成功", 500).show();
                        AddCarActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds the registration map from the fields captured at submit and posts the reply through
     * handler with what = 1, which handler checks.
     */
    private void showView() {

        new LogicClass(AddCarActivity.this, "提示", "正在添加车辆,请稍候...") {
            @Override
            public void init() {
                Message msg = new Message();
                // 未选择所在地时使用车牌对应的地区
                if ("".equals(regionProvince) || regionProvince == null) {
                    regionProvince = list1.get(0).getArea_name1();
                    regionCity = list1.get(0).getArea_name2();
                    regionTown = "";
                    provinceCode = list1.get(0).getArea_code1();
                    cityCode = list1.get(0).getArea_code2();
                    districtCode = 0;
                }

                int d, d1;
                // parseInt expects whole-number strings; a dictionary value "10" becomes 10.
                d = Integer.parseInt(weightValue);
                d1 = Integer.parseInt(volumeValue);
                // The account id and name are read from the same "dranozo" preferences as the
                // pre-filled phone.
                accountId = shared.getLong("AccountId", 0);
                accountName = shared.getString("accountName", "");
                // The upload reply's msg holds two comma-separated paths. onActivityResult blanks
                // result2 unless the split gives at least two parts, so paths[1] exists here.
                String[] paths = getPersons(result2).getMsg().split(",");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("accountId", accountId);// 用户Id

                map.put("plateNumber", carbiao + carnumber);// 车牌号
                map.put("carType", carTypeId);// 车型Id
                map.put("carTypeName", type);// 车型名称
                map.put("carLenght", carLengthId);// 车长Id
                map.put("carLenghtName", length);// 车长名称
                map.put("carLoadSquare", d1);// 载方
                map.put("carLoadTon", d);// 载重
                // An empty phone field falls back to the stored account name as the contact
                // number.
                if ("".equals(phonenumber) || phonenumber == null) {
                    map.put("carTel", shared.getString("accountName", ""));
                } else {
                    map.put("carTel", phonenumber);// 车主联系电话
                }
                map.put("driveLicense", "");// 行驶证编号
                map.put("province", provinceCode);// 省份Code
                map.put("provinceName", regionProvince);// 省份name
                map.put("city", cityCode);// 城市
                map.put("cityName", regionCity);
                map.put("district", districtCode);// 区县
                map.put("districtName", regionTown);
                map.put("streetName", "");// 街道
                map.put("street", 0);
                map.put("address", dizhi);// 详细地址
                map.put("operUser", accountName);// 操作人(登录用户人名)
                map.put("isChecked", 1);
                map.put("reason", "");
                map.put("isUse", 1);// 是否启用
                map.put("driveLicensePath", paths[0]);// 行驶证
                map.put("driveLicensePath2", paths[1]);// 行驶证图片
                // An empty second path stops the request, and the toast is routed through
                // runOnUiThread.
                if ("".equals(paths[1])) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(AddCarActivity.this, "请上传行驶证", 500).show();
                        }
                    });
                } else {
                    // result1 is written before the message is sent, so handler reads the new
                    // reply.
                    result1 = HttpUtil.getJson(map, "carServicing.reg");
                    msg.what = 1;
                    AddCarActivity.this.handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("--------data------->" + data);
        // A cancel from any of the three steps only shows a toast; result2 keeps its earlier
        // value.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "取消操作", Toast.LENGTH_SHORT).show();
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {// 判断请求码是否为相册图片的请求码
            crop(data.getData(), Uri.fromFile(tempFile1));
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            crop(Uri.fromFile(tempFile), Uri.fromFile(tempFile1));
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            Bitmap bitmap;
            // An empty tempFile1 means the crop wrote nothing, so the uncropped camera shot is
            // used instead. The source read is then deleted.
            if (tempFile1.length() == 0) {
                bitmap = decodeUriAsBitmap(Uri.fromFile(tempFile));
                tempFile.delete();
            } else {
                bitmap = decodeUriAsBitmap(Uri.fromFile(tempFile1));
                tempFile1.delete();
            }
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Writes the bitmap under a fixed name, which init below builds into srcPath for the
            // upload.
            saveBitmap(bitmap, "car_licence_image.jpg");
            ac_xsz.setImageBitmap(bitmap);
            // The thumbnail is set before the upload. result2 changes only when the upload reply
            // arrives, so a submit before that still sees the old value.
            new LogicClass(AddCarActivity.this, "提示", "正在上传行驶证照片,请稍候...") {
                @Override
                public void init() {
                    String srcPath = PHOTO_FILE_PATH + "/car_licence_image.jpg";
                    //上传图片,服务器返回的图片名
                    result2 = FileUpload.uploadFile(srcPath);
                    UploadFiles ff = getPersons(result2);
                    // A reply that fails to parse, or whose msg lacks two comma-separated parts,
                    // is blanked so that submit asks for the licence again.
                    if (ff == null || ff.getMsg() == null || ff.getMsg().split(",").length < 2) {
                        result2 = "";// 上传失败，提交时提示上传行驶证
                    }
                }
            }.start();
        } else {
            Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces any earlier file of the same name under PHOTO_FILE_PATH. Write errors are only
     * printed, which can leave no file for the upload.
     */
    public void saveBitmap(Bitmap bm, String filename) {
        File f = new File(PHOTO_FILE_PATH, filename);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the system crop activity to write a JPEG to cutImgUri rather than return pixels, and
     * reports back under PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri, Uri cutImgUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The 7:10 aspect matches the 280×400 output size, since 280/7 = 400/10 = 40.
        intent.putExtra("aspectX", 7);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 280);
        intent.putExtra("outputY", 400);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        // intent是否返回数据，false代表不返回，直接保存到指定路径，可以避免外部存储：如SD卡异常带来的问题
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cutImgUri);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Parses the upload reply into uploadFiles. On a parse exception it returns the empty instance
     * made first; the upload caller also checks the result for null.
     */
    public UploadFiles getPersons(String result2) {
        uploadFiles = new UploadFiles();
        try {
            Gson gson = new Gson();
            uploadFiles = gson.fromJson(result2, new TypeToken<UploadFiles>() {
            }.getType());
        } catch (Exception e) {

        }
        return uploadFiles;
    }

    /**
     * Parses a reply into a TSkCar the same way, returning an empty TSkCar if parsing throws.
     */
    public TSkCar getPersons1(String result2) {
        car = new TSkCar();
        try {
            Gson gson = new Gson();
            car = gson.fromJson(result2, new TypeToken<TSkCar>() {
            }.getType());
        } catch (Exception e) {

        }
        return car;
    }


    /**
     * Creates the directory and any missing parents, then returns the absolute path, so files can
     * be opened under it.
     */
    private static String getPath(String path) {

        File f = new File(path);

        if (!f.exists()) {
            f.mkdirs();
        }

        return f.getAbsolutePath();
    }

    /**
     * Creates the file empty when it is missing. An IOException is only printed, and the File is
     * returned anyway.
     */
    private File getFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * 检查是否存在SDCard
     */
    private boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts as usable; read-only and other states return false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when the URI cannot be opened; BitmapFactory also returns null for data it
     * cannot decode. Both cases lead to the crop-failure toast.
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * True while an upper-case rewrite is scheduled. It keeps the watcher from scheduling again,
     * including for the change caused by the rewrite itself.
     */
    private boolean upperCasePending;


    @Override
    protected void onResume() {
        // The page start here and the page end in onPause use the same label, so StatService can
        // pair them for this screen.
        StatService.onResume(this);
        StatService.onPageStart(this, "添加车辆");
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The super call comes first here, while onResume calls StatService before its super call.
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(this, "添加车辆");
    }
}
