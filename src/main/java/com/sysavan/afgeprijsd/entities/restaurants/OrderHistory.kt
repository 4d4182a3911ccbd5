/*
 * Models a user's order log from JSON, split into active and past orders. Fields without
 * annotations take the JSON key of the same name. The one exception is details, which reads
 * Details. activeOrders and previousOrders just read through log, so they work only after log is
 * set. Each OrderModel is Serializable, and so are its DetailsItem entries, so one order can go
 * through Java serialization even though OrderHistory and its container cannot.
 */
package com.sysavan.afgeprijsd.entities.restaurants

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderHistory {
    var log: OrderHistoryContainer? = null
    /**
     * Throws NullPointerException while log is null. Otherwise it returns the container's list as
     * is, so a missing active list comes back as null.
     */
    val activeOrders: List<OrderHistoryContainer.OrderModel?>?
        get() = log!!.active

    val previousOrders: List<OrderHistoryContainer.OrderModel?>?
        get() = log!!.history

    class OrderHistoryContainer {
        var active: List<OrderModel?>? = null
        var history: List<OrderModel?>? = null

        class OrderModel : Serializable {
            private var order_picked_timestamp: String? = null
            private var discHistory: String? = null
            var consumerCity: String? = null
            var consumerBIC: String? = null
            var consumerIBAN: String? = null
            var consumerAccountNumber: String? = null
            var clientID: String? = null
            var id: String? = null
            var merchantReference: String? = null
            var shopperReference: String? = null
            var shopperEmail: String? = null
            var transactionValue: String? = null
            var eventCode: String? = null
            var eventSuccess: String? = null
            var timestamp: String? = null
            var buyList: String? = null
            var totalPrice: String? = null
            var sellerStore: String? = null
            var transactionTitle: String? = null
            var transactionStatus: String? = null
            var tcode: String? = null
            var operations: String? = null
            var pspReference: String? = null
            var transactionCurrency: String? = null
            var order_pickup_start: String? = null
            var order_pickup_end: String? = null
            /**
             * The JSON key is capitalised, unlike the field name.
             */
            @SerializedName("Details")
            var details: List<DetailsItem?>? = null

            /**
             * The getter returns Any? while the setter takes only a non-null String. Gson sets the
             * field directly, so parsing uses neither of them.
             */
            fun getDiscHistory(): Any? = discHistory

            fun setDiscHistory(discHistory: String) {
                this.discHistory = discHistory
            }

            fun getOrder_picked_timestamp(): Any? = order_picked_timestamp

            fun setOrder_picked_timestamp(order_picked_timestamp: String) {
                this.order_picked_timestamp = order_picked_timestamp
            }

            /**
             * Leaves out the consumer bank and city fields, tcode, operations, pspReference,
             * transactionCurrency and details. Nulls print as the text null inside the quotes.
             */
            override fun toString(): String {
                return "OrderModel{" +
                        "id='$id'" +
                        ", merchantReference='$merchantReference'" +
                        ", shopperReference='$shopperReference'" +
                        ", shopperEmail='$shopperEmail'" +
                        ", transactionValue='$transactionValue'" +
                        ", eventCode='$eventCode'" +
                        ", eventSuccess='$eventSuccess'" +
                        ", timestamp='$timestamp'" +
                        ", buyList='$buyList'" +
                        ", totalPrice='$totalPrice'" +
                        ", sellerStore='$sellerStore'" +
                        ", transactionTitle='$transactionTitle'" +
                        ", transactionStatus='$transactionStatus'" +
                        ", clientID='$clientID'" +
                        ", discHistory='$discHistory'" +
                        ", order_pickup_start='$order_pickup_start'" +
                        ", order_pickup_end='$order_pickup_end'" +
                        ", order_picked_timestamp='$order_picked_timestamp'" +
                        '}'
            }
        }
    }
}
