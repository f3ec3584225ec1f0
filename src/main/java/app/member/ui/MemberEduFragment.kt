/*
 * Shows either a certification prompt or a list of study records, depending on user info from
 * UserInfoViewModel. loadData and onRetry check the network, and loadData also checks login,
 * before calling loadUserInfo. The userInfoLiveData observer then picks which view groups are
 * visible and fills the RecyclerView through showStudyList. Taps on the certify text and the study
 * image open the identity, login or H5 page, depending on the stored login state. LOGIN_AND_LOGOUT
 * and update_user events call loadUserInfo again.
 */
package app.member.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AbstractCertifiedStudyBinding
import app.common.view.setOnClick
import app.login.ui.LoginUtil
import app.adapter.StudyAdapter
import app.ui.base.BaseMvvmFragment
import app.user.viewmodel.UserInfoViewModel
import app.util2.Logger
import app.util2.PrefsHelper
import app.util2.ResourceHelper
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.alnetro.AlneTroH5Activity
import com.obdera.accmobile.personal.activity.IdentityActivity
import com.obdera.accmobile.personal.activity.MineActivity
import com.obdera.accmobile.personal.bean.StudyBean
import com.obdera.accmobile.personal.bean.UserBean
import com.obdera.framework.utils.NetUtil
import com.obdera.gdjianli.R
import i.d.a.k.common.Toggle
import org.simple.eventbus.Subscriber

/**
 * 会员教育
 */
class MemberEduFragment : BaseMvvmFragment<AbstractCertifiedStudyBinding, UserInfoViewModel>() {

    companion object{
        @JvmStatic
        fun getInstance(): MemberEduFragment = MemberEduFragment()
    }
    // data binding 变量 id
    override fun getVariableId(): Int = 14

    override fun getLayoutId(): Int = R.layout.fragment_member_edu
    /**
     * The same list object is given to every StudyAdapter that showStudyList creates, so the list
     * is cleared and refilled in place rather than replaced.
     */
    var studyList: MutableList<StudyBean> = mutableListOf()


    /**
     * Offline, only a toast appears and nothing reloads; unlike loadData, it does not check login
     * first.
     */
    override fun onRetry() {
        if (NetUtil.detectAvailable(context)) {
            viewModel.loadUserInfo()
        } else {
            showToastRes(R.string.no_net)
        }
    }

    /**
     * 跳转到吉教网H5界面
     */
    private fun openAlneTroH5() {
        // Passes the name and ID card number held by ModelApplication to AlneTroH5Activity as
        // extras under the keys params1 and params2.
        val intent = Intent(activity, AlneTroH5Activity::class.java)

        val bundle = Bundle()
        val realName = ModelApplication.getInstance().getUserName()
        val cardId = ModelApplication.getInstance().idCard
        bundle.putString("params1", realName)
        bundle.putString("params2", cardId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun showStudyList(data: UserBean) {
        // 重新加载时先清掉旧的学习记录
        studyList.clear()
        studyList.addAll(data.studyData)
        // A new layout manager and adapter are set on each call, so the list is rebuilt from
        // studyList every time user info arrives with records.
        binding.studyList.layoutManager = LinearLayoutManager(activity)
        binding.studyList.adapter = StudyAdapter(activity, studyList)
    }
    override fun loadData() {
        // 判断网络
        if (!NetUtil.detectAvailable(context)) {
            // Offline, the error view is shown and no user info request is made.
            showError(getString(R.string.no_net))
            return
        }


        // 判断登录状态
        if (PrefsHelper.getInstance().isLoggedIn) {
            // 获取用户信息
            viewModel.loadUserInfo()
        } else {
            // Logged-out users get the login prompt texts directly, because no user info is
            // fetched for them.
            binding.certifyHint.text =
                ResourceHelper.getString(R.string.mine_vip_study_login)
            binding.tvRenzheng.text =
                ResourceHelper.getString(R.string.login_confim)

        }
    }

    override fun initData() {
        // 点击事件
        binding.tvRenzheng.setOnClick {
            if (PrefsHelper.getInstance().isLoggedIn) {
                startActivity(Intent(activity, IdentityActivity::class.java))
            } else {
                LoginUtil.startLoginActivity(activity, 7)
            }
        }
        binding.ivStudy.setOnClick {
            // 点击进入吉教网界面
            if (!PrefsHelper.getInstance().isLoggedIn) {
                LoginUtil.startLoginActivity(
                    activity,
                    7
                )
            } else {
                openAlneTroH5()
            }
        }
        // 界面初始化
        viewModel.userInfoLiveData.observe(viewLifecycleOwner, Observer<UserBean?> { data ->
            if (data != null) {
                // 已认证
                if (data.userlean == 1) {
                    // Any userlean other than 1 falls to the not-certified branch below, and a
                    // null UserBean changes no views at all.
                    binding.groupNotCertified.visibility = View.GONE
                    // isNullOrEmpty treats a null studyData like an empty one, so showStudyList is
                    // reached only when there is at least one record.
                    if (data.studyData.isNullOrEmpty()) {
                        // 没有学习记录
                        binding.groupNoStudy.visibility = View.VISIBLE
                        binding.groupStudy.visibility = View.VISIBLE
                    } else {
                        // 有学习记录
                        binding.groupStudy.visibility = View.VISIBLE
                        binding.groupNoStudy.visibility = View.GONE
                        // 显示学习记录列表
                        showStudyList(data)
                    }
                } else { // 未认证
                    binding.groupNoStudy.visibility = View.GONE
                    binding.groupStudy.visibility = View.GONE
                    binding.groupNotCertified.visibility = View.VISIBLE
                    // 页面提示文字
                    if (PrefsHelper.getInstance().isLoggedIn) {
                        // Login state is read again here, so a user who logged out between the
                        // request and its result sees the login prompt.
                        binding.certifyHint.text = ResourceHelper.getString(
                            R.string.mine_vip_study_hint
                        )
                        binding.tvRenzheng.text =
                            ResourceHelper.getString(R.string.complete_renzheng)
                    } else {
                        binding.certifyHint.text = ResourceHelper.getString(
                            R.string.mine_vip_study_login
                        )
                        binding.tvRenzheng.text =
                            ResourceHelper.getString(R.string.login_confim)
                    }

                }
            }
        })
    }


    override fun useEventBus(): Boolean = true
    @Subscriber(tag = "LOGIN_AND_LOGOUT")
    fun logInAndOut(loginAndLogoutEvent: Toggle) {

        if(loginAndLogoutEvent.enabled){
            // An event with enabled false leaves the screen as it is.
            viewModel.loadUserInfo()
        }
    }

    override fun initView() {
        // Each value posted to loadingState, whatever it holds, opens MineActivity for a logged-in
        // user and the login page otherwise.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
                // 判断登录状态
                if (PrefsHelper.getInstance().isLoggedIn) {
                    MineActivity.start(activity)
                } else {
                    // 跳转到登陆页面
                    LoginUtil.startLoginActivity(
                        activity,
                        7
                    )
                }

        })
    }
    /**
     * 收到更新用户信息的EventBus
     */
    @Subscriber(tag = "update_user")
    fun onEventUpdate(result: String) {
        Logger.logInfo("NewsFragment onEventUpdate EVENT_BUS_UPDATE_USER result = $result")
        // Reloads whatever the result string holds; the string is only logged.
        viewModel.loadUserInfo()
    }

}
