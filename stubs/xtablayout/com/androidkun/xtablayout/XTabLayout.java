// Stand-in for XTabLayout (com.androidkun:xtablayout): a row of text/icon tabs with selection callbacks.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
        void onTabUnselected(Tab tab);
        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final XTabLayout parent;
        private final TextView view;
        private Object tag;
        private CharSequence text;

        Tab(XTabLayout parent) {
            this.parent = parent;
            this.view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> select());
        }

        public Tab setTag(Object tag) { this.tag = tag; return this; }
        public Object getTag() { return tag; }
        public Tab setText(CharSequence text) { this.text = text; view.setText(text); return this; }
        public CharSequence getText() { return text; }
        public Tab setIcon(int resId) { view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0); return this; }
        public int getPosition() { return parent.tabs.indexOf(this); }
        public boolean isSelected() { return parent.selected == this; }
        public void select() { parent.selectTab(this); }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public XTabLayout(Context context) { this(context, null); }

    public XTabLayout(Context context, AttributeSet attrs) {
        // The attributes reach only LinearLayout here; the library also reads its own tab styling
        // attributes, such as indicator and text colors, from them.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() { return new Tab(this); }

    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (tabs.size() == 1) selectTab(tab); // the first tab added is the selected one, as in the library
        refresh();
    }

    public Tab getTabAt(int index) { return index >= 0 && index < tabs.size() ? tabs.get(index) : null; }

    public int getTabCount() { return tabs.size(); }

    public int getSelectedTabPosition() { return selected == null ? -1 : tabs.indexOf(selected); }

    public void addOnTabSelectedListener(OnTabSelectedListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }

    public void removeOnTabSelectedListener(OnTabSelectedListener l) { listeners.remove(l); }

    void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        refresh();
        if (old != null) for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
    }

    private void refresh() {
        // Selected and unselected text colors are fixed in this stub, and no indicator is drawn;
        // the library takes both from its attributes and setters.
        for (Tab t : tabs) t.view.setTextColor(t == selected ? Color.parseColor("#E53935") : Color.parseColor("#333333"));
    }
}
