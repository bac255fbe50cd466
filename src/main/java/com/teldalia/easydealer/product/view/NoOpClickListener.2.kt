/*
 * Shared singleton click listener whose onClick ignores every click.
 */
package com.teldalia.easydealer.product.view

import android.view.View

/**
 * 空实现的点击监听。
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
