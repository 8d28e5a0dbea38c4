/*
 * Turns DNS-SD discovery results, from either Android NSD or the JmDNS library, into DeviceInfo
 * objects. Both parseServiceEvent overloads copy the service name and port and take an address
 * when one is present. They then split the name on "&" and read fields 1 to 3 as type, serial
 * number and state, with getState mapping the state token to the enum. Subclasses supply start and
 * stop.
 */
package com.hikvision.wifi.configuration;

import android.annotation.SuppressLint;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

@SuppressLint("NewApi")
abstract public class BonjorBase {
	private static final String TAG = "BonjorBase";

	/**
	 * Matching ignores case, and "ALARMREPORT" maps to REPORT; any unrecognised token falls back
	 * to NOTH.
	 */
	private DeviceInfo.DevceState getState(String stateString){
		DeviceInfo.DevceState rtv = DeviceInfo.DevceState.NOTH;
		if(stateString.equalsIgnoreCase("NOTH")){
			rtv = DeviceInfo.DevceState.NOTH;
		}else if(stateString.equalsIgnoreCase("WIFI")){
			rtv = DeviceInfo.DevceState.WIFI;
		}else if(stateString.equalsIgnoreCase("PLAT")){
			rtv = DeviceInfo.DevceState.PLAT;
		}else if(stateString.equalsIgnoreCase("ALARMREPORT")){
			rtv = DeviceInfo.DevceState.REPORT;
		}		
		return rtv;
	}
	protected boolean isSupportNSD() {
		// NsdManager exists from API 16 (Android 4.1), so this decides between the NSD and JmDNS
		// paths.
		return Build.VERSION.SDK_INT>=16?true:false;
	}
	protected DeviceInfo parseServiceEvent(NsdServiceInfo serviceInfo){
		// An empty name yields null, so NSD callers must null-check before reporting.
		if(TextUtils.isEmpty(serviceInfo.getServiceName())) {
			return null;
		}
		
		DeviceInfo devInfo = new DeviceInfo();
		devInfo.setName(serviceInfo.getServiceName());
		devInfo.setPort(serviceInfo.getPort());
		InetAddress addressInfo = serviceInfo.getHost();
		if(addressInfo != null) {
			devInfo.setIp(addressInfo.getHostAddress());
		}
		
		// Field 0 is ignored beyond the full name. For example, "cam&TYPEA&SN123&WIFI" gives type
		// "TYPEA", serial "SN123" and state WIFI, while a name with no "&" sets only name, port
		// and ip.
		String[] split = serviceInfo.getServiceName().split("&");
		if(split.length >= 2) {
			devInfo.setType(split[1]);
		}
		if(split.length >= 3) {
			devInfo.setSerialNo(split[2]);
		}
		if(split.length >= 4) {
			devInfo.setState(getState(split[3]));
		}
		return devInfo;
	}
	
	/**
	 * Null arguments are ignored. For the address, IPv4 is preferred, then IPv6, then the general
	 * list, and finally the single-address getters; if all are empty, ip is left untouched.
	 */
	protected void parseServiceInfo(ServiceInfo serviceInfo, DeviceInfo devInfo) {
		if(serviceInfo == null || devInfo == null) {
			return ;
		}
		devInfo.setPort(serviceInfo.getPort());
		
		InetAddress address = serviceInfo.getAddress();
		InetAddress inetAddress = serviceInfo.getInetAddress();
		InetAddress[] inetAddresses = serviceInfo.getInetAddresses();
		Inet4Address[] inet4Addresses = serviceInfo.getInet4Addresses();
		Inet6Address[] inet6Addresses = serviceInfo.getInet6Addresses();
		// 获取ip
		if (inet4Addresses != null && inet4Addresses.length > 0) {
			devInfo.setIp(inet4Addresses[0].getHostAddress());
		} else if (inet6Addresses != null && inet6Addresses.length > 0) {
			devInfo.setIp(inet6Addresses[0].getHostAddress());
		} else if (inetAddresses != null && inetAddresses.length > 0) {
			devInfo.setIp(inetAddresses[0].getHostAddress());
		} else if (inetAddress != null) {
			devInfo.setIp(inetAddress.getHostAddress());
		} else if (address != null) {
			devInfo.setIp(address.getHostAddress());
		} 
	}
	/**
	 * Unlike the NSD overload there is no empty-name check, so this always returns a DeviceInfo
	 * object.
	 */
	protected DeviceInfo parseServiceEvent(ServiceEvent event){
		ServiceInfo info = event.getInfo();
		String whatfind = "bonjour find" + event.getName() + "\n"
				+ info.getApplication() + "\n"
				+ info.getDomain() + "\n"
				+ info.getNiceTextString() + "\n"
				+ info.getPort() + "\n"
				+ info.getPriority() + "\n"
				+ info.getProtocol() + "\n"
				+ info.getQualifiedName() + "\n"
				+ new String(info.getTextBytes())+"\n";
		DeviceInfo devInfo = new DeviceInfo();
		devInfo.setName(event.getName());
		parseServiceInfo(info, devInfo);
		String[]dualsplit = event.getName().split("&");
		if(dualsplit.length >= 2) {
			devInfo.setType(dualsplit[1]);
		}
		if(dualsplit.length >= 3) {
			devInfo.setSerialNo(dualsplit[2]);
		}
		if(dualsplit.length >= 4) {
			devInfo.setState(getState(dualsplit[3]));
		}
		return devInfo;
	}
	abstract boolean start();
	abstract boolean stop();
}
