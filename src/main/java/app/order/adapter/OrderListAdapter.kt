/*
 * Binds one order row per OrderItem, showing number, name, time, an optional type label, pay
 * status and price. Unpaid rows show pay and cancel buttons whose taps are published through
 * clickLiveData as an OrderClickEvent, so the observing screen decides what to do. Each bind also
 * sets the row's bottom margin from its index, so the last row differs from the rest.
 */
package app.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.view.setOnClick
import app.livedata.SingleLiveEvent
import app.util2.ResourceHelper
import com.obdera.accmobile.personal.bean.OrderItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdera.gdjianli.R

class OrderListAdapter(data: MutableList<OrderItem>) :
        BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_my_order_list, data) {

    /**
     * Written only by the pay and cancel listeners in convert; the screen that owns the adapter
     * observes it to handle those taps.
     */
    val clickLiveData = SingleLiveEvent<OrderClickEvent>()

    override fun convert(helper: BaseViewHolder, item: OrderItem) {
        val tvOrderNumber = helper.getView<TextView>(R.id.tvOrderNumber)
        val tvOrderName = helper.getView<TextView>(R.id.tvOrderName)
        val tvOrderTime = helper.getView<TextView>(R.id.tvOrderTime)
        val tvOrderStatus = helper.getView<TextView>(R.id.tvOrderStatus)
        val tvPayOrder = helper.getView<TextView>(R.id.tvPayOrder)
        val tvCancelOrder = helper.getView<TextView>(R.id.tvCancelOrder)
        val tvOrderType = helper.getView<TextView>(R.id.tvOrderType)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)

        tvOrderNumber.text = ResourceHelper.getFormattedString(R.string.order_id, item.orderNumber)
        tvOrderName.text = item.courseName
        tvOrderTime.text = item.createTime
        // A null or blank type hides the label. The VISIBLE branch is needed because a recycled
        // view may still be hidden from an earlier bind.
        if (item.typeName.isNullOrBlank()) {
            tvOrderType.visibility = View.GONE
        }else{
            tvOrderType.text = item.typeName
            tvOrderType.visibility = View.VISIBLE
        }
        // Any nonzero isPay counts as paid; a missing one as unpaid. Paid rows hide both buttons, so
        // listeners left from an earlier bind cannot fire.
        if ((item.isPay ?: 0) != 0) {
            tvOrderStatus.text = ResourceHelper.getString(R.string.order_already_pay)
            tvPayOrder.visibility = View.GONE
            tvCancelOrder.visibility = View.GONE
        } else {
            tvOrderStatus.text = ResourceHelper.getString(R.string.order_need_pay)
            tvPayOrder.visibility = View.VISIBLE
            tvCancelOrder.visibility = View.VISIBLE
            tvPayOrder.setOnClick {
                // adapterPosition is read when the button is tapped, not when the row is bound, so
                // it follows later moves. It can be RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                clickLiveData.value = OrderClickEvent(true, item, helper.adapterPosition)
            }
            tvCancelOrder.setOnClick {
                clickLiveData.value = OrderClickEvent(false, item, helper.adapterPosition)
            }
        }
        tvPrice.text = ResourceHelper.getFormattedString(R.string.order_price, item.total)
        // This runs on every bind because a row that was last can stop being last, for example
        // after more items are appended.
        adjustItemMargin(helper.itemView, helper.adapterPosition)
    }

    // Every item but the last overlaps the next one by a negative bottom margin
    fun adjustItemMargin(view: View, index: Int) {
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // In a list of 3 items, indexes 0 and 1 get -20 and index 2 gets 0. Margins here are
            // raw pixels, not dp.
            if (index != data.size - 1) {
                lp.bottomMargin = -20
            } else {
                lp.bottomMargin = 0
            }
        }
        // Assigning layoutParams again requests a layout, so the new margin takes effect.
        view.layoutParams = lp
    }

    /**
     * payFlag is true for the pay button and false for the cancel button.
     */
    class OrderClickEvent(
        val payFlag: Boolean,
        val orderItem: OrderItem,
        val position: Int
    )

}
