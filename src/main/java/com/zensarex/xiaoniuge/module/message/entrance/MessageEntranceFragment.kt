/*
 * Builds the message tab: the latest system notice, the customer-service entry with its last
 * message and unread badge, and the choice of service group. onViewCreated wires the clicks,
 * registers the unread listener and fills the service row once. It then starts two requests: the
 * latest notice and the project list. The project list only sets the view model's hasProject flag.
 * The service click reads that flag at tap time, so a tap before the request succeeds uses the
 * flag's earlier value.
 */
package com.zensarex.xiaoniuge.module.message.entrance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import service.ServiceType
import com.zensarex.base.base.BaseFragment
import com.zensarex.business.R
import com.zensarex.qiyu.QiYuUtils
import com.zensarex.xiaoniuge.module.message.system.MessageActivity
import com.google.gson.Gson
import unnamed.DatePattern
import unnamed.formatWith
import unnamed.onClick
import unnamed.logI

/**
 * The "message" tab: the latest system notice and the QiYu customer service (pre-sales, or
 * after-sales once the user has a project) with its unread count. Fragment form of
 * [MessageEntranceActivity].
 */
class MessageEntranceFragment : BaseFragment() {

  companion object {
    fun newInstance() = MessageEntranceFragment()
  }

  lateinit var model: MessageEntranceViewModel

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_message_entrance, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<Toolbar>(R.id.toolbar).title = "我的消息"
    // ViewModelProviders returns the existing instance when the fragment is re-created, so this
    // factory runs only the first time.
    model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
      override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val provider = RepositoryProvider.getInstance(requireContext())
        @Suppress("UNCHECKED_CAST")
        return MessageEntranceViewModel(provider.messageRepository(), provider.projectRepository(), provider.basicDataRepository()) as T
      }
    })
      .get(MessageEntranceViewModel::class.java)

    view.findViewById<RelativeLayout>(R.id.layout_system_msg).onClick {
      startActivity(Intent(requireContext(), MessageActivity::class.java))
    }

    view.findViewById<RelativeLayout>(R.id.layout_service).onClick {
      // Users with a project go to the after-sales group and others to pre-sales; both open with
      // the same title.
      if (model.hasProject) {
        QiYuUtils.startServiceActivity(
          requireContext(),
          "客服",
          groupId = ServiceType.AFTER_SALES
        )
      } else {
        QiYuUtils.startServiceActivity(
          requireContext(),
          "客服",
          groupId = ServiceType.PRE_SALES
        )
      }
    }
    // This is set after the click handler is attached, so the config flag has the final say on
    // whether the row is clickable.
    view.findViewById<RelativeLayout>(R.id.layout_service).isClickable =
      resources.getBoolean(R.bool.config_open_qiyu)
    // The listener is tied to the view's lifecycle. Each change updates the badge and refreshes
    // the last-message row.
    QiYuUtils.addUnreadCountChangeListener(object : QiYuUtils.UnreadCountListener() {
      override fun onUnreadCountChange(count: Int) {
        if (count > 0) {
          view.findViewById<TextView>(R.id.tv_unread_count).visibility = View.VISIBLE
        } else {
          view.findViewById<TextView>(R.id.tv_unread_count).visibility = View.GONE
        }
        setLastServiceMessage()
      }
    }, viewLifecycleOwner)
    setLastServiceMessage()

    // The current count is also read once here, so the badge is correct before the first change
    // arrives.
    if (QiYuUtils.getUnreadCount() > 0) {
      view.findViewById<TextView>(R.id.tv_unread_count).visibility = View.VISIBLE
    } else {
      view.findViewById<TextView>(R.id.tv_unread_count).visibility = View.GONE
    }
    getLastMessage()
    getProjectList()
  }

  /**
   * Fills the service row from the last stored customer-service message. The content is always
   * written, so with no message the row is cleared; the time is written only when a message
   * exists.
   */
  fun setLastServiceMessage() {
    val lastMsg = QiYuUtils.queryLastMessage()
    ("-----lastMsg:::" + Gson().toJson(lastMsg)).logI()
    ("-----extension:::" + lastMsg?.extension).logI()
    requireView().findViewById<TextView>(R.id.tv_seals_content).text = lastMsg?.content
    lastMsg?.let {
      requireView().findViewById<TextView>(R.id.tv_seals_time).text =
        it.time.formatWith(DatePattern.Y_M_D_H2M)
    }
  }

  private fun getLastMessage() {
    model.getLastMessage().observe(viewLifecycleOwner, Observer {
      when (it.status) {
        LoadStatus.SUCCESS -> {
          requireView().findViewById<TextView>(R.id.tv_content).text = it.data?.title
          requireView().findViewById<TextView>(R.id.tv_time).text =
            it.data?.notifyAt.formatWith(DatePattern.Y_M_D_H2M)
        }
        // Errors and loading leave the notice row as it was.
        LoadStatus.ERROR -> {
        }
        else -> {
        }
      }
    })
  }

  private fun getProjectList() {
    model.getProjectList().observe(viewLifecycleOwner, Observer {
      when (it.status) {
        LoadStatus.SUCCESS -> {
          // A null or empty list means no project. Only a successful response changes the flag.
          model.hasProject = it.data.isNullOrEmpty().not()
        }
        LoadStatus.ERROR -> {

        }
        else -> {

        }
      }
    })
  }
}
