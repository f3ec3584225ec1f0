/*
 * Loads the collected sources into holders as CollectSourceItem rows and cancels single entries.
 * loadCollectSources checks the network and posts a loading state. It then replaces holders with
 * one row per parsed result, or posts an empty state. cancelCollect parses a code/message reply
 * and, on code 1, either reloads the list or removes the matching row. Both methods register their
 * subscriptions through postDisposable.
 */
package app.collect

import android.app.Application
import app.cytalia.collect.item.CollectSourceItem
import app.util.getStringRes
import app.viewmodel.StatefulViewModel
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.cytalia.model.entity.CollectSourceResultEntity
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

class CollectSourceViewModel(application: Application) : StatefulViewModel<LiveRepository>(application) {

    // 9 is the binding variable id of the item layout
    val itemBinding = OnItemBindClass<Any>().apply {
        map(CollectSourceItem::class.java, 9, R.layout.item_collect_source_layout)
    }

    fun cancelCollect(dataId: String) {
        model?.getLiveDataById(dataId, object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
            }

            override fun onError(e: Throwable) {
                ToastUtils.show(BaseApplication.appContext, R.string.cancel_collect_error)
            }

            override fun onComplete() {
            }

            override fun onNext(t: String) {

                // If the parse result is null, the reply is ignored: no toast is shown and the
                // list is not changed.
                val codeMsgBean = GsonHelper.getInstance().fromJson(CodeMsgBean::class.java, t)
                codeMsgBean?.let {
                    if (it.code == 1) {
                        ToastUtils.show(BaseApplication.appContext, getStringRes(R.string.cancel_collect_success))
                        // removing the last item: reload so the empty state is shown
                        if (holders.size == 1) {
                            loadCollectSources()
                        } else {
                            // Searches by index for the row whose dataId matches. The bare return
                            // inside let leaves onNext right after the removal, so the loop never
                            // reads past the shortened list.
                            for (index in 0 until holders.size) {
                                val holder = holders[index] as? CollectSourceItem
                                holder?.let {
                                    if (dataId == it.collectSource.dataId) {
                                        holders.remove(it)
                                        return
                                    }
                                }
                            }
                        }
                    } else {
                        // Any code other than 1 shows the server's msg and leaves holders
                        // untouched; for example, code 0 toasts msg and removes nothing.
                        ToastUtils.show(BaseApplication.appContext, codeMsgBean.msg)
                    }
                }
            }

        })
    }

    fun loadCollectSources() {
        // Without a network, no request is made and only the error state is posted.
        if (!NetUtil.detectAvailable(BaseApplication.appContext)) {
            postErrorMessage(getStringRes(R.string.no_net))
            return
        }

        postLoadingMessage(getStringRes(R.string.loading_text))
        model?.getLiveSchedule(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
            }

            // RxJava delivers onError or onComplete but not both, so a failure ends with this
            // error message posted and sendHideLoading is never called.
            override fun onError(e: Throwable) {
                postErrorMessage(getStringRes(R.string.no_net_info))
            }

            override fun onComplete() {
                sendHideLoading()
            }

            override fun onNext(t: String) {
                // holders is cleared before parsing, so a null parse result leaves the list empty
                // with neither an empty nor an error message.
                holders.clear()
                val bean = GsonHelper.getInstance().fromJson(CollectSourceResultEntity::class.java, t)
                bean?.let {
                    // The bare return exits onNext and skips the loop. Otherwise each result
                    // becomes one row that holds this view model; for example, three results give
                    // three rows.
                    if (ListUtils.isEmpty(it.result)) {
                        postEmptyMessage(getStringRes(R.string.mine_collect_no_source))
                        return
                    } else {
                        for (i in it.result) {
                            holders.add(CollectSourceItem(i, this@CollectSourceViewModel))
                        }
                    }
                }
            }
        })
    }
}
