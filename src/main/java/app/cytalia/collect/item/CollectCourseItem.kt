/*
 * Pairs one collected course entity with its CollectCourseViewModel for a list row. cancelCommand
 * is built once in the constructor and passes that same course to the view model's
 * openCourseDetail.
 */
package app.cytalia.collect.item

import app.collect.CollectCourseViewModel
import app.ui.common.ConditionalAction
import app.viewmodel.TypedViewModelHolder
import com.obdera.accmobile.cytalia.model.entity.CollectCourseResultEntity

class CollectCourseItem : TypedViewModelHolder<CollectCourseViewModel> {
    val collectCourse: CollectCourseResultEntity.CollectCourseEntity
    val cancelCommand: ConditionalAction<Any>

    constructor(collectCourse: CollectCourseResultEntity.CollectCourseEntity, viewModel: CollectCourseViewModel) : super(viewModel) {
        this.collectCourse = collectCourse
        cancelCommand = ConditionalAction<Any> {
            viewModel.openCourseDetail(collectCourse)
        }
    }
}
