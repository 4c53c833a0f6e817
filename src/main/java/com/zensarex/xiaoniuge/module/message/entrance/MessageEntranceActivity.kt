/*
 * Builds a message hub with a system-message row, which opens MessageActivity, and a
 * customer-service row, which opens a QiYu chat. A view model built from three repositories loads
 * the latest system message and the project list. The project list only sets hasProject, which
 * picks the service group when the service row is clicked. The unread badge and the last-message
 * preview come from QiYuUtils, both at start and on every unread-count change.
 */
package com.zensarex.xiaoniuge.module.message.entrance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import service.ServiceType
import com.zensarex.base.base.BaseActivity
import com.zensarex.business.R
import com.zensarex.qiyu.QiYuUtils
import com.zensarex.xiaoniuge.module.message.system.MessageActivity
import com.google.gson.Gson
import unnamed.DatePattern
import unnamed.formatWith
import unnamed.init
import unnamed.onClick
import unnamed.logI

@Deprecated("用fragment")
class MessageEntranceActivity : BaseActivity() {

  lateinit var model: MessageEntranceViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_message_entrance)
    findViewById<Toolbar>(R.id.toolbar).init(this, title = "我的消息")
    // The factory ignores modelClass and always returns a MessageEntranceViewModel, so it fits
    // only the get call below.
    model = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
      override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val msgRepo = RepositoryProvider.getInstance(this@MessageEntranceActivity).messageRepository()
        val prjRepo =
          RepositoryProvider.getInstance(this@MessageEntranceActivity).projectRepository()
        val basicRepo = RepositoryProvider.getInstance(this@MessageEntranceActivity).basicDataRepository()
        return MessageEntranceViewModel(msgRepo, prjRepo, basicRepo) as T
      }
    })
      .get(MessageEntranceViewModel::class.java)

    findViewById<RelativeLayout>(R.id.layout_system_msg).onClick {
      startActivity(Intent(this@MessageEntranceActivity, MessageActivity::class.java))
    }

    // Users with at least one project go to after-sales, everyone else to pre-sales. hasProject is
    // read at click time, so a click made before the project list loads uses the flag's earlier
    // value.
    findViewById<RelativeLayout>(R.id.layout_service).onClick {
      if (model.hasProject) {
        QiYuUtils.startServiceActivity(
          this@MessageEntranceActivity,
          "客服",
          groupId = ServiceType.AFTER_SALES
        )
      } else {
        QiYuUtils.startServiceActivity(
          this@MessageEntranceActivity,
          "客服",
          groupId = ServiceType.PRE_SALES
        )
      }
    }
    // A boolean configuration resource decides whether the service row is clickable.
    findViewById<RelativeLayout>(R.id.layout_service).isClickable =
      resources.getBoolean(R.bool.config_open_qiyu)
    // Each count change toggles the badge and refreshes the preview. The same work also runs once
    // below, so the row is filled before any change arrives.
    QiYuUtils.addUnreadCountChangeListener(object : QiYuUtils.UnreadCountListener() {
      override fun onUnreadCountChange(count: Int) {
        if (count > 0) {
          findViewById<TextView>(R.id.tv_unread_count).visibility = View.VISIBLE
        } else {
          findViewById<TextView>(R.id.tv_unread_count).visibility = View.GONE
        }
        setLastServiceMessage()
      }
    }, this)
    setLastServiceMessage()

    if (QiYuUtils.getUnreadCount() > 0) {
      findViewById<TextView>(R.id.tv_unread_count).visibility = View.VISIBLE
    } else {
      findViewById<TextView>(R.id.tv_unread_count).visibility = View.GONE
    }
    getLastMessage()
    getProjectList()
  }

  /**
   * With no last message, the content text is set to null and the time text keeps its previous
   * value.
   */
  fun setLastServiceMessage() {
    val lastMsg = QiYuUtils.queryLastMessage()
    ("-----lastMsg:::" + Gson().toJson(lastMsg)).logI()
    ("-----extension:::" + lastMsg?.extension).logI()
    findViewById<TextView>(R.id.tv_seals_content).text = lastMsg?.content
    lastMsg?.let {
      findViewById<TextView>(R.id.tv_seals_time).text =
        it.time.formatWith(DatePattern.Y_M_D_H2M)
    }
  }

  /**
   * Only a successful load updates the title and time; other statuses leave the row as it was.
   */
  private fun getLastMessage() {
    model.getLastMessage().observe(this, {
      when (it.status) {
        LoadStatus.SUCCESS -> {
          findViewById<TextView>(R.id.tv_content).text = it.data?.title
          findViewById<TextView>(R.id.tv_time).text =
            it.data?.notifyAt.formatWith(DatePattern.Y_M_D_H2M)
        }
        LoadStatus.ERROR -> {
        }
        else -> {
        }
      }
    })
  }

  private fun getProjectList() {
    model.getProjectList().observe(this, {
      when (it.status) {
        LoadStatus.SUCCESS -> {
          // A null or empty list sets hasProject to false, and any projects set it to true.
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
