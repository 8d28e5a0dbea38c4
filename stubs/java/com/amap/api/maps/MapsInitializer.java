// Stand-in for the AMap 3D map SDK's MapsInitializer: keeps the application context the marker pictures
// are read with.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public final class MapsInitializer {
    public static void initialize(Context context) throws RemoteException {
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }
}
