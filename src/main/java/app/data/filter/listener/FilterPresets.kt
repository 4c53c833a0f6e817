/*
 * Holds three fixed option lists for the house type, floor area and budget filters, built when the
 * object is first used. Each entry pairs a zero-based id with a display label and the TAG_TYPE of
 * its group. The getters return the stored ArrayList itself, so a caller that edits it changes
 * what every later caller receives.
 */
package app.data.filter.listener

import com.zensarex.xiaoniuge.module.scheme.filter.FilterData
import com.zensarex.xiaoniuge.module.scheme.filter.TAG_TYPE

/**
 * Preset filter options.
 */
internal object FilterPresets {

    /**
     * House types use ids 0 to 4, and the last entry is open-ended.
     */
    private val houseTypeOptions: ArrayList<FilterData> = arrayListOf(
        FilterData(0, "一居室", TAG_TYPE.HOUSE_TYPE),
        FilterData(1, "二居室", TAG_TYPE.HOUSE_TYPE),
        FilterData(2, "三居室", TAG_TYPE.HOUSE_TYPE),
        FilterData(3, "四居室", TAG_TYPE.HOUSE_TYPE),
        FilterData(4, "五室及以上", TAG_TYPE.HOUSE_TYPE)
    )

    /**
     * Area bands use ids 0 to 6, open at the low end for id 0 and at the high end for id 6.
     */
    private val houseAreaOptions: ArrayList<FilterData> = arrayListOf(
        FilterData(0, "50㎡以下", TAG_TYPE.HOUSE_AREA),
        FilterData(1, "50-70㎡", TAG_TYPE.HOUSE_AREA),
        FilterData(2, "70-90㎡", TAG_TYPE.HOUSE_AREA),
        FilterData(3, "90-110㎡", TAG_TYPE.HOUSE_AREA),
        FilterData(4, "110-130㎡", TAG_TYPE.HOUSE_AREA),
        FilterData(5, "130-150㎡", TAG_TYPE.HOUSE_AREA),
        FilterData(6, "150㎡以上", TAG_TYPE.HOUSE_AREA)
    )

    /**
     * Budget bands use ids 0 to 6 in steps of 5万 between the two open-ended bands.
     */
    private val houseBudgetOptions: ArrayList<FilterData> = arrayListOf(
        FilterData(0, "15万以下", TAG_TYPE.HOUSE_BUDGET),
        FilterData(1, "15-20万", TAG_TYPE.HOUSE_BUDGET),
        FilterData(2, "20-25万", TAG_TYPE.HOUSE_BUDGET),
        FilterData(3, "25-30万", TAG_TYPE.HOUSE_BUDGET),
        FilterData(4, "30-35万", TAG_TYPE.HOUSE_BUDGET),
        FilterData(5, "35-40万", TAG_TYPE.HOUSE_BUDGET),
        FilterData(6, "40万以上", TAG_TYPE.HOUSE_BUDGET)
    )

    /**
     * House type filter options.
     */
    fun getHouseTypeOptions(): ArrayList<FilterData> = houseTypeOptions

    /**
     * House area filter options.
     */
    fun getHouseAreaOptions(): ArrayList<FilterData> = houseAreaOptions

    /**
     * House budget filter options.
     */
    fun getHouseBudgetOptions(): ArrayList<FilterData> = houseBudgetOptions
}
