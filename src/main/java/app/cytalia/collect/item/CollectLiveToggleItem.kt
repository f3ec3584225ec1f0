/*
 * Pairs one live entry with a LiveCourseViewModel for a list row. The row gets a placeholder
 * image, a command that flips the entry's collected state and a command that opens its link.
 */
package app.cytalia.collect.item

import app.collect.LiveCourseViewModel
import app.ui.common.ConditionalAction
import app.viewmodel.TypedViewModelHolder
import com.obdera.accmobile.home.activity.NewsDetailActivity
import com.obdera.accmobile.cytalia.model.entity.CollectLiveResultEntity
import com.obdera.gdjianli.R
import androidx.databinding.ObservableField

class CollectLiveToggleItem : TypedViewModelHolder<LiveCourseViewModel> {
    val collectLive: CollectLiveResultEntity.CollectLiveEntity
    val placeholderImage = ObservableField<Int>().also {
        it.set(R.drawable.p_mrt_bg1)
    }
    val toggleCommand: ConditionalAction<Any>

    constructor(collectLive: CollectLiveResultEntity.CollectLiveEntity, viewModel: LiveCourseViewModel) : super(viewModel) {
        this.collectLive = collectLive
        toggleCommand = ConditionalAction<Any> {
            // A value of 1 is taken as collected, so the tap cancels; any other value, 0 included,
            // adds it. The flag is read each time the command runs, not when the item is built.
            if (collectLive.isCollect == 1) {
                viewModel.cancelLiveCollect((collectLive.liveId))
            } else {
                viewModel.addLiveCollect((collectLive.liveId))
            }
        }
    }

    val liveLinkCommand get() = ConditionalAction<Any> {
        NewsDetailActivity.launch(collectLive.liveLink)
    }
}
