/*
 * Loads the collected live courses into holders as CollectLiveToggleItem rows and toggles each
 * row's collected flag in place. loadCollectLives checks the network and shows the loading and
 * content states. It then rebuilds holders from the parsed reply, posting an empty state for an
 * empty result or an error that carries the parse exception's message. cancelLiveCollect and
 * addLiveCollect parse a code/message reply. On code 1 they set isCollect to 0 or 1 on the row
 * with the matching liveId and refresh only that row through eventSource.
 */
package app.collect

import android.app.Application
import app.cytalia.collect.item.CollectLiveToggleItem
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

class LiveCourseViewModel(application: Application) : StatefulViewModel<LiveRepository>(application) {
    // 10 is the binding variable id of the item layout
    val itemBinding = OnItemBindClass<Any>().apply {
        map(CollectLiveToggleItem::class.java, 10, R.layout.item_live_course_layout)
    }

 fun cancelLiveCollect(liveId: String) {
        model?.getLiveDetail(liveId, object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
            }

            override fun onError(e: Throwable) {
                ToastUtils.show(BaseApplication.appContext, R.string.cancel_collect_error)
            }

            override fun onComplete() {
            }

            override fun onNext(t: String) {

                // If the parse result is null, the reply is ignored and no toast is shown.
                val codeMsgBean = GsonHelper.getInstance().fromJson(CodeMsgBean::class.java, t)
                codeMsgBean?.let {
                    if (it.code == 1) {

                            // Searches by position so that the same index can be passed to
                            // notifyItemChanged; return@onNext stops at the first match. If no row
                            // matches, both the flag change and the success toast are skipped.
                            for (index in 0 until holders.size) {
                                val holder = holders[index] as? CollectLiveToggleItem
                                holder?.let {
                                    if (liveId == it.collectLive.liveId) {
                                       holder.collectLive.isCollect=0
                                        eventSource.notifyItemChanged(index)
                                        ToastUtils.show(BaseApplication.appContext, getStringRes(R.string.cancel_collect_success))
                                        return@onNext
                                    }
                                }
                            }

                    } else {
                        // Codes other than 1 show the server's msg and leave every row unchanged.
                        ToastUtils.show(BaseApplication.appContext, codeMsgBean.msg)
                    }
                }
            }

        })
    }

    fun loadCollectLives() {
        // With no network, the error state is posted and no request starts.
        if (!NetUtil.detectAvailable(BaseApplication.appContext)) {
            postErrorMessage(getStringRes(R.string.no_net))
            return
        }
        postLoadingMessage(getStringRes(R.string.loading_text))
        model?.getLiveHistory(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
                // The content state is shown as soon as the request is subscribed, before any data
                // arrives; loading is hidden later, in onComplete.
                sendShowContent()
            }

            override fun onError(e: Throwable) {

                postErrorMessage(getStringRes(R.string.no_net_info))
            }

            override fun onComplete() {
                sendHideLoading()
            }

            override fun onNext(t: String) {
                // Rows are cleared before parsing, so any parse failure below leaves the list
                // empty.
                holders.clear()
                var msg: String? = null
                // Parse exceptions are caught here, and msg keeps the exception's message for the
                // error state. If fromJson returns null without throwing, msg stays null and
                // postErrorMessage receives null.
                val bean = try {
                    GsonHelper.getInstance().fromJson(CollectLiveResultEntity::class.java, t)
                } catch (e: Exception) {
                    msg = e.message
                    null
                }

                bean?.let {
                    // The bare return leaves onNext, so the elvis branch runs only when bean is
                    // null. For example, an empty result posts the no-data tip, and malformed JSON
                    // posts the exception message.
                    if (ListUtils.isEmpty(it.result)) {
                        postEmptyMessage(getStringRes(R.string.no_data_tip))
                        return
                    } else {
                        for (i in it.result) {
                            holders.add(CollectLiveToggleItem(i, this@LiveCourseViewModel))
                        }
                    }
                } ?: postErrorMessage(msg)
            }
        })
    }
    fun addLiveCollect(liveId: String) {

        // Works like cancelLiveCollect, but sets isCollect to 1 and shows the collect toasts
        // instead of the cancel ones.
        model?.getLiveReplay(liveId, object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
            }

            override fun onError(e: Throwable) {
                ToastUtils.show(BaseApplication.appContext, R.string.collect_error)
            }

            override fun onComplete() {
            }

            override fun onNext(t: String) {

                val codeMsgBean = GsonHelper.getInstance().fromJson(CodeMsgBean::class.java, t)
                codeMsgBean?.let {
                    if (it.code == 1) {

                        for (index in 0 until holders.size) {
                            val holder = holders[index] as? CollectLiveToggleItem
                            holder?.let {
                                if (liveId == it.collectLive.liveId) {
                                    holder.collectLive.isCollect=1
                                    eventSource.notifyItemChanged(index)
                                    ToastUtils.show(BaseApplication.appContext, getStringRes(R.string.collect_success))
                                    return@onNext
                                }
                            }
                        }

                    } else {
                        ToastUtils.show(BaseApplication.appContext, codeMsgBean.msg)
                    }
                }
            }

        })
    }
}
