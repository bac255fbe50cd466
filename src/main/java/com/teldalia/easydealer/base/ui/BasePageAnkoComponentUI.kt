/*
 * Keeps one page request for a paged list, created by reflection from the third type argument, and
 * drives it from the owner's swipeToLoadLayout. onRefresh resets to the first page and onLoadMore
 * moves on one page, then each hands the request to the subclass's doRequest or doLoadMore.
 * handlePageData then stops both spinners and turns load-more on or off by whether the page came
 * back full.
 */
package com.teldalia.easydealer.base.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.bean.PageData
import java.lang.reflect.ParameterizedType

/**
 * Paged list UI: holds the page request (created from the third type argument), refreshes from page 1 and
 * loads the next page through the subclass's doRequest/doLoadMore, driven by the owner's swipeToLoadLayout.
 */
abstract class BasePageAnkoComponentUI<VM : BaseViewModel<*>, T : Any, Q : BaseRequest> : BaseAnkoComponentUI<VM, T>(),
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Reads the direct superclass's type arguments, so a subclass must extend this class directly
     * with Q given. Q needs a no-argument constructor, and a generic Q is built from its raw
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    var mRequest: Q = let {
        val arg = (it.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[2]
        ((if (arg is ParameterizedType) arg.rawType else arg) as Class<*>).newInstance() as Q
    }

    @JvmName("getMRequestQ") fun getMRequest(): Q = mRequest

    abstract fun doRequest(): ((Q) -> Unit)?

    abstract fun doLoadMore(): ((Q) -> Unit)?

    private fun findSwipeToLoadLayout(): SwipeToLoadLayout? = when (val o = owner) {
        is Activity -> o.findViewById(R.id.swipeToLoadLayout)
        is Fragment -> o.view?.findViewById(R.id.swipeToLoadLayout)
        is View -> o.findViewById(R.id.swipeToLoadLayout)
        else -> null
    }

    /**
     * Call this once the owner's views exist; a Fragment without a view yields no layout here.
     */
    fun initSwipeToLoadLayout() {
        findSwipeToLoadLayout()?.apply {
            setOnRefreshListener(this@BasePageAnkoComponentUI)
            setOnLoadMoreListener(this@BasePageAnkoComponentUI)
        }
        (owner as? PageUI<*>)?.apply { getSwipeTarget().adapter = getAdapter() }
    }

    override fun onRefresh() {
        mRequest.pageNum = BaseRequest.DEFAULT_PAGE_NUM
        doRequest()?.invoke(mRequest)
    }

    override fun onLoadMore() {
        // A null pageNum counts as DEFAULT_PAGE_NUM, so it becomes DEFAULT_PAGE_NUM + 1.
        mRequest.pageNum = (mRequest.pageNum ?: BaseRequest.DEFAULT_PAGE_NUM) + 1
        doLoadMore()?.invoke(mRequest)
    }

    /** Ends the refresh or load-more; more pages can load while a page comes back full. */
    fun handlePageData(data: PageData<*>?) {
        findSwipeToLoadLayout()?.apply {
            isRefreshing = false
            isLoadingMore = false
            // With pageSize 20, a page of 20 items keeps load-more on and a page of 12 turns it
            // off; null data counts as 0.
            isLoadMoreEnabled = (data?.dataList?.size ?: 0) >= (mRequest.pageSize ?: BaseRequest.DEFAULT_PAGE_SIZE)
        }
    }
}
