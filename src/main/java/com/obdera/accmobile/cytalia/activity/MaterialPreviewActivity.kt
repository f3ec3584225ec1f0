/*
 * Shows one material file full screen, opened with its name, URL, id and collect state in intent
 * extras. The file is loaded into a TBSLookUpView. The share button appears only after a
 * successful load, which also records the local path used for file sharing. Tapping the star
 * stores the intended state in pendingCollect and calls the view model. onCollectResult applies
 * that state on code 1, updates the icon and posts it under "refresh_material_list" so the list
 * screen can update its row. Opening the screen also posts a record through the API client, whose
 * outcome is only logged.
 */
package com.obdera.accmobile.cytalia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.app.entity.ShareMessage
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.cytalia.view.TBSLookUpView
import com.obdera.baseui.activity.views.BaseTitleBar
import com.obdera.framework.utils.MyToast
import com.obdera.gdjianli.R
import app.binding.AbstractTitleBarBinding
import app.collect.MaterialViewModel
import app.util2.ResourceHelper
import app.common.view.setOnClick
import app.util2.Logger
import app.wxapi.WXHelper
import app.dialog.ShareDialog
import api.client.AppApiClient
import org.simple.eventbus.EventBus
import java.io.File

class MaterialPreviewActivity : BaseViewModelActivity<AbstractTitleBarBinding, MaterialViewModel>() {
    /**
     * Found by id in initData and released in onDestroy.
     */
    private var lookUpView: TBSLookUpView? = null

    private var collectIcon: ImageView? = null

    /**
     * Current collect state: seeded from the extra and changed only by a successful result.
     */
    private var isCollected: Boolean = false

    private var fileName: String? = null

    private var fileUrl: String? = null

    private var dataId: String? = null

    /**
     * State to apply if the pending collect request succeeds; set on each tap to the opposite of
     * isCollected.
     */
    private var pendingCollect: Boolean = true

    /**
     * Set only by a successful load; null until then, while the share button stays hidden.
     */
    private var localFilePath: String? = null

    override fun getViewLayoutId(): Int {
        return R.layout.activity_material_preview
    }

    override fun getBindingVariable(): Int {
        return 13
    }

    override fun createTitleBar(): BaseTitleBar? {
        // Returning null means there is no base title bar; this layout has its own back button,
        // title, star and share views.
        return null
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        lookUpView = findViewById(R.id.tbsLookUpView)
        collectIcon = findViewById(R.id.ivCollect)

        fileName = intent.getStringExtra("fileName")
        fileUrl = intent.getStringExtra("fileUrl")
        dataId = intent.getStringExtra("dataId")
        binding.tvTitle.text = fileName
        isCollected = intent.getBooleanExtra("isCollected", false)

        lookUpView?.loadPdf(fileUrl, object : TBSLookUpView.LookUpCallback {
            // The share button is hidden while loading and on failure, so it cannot be used before
            // localFilePath is set.
            override fun onFailure(e: Exception?, hasFileMessage: Boolean) {
                binding.ivShare.visibility = View.GONE
            }

            override fun onStart() {
                binding.ivShare.visibility = View.GONE
            }

            override fun onSuccess(file: File) {
                binding.ivShare.visibility = View.VISIBLE
                localFilePath = file.absolutePath
            }
        })

        // The initial icon reflects the collect state passed in by the caller.
        if (isCollected)
            collectIcon?.setImageResource(R.drawable.star_select)
        else
            collectIcon?.setImageResource(R.drawable.star_unselect)

        findViewById<View>(R.id.ivBack)?.setOnClickListener(::onBackClick)
        collectIcon?.setOnClickListener(::onCollectClick)
        //分享按钮设置点击事件
        binding.ivShare.setOnClick {
            val shareDialog = ShareDialog.newInstance()
            shareDialog.showWithCallback(supportFragmentManager) {
                // The dialog's boolean picks what is shared: true shares a message built from the
                // URL, a fixed title and the file name, and false shares the downloaded local
                // file.
                if (it) {
                    val message = ShareMessage()
                    message.url = fileUrl
                    message.title = ResourceHelper.getString(R.string.material)
                    message.content = fileName
                    WXHelper.shareMessage(this, message, it)
                } else {
                    WXHelper.shareFile(
                        localFilePath, fileName, it
                    )
                }
            }
        }

        // The API result is only logged, and errors are logged under the same tag; nothing on
        // screen depends on it.
        AppApiClient.getInstance().postIntegral("2015", dataId).subscribe({ logLookMaterial(it) }, { Logger.log("TypeCode", "LOOK_MATERIAL error $it") })
    }

    override fun onRetry() {}

    override fun initViews() {
        viewModel.resultMsgs.observe(this, { onCollectResult(it) })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the viewer after the base class teardown.
        lookUpView?.release()
    }

    override fun usesEventBus(): Boolean {
        // This screen posts EventBus events but does not subscribe to any.
        return false
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCollectClick(view: View) {
        if (isNetworkAvailable) {
            // E.g. with the star on, pendingCollect becomes false and the request goes through
            // loadMaterialAction.
            pendingCollect = !isCollected
            if (isCollected)
                viewModel.loadMaterialAction(dataId)
            else
                viewModel.updateMaterialStatus(dataId)
        } else
            MyToast.show(ModelApplication.getContext(), ResourceHelper.getString(R.string.no_net))
    }

    /**
     * 判断是否收藏成功
     */
    private fun onCollectResult(bean: CodeMsgBean?) {
        // Only a success (code 1) applies the state chosen at click time; the next tap starts from
        // it.
        if (bean?.code != 1) return
        isCollected = pendingCollect
        if (pendingCollect)
            collectIcon?.setImageResource(R.drawable.star_select)
        else
            collectIcon?.setImageResource(R.drawable.star_unselect)

        // MaterialCenterActivity.refreshMaterial subscribes to this tag and receives the new state
        // as a Boolean.
        EventBus.getDefault().post(pendingCollect, "refresh_material_list")
    }

    companion object {
        /**
         * 资料记录
         */
        private fun logLookMaterial(result: String?) {
            Logger.log("TypeCode", "LOOK_MATERIAL " + result)
        }

        /**
         * The extra keys here must match the keys read in initData.
         */
        fun start(
            context: Context?,
            isCollected: Boolean,
            dataId: String?,
            fileName: String?,
            fileUrl: String?
        ) {
            context?.apply {
                val intent = Intent(context, MaterialPreviewActivity::class.java)
                intent.putExtra("fileName", fileName)
                intent.putExtra("dataId", dataId)
                intent.putExtra("fileUrl", fileUrl)
                intent.putExtra("isCollected", isCollected)
                startActivity(intent)
            }
        }
    }

}
