/*
 * Serves as the entry screen that either hands off to a one-time guide or shows a home chooser
 * with an auto-advancing banner. onCreate reads a "firststart" flag from the "dranozo"
 * preferences: on first launch it clears the flag and starts LeadActivity, and otherwise it sets
 * the layout and runs init(). init() builds one ImageView per banner drawable, attaches MyAdapter,
 * and starts a Handler loop that moves the pager one page every 2 seconds while isRunning stays
 * true. Tapping the car or goods tile stores a clickType in the preferences and replaces this
 * screen with the matching home activity. The invite image opens a share popup, whose buttons call
 * ShareAction and report back through umShareListener.
 */
package com.dranozo.zdwl.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.car.CarHomeActivity;
import com.dranozo.zdwl.activitys.car.ShardedPopupWindow;
import com.dranozo.zdwl.activitys.goods.EmpHomeActivity;
import com.dranozo.zdwl.activitys.myself.ToupiaoActivity;
import com.dranozo.zdwl.common.MyApplication;
import com.dranozo.zdwl.common.MyConstant;
import com.dranozo.zdwl.leadpage.LeadActivity;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl_goods,rl_car;
	private ImageView img_safe,img_yaoqing,img_ad,iv_cust;
	private ViewPager viewPager;
	private List<ImageView> imageList;
	private CheckBox cb;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	/**
	 * Each entry becomes one ImageView in imageList, so this array's length is the banner's repeat
	 * period (4 pages here).
	 */
	private final int[] imageIds = new int[] {
			R.drawable.banner_1,
			R.drawable.banner_1,
			R.drawable.banner_1,
			R.drawable.banner_1};
    /**
     * Checked by the handler before each advance. It is set true at the end of init() and false in
     * onDestroy, so the delayed-message chain stops re-posting once the activity is gone.
     */
    private boolean isRunning = false;
    private MyAdapter adapter;
	// Advances the banner every 2 seconds while the activity is running
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
            // The message is re-posted only after a successful advance, so the loop ends as soon
            // as isRunning is false. The code 88 is never inspected, so any message moves the
            // pager. Because getCount() is Integer.MAX_VALUE, the upper bound is practically never
            // reached.
            if (isRunning && viewPager.getCurrentItem() < adapter.getCount() - 1) {
    			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(88, 2000);
            }
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); 
		// Must come before any setContentView, which happens later inside lead(). The platform
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		shared = getSharedPreferences("dranozo", MODE_PRIVATE);
	    editor=shared.edit();
	    // Either finishes the activity or sets the layout and calls init(). findViewById only
	    // works after that layout has been set.
	    lead();

	}
	
	/**
	 * Requires that avtivity_first has already been set by lead(). Every view looked up here must
	 * exist in that layout, or the setOnClickListener calls fail.
	 */
	public void init(){
		rl_goods = (RelativeLayout)findViewById(R.id.rl_goods);
		rl_car = (RelativeLayout)findViewById(R.id.rl_car);
		iv_cust = (ImageView)findViewById(R.id.cust_id);
		img_safe = (ImageView)findViewById(R.id.img_safe);
		img_yaoqing = (ImageView)findViewById(R.id.img_yaoqing);
		img_ad = (ImageView)findViewById(R.id.img_ad);
		rl_goods.setOnClickListener(this);
		rl_car.setOnClickListener(this);
		iv_cust.setOnClickListener(this);
		img_safe.setOnClickListener(this);
		img_yaoqing.setOnClickListener(this);
		img_ad.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imageList = new ArrayList<ImageView>();
		for (int i = 0; i < imageIds.length; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(imageIds[i]);
            imageList.add(image);
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.lunbo_bai);
            // Only the first indicator starts enabled. For the 4 banners, index 0 is enabled and
            // indices 1–3 are disabled.
            if (i == 0) {
                point.setEnabled(true);
    		}else{
    			point.setEnabled(false);
    		}
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
    		layoutParams.topMargin = 5;
    		
		}
        // The adapter must exist before the first handler tick, because handleMessage reads
        // adapter.getCount().
        adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		regListener();
		isRunning = true;
        handler.sendEmptyMessageDelayed(88, 2000);
	}
	protected void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}
	private void regListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the virtual page onto the real image. For example, position 9 with 4 images
				// gives index 1.
				int index = position % imageList.size();
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
	}
	
    /**
     * Reports Integer.MAX_VALUE pages so the banner seems endless. Each position reuses the
     * ImageView at position modulo the list size, so position 6 shows image 2.
     */
    private class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageList.get(position % imageList.size());
			container.addView(imageView);
			return imageView;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
    /**
     * Holds the most recent share popup. It is replaced by a new instance on every invite tap.
     */
    ShardedPopupWindow menuWindow;
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rl_car:
		// The car tile stores clickType 0 and the goods tile stores 1. commit() writes
		// synchronously before the next activity starts. finish() keeps this chooser out of the
		// back stack.
		editor.putInt("clickType", 0);
		editor.commit();
		startActivity(new Intent(FirstActivity.this,CarHomeActivity.class));
		finish();
		break;
	case R.id.rl_goods:
		editor.putInt("clickType", 1);
		editor.commit();
		startActivity(new Intent(FirstActivity.this,EmpHomeActivity.class));
		finish();
		break;
	case R.id.img_ad:
		startActivity(new Intent(FirstActivity.this,AdXuanchuanActivity.class));
		break;
	case R.id.img_yaoqing:
		// The popup is anchored to the fa_dia view at the bottom centre. Its buttons are handled
		// by itemsOnClick.
		menuWindow = new ShardedPopupWindow (FirstActivity.this,itemsOnClick);
        		menuWindow.showAtLocation((View) findViewById(R.id.fa_dia), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		break;
	case R.id.img_safe:
		startActivity(new Intent(FirstActivity.this,ToupiaoActivity.class));
		break;
	case R.id.cust_id:
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100123"));   
		// Starts the dialer in a new task. This only pre-fills the number and places no call.
		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
		break;
	default:
		break;
	}
	}
	private void lead(){	  	
	      // A missing key counts as a first start. The flag is persisted as false before
	      // LeadActivity starts, so the guide appears only once.
	      if (shared.getBoolean("firststart", true)) {
	    	    SharedPreferences.Editor editor =shared.edit();
	    	    editor.putBoolean("firststart", false);
	    	    editor.commit();
	    	    Intent intent =new Intent();
	    	    intent.setClass(getApplicationContext(), LeadActivity.class);
	    	    startActivity(intent);
	    	        finish();
		  }else {
			  setContentView(R.layout.avtivity_first);
			  init();
		  }
	}
	/**
	 * Each of the four share buttons sends the same text, logo and target URL and differs only in
	 * platform. Any other id does nothing beyond building the image.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final UMImage image = new UMImage(FirstActivity.this, MyConstant.FX_LOGO);
			switch (v.getId()) {
			case R.id.ll_wx:
				new ShareAction(FirstActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withText(MyConstant.FX_CONTENT)
						.withMedia(image)
						.withTargetUrl(MyConstant.VOTE_URL3)
						.share();
					break;
			case R.id.ll_wxfrid:
				new ShareAction(FirstActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.withText(MyConstant.FX_CONTENT)
						.withMedia(image)
						.withTargetUrl(MyConstant.VOTE_URL3)
						.share();
					break;
				case R.id.ll_qq:
					new ShareAction(FirstActivity.this).setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener)
							.withText(MyConstant.FX_CONTENT)
							.withMedia(image)
							.withTargetUrl(MyConstant.VOTE_URL3)
							.share();
					break;
				case R.id.ll_qzero:
					new ShareAction(FirstActivity.this).setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener)
							.withText(MyConstant.FX_CONTENT)
							.withMedia(image)
							.withTargetUrl(MyConstant.VOTE_URL3)
							.share();
					break;
			}
		}
	};
	/**
	 * Each callback shows a toast with the platform name followed by a success, failure or cancel
	 * message.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(FirstActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(FirstActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(FirstActivity.this, platform + " 分享取消", Toast.LENGTH_SHORT).show();
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results back to the share SDK so it can finish a share that returned from a
		// platform client.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The page name must match the one passed to onPageStart in onResume so StatService can
		// pair the timing.
		StatService.onPageEnd(this, "首次登录页");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "首次登录页");
		StatService.onResume(this);
	}
}
