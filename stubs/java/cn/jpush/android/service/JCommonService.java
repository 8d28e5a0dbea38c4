// Stand-in for the JPush Android client's service (cn.jpush.android.service), which no registry
// serves: there is no push service to bind, so it answers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
