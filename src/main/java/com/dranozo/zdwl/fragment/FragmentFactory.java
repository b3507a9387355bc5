/*
 * Creates the five order-list fragments by position 0–4 and caches each in mFragmentMap, so
 * repeated requests for a position return the same instance.
 */
package com.dranozo.zdwl.fragment;

import java.util.HashMap;

public class FragmentFactory {

	private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
     
    private HashMap<Integer, BaseFragment> mFragmentList;
    
    public BaseFragment createFragment(int pos) {
    	BaseFragment fragment = mFragmentMap.get(pos);
		// Positions outside 0–4 store and return null, and the switch runs again on every later
		// request for them.
		if (fragment == null) {
			switch (pos) {
			case 0:
				fragment = new EmpOrderAllFrag();
				break;
			case 1:
				fragment = new EmpOrderWaitPayFrag();
				break;
			case 2:
				fragment = new EmpOrderWaitReceiveFrag();
				break;
			case 3:
				fragment = new EmpOrderReceivedFrag();
				break;
			case 4:
				fragment = new EmpOrderEvaluateFrag();
				break;
			}
			mFragmentMap.put(pos, fragment);
		}
		return fragment;
    }
	
}
