/*
 * Wraps one MessageData for the message list, passing its title, time and content through and
 * turning its numeric state into an Android View visibility value through MessageState.get. The
 * two type enums pair a numeric type code with a display label.
 */
package com.teldalia.easydealer.message.bean.ui

import android.view.View
import com.teldalia.easydealer.message.bean.result.MessageData

class MessageUIData(var data: MessageData){

    enum class MessageState(var state: Int,var value: Int) {
        /**
         * UNREAD's value 0 equals View.VISIBLE, so unread messages keep the view shown.
         */
        UNREAD(0,0),
        READ(1,View.GONE);
        companion object{
            /**
             * Only state 0 yields UNREAD; state 1 and any unknown value, such as 7, fall back to
             * READ and so to View.GONE.
             */
            fun get(value: Int): MessageState {
                when(value){
                    UNREAD.state ->{
                        return UNREAD
                    }
                    READ.state ->{
                        return READ
                    }
                }
                return READ
            }
        }
    }

    /**
     * 系统通知消息类型
     */
    enum class NoticeTypeType(var type: Int,var value: String){
        ORDER(1,"订单"),
        INSTOCK(9,"入库单"),
        OUTSTOCK(10,"出库单"),
        RETURN(13,"退货单"),
        PROCUREMENT(15,"补货单"),
        ACCOUNT(16,"账户通知"),
        DEPOSIT(17,"保证金通知"),
        SYSTEM(21,"系统通知")
    }

    enum class MessageType(var type: Int,var value: String){
        ORDER(1,"订单"),
        MONEY(2,"资金结算"),
        SYSTEM(3,"系统通知"),
        OTHER(4,"其它")

    }

    fun getTitle(): String{
        return data.title
    }

    fun getCreateTime(): String{
        return data.createTime
    }

    fun getContent(): String{
        return data.content
    }

    /**
     * State 0 gives 0 (visible); state 1 or 5 gives View.GONE.
     */
    fun getVisibility(): Int{
        return MessageState.get(data.state).value
    }

}
