/*
 * Checks whether a service class is currently running by comparing its name with each entry
 * ActivityManager reports.
 */
package com.ly.phone.callscreen.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
	/**
	 * 用来判断服务是否运行.
	 *
	 * @param context
	 * @param cls     判断的服务
	 * @return true 在运行 false 不在运行
	 */
	public static boolean isServiceRunning(Context context, Class<? extends Service> cls) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取运行的服务,参数表示最多返回的数量
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
			// 得到当前运行的服务的名称
			String className = runningServiceInfo.service.getClassName();
			// Matches on the class name alone and returns at the first match; if nothing matches,
			// or the list is empty, the result is false.
			if (className.equals(cls.getName())) {   //判断服务是否运行
				return true;
			}
		}
		return false;
	}
}
