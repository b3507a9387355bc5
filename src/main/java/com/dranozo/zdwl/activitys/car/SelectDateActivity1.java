/*
 * Date picker that answers with result code 200 and key "es" instead of the base screen's 100 and
 * "rs".
 */
package com.dranozo.zdwl.activitys.car;

import com.dranozo.zdwl.activitys.goods.SelectDateActivity;

/**
 * 选择到达日期：以 resultCode 200 返回 "es"（yyyy-MM-dd）
 */
public class SelectDateActivity1 extends SelectDateActivity {

	public SelectDateActivity1() {
		resultCode = 200;
		resultKey = "es";
	}
}
