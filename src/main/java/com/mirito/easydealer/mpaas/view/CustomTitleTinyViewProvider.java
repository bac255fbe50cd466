package com.mirito.easydealer.mpaas.view;

/**
 * The mini-programs' custom views (set by MPaaSImpl.configWhiteList): the same title bar as H5 pages.
 */
public class CustomTitleTinyViewProvider extends CustomTitleH5ViewProvider {
}
