/*
 * Lists every route group by name. ARouter loads a group's class only when a path in that group is
 * first requested.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/**
 * The app's route root, in the form arouter-compiler generates: each route group by its name (the
 * first level of the path). RouterHelper registers it.
 */
class `ARouter$$Root$$app` : IRouteRoot {
    /**
     * Each key must equal the first path segment and the group string in that group's RouteMeta
     * entries. ARouter cannot resolve any path of a group that is missing here.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["account"] = `ARouter$$Group$$account`::class.java
        routes["entrance"] = `ARouter$$Group$$entrance`::class.java
        routes["pay"] = `ARouter$$Group$$pay`::class.java
        routes["project"] = `ARouter$$Group$$project`::class.java
        routes["utils"] = `ARouter$$Group$$utils`::class.java
        routes["contract"] = `ARouter$$Group$$contract`::class.java
        routes["scheme"] = `ARouter$$Group$$scheme`::class.java
        routes["service"] = `ARouter$$Group$$service`::class.java
    }
}
