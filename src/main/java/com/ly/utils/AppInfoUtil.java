/*
 * Static helpers that forward configuration reads, device and app identifiers and the SDK user id
 * to SysConfig, and app-install checks to the SdkManager singleton. The int and boolean readers
 * build on getProperty, and the class keeps no state of its own.
 */
package com.ly.utils;

import com.ly.core.SdkManager;
import com.ly.core.utils.SysConfig;

/**
 * 
 * @description : 应用信息工具类
 *
 */
public class AppInfoUtil {

	/**
	 * 获取配置项数据
	 */
	public static String getProperty(String key) {
		return SysConfig.getProperty(key);
	}

	/*
	 * 获取配置项数据
	 */
	public static int getPropertyInt(String key, int defaultValue) {
		try {
			// parseInt throws for a missing (null) value or text that is not a plain decimal
			// integer, for example "abc" or " 42" with a space; "42" gives 42.
			return Integer.parseInt(getProperty(key));
		} catch (Throwable e) {
			// Any failure, including one from the lookup itself, falls back to the caller's
			// default.
			return defaultValue;
		}
	}

	/*
	 * 获取配置项数据
	 */
	public static boolean getPropertyBoolean(String key, boolean defaultValue) {
		try {
			// parseBoolean gives true only for "true" in any letter case. It gives false for null
			// or other text such as "yes" or "1".
			return Boolean.parseBoolean(getProperty(key));
		} catch (Throwable e) {
			return defaultValue;
		}
	}
	
	/**
	 * 是否开启debug模式
	 */
	public static boolean isDebug() {
		return SysConfig.isDebug();
	}
	
	/**
	 * 是否为开发设备
	 */
	public static boolean isDevelopmentDevice() {
		return SysConfig.isDevelopmentDevice();
	}
	
	/**
	 * 获取设备唯一识别码
	 */
	public static String getDeviceId() {
		return SysConfig.getDeviceId();
	}
	
	/**
	 * 获取WIFI Mac地址
	 */
	public static String getWifiMac() {
		return SysConfig.getWifiMac();
	}
	
	/**
	 * 获取设备imei
	 */
	public static String getImei() {
		return SysConfig.getImei();
	}
	
	/**
	 * 获取imsi
	 */
	public static String getImsi() {
		return SysConfig.getImsi();
	}
	
	/**
	 * 获取设备类型
	 */
	public static String getModel() {
		return SysConfig.getModel();
	}
	
	/**
	 * 获取设备操作系统版本
	 */
	public static String getOSVersion() {
		return SysConfig.getOSVersion();
	}
	
	/**
	 * 获取应用包名
	 */
	public static String getPackageName() {
		return SysConfig.getPackageName();
	}
	
	/**
	 * 获取应用名称
	 */
	public static String getAppName() {
		return SysConfig.getAppName();
	}
	
	/**
	 * 获取目标API级别
	 */
	public static int getTargetSdkVersion() {
		return SysConfig.getTargetSdkVersion();
	}
	
	/**
	 * 获取应用版本名称
	 */
	public static String getVersionName() {
		return SysConfig.getVersionName();
	}
	
	/**
	 * 获取应用版本code
	 */
	public static String getVersionCode() {
		return SysConfig.getVersionCode();
	}
	
	/**
	 * 获取appId
	 */
	public static String getAppId() {
		return SysConfig.getAppid();
	}
	
	/**
	 * 获取appProjectId
	 */
	public static String getAppProjectId() {
		return SysConfig.getProjectId();
	}
	
	/**
	 * 获取appChannelId
	 */
	public static String getAppChannelId() {
		return SysConfig.getChannelId();
	}
	
	/**
	 * 获取Sdk登录用户id
	 */
	public static String getUserId() {
		return SysConfig.getUserId();
	}
	
	/**
	 * 检查应用是否安装
	 * 
	 * @return 是否安装
	 */
	public static boolean checkAppInstalled(String packageName) {
		// Goes through the SdkManager instance, not SysConfig.
		return SdkManager.getInstance().checkAppInstalled(packageName);
	}
}
