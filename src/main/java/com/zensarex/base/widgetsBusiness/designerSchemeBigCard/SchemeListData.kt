/*
 * Holds an optional design and an optional scheme as one list item.
 */
package com.zensarex.base.widgetsBusiness.designerSchemeBigCard

import androidx.annotation.Keep

@Keep
open class SchemeListData(val design: Design?, val scheme: Scheme?)
