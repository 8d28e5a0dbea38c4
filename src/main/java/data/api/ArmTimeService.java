/*
 * Declares the Retrofit endpoint for the next-arm-time setting, which sends every map entry as a
 * URL query parameter on a POST.
 */
package data.api;

import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ArmTimeService {
    @POST("/mobile/camera/configNextArmTime.action")
    Observable<BaseResponse<HttpEmptyRsp>> configNextArmTime(@QueryMap Map<String, String> map);
}
