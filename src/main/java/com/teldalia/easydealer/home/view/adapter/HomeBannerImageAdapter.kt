package com.teldalia.easydealer.home.view.adapter

import com.youth.banner.adapter.BannerImageAdapter

/**
 * Image banner adapter that starts with no data; the banner's setDatas supplies the list and
 * subclasses bind each image in onBindView.
 */
abstract class HomeBannerImageAdapter<T> : BannerImageAdapter<T>(null)
