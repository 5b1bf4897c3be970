/*
 * Gathers app and device details once into a process-wide singleton and exposes them through
 * getters and a server-facing snapshot. getDeviceInfo fills the singleton on its first call from
 * the package manager, Build and TelephonyManager. Later calls return the same object whatever
 * Context is passed. getDeviceInfo4Server copies four of those values into a Device4SeverInfo,
 * whose toString serialises its public fields to JSON with fastjson.
 */
package com.ixnevex.reslib.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * 设备信息
 */
@SuppressWarnings("unused")
public final class DeviceInfo {

    /**
     * Inner, non-static class, so device_type reads the isPad of the enclosing DeviceInfo.
     * system_name is fixed at 2, and device_type is 3 for a pad and 1 otherwise.
     */
    public class Device4SeverInfo {
        private Device4SeverInfo(String versionName, String moblieType, String IMEI, String osVersion) {
            app_version = versionName;
            device_model = moblieType;
            device_flag = IMEI;
            system_version = osVersion;
        }

        @Override
        public String toString() {
            return JSONObject.toJSONString(this);
        }

        /**
         * system_name : 2
         * device_type : 1
         * app_version : 版本号
         * device_model : 手机型号
         * device_flag : 设备唯一标识 android imei
         * system_version : 系统版本
         */
        public final int system_name = 2;
        public final int device_type = isPad ? 3 : 1;
        public final String app_version;
        public final String device_model;
		public final String device_flag;
        public final String system_version;
        /**
         * The only mutable field; the constructor leaves it null, so callers set it after building
         * the snapshot.
         */
        public String set_version;
    }

    private static final String TAG = DeviceInfo.class.getName();

    protected String mobileIMEI; // 手机IMEI号
    protected String moblieType; // 手机型号
    protected String mobileFactory;// 手机生产商
    protected String phoneNum; // 手机号码
    protected String osVersion; // 手机系统版本号
    protected String appWareVersionCode; // 软件包版本号
    protected String appVersionName; // 软件版本号
    protected boolean isPad = false; //是否平板检测

    protected static DeviceInfo mDeviceInfo;

    private DeviceInfo() {
    }


    public Device4SeverInfo getDeviceInfo4Server() {
        // Values come from the static singleton, so getDeviceInfo must have been called first;
        // otherwise mDeviceInfo is null here.
        return new Device4SeverInfo(mDeviceInfo.appVersionName, mDeviceInfo.moblieType,mDeviceInfo.mobileIMEI,mDeviceInfo.osVersion);
    }

    /**
     * 获取手机设备信息
     *
     * @param context
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        if (mDeviceInfo == null) {
            mDeviceInfo = new DeviceInfo();
            // If the package lookup fails, both version fields stay null, but the Build and
            // telephony fields below are still filled.
            try {
                mDeviceInfo.appWareVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode);
                mDeviceInfo.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            mDeviceInfo.moblieType = android.os.Build.MODEL;
            mDeviceInfo.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
            mDeviceInfo.mobileFactory = android.os.Build.MANUFACTURER;
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mDeviceInfo.phoneNum = phoneMgr.getLine1Number();
            mDeviceInfo.mobileIMEI = phoneMgr.getDeviceId();
            int phoneType = phoneMgr.getPhoneType();
            //检测是否是平板
            mDeviceInfo.isPad = phoneType == TelephonyManager.PHONE_TYPE_NONE;
        }
        return mDeviceInfo;

    }

    public String getMobileFactory() {
        return mobileFactory;
    }

    public String getOsVersion() {
        return osVersion;
    }


    public String getMoblieType() {
        return moblieType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }


    public String getMobileIMEI() {
        return mobileIMEI;
    }

    public String getAppWareVersionCode() {
        return appWareVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * 是否是平板
     * @return
     */
    public boolean isPad() {
        return isPad;
    }
}
