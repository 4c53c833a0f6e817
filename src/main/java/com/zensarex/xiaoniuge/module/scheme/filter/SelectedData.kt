package com.zensarex.xiaoniuge.module.scheme.filter

/** The tags chosen in the filter drawer: one per single-choice group, up to three styles. */
data class SelectedData(
    var hotData: FilterData? = null,
    var houseTypeData: FilterData? = null,
    var areaData: FilterData? = null,
    var budgetData: FilterData? = null,
    var styleDatas: ArrayList<FilterData>? = null
)
