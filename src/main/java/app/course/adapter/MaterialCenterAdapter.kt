/*
 * Binds material rows that show a name and a star icon reflecting isCollect, and reports star taps
 * as MaterialClickEvent values through a SingleLiveEvent exposed by getClickEvents. Each row's
 * bottom margin is also set by position, so every row but the last gets -20 and the last gets 0.
 */
package app.course.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.livedata.SingleLiveEvent
import com.obdera.accmobile.net.entity.SelectData
import com.obdera.gdjianli.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 资料适配器
 */
class MaterialCenterAdapter(list: MutableList<SelectData>) :
    BaseQuickAdapter<SelectData, BaseViewHolder>(R.layout.item_material_center, list) {

    companion object {}

    //资料点击事件
    private val clickEvents = SingleLiveEvent<MaterialClickEvent>()

    fun getClickEvents() = clickEvents

    override fun convert(holder: BaseViewHolder, item: SelectData) {
        holder.getView<TextView>(R.id.tvName).text = item.dataName
        val ivCollect = holder.getView<ImageView>(R.id.ivCollect)

        //是否选中
        if (item.isCollect == 1) {
            ivCollect.setImageResource(R.drawable.star_select)
        } else {
            ivCollect.setImageResource(R.drawable.star_unselect)
        }
        // adapterPosition is read when the star is tapped, so the event uses the row's position at
        // that moment.
        ivCollect.setOnClickListener {
            clickEvents.value =
                MaterialClickEvent(holder.adapterPosition, item)
        }

        //调整底部间距
        val itemView = holder.itemView
        applyItemMargin(itemView, holder.adapterPosition)
    }


    class MaterialClickEvent(
        val position: Int,
        val selectData: SelectData
    )

    /**
     * The margin is set on every bind because rows are recycled: a view that held -20 at an
     * earlier position must get 0 when it becomes the last row. Views whose params are not
     * MarginLayoutParams keep their margins.
     */
    fun applyItemMargin(view: View, position: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            if (position != data.size - 1) {
                params.bottomMargin = -20
            } else {
                params.bottomMargin = 0;
            }

        }
        view.layoutParams = params
    }

}
