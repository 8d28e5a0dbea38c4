// Stand-in for the AMap search SDK's PoiSearch (a search server the app can't reach here): answers, on
// the main thread with code 1000, from a small list of places in Hangzhou, those whose name or address
// holds the keyword, a page at a time (pages from 1).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * Category and city are dropped in this stub, so every search runs over the whole built-in
         * list, where the real query narrows by both.
         */
        public Query(String query, String category, String city) {
            this.query = query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** name, address, latitude, longitude */
    private static final Object[][] PLACES = {
            {"西湖文化广场", "杭州市拱墅区中山北路", 30.2770, 120.1650},
            {"杭州东站", "杭州市上城区天城路1号", 30.2910, 120.2130},
            {"杭州南站", "杭州市萧山区车站路", 30.1710, 120.2920},
            {"武林广场", "杭州市拱墅区武林广场", 30.2720, 120.1630},
            {"西湖风景区", "杭州市西湖区龙井路1号", 30.2440, 120.1410},
            {"杭州图书馆", "杭州市上城区解放东路58号", 30.2470, 120.2120},
            {"余杭区政府", "杭州市余杭区临平街道", 30.4200, 120.3000},
            {"滨江区政府", "杭州市滨江区江汉路", 30.2080, 120.2110},
    };

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (((String) place[0]).contains(query.query) || ((String) place[1]).contains(query.query)) {
                // The id is the place's position among the matches, not a server place id as the
                // real search returns.
                found.add(new PoiItem(String.valueOf(found.size()), new LatLonPoint((Double) place[2], (Double) place[3]),
                        (String) place[0], (String) place[1]));
            }
        }
        int from = Math.min(found.size(), (query.pageNum - 1) * query.pageSize);
        final ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
        final int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(query, pageCount, page), 1000);
            }
        });
    }
}
