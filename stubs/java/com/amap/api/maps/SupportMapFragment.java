// Stand-in for the AMap 3D map SDK's SupportMapFragment: a support-library fragment; the app's map
// fragment makes its own view with a TextureMapView.
package com.amap.api.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
}
