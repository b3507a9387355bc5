/*
 * Last guide page: it inflates a single image, and tapping that image leaves the guide for
 * FirstActivity.
 */
package com.dranozo.zdwl.leadpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranozo.zdwl.R;
import com.dranozo.zdwl.activitys.FirstActivity;

public class LeadFG4 extends Fragment {
	private ImageView img_fg4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the ViewPager adds the returned view to its own container.
		View view = inflater.inflate(R.layout.lead_fg4, container, false);
		img_fg4 = (ImageView) view.findViewById(R.id.img_fg4);
		img_fg4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FirstActivity.class);
				startActivity(intent);
				// Finishing the host activity drops the guide from the back stack, so Back does
				// not return to it.
				getActivity().finish();
			}
		});
		return view;
	}

}
