/*
 * Declares two Retrofit calls: a POST that switches enterprise, with enterpriseId as a query
 * parameter, and a GET that lists a project's construction drawings by projectId. Both return a
 * Call that wraps a BaseRes.
 */
package app.network.project

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.xiaoniuge.module.pelleNix.drawing.ProjectDrawingListData

interface ProjectDrawingApi {

    /**
     * 企业切换
     */
    @POST("admin/user/login/chooseEnterprise")
    fun chooseEnterprise(@Query("enterpriseId") enterpriseId: Long): Call<BaseRes<Any>>

    /**
     * 施工图列表
     */
    @GET("admin/project/get_construction_list")
    fun getConstructionList(@Query("projectId") projectId: Long): Call<BaseRes<List<ProjectDrawingListData>>>
}
