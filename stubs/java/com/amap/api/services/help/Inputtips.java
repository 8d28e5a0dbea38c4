// Stand-in for the AMap search SDK's Inputtips: only its listener type is used (nothing registers one).
package com.amap.api.services.help;

import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
