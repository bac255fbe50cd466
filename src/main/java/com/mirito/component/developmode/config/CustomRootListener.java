package com.mirito.component.developmode.config;

import android.view.ViewGroup;

/**
 * Lets the app add its own views to the developer panel.
 */
public interface CustomRootListener {
    void onCustomRoot(ViewGroup rootView);
}
