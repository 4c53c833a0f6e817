/*
 * Shows a designer's profile text and reward text, each under its own tip label, or an empty state
 * when there is neither. newInstance stores both strings in the argument Bundle under "profile"
 * and "reward". onCreate reads them back into fields. onViewCreated then either shows the
 * StateView empty message and stops, or shows or hides each section on its own.
 */
package com.zensarex.xiaoniuge.module.designer.introduce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zensarex.base.base.BaseFragment
import com.zensarex.business.R
import com.zensarex.customerview.stateview.StateView

class DesignerIntroduceFragment : BaseFragment() {

    private lateinit var stateView: StateView
    private var profile: String? = null
    private var reward: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both fields stay null, which onViewCreated treats as empty, so a
        // fragment built without newInstance shows the empty state.
        arguments?.let {
            profile = it.getString("profile")
            reward = it.getString("reward")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_designer_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // stateView is lateinit and assigned only here, so reading it before the view is created
        // throws.
        stateView = StateView.inject(requireView().findViewById<LinearLayout>(R.id.layout_container))
        // Null and "" count the same. For example, profile "" and reward null give the empty
        // state, while profile "" and reward "x" hide the introduction section and show only the
        // reward section.
        if(profile.isNullOrEmpty() && reward.isNullOrEmpty()){
            stateView.showEmpty("暂无简介" )
            return
        }
        if(profile.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tv_introduce_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_introduce).visibility = View.GONE
        }else{
            // Visibility is set explicitly in both branches, so the result never depends on the
            // layout's initial visibility.
            requireView().findViewById<TextView>(R.id.tv_introduce_tip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_introduce).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_introduce).text = profile
        }
        if(reward.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tv_reward_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_reward).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_reward_tip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_reward).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_reward).text = reward
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            profile:String? = null,
            reward:String? = null
        ): DesignerIntroduceFragment {
            // Passing values through the arguments Bundle rather than constructor parameters lets
            // them survive fragment recreation. The keys must match the ones onCreate reads.
            val fragment = DesignerIntroduceFragment()
            val args = Bundle()
            args.putString("profile",profile)
            args.putString("reward",reward)
            fragment.arguments = args
            return fragment
        }
    }
}
