package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdera.accmobile.personal.bean.StudyBean
import com.obdera.gdjianli.R

/**
 * 会员教育的学习记录列表
 *
 * One row per StudyBean: the study name, its open and close dates, and whether it is passed (with
 * the pass date). The adapter reads the caller's list itself, so a change to that list shows after
 * a notify call or a new adapter.
 */
class StudyAdapter(private val context: Context?, private val studyList: List<StudyBean>) :
    RecyclerView.Adapter<StudyAdapter.StudyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyHolder {
        // The fragment passes its activity, which is null once the fragment is detached.
        val view = LayoutInflater.from(context ?: parent.context)
            .inflate(R.layout.item_study, parent, false)
        return StudyHolder(view)
    }

    override fun getItemCount(): Int = studyList.size

    override fun onBindViewHolder(holder: StudyHolder, position: Int) {
        val study = studyList[position]
        val res = holder.itemView.resources
        holder.nameText.text = study.studyName
        // The dates are shown as received; a missing one is left blank.
        holder.dateText.text =
            res.getString(R.string.study_open_close, study.openTime ?: "", study.closeDate ?: "")
        // isPass is 1 for a passed study.
        holder.stateText.text = if (study.isPass == 1) {
            res.getString(R.string.study_passed, study.passDate ?: "")
        } else {
            res.getString(R.string.study_not_passed)
        }
    }

    class StudyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tvStudyName)!!
        val dateText: TextView = itemView.findViewById(R.id.tvStudyDate)!!
        val stateText: TextView = itemView.findViewById(R.id.tvStudyState)!!
    }
}
