/*
 * Fetches paged material data into materials and runs two more requests whose code/message replies
 * both go to resultMsgs, so an observer cannot tell which call produced a reply. Page loads post a
 * loading state on subscribe and report failures as an error state. The other two calls report
 * failures as toasts, and a null message is shown as an empty string.
 */
package app.collect

import android.app.Application
import app.livedata.SingleLiveEvent
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.net.entity.Material
import i.d.a.p.remote.MaterialRepository

class MaterialViewModel(application: Application) : BaseViewModel<MaterialRepository>(application) {

    val materials = SingleLiveEvent<Material>()
    val resultMsgs = SingleLiveEvent<CodeMsgBean>()
    fun loadMaterials(page: Int,pageSize:Int) {
        // page is passed as an Int, while pageSize is converted to a string.
        model?.getMaterialPage(page,pageSize.toString(),{
            postDisposable(it)
            postLoadingMessage("正在加载")
        },{
            materials.value=it
        },{
            postErrorMessage(it)
        })
    }
    fun loadMaterialAction(orderNumber:String?){
        model?.getCodeMessage(orderNumber,{
            postDisposable(it)
        },{
            resultMsgs.value=it
        },{
            postToast(it?:"")
        })
    }
    fun updateMaterialStatus(ccId:String?){
        model?.getCodeMessageDetail(ccId,{
            postDisposable(it)
        },{
            resultMsgs.value=it
        },{
            postToast(it?:"")
        })
    }
}
