/*
 * Runs device discovery for two DNS-SD service types and reports found and lost devices to a
 * DeviceDiscoveryListener. start uses Android NsdManager when isSupportNSD is true and JmDNS
 * otherwise, registering one listener per service type. stop tears down whichever backend was
 * created and drops the caller's listener, so the instance cannot report again. NSD finds that
 * carry no address are resolved, and the resolved result is reported as a further onDeviceFound.
 */
package com.hikvision.wifi.configuration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

@SuppressLint("NewApi")
public class BonjorManage extends BonjorBase{

	protected static final String TAG = "BonjorManage";
	private static final String TYPE = "_http._tcp.";
	private static final String SMART_TYPE = "_smart._tcp.";

	private Context mContext;
	private DeviceDiscoveryListener myDevDiscoveryListener;
	private NsdManager mNsdManager;
	private NsdManager.DiscoveryListener mNsdDiscoveryListener;
	private NsdManager.DiscoveryListener mSmartNsdDiscoveryListener;
	
	private JmDNS jmdns;
	private ServiceListener myJmdnsDisCoveryLitener;
	private ServiceListener myJmdnsSmartDisCoveryLitener;
	/**
	 * Read only by the NSD listeners when a service is found; it has no effect on the JmDNS path
	 * and must be set before start to cover the first events.
	 */
	private boolean abandonCache = false;// 是否丢弃注册前数据

	public BonjorManage(Context context, DeviceDiscoveryListener listener) {
		this.myDevDiscoveryListener = listener;
		this.mContext = context;
	}
	
	/**
	 * Each call builds a fresh listener with its own startTime, so the two service types time
	 * their two-second windows separately, and NsdManager gets a distinct listener per discovery.
	 */
	private NsdManager.DiscoveryListener getDiscoveryListener(){
		return new NsdManager.DiscoveryListener() {

			long startTime = 0;

			@Override public void onDiscoveryStarted(String regType) {
				startTime = System.currentTimeMillis();
			}

			@Override public void onServiceFound(NsdServiceInfo service) {
				// A service was found! Do something with it.
				if (abandonCache && System.currentTimeMillis() - startTime <= 2000) {
					return;
				}
				DeviceInfo devInfo = parseServiceEvent(service);
				
				if(devInfo != null && myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onDeviceFound(devInfo);
				}
				
				// The device has already been reported without an IP, so the listener may see the
				// same device twice, the second time with its address.
				if(devInfo != null && TextUtils.isEmpty(devInfo.getIp())){
					resolveServices(service);
				}
				
			}

			@Override public void onServiceLost(NsdServiceInfo service) {
				// When the network service is no longer available.
				DeviceInfo devInfo = parseServiceEvent(service);
				if(devInfo != null && myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onDeviceLost(devInfo);
				}
			}

			@Override public void onDiscoveryStopped(String serviceType) {
			}

			@Override public void onStartDiscoveryFailed(String serviceType, int errorCode) {
				if(myDevDiscoveryListener != null) {
					// The errorCode from NsdManager is passed through unchanged.
					myDevDiscoveryListener.onError("NSD onStartDiscoveryFailed.", errorCode);;
				}
			}

			@Override public void onStopDiscoveryFailed(String serviceType, int errorCode) {
				if(myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onError("NSD onStopDiscoveryFailed.", errorCode);;
				}
			}
		};
	}
	/**
	 * serviceResolved and serviceRemoved report without a null check, which holds because the
	 * ServiceEvent overload never returns null.
	 */
	private ServiceListener getJmdnsDiscoveryListener() {
		return new ServiceListener() {
			@Override
			public void serviceResolved(ServiceEvent event) {
				DeviceInfo devInfo = parseServiceEvent(event);
				
				if(myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onDeviceFound(devInfo);
				}
			}

			@Override
			public void serviceRemoved(ServiceEvent event) {
				DeviceInfo devInfo = parseServiceEvent(event);
				
				if(myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onDeviceLost(devInfo);
				}
			}

			@Override
			public void serviceAdded(ServiceEvent event) {
				// Asks JmDNS to resolve the service with a 100 ms timeout. If the event still has
				// no IP, the cached ServiceInfo is looked up, and parseServiceInfo ignores a null
				// result. A later serviceResolved can report the device again.
				jmdns.requestServiceInfo(event.getType(), event.getName(), 100L); 
				DeviceInfo devInfo = parseServiceEvent(event);
				
				if(devInfo != null && TextUtils.isEmpty(devInfo.getIp())){
					ServiceInfo serviceInfo = jmdns.getServiceInfo(event.getType(), event.getName());
					parseServiceInfo(serviceInfo, devInfo);
				}
				
				if(myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onDeviceFound(devInfo);
				}
			}
		};
	}
	
	/**
	 * Resolve failures are dropped silently. A new listener is built for each resolve call.
	 */
	private NsdManager.ResolveListener getResolveListener(){
		return new NsdManager.ResolveListener() {
			@Override
			public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
			}

			@Override
			public void onServiceResolved(NsdServiceInfo serviceInfo) {
				DeviceInfo devInfo = parseServiceEvent(serviceInfo);
				
				if(devInfo != null && myDevDiscoveryListener != null) {
					myDevDiscoveryListener.onDeviceFound(devInfo);
				}
			}
		};
	}
	
	public boolean isAbandonCache() {
		return abandonCache;
	}
	
	/**
	 * Returns false on the JmDNS path or after stop, where mNsdManager is null, or when the name
	 * or type is empty.
	 */
	public boolean resolveServices(NsdServiceInfo serviceInfo){
		if(mNsdManager != null && serviceInfo != null && !TextUtils.isEmpty(serviceInfo.getServiceName()) && !TextUtils.isEmpty(serviceInfo.getServiceType())) {
			mNsdManager.resolveService(serviceInfo, getResolveListener());
			return true;
		}
		return false;
	}
	
	public void setAbandonCache(boolean abandonCache) {
		this.abandonCache = abandonCache;
	}
	boolean start() {
		// NSD on Android 4.1 and above, JmDNS otherwise
		if(isSupportNSD()){
			// If the system service is unavailable, start returns false and no discovery begins.
			mNsdManager = (NsdManager) mContext.getSystemService(Context.NSD_SERVICE);
			if(mNsdManager==null){
				return false;
			}
			mNsdDiscoveryListener = getDiscoveryListener();
			mSmartNsdDiscoveryListener = getDiscoveryListener();
			mNsdManager.discoverServices(TYPE, NsdManager.PROTOCOL_DNS_SD, mNsdDiscoveryListener);
			mNsdManager.discoverServices(SMART_TYPE, NsdManager.PROTOCOL_DNS_SD, mSmartNsdDiscoveryListener);
		}else{
			try {
				// If creation throws, jmdns stays null, no listeners are added, and start still
				// returns true.
				jmdns = JmDNS.create();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(jmdns != null){
				myJmdnsDisCoveryLitener = getJmdnsDiscoveryListener();
				myJmdnsSmartDisCoveryLitener = getJmdnsDiscoveryListener();
				jmdns.addServiceListener(TYPE, myJmdnsDisCoveryLitener);
				jmdns.addServiceListener(SMART_TYPE, myJmdnsSmartDisCoveryLitener);
			}
		}
		return true;
	}
	
	@SuppressLint("NewApi")
	boolean stop() {
		// Listeners are removed before close, and the field is cleared so that a repeated stop
		// does nothing.
		if(jmdns != null){
			if(myJmdnsDisCoveryLitener != null){
				jmdns.removeServiceListener(TYPE, myJmdnsDisCoveryLitener);
			}
			if(myJmdnsSmartDisCoveryLitener != null){
				jmdns.removeServiceListener(SMART_TYPE, myJmdnsSmartDisCoveryLitener);
			}
			try {
				jmdns.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			jmdns = null;
		}
		if(mNsdManager != null){
			// stopServiceDiscovery is called on API 16 and above, where NSD is available. Otherwise
			// the manager reference is just dropped.
			if(Build.VERSION.SDK_INT>=16){
				if(mNsdDiscoveryListener != null){
					mNsdManager.stopServiceDiscovery(mNsdDiscoveryListener);
				}
				if(mSmartNsdDiscoveryListener!=null){
					mNsdManager.stopServiceDiscovery(mSmartNsdDiscoveryListener);
				}
			}
			mNsdManager = null;
		}
		// Clearing the listener silences any callback still in flight, so a fresh BonjorManage is
		// needed to discover again.
		myDevDiscoveryListener = null;
		return true;
	}

}
