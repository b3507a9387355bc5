/*
 * Serializable type for shared order data; it declares no fields, so an instance carries no state.
 */
package com.dranozo.engine.data.common;

import java.io.Serializable;

/**
 * 订单的公共信息
 */
public class Commons implements Serializable {

	private static final long serialVersionUID = 1L;
}
