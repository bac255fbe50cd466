/*
 * Plain non-data holder of an image url, title and target url, each defaulting to empty.
 */
package com.teldalia.easydealer.home.bean.ui

class HomeTopMenuUIData(var imageUrl: String = "", var title: String = "", var targetUrl: String = "")
