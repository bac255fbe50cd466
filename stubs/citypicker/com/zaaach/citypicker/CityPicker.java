// Stand-in for CityPicker (com.zaaach:citypicker): a list dialog of the located city and hot cities.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class CityPicker {
    private static final WeakHashMap<Fragment, CityPicker> SHOWING = new WeakHashMap<>();

    private final Fragment fragment;
    private LocatedCity located;
    private String locateText;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;

    private CityPicker(Fragment fragment) { this.fragment = fragment; }

    /** The picker currently shown for this fragment, or a new one. */
    public static CityPicker from(Fragment fragment) {
        CityPicker p = SHOWING.get(fragment);
        return p != null ? p : new CityPicker(fragment);
    }

    /**
     * The flag is ignored here. In CityPicker it turns the dialog's animation on or off.
     */
    public CityPicker enableAnimation(boolean enable) { return this; }

    public CityPicker setLocatedCity(LocatedCity city) { located = city; locateText = null; return this; }

    public CityPicker setHotCities(List<HotCity> cities) { hotCities = cities == null ? new ArrayList<>() : cities; return this; }

    public CityPicker setOnPickListener(OnPickListener l) { listener = l; return this; }

    public void locateComplete(LocatedCity city, int state) {
        if (state == LocateState.SUCCESS && city != null && city.getName() != null) { located = city; locateText = null; }
        else locateText = "定位失败，点击重试";
        refresh();
    }

    /**
     * The list holds only the located city, a relocate row and the hot cities. CityPicker also
     * lists every city, with search and an index bar.
     */
    private List<String> labels() {
        List<String> out = new ArrayList<>();
        out.add("当前定位：" + (locateText != null ? locateText : located != null ? located.getName() : "点击定位"));
        out.add("重新定位");
        for (HotCity c : hotCities) out.add(c.getName());
        return out;
    }

    private void refresh() {
        if (adapter == null) return;
        adapter.clear();
        adapter.addAll(labels());
        adapter.notifyDataSetChanged();
    }

    public void show() {
        adapter = new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1, labels());
        dialog = new AlertDialog.Builder(fragment.requireContext())
                .setTitle("选择城市")
                .setAdapter(adapter, null)
                .setNegativeButton("取消", (d, w) -> { if (listener != null) listener.onCancel(); })
                .setOnCancelListener(d -> { if (listener != null) listener.onCancel(); })
                .setOnDismissListener(d -> SHOWING.remove(fragment))
                .create();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0 && located != null && locateText == null) pick(0, located);
            else if (position <= 1) { if (listener != null) { locateText = "正在定位…"; refresh(); listener.onLocate(); } }
            else pick(position, hotCities.get(position - 2));
        });
        SHOWING.put(fragment, this);
        dialog.show();
    }

    private void pick(int position, City city) {
        dialog.dismiss();
        if (listener != null) listener.onPick(position, city);
    }
}
