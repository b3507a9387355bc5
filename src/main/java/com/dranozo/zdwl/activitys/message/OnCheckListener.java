/*
 * Callback contract with a single method that receives a boolean flag.
 */
package com.dranozo.zdwl.activitys.message;

/**
 * It has no access modifier, so only classes in this package can use it.
 */
interface OnCheckListener {
  void quanxuan(boolean isQuanXuan);
}
