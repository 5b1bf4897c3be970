// Stand-in for the Baidu location SDK: a located address (the stand-in never produces one).
package com.baidu.location;

public class Address {

    public String province;
    public String city;
    public String district;

    @Override
    public String toString() {
        return province + " " + city + " " + district;
    }
}
