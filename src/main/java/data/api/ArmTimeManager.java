/*
 * Sends the request that sets a device's next arming time, through a Retrofit service held by a
 * lazily created shared manager. Each request's query map starts from buildParams, which adds the
 * client type, version and cached session id. configArmTime then adds the device serial, next arm
 * time and operate time, and returns an Observable that runs the call on the IO scheduler and
 * delivers the result on the Android main thread.
 */
package data.api;

import com.hikvision.dxopensdk.util.DX_Cache;

import app.main.business.modules.common.net.ApiClient;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ArmTimeManager {
    private static ArmTimeManager instance;
    private ArmTimeService service = ApiClient.getRetrofit().create(ArmTimeService.class);

    private ArmTimeManager() {
    }

    public static ArmTimeManager getInstance() {
        if (instance == null) {
            instance = new ArmTimeManager();
        }
        return instance;
    }

    private Map<String, String> buildParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("clientType", "Android");
        hashMap.put("version", "3.0.0");
        // The session id is read each time a map is built, so each request carries the value
        // cached at call time.
        hashMap.put("sessionId", DX_Cache.getInstance().sessionId);
        return hashMap;
    }

    public Observable<BaseResponse<HttpEmptyRsp>> configArmTime(String deviceSerial, Integer nextArmTime, String operateTime) {
        Map<String, String> buildParams = buildParams();
        buildParams.put("deviceSerial", deviceSerial);
        // nextArmTime must not be null; toString on null throws a NullPointerException.
        buildParams.put("nextArmTime", nextArmTime.toString());
        buildParams.put("operateTime", operateTime);
        return this.service.configNextArmTime(buildParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
