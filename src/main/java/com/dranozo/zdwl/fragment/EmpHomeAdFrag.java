/*
 * Shows a list of ad entries in a ListView and passes a tapped entry on to a registered listener.
 * When mHandler receives message 1, it parses the JSON held in bodyNode into taList. It shows the
 * first entry's begin and end names and binds the list to a GoodsHomeAdAdapter. An item click
 * reads the same taList by position, copies that entry's fields into a TSkTransportLineRelease and
 * hands it to the listener. A page-start and page-end statistic is reported on each resume and
 * pause.
 */
package com.dranozo.zdwl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranozo.engine.data.release.TAdBussinessSearch;
import com.dranozo.engine.data.release.TSkTransportLineRelease;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.adapter.GoodsHomeAdAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmpHomeAdFrag extends BaseFragment {
    public static final String TAG = "EmpHomeAdFrag";
    private ListView lv;
    private GoodsHomeAdAdapter mAdapter;
    private List<TAdBussinessSearch> taList;
    private TextView begin;
    private TextView end;
    private String bodyNode;
    private OnAdItemClickListener listener;
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_goods_home_ad, container, false);
        lv = (ListView) v.findViewById(R.id.lv_emp_home_ad);
        begin = (TextView) v.findViewById(R.id.tv_ad_begin);
        end = (TextView) v.findViewById(R.id.tv_ad_end);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes taList directly, which works because the adapter set in
                // mHandler was built from this same list.
                TAdBussinessSearch bean = taList.get(position);
                TSkTransportLineRelease ttr = new TSkTransportLineRelease();
				ttr.setPlateNumber(bean.getPlate_number());
				ttr.setLineBeginName2(bean.getLine_begin_name2());
				ttr.setLineEndName5(bean.getLine_end_name5());
				ttr.setPriceSquare(bean.getPrice_square());
				ttr.setPriceTon(bean.getPrice_ton());
				ttr.setPriceVehicle(bean.getPrice_vehicle());
				ttr.setCarLenghtName(bean.getCar_lenght_name());
				ttr.setCarTypeName(bean.getCar_type_name());
				ttr.setCarLoadSquare(bean.getCar_load_square());
				ttr.setCarLoadTon(bean.getCar_load_ton());
				ttr.setLoadsquaresurplus(bean.getLoadsquaresurplus());
				ttr.setLoadtonsurplus(bean.getLoadtonsurplus());
				ttr.setId(bean.getId());
				ttr.setPickupflag(bean.getPickupflag());// 是否有上门提货收费
				ttr.setDeliverflag(bean.getDeliverflag());// 是否有送货上门收费
				ttr.setDeliveraddress(bean.getDeliveraddress());// 送货上门具体送货地址
				ttr.setPickupaddress(bean.getPickupaddress());// 提货上门具体提货地址
				// intValue() drops any fraction before widening back to double, so an amount of
				// 12.7 is passed on as 12.0; the same applies to the pickup amount below.
				ttr.setDelivermoney(bean.getDelivermoney().intValue() * 1.0);// 送货上门金额
				ttr.setPickupmoney(bean.getPickupmoney().intValue() * 1.0);// 提货上门金额
				ttr.setLineType(bean.getLine_type());
				ttr.setLoadingTime(bean.getLoading_time());
				ttr.setUnloadingTime(bean.getUnloading_time());
                // Without a registered listener the converted object is built and then discarded.
                if (listener != null) {
                    listener.onGetId(ttr);
                }
            }
        });
        mActivity = getActivity();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fg = fm.getFragments().get(0);
        // Empties the list kept from an earlier view, so stale entries are not reused when the
        // view is recreated.
        if (taList != null) {
            taList.clear();
        }
        if (fg instanceof EmployerHomeFragment) {
            EmployerHomeFragment frag = (EmployerHomeFragment) fg;

        } else if (fg instanceof HomeFragment) {
            HomeFragment frag = (HomeFragment) fg;

        }
        return v;
    }

    /**
     * Must be called for item clicks to reach anyone, since the click handler skips a null
     * listener.
     */
    public void setAdItemClickListener(OnAdItemClickListener listener) {
        this.listener = listener;
    }

    interface OnAdItemClickListener {
        void onGetId(TSkTransportLineRelease ttr);
    }

    @Override
    public View initView() {
        return null;
    }

    @Override
    public void initJsonData() {

    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from its manager as its view goes away; commitAllowingStateLoss
        // lets this commit even after the activity state has been saved, where a plain commit
        // would throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onDestroyView();
    }

    Handler mHandler = new Handler() {
        // This field belongs to the handler and shadows the fragment's own mAdapter, so the
        // assignment below leaves the fragment's field untouched.
        private GoodsHomeAdAdapter mAdapter;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Type type = new TypeToken<ArrayList<TAdBussinessSearch>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Replaces taList with a new list, so the click handler then reads the freshly
                    // parsed entries.
                    taList = gson.fromJson(bodyNode, type);
                    // The size check guards get(0); with an empty result the two labels keep
                    // whatever text they already had.
                    if (taList.size() != 0) {
                        begin.setText(taList.get(0).getLine_begin_name2());
                        end.setText(taList.get(0).getLine_end_name5());
                    }

                    mAdapter = new GoodsHomeAdAdapter(mActivity, taList);
                    lv.setAdapter(mAdapter);
                    break;
            }
        }

        ;
    };

    @Override
    public void onResume() {
        // Uses the same page name as onPause so the statistics service can pair the start and end
        // of each visit.
        StatService.onPageStart(getActivity(), "首页侧滑广告");
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPageEnd(getActivity(), "首页侧滑广告");
        super.onPause();
    }
}
