package app.cytalia.collect.item

import app.collect.CollectLiveViewModel
import app.ui.common.ConditionalAction
import app.viewmodel.TypedViewModelHolder
import com.obdera.accmobile.home.activity.NewsDetailActivity
import com.obdera.accmobile.cytalia.model.entity.CollectLiveResultEntity
import com.obdera.gdjianli.R
import androidx.databinding.ObservableField

class CollectLiveItem : TypedViewModelHolder<CollectLiveViewModel> {
    val collectLive: CollectLiveResultEntity.CollectLiveEntity
    val placeholderImage = ObservableField<Int>().also {
        it.set(R.drawable.p_mrt_bg1)
    }
    val cancelCommand: ConditionalAction<Any>

    constructor(collectLive: CollectLiveResultEntity.CollectLiveEntity, viewModel: CollectLiveViewModel) : super(viewModel) {
        this.collectLive = collectLive
        cancelCommand = ConditionalAction<Any> {
            // Cancels by liveId alone, so entries that share a liveId are not told apart.
            viewModel.cancelCollect((collectLive.liveId))
        }
    }

    /**
     * Built on each read (a getter, not an initialiser, which would run before the constructor
     * body assigns collectLive), so the lambda reads the assigned collectLive.
     */
    val liveLinkCommand get() = ConditionalAction<Any> {
        NewsDetailActivity.launch(collectLive.liveLink)
    }
}
