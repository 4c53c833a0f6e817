package com.zensarex.base.multishow

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the JSON string list MultiShowActivity receives.
 */
class StringListType : TypeToken<List<String>>()
