package com.zensarex.xiaoniuge.module.pay

import androidx.annotation.Keep

/// 元数据
@Keep
class Metadata
