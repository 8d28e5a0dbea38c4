package com.hikvision.mobile.widget.recyclerview;

import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration2;

/** The gap between the items of a horizontal list, under this package's name. */
public class SpaceItemDecoration extends SpaceItemDecoration2 {

    public SpaceItemDecoration(int space) {
        super(space);
    }
}
