package com.zensarex.xiaoniuge.module.pay

import androidx.annotation.Keep

/// 附加数据
@Keep
class Extra
