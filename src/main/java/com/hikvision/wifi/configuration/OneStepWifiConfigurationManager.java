/*
 * Sends the Wi-Fi SSID and key to devices through the shared UdpClient on a background thread.
 * Separately, it runs a BonjorManage to discover devices as they come online. The stop flag tracks
 * whether a configuration run is active, and each Bonjour start replaces any earlier BonjorManage.
 */
package com.hikvision.wifi.configuration;

import android.content.Context;

import com.hikvision.wifi.UdpClient.UdpClient;

public class OneStepWifiConfigurationManager {
	
	private static final String TAG = "OneStepWifiConfigurationManager";
	private Context context = null;
	private String  maskIpAddress = null;
	private UdpClient udpClient = null;
	private boolean stop = true;
	private BonjorManage bonjorManage;
	public OneStepWifiConfigurationManager(Context context, String maskIpAddress){
		this.context = context;
		this.maskIpAddress = maskIpAddress;
	}
	/**
	 * Any earlier manager is stopped first, so at most one discovery runs. abandonCache is true
	 * for startBonjour and false for startSmartBonjour.
	 */
	private void startBonjor(DeviceDiscoveryListener listener, boolean abandonCache) {
		stopBonjour();
		bonjorManage = new BonjorManage(context, listener);
		bonjorManage.setAbandonCache(abandonCache);
		bonjorManage.start();
	}
	public void startBonjour(DeviceDiscoveryListener listener) {
		startBonjor(listener, true);
	}
	/**
	 * Any active run is stopped first. It returns PARAM_ERROR (3) for a null or empty SSID;
	 * otherwise it returns START_SUCESS (2) once the sending thread is started, without waiting
	 * for it.
	 */
	public int startConfig(String ssidStr, String keyStr, final int seprator, final int frequency, final int packInterval, final int time1, final int time2, final int time3, final int time4, final int waitTime1, final int waitTime2, final int waitTime3, final int waitTime4){
		if(!stop){
			stopConfig();
		}
		if(ssidStr == null || ssidStr.length() <= 0){
			return 3;
		}
		if(udpClient == null){
			udpClient = UdpClient.getInstance();
		}
		if(keyStr == null || keyStr.isEmpty()){
			// An empty key is replaced by the SSID: ssid "HomeNet" with key "" sends key
			// "HomeNet".
			keyStr = new String(ssidStr);
		}
		// The flag is set before the thread starts, so stopConfig can halt this run at once.
		stop = false;
		final String key = keyStr;
		final String ssidStrFin = ssidStr;
		Runnable broadcastRunnable = new Runnable() {
			@Override
			public void run() {
				udpClient.config(maskIpAddress, 15000, ssidStrFin, key, seprator, frequency, packInterval, time1, time2, time3, time4, waitTime1, waitTime2, waitTime3, waitTime4);
			}
		};
		new Thread(broadcastRunnable).start();
		return 2;
	}
	public int startConfig(String ssidStr, String keyStr){
		// Defaults are seprator 5, frequency 200, packInterval 0, time1 to time4 set to 10, 20,
		// 10, 20, and waitTime1 to waitTime4 set to 200, 1000, 200, 1000.
		return startConfig(ssidStr, keyStr, 5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);
	}
	
	public void startSmartBonjour(DeviceDiscoveryListener listener) {
		startBonjor(listener, false);
	}
	public void stopBonjour(){
		if(bonjorManage != null){
			bonjorManage.stop();
			bonjorManage = null;
		}
	}
	
	/**
	 * This does nothing when no run is active; otherwise it clears the flag and stops the shared
	 * UdpClient.
	 */
	public synchronized void stopConfig(){
		if(stop){
			return ;
		}
		stop = true;
		if(udpClient != null){
			udpClient.stop();
		}
	}
	
	public void stopSmartBonjour(){
		stopBonjour();
	}
	
	/**
	 * Return codes for startConfig.
	 */
	public static final int HAS_SENDING = 1;
	public static final int START_SUCESS = 2;
	public static final int PARAM_ERROR = 3;
}
