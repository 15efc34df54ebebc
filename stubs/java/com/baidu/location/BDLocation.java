// Stand-in for the Baidu location SDK (com.baidu.location, not served): a location fix.
package com.baidu.location;

public class BDLocation {
    private String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
