/*
 * Runs a four-page guide screen: a ViewPager shows one fragment per page, and four bottom
 * indicator images mark which page is current. onCreate builds the fragment list, looks up the
 * views, attaches the adapter and listener, and then marks page 0. When a swipe starts settling,
 * the MyVPager listener reads the current item and passes it to change. change resets every
 * indicator through clear and then highlights the matching one. On the last page it hides the
 * whole indicator bar instead.
 */
package com.dranozo.zdwl.leadpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.common.MyApplication;

import java.util.ArrayList;

public class LeadActivity extends FragmentActivity {
	private ViewPager vp;
	private FragmentManager fgManager;
	/**
	 * Fragments in page order; the adapter receives this list, so index i here is page i.
	 */
	private ArrayList<Fragment> fglist;
	private LeadVPAdapter vpAdapter;
	private MyVPager myVPager;
	private LeadFG1 fg1;
	private LeadFG2 fg2;
	private LeadFG3 fg3;
	private LeadFG4 fg4;
	private ImageView lead_btm1, lead_btm2, lead_btm3, lead_btm4;
	private RelativeLayout btmlayout;

	private void init() {
		vp = (ViewPager) findViewById(R.id.VP_lead);
		lead_btm1 = (ImageView) findViewById(R.id.lead_btm1);
		lead_btm2 = (ImageView) findViewById(R.id.lead_btm2);
		lead_btm3 = (ImageView) findViewById(R.id.lead_btm3);
		lead_btm4 = (ImageView) findViewById(R.id.lead_btm4);
		btmlayout = (RelativeLayout) findViewById(R.id.btmlayout);
	}

	/**
	 * Must run before the adapter is created in onCreate, because fglist is null until this method
	 * fills it.
	 */
	private void initVP() {
		fglist = new ArrayList<Fragment>();
		fg1 = new LeadFG1();
		fg2 = new LeadFG2();
		fg3 = new LeadFG3();
		fg4 = new LeadFG4();
		fglist.add(fg1);
		fglist.add(fg2);
		fglist.add(fg3);
		fglist.add(fg4);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题栏
		setContentView(R.layout.activity_lead);
		fgManager = getSupportFragmentManager();
		initVP();
		// The lookups need the layout set just above; moving this call earlier would leave every
		// view field null.
		init();
		vpAdapter = new LeadVPAdapter(fgManager, fglist);
		vp.setAdapter(vpAdapter);
		myVPager = new MyVPager();
		vp.setOnPageChangeListener(myVPager);
		// No page-change event fires for the initial page, so page 0 is marked here by hand.
		change(0);
	}

	private class MyVPager implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			//ViewPager.SCROLL_STATE_DRAGGING   手指拖拽的时候
			//ViewPager.SCROLL_STATE_SETTLING   手指松开的时候
			//ViewPager.SCROLL_STATE_IDLE      运动停止的时候
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				clear();
				int id = vp.getCurrentItem();
				change(id);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
		}

	}

	/**
	 * Resets all four dots and shows the bar again, so leaving page 3 (which hid the bar) restores
	 * it.
	 */
	private void clear() {
		lead_btm1.setImageResource(R.drawable.lunbo_bai);
		lead_btm2.setImageResource(R.drawable.lunbo_bai);
		lead_btm3.setImageResource(R.drawable.lunbo_bai);
		lead_btm4.setImageResource(R.drawable.lunbo_bai);
		btmlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * An id outside 0–3 matches no case and leaves the indicators unchanged.
	 */
	private void change(int id) {
		switch (id) {
		case 0:
			clear();
			lead_btm1.setImageResource(R.drawable.lunbo_hong);
			break;
		case 1:
			clear();
			lead_btm2.setImageResource(R.drawable.lunbo_hong);
			break;
		case 2:
			clear();
			lead_btm3.setImageResource(R.drawable.lunbo_hong);
			break;
		case 3:
			clear();
			// The last page shows no dot; hiding the bar replaces highlighting lead_btm4.
			btmlayout.setVisibility(View.GONE);
			break;
		}
	}

}
