package app.cytalia.collect.item

import app.collect.CollectSourceViewModel
import app.tracker.ActivityTracker
import app.ui.common.ConditionalAction
import app.viewmodel.TypedViewModelHolder
import com.obdera.accmobile.cytalia.activity.MaterialPreviewActivity
import com.obdera.accmobile.cytalia.model.entity.CollectSourceResultEntity

class CollectSourceItem : TypedViewModelHolder<CollectSourceViewModel> {
    val collectSource: CollectSourceResultEntity.CollectSourceEntity
    val cancelCommand: ConditionalAction<Any>

    constructor(collectSource: CollectSourceResultEntity.CollectSourceEntity, viewModel: CollectSourceViewModel) : super(viewModel) {
        this.collectSource = collectSource
        cancelCommand = ConditionalAction<Any> {
            viewModel.cancelCollect((collectSource.dataId))
        }
    }

    /**
     * Built on each read (a getter, not an initialiser, which would run before the constructor
     * assigns collectSource), so the lambda sees the assigned value.
     */
    val previewCommand get() = ConditionalAction<Any> {
        // Uses the activity that is current at tap time, not one captured when the item was built.
        MaterialPreviewActivity.start(ActivityTracker.currentActivity, true, collectSource.dataId, collectSource.dataName, collectSource.dataUrl)
    }
}
