/*
 * Loads the user's collected live courses into holders as CollectLiveItem rows and handles
 * cancelling one of them. loadCollectLives replaces the whole list from a single response,
 * reporting parse failures, empty results and network errors through the inherited message
 * methods. cancelCollect sends a request for one live id and, when the response code is 1, either
 * removes that row locally or, if it was the last row, reloads the list so the empty state
 * appears. Both requests register their Disposable through postDisposable.
 */
package app.collect

import android.app.Application
import app.cytalia.collect.item.CollectLiveItem
import app.util.getStringRes
import app.viewmodel.StatefulViewModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.cytalia.model.entity.CollectLiveResultEntity
import com.obdera.baseui.activity.BaseApplication
import com.obdera.framework.utils.ListUtils
import com.obdera.framework.utils.NetUtil
import com.obdera.framework.utils.ToastUtils
import com.obdera.gdjianli.R
import i.d.a.p.remote.LiveRepository
import common.json.GsonHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

/**
 * 收藏--直播课程 ViewModel
 */
class CollectLiveViewModel(application: Application): StatefulViewModel<LiveRepository>(application) {

    val itemBinding: OnItemBindClass<Any> = OnItemBindClass()

    init {
        // 8 is the data-binding variable id of the item layout
        itemBinding.map(CollectLiveItem::class.java, 8, R.layout.item_collect_live_layout)
    }

    /**
     * Toasts the outcome: code 1 means success, any other code shows the server's msg, and a
     * transport error shows a fixed message.
     */
    fun cancelCollect(liveId: String) {

        model?.getLiveDetail(liveId, object : Observer<String> {


            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
            }

            override fun onNext(t: String) {
                val codeMsgBean = GsonHelper.getInstance().fromJson(CodeMsgBean::class.java, t)
                codeMsgBean?.run {
                    if (code == 1) {
                        ToastUtils.show(BaseApplication.appContext, getStringRes(R.string.cancel_collect_success))

                        // With one row left, a reload rather than a removal lets the empty result
                        // produce the empty-list message.
                        if (holders.size == 1) {
                            loadCollectLives()
                        } else {
                            // The return exits onNext right after the removal, so iteration does
                            // not continue over the list it has just changed; an id with no
                            // matching row leaves the list untouched.
                            holders.forEach {
                                if (it is CollectLiveItem) {
                                    if (liveId == it.collectLive.liveId) {
                                        holders.remove(it)
                                        return
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(BaseApplication.appContext, msg)
                    }
                }
            }

            override fun onError(e: Throwable) {
                ToastUtils.show(BaseApplication.appContext, R.string.cancel_collect_error)
            }
        })
    }


    fun loadCollectLives() {
        if (!NetUtil.detectAvailable(BaseApplication.appContext)) {
            postErrorMessage(getStringRes(R.string.no_net));
            return
        }

        // Unlike the course list, this always shows the loading message; sendHideLoading is called
        // from onComplete.
        postLoadingMessage(getStringRes(R.string.loading_text));

        model?.getLiveStatus(object : Observer<String> {
            override fun onComplete() {
                sendHideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
            }

            override fun onNext(t: String) {
                // Rows are cleared before parsing, so a failed or empty response leaves the list
                // empty rather than stale.
                holders.clear()
                var collectLiveResultEntity: CollectLiveResultEntity? = null
                // Holds the exception text when parsing throws; it stays null when the parser
                // returns null without throwing, and is passed to postErrorMessage either way.
                var message: String?
                try {
                    collectLiveResultEntity = GsonHelper.getInstance().fromJson(CollectLiveResultEntity::class.java, t)
                    message = null
                } catch (e: Exception) {
                    message = e.message
                }

                if (collectLiveResultEntity == null) {
                    postErrorMessage(message);
                    return
                }

                if (ListUtils.isEmpty(collectLiveResultEntity.result)) {
                    postEmptyMessage(getStringRes(R.string.mine_collect_no_live));
                    return
                }

                collectLiveResultEntity.result?.forEach {
                    holders.add(CollectLiveItem(it, this@CollectLiveViewModel))
                }
            }

            override fun onError(e: Throwable) {
                postErrorMessage(getStringRes(R.string.no_net_info));
            }
        })
    }
}
