// Stand-in for CityPicker (com.zaaach:citypicker): the located city entry.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) { super(name, province, code); }
}
