// Stand-in for CityPicker's (com.zaaach:citypicker) locate states, as passed to CityPicker.locateComplete.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
