// Stand-in for the AMap search SDK's input tip: a name the search offers while typing.
package com.amap.api.services.help;

public class Tip {
    private String name;

    public String getName() {
        return name;
    }
}
