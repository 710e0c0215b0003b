/*
 * Tracks four per-category permission flags that forbid switches off and isPermitted reads back.
 * Each isPermitted call first refreshes the network type from ConnectionChangeReceiver. Types 0
 * and 1 re-enable all four flags and deny; any other type returns the flag of the requested
 * category.
 */
package com.norveza.common;

import com.norveza.application.NorvezaApplication;
import com.norveza.service.ConnectionChangeReceiver;

/**
 * 网络权限管理器:负责对不同网络环境下的权限进行管理
 */
public final class NetworkPermissionManager {
	private static NetworkPermissionManager instance = new NetworkPermissionManager();
	private static final int OPERATION_NETWORK = 0;
	private static final int NOT_OPERATION_NETWORK = 1;
	/** 记录当前的网络类型 */
	private int networkType = OPERATION_NETWORK;
	/** 是否允许一类事件 */
	private boolean allowTypeOne = true;
	/** 是否允许二类事件 */
	private boolean allowTypeTwo = true;
	/** 是否允许三类事件 */
	private boolean allowTypeThree = true;
	/** 是否允许四类事件 */
	private boolean allowTypeFour = true;

	public static NetworkPermissionManager getInstance() {
		return instance;
	}

	/**
	 * 此方法用于判断当前网络下是否能够进行操作
	 * 
	 * @param permissionType
	 *            针对于那个时间做权限判断
	 * @return ture 为可以进行操作，反之。
	 */
	public final boolean isPermitted(int permissionType) {
		boolean flag = true;
		// Refreshed on every call, so a forbidden category stays off only until a check sees type
		// 0 or 1.
		networkType = ConnectionChangeReceiver.getNetworkType(NorvezaApplication.getContext());
		// 这两种网络类型下重置所有权限，并返回不可操作
		if ((networkType == OPERATION_NETWORK)
				|| (networkType == NOT_OPERATION_NETWORK)) {
			allowTypeOne = true;
			allowTypeTwo = true;
			allowTypeThree = true;
			allowTypeFour = true;
			flag = false;
		} else {
			switch (permissionType) {
			case 1:
				flag = allowTypeOne;
				break;
			case 2:
				flag = allowTypeTwo;
				break;
			case 3:
				flag = allowTypeThree;
				break;
			case 4:
				flag = allowTypeFour;
				break;
			// On other network types, categories outside 1 to 4 are always allowed.
			default:
				break;
			}
		}
		return flag;
	}

	/**
	 * 此方法用于对某种操作进行限制
	 * 
	 * @param permissionType
	 *            禁止的操作类型: 1~4
	 */
	public final void forbid(int permissionType) {
		switch (permissionType) {
		case 1:
			allowTypeOne = false;
			break;
		case 2:
			allowTypeTwo = false;
			break;
		case 3:
			allowTypeThree = false;
			break;
		case 4:
			allowTypeFour = false;
			break;
		// Unknown categories are ignored.
		default:
			break;
		}
	}
}
