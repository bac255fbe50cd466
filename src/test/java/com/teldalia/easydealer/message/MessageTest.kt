/*
 * Opens Main through AppStart with the 消息 tab selected and tests MessageFragment's list against
 * message records in the backend store. The list is read straight from the adapter's mData. Taps
 * go through the adapter's itemClickListener, so tests wait for both titles and a listener before
 * tapping. A tap must set the item's state to 1 on screen and in the store, and the activity it
 * starts is then opened with AppStart.next. Paging is checked by seeding nine extra messages and
 * calling onLoadMore through getMU().
 */
package com.teldalia.easydealer.message

import android.widget.TextView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.home.AppStart
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.message.view.MessageDetailActivity
import com.teldalia.easydealer.message.view.MessageFragment
import com.teldalia.easydealer.message.view.adapter.MessageListAdapter
import com.teldalia.easydealer.order.view.OrderDetailActivity
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.androidkun.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Tab 消息 lists the messages of each kind, a tap marks one read and opens what it names; paging by 10. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    @get:Rule val own = OwnBackend()

    /**
     * Takes the first MessageFragment attached to Main's fragment manager once 消息 is selected.
     */
    private fun open(): MessageFragment {
        val main = AppStart.main(own)
        AppStart.tab(main, "消息")
        return main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first()
    }

    /**
     * Both helpers read the live adapter on every call, so polling them inside waitFor sees list
     * updates; f.view!! requires the fragment's view to exist.
     */
    private fun adapter(f: MessageFragment) = f.view!!.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as MessageListAdapter
    private fun titles(f: MessageFragment) = adapter(f).mData.map { it.data?.title }

    @Test
    fun orderMessageIsReadAndOpensTheOrder() {
        val f = open()
        StandInBackend.waitFor { titles(f).isNotEmpty() && adapter(f).itemClickListener != null }
        // The default tab lists these two titles in this order; index 0 is the order message
        // tapped next.
        assertEquals(listOf("新订单提醒", "退货申请"), titles(f))
        adapter(f).itemClickListener!!.onItemClick(adapter(f).mData[0], 0)
        // State 1 is checked both on the adapter item and on record MSG1 in the store, so the read
        // mark must reach the backend, not only the screen.
        assertTrue(StandInBackend.waitFor { adapter(f).mData[0].data?.state == 1 })
        assertEquals(1, own.b.store().find("messages", "messageId", "MSG1").get("state").asInt)
        val detail = AppStart.next()
        assertTrue(detail is OrderDetailActivity)
        // The opened order is the one the message names, passed as the orderId extra.
        assertEquals("O40001", detail.intent.getStringExtra("orderId"))
    }

    @Test
    fun systemMessageOpensItsDetail() {
        val f = open()
        StandInBackend.waitFor { titles(f).isNotEmpty() }
        Thread.sleep(1000); ShadowLooper.idleMainLooper() // the start may ask for the list twice: let both answers land first
        // Tab index 2 is the kind whose list holds only 系统升级通知.
        f.view!!.findViewById<XTabLayout>(R.id.message_tab_layout).getTabAt(2)!!.select()
        assertTrue(StandInBackend.waitFor { titles(f) == listOf("系统升级通知") && adapter(f).itemClickListener != null })
        adapter(f).itemClickListener!!.onItemClick(adapter(f).mData[0], 0)
        assertTrue(StandInBackend.waitFor { adapter(f).mData[0].data?.state == 1 })
        val d = AppStart.next(f.requireActivity()) as MessageDetailActivity
        assertEquals("系统消息", d.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("系统升级通知", d.findViewById<TextView>(R.id.tv_message_detail_title).text.toString())
        assertTrue(d.findViewById<TextView>(R.id.tv_message_detail_content).text.toString().contains("00:00-04:00"))
    }

    @Test
    fun listPagesByTen() {
        val seed = own.b.store().all("messages")[0]
        // Nine copies of the first message with new ids and titles, plus the two already on this
        // tab, give 11: one full page of 10 and one row on the next.
        for (n in 1..9) own.b.store().add("messages", seed.deepCopy().apply { addProperty("messageId", "M$n"); addProperty("title", "订单$n") })
        val f = open()
        val swipe = f.view!!.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        StandInBackend.waitFor { titles(f).isNotEmpty() }
        assertEquals(10, titles(f).size)
        // Load-more stays on after a full page of 10 and must be off once the next page brings
        // only 1 row.
        assertTrue(swipe.isLoadMoreEnabled)
        // Lets a second list answer from the start land before paging, so it cannot replace the
        // paged list.
        Thread.sleep(500); ShadowLooper.idleMainLooper()
        f.getMU()!!.onLoadMore()
        StandInBackend.waitFor { titles(f).size > 10 }
        assertEquals(11, titles(f).size)
        assertFalse(swipe.isLoadMoreEnabled)
    }
}
