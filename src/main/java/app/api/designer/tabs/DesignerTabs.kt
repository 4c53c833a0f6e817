/*
 * Holds string keys naming the two designer page tabs.
 */
package app.api.designer.tabs

object DesignerTabs {

    /**
     * 设计师个人信息标签
     */
    const val profileTab = "profile"

    /**
     * 设计师奖励标签
     */
    const val rewardTab = "reward"
}
