package app.network.api

import com.zensarex.base.api.RequestBody
import com.zensarex.base.base.dataclass.BaseRes
import com.zensarex.base.base.dataclass.BaseResNull
import com.zensarex.base.base.dataclass.ListResult
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.DesignerListData
import com.zensarex.base.widgetsBusiness.designerSchemeBigCard.SchemeListData
import com.zensarex.xiaoniuge.module.account.AddressListData
import com.zensarex.xiaoniuge.module.account.UserInfoData
import com.zensarex.xiaoniuge.module.account.UserRoleInfoData
import com.zensarex.xiaoniuge.module.basicdata.caseStyle.CaseStyleListData
import com.zensarex.xiaoniuge.module.basicdata.im.IMLoginParamsData
import com.zensarex.xiaoniuge.module.basicdata.oss.OSSConfigData
import com.zensarex.xiaoniuge.module.basicdata.provinces.DistrictsData
import com.zensarex.xiaoniuge.module.callAnswer.AnswerData
import com.zensarex.xiaoniuge.module.callAnswer.HangUpBody
import com.zensarex.xiaoniuge.module.callAnswer.RejectAnswerBody
import com.zensarex.xiaoniuge.module.callAnswer.TrtcAuthInfoData
import com.zensarex.xiaoniuge.module.callAnswer.TrtcLogBody
import com.zensarex.xiaoniuge.module.collection.CollectionCountData
import com.zensarex.xiaoniuge.module.collection.CollectionDesignerShopListData
import com.zensarex.xiaoniuge.module.collection.CollectionGoodsListData
import com.zensarex.xiaoniuge.module.collection.CollectionRequestBody
import com.zensarex.xiaoniuge.module.collection.CollectionSchemeListData
import com.zensarex.xiaoniuge.module.collection.GoodsCollectStatus
import com.zensarex.xiaoniuge.module.commentScore.comment.CommentData
import com.zensarex.xiaoniuge.module.commentScore.score.ScoreTagData
import com.zensarex.xiaoniuge.module.contract.confirm.ContractDetailInfoData
import com.zensarex.xiaoniuge.module.contract.files.ContractFileListData
import com.zensarex.xiaoniuge.module.contract.result.ContractStatusData
import com.zensarex.xiaoniuge.module.contract.upload.UploadCardInfoResultData
import com.zensarex.xiaoniuge.module.customMyHome.search.BuildingListData
import com.zensarex.xiaoniuge.module.customer.list.CustomerListData
import com.zensarex.xiaoniuge.module.designer.DesignerCaseDetailData
import com.zensarex.xiaoniuge.module.designer.DesignerCaseListData
import com.zensarex.xiaoniuge.module.designer.DesignerInfoData
import com.zensarex.xiaoniuge.module.designer.DesignerSalesGoodsListData
import com.zensarex.xiaoniuge.module.goods.goodsDetail.GoodsDetailData
import com.zensarex.xiaoniuge.module.message.system.MessageListData
import com.zensarex.xiaoniuge.module.operate.appUpdate.AppUpdateData
import com.zensarex.xiaoniuge.module.pay.PayChargeData
import com.zensarex.xiaoniuge.module.pay.PayInfoData
import com.zensarex.xiaoniuge.module.pay.PayResultData
import com.zensarex.xiaoniuge.module.pay.history.PayHistoryListData
import com.zensarex.xiaoniuge.module.pay.history.historyAll.PayAllDetailListData
import com.zensarex.xiaoniuge.module.pelleNix.live.LiveInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectInfoData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.ProjectListData
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.StageListData
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.stageTaskList.StageTaskData
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateData
import com.zensarex.xiaoniuge.module.scheme.decorateDetail.GoodsDecorateDataUpdate
import com.zensarex.xiaoniuge.module.scheme.detail.SchemeInfoData
import com.zensarex.xiaoniuge.module.scheme.detail.SchemeInfoDetailData
import com.zensarex.xiaoniuge.module.scheme.detail.baseDecorate.BaseDecorateListData
import com.zensarex.xiaoniuge.module.scheme.detail.hardDecorate.RoomListData
import com.zensarex.xiaoniuge.module.scheme.filter.FilterData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 定义具体需要的请求接口方法
 */
interface ApiService {

    /**
     * 获取验证码
     */
    @POST("api/user/sendSmsCode")
    fun sendSmsCode(@Body body: RequestBody.PhoneNumber): Call<BaseRes<Boolean>>

    /**
     * 手机验证码登录
     */
    @POST("api/user/app/loginByPhoneNumber")
    fun loginByPhone(@Body body: RequestBody.PhoneAndCode): Call<BaseRes<UserInfoData>>

    /**
     * 微信授权码绑定手机号
     */
    @POST("api/user/app/bindPhoneNumber")
    fun bindPhone(@Body body: RequestBody.BindPhone): Call<BaseRes<UserInfoData>>

    /**
     * 微信授权码登录
     */
    @POST("api/user/app/wxLogin")
    fun loginByWechat(@Body body: RequestBody.Code): Call<BaseRes<UserInfoData>>

    /**
     * 微信授权码绑定
     */
    @POST("api/user/bindPhoneNumber")
    fun bindWx(@Body body: RequestBody.BindWX): Call<BaseRes<UserInfoData>>

    /**
     * 获取用户信息
     */
    @GET("api/user/getUserInfo")
    fun getUserInfo(): Call<BaseRes<UserInfoData>>

    /**
     * 获取用户角色信息
     */
    @GET("api/user/get_role_info")
    fun getUserRoleInfo(): Call<BaseRes<UserRoleInfoData>>

    /**
     * 更换手机号
     */
    @POST("api/user/changePhoneNumber")
    fun changePhone(@Body body: RequestBody.PhoneAndCode): Call<BaseRes<Boolean>>

    /**
     * app版本检查
     */
    @GET("api/app/version/check")
    fun checkAppVersion(): Call<BaseRes<AppUpdateData>>

    /**
     * 获取oss的bucket信息
     */
    @GET("web/oss/get_bucket")
    fun getOssBucket(@Query("fileTypeCode") fileTypeCode: Int?): Call<BaseRes<OSSConfigData>>

    /**
     * 自定义我的住宅
     */
    @POST("web/scheme/my_house/add")
    fun addMyHome(@Body body: RequestBody.BuildMyHomeRequestBody?): Call<BaseResNull>

    /**
     * 新版自定义我的住宅
     */
    @POST("web/v2/scheme/add_customized")
    fun addCustomizedHome(@Body body: RequestBody.UploadMyHomeCustom?): Call<BaseResNull>

    /**
     * 获取当前房源热门楼盘
     */
    @GET("web/building/get_hot_building")
    fun getHotBuildings(): Call<BaseRes<List<FilterData>>>

    /**
     * 获取热门小区
     */
    @GET("web/v2/scheme/get_hot_building")
    fun getHotBuildingList(): Call<BaseRes<List<BuildingListData>>>

    /**
     * 获取全部方案
     */
    @GET("web/v2/scheme/get_whole_scheme")
    fun getWholeSchemes(): Call<BaseRes<List<SchemeListData>>>

    /**
     * 获取案例风格
     */
    @GET("web/scheme/list_all_style")
    fun getCaseStyles(): Call<BaseRes<List<CaseStyleListData>>>

    /**
     * 多条件筛选案例房源
     */
    @POST("web/sketch_scheme/filter")
    fun filterHomeSchemes(@Body body: RequestBody.HomeDataFilterRequest): Call<BaseRes<ListResult<HomeCardListData>>>

    /**
     * 获取筛选风格
     */
    @GET("web/scheme/list_all_style")
    fun getFilterStyles(): Call<BaseRes<List<FilterData>>>

    /**
     * 获取设计师列表
     */
    @GET("web/v2/scheme/get_red_design_list")
    fun getRedDesignList(): Call<BaseRes<List<DesignerListData>>>

    /**
     * 根据id获取方案详情
     */
    @GET("web/scheme/search_scheme_by_id")
    fun getSchemeDetailById(@Query("id") id: Long?, @Query("vrType") vrType: Int?): Call<BaseRes<SchemeInfoDetailData>>

    /**
     * 获取设计师案例列表
     */
    @GET("web/designer/home_page/get_case_list")
    fun getDesignerCaseList(
        @Query("userId") userId: Long,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseRes<ListResult<DesignerCaseListData>>>

    /**
     * 获取设计师商品列表
     */
    @GET("web/designer/home_page/get_goods_list")
    fun getDesignerGoodsList(
        @Query("userId") userId: Long,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseRes<ListResult<DesignerSalesGoodsListData>>>


    /**
     * 获取商品详情
     */
    @GET("web/goods/detail")
    fun getGoodsDetail(@Query("skuId") skuId: Long, @Query("tenantId") tenantId: Long): Call<BaseRes<GoodsDetailData>>

    /**
     * 获取设计师案例详情
     */
    @GET("web/designer/home_page/get_case_detail")
    fun getDesignerCaseDetail(@Query("userId") userId: Long, @Query("id") id: Long): Call<BaseRes<DesignerCaseDetailData>>

    /**
     * 获取设计师详情
     */
    @GET("web/designer/home_page/designer_info")
    fun getDesignerInfo(@Query("userId") userId: Long): Call<BaseRes<DesignerInfoData>>

    /**
     * 自定义首页根据关键字检索楼盘列表
     */
    @GET("web/v2/scheme/get_fuzzy_building")
    fun searchBuildings(@Query("buildingName") buildingName: String?): Call<BaseRes<List<BuildingListData>>>

    /**
     * 选择楼盘后获取楼盘下方案列表
     */
    @GET("web/v2/scheme/get_scheme_list")
    fun getSchemesByBuilding(@Query("buildingName") buildingName: String?): Call<BaseRes<List<SchemeListData>>>

    /**
     * 方案详情案例头部信息
     */
    @GET("web/v2/scheme/get_scheme_outline")
    fun getSchemeOutline(@Query("schemeId") schemeId: Long?): Call<BaseRes<SchemeInfoData>>

    /**
     * 获取基础装饰报价列表
     */
    @GET("web/v2/scheme/query_basic_quotation")
    fun getBasicDecorateQuotation(@Query("schemeId") schemeId: Long?): Call<BaseRes<BaseDecorateListData>>

    /**
     * 获取软硬装报价列表
     */
    @GET("web/v2/scheme/query_soft_hard_quotation")
    fun querySoftHardQuotation(@Query("schemeId") schemeId: Long?, @Query("partType") partType: Int): Call<BaseRes<List<RoomListData>>>

    /**
     * 部分获取报价单商品列表
     */
    @POST("web/v3/trade/part_query_quotation")
    fun queryDecorateQuotation(@Body body: RequestBody.DecorateRequest): Call<BaseRes<GoodsDecorateData>>

    /**
     * 提交配置单商品(更新选择状态)
     */
    @POST("web/v3/trade/brief_confirm_trade")
    fun confirmDecorateTrade(@Body body: RequestBody.DecorateUpdateGoodsRequest): Call<BaseRes<GoodsDecorateDataUpdate>>

    /**
     * 判断当前商品是否收藏
     */
    @GET("web/goods/collection/get_status")
    fun getGoodsCollectStatus(@Query("skuId") skuId: Long): Call<BaseRes<GoodsCollectStatus>>

    /**
     * 添加商品收藏
     */
    @POST("web/goods/collection/add")
    fun addGoodsCollection(@Body body: CollectionRequestBody.GoodsCollectBody): Call<BaseRes<Int>>

    /**
     * 删除商品收藏列表内商品
     */
    @PUT("web/goods/collection/del")
    fun removeGoodsCollection(@Body body: CollectionRequestBody.GoodsCollectBody): Call<BaseResNull>

    /**
     * 收藏商品列表
     */
    @GET("web/goods/collection/list")
    fun getGoodsCollectionList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseRes<ListResult<CollectionGoodsListData>>>

    /**
     * 收藏的设计师列表
     */
    @GET("web/designer/collection_designers")
    fun getCollectedDesigners(@Query("type") type: Int): Call<BaseRes<List<CollectionDesignerShopListData>>>

    /**
     * 添加设计师收藏
     */
    @PUT("web/designer/collect_designer")
    fun collectDesigner(@Body body: CollectionRequestBody.DesignerCollectBody): Call<BaseResNull>

    /**
     * 取消设计师收藏
     */
    @PUT("web/designer/cancel_collect_designer")
    fun cancelDesignerCollection(@Body body: CollectionRequestBody.DesignerCollectBody): Call<BaseResNull>

    /**
     * 我收藏的案例数量
     */
    @GET("web/scheme/works/get_works_num")
    fun getSchemeWorksCount(): Call<BaseRes<CollectionCountData>>

    /**
     * 我收藏的案例列表
     */
    @GET("web/scheme/works/list")
    fun getSchemeCollectionList(
        @Query("type") type: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseRes<ListResult<CollectionSchemeListData>>>

    /**
     * 更新作品收藏状态
     */
    @PUT("web/scheme/works/update_status")
    fun updateWorkCollectStatus(@Body body: CollectionRequestBody.WorkCollectBody): Call<BaseRes<Boolean>>

    /**
     * 添加案例收藏
     */
    @POST("web/scheme/collection/add")
    fun addSchemeCollection(@Body body: CollectionRequestBody.SchemeCollectBody): Call<BaseRes<Int>>

    /**
     * 取消案例收藏
     */
    @PUT("web/scheme/collection/cancel")
    fun cancelSchemeCollection(@Body body: CollectionRequestBody.SchemeCollectBody): Call<BaseRes<Int>>

    /**
     * 获取消息列表
     */
    @GET("web/msg/list")
    fun getMessageList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseRes<ListResult<MessageListData>>>

    /**
     * 获取最近一条消息
     */
    @GET("web/msg/get_recent_message")
    fun getRecentMessage(): Call<BaseRes<MessageListData>>

    /**
     * 获取项目阶段列表
     */
    @GET("web/progress/v2/stage_list")
    fun getStageList(@Query("projectId") projectId: Long): Call<BaseRes<List<StageListData>>>

    /**
     * 获取阶段任务列表
     */
    @GET("web/progress/v2/stage_task_list")
    fun getStageTaskList(@Query("projectId") projectId: Long, @Query("stageSerial") stageSerial: Int): Call<BaseRes<StageTaskData>>

    /**
     * 获取付款阶段任务列表
     */
    @GET("web/progress/v2/payment_stage_task_list")
    fun getPaymentStageTasks(@Query("projectId") projectId: Long, @Query("paymentStageSerial") paymentStageSerial: Int): Call<BaseRes<StageTaskData>>

    /**
     * 项目进度详情
     */
    @GET("web/progress/outline")
    fun getProjectOutline(@Query("projectId") projectId: Long): Call<BaseRes<ProjectInfoData>>

    /**
     * 我的项目列表
     */
    @GET("web/progress/project_list")
    fun getProjectList(): Call<BaseRes<List<ProjectListData>>>

    /**
     * 确认验收
     */
    @GET("web/progress/confirm_accept")
    fun confirmStageAccept(@Query("projectId") projectId: Long, @Query("stageSerial") stageSerial: Int): Call<BaseRes<Boolean>>

    /**
     * 确认项目完结
     */
    @GET("web/progress/confirm_project")
    fun confirmProject(@Query("projectId") projectId: Long): Call<BaseRes<Boolean>>

    /**
     * 评论打分标签列表
     */
    @POST("web/project/review/search")
    fun searchReviewTags(@Body body: List<RequestBody.QueryTags>): Call<BaseRes<List<ScoreTagData>>>

    /**
     * 打分
     */
    @POST("web/project/review/score")
    fun addScore(@Body body: RequestBody.AddScore): Call<BaseResNull>

    /**
     * 新增评论
     */
    @POST("web/project/review/review")
    fun addReview(@Body body: RequestBody.AddComment): Call<BaseRes<Long>>

    /**
     * 快捷评论列表
     */
    @GET("web/project/review/quick")
    fun getQuickReviewTags(@Query("roleType") roleType: Int?, @Query("level") level: Int?): Call<BaseRes<List<String>>>

    /**
     * 每个打点的评论列表
     */
    @GET("web/project/review/detail")
    fun getReviewDetail(@Query("journalId") journalId: Long?, @Query("projectId") projectId: Long?): Call<BaseRes<List<CommentData>>>

    /**
     * 获取收货地址列表
     */
    @GET("web/shipping/list_address")
    fun getAddressList(): Call<BaseRes<List<AddressListData>>>

    /**
     * 第三方支付创建charge
     */
    @POST("web/v3/payment/create_charge")
    fun createCharge(@Body body: RequestBody.CreateCharge): Call<BaseRes<PayChargeData>>

    /**
     * 获取待支付信息
     */
    @GET("web/v3/payment/get_for_payment")
    fun getPaymentForPay(@Query("paymentId") paymentId: Long): Call<BaseRes<PayInfoData>>

    /**
     * V2 获取支付结果
     */
    @GET("web/v2/payment/get_payment")
    fun getPayment(@Query("paymentId") paymentId: Long): Call<BaseRes<PayResultData>>

    /**
     * 上传身份证信息创建合同
     */
    @POST("web/contract/create_contract")
    fun createContract(@Body body: RequestBody.UploadContractIDCard): Call<BaseRes<UploadCardInfoResultData>>

    /**
     * 获取合同状态
     */
    @GET("web/contract/contract_status")
    fun getContractStatus(@Query("projectId") projectId: Long): Call<BaseRes<ContractStatusData>>

    /**
     * 获取合同url
     */
    @GET("web/contract/get_contract_url")
    fun getContractUrl(@Query("contractId") contractId: Long): Call<BaseRes<String>>

    /**
     * 获取某个项目合同的资料列表
     */
    @GET("web/contract/get_attachment_list")
    fun getContractAttachments(@Query("projectId") projectId: Long): Call<BaseRes<List<ContractFileListData>>>

    /**
     * 获取合同页面信息
     */
    @GET("web/contract/load_contract_data")
    fun loadContractData(@Query("projectId") projectId: Long): Call<BaseRes<ContractDetailInfoData>>

    /**
     * 更新合同信息
     */
    @PUT("web/contract/update_contract")
    fun updateContract(@Body body: ContractDetailInfoData): Call<BaseRes<Long>>

    /**
     * 获取IM登录参数
     */
    @GET("/web/im/get_auth_info")
    fun getImAuthInfo(): Call<BaseRes<IMLoginParamsData>>

    /**
     * 获取省市区列表
     */
    @GET("web/district/list")
    fun getDistricts(): Call<BaseRes<List<DistrictsData>>>

    /**
     * 获取RTC音视频配置
     */
    @GET("web/rtc/get_rtc_auth_info")
    fun getTrtcAuthInfo(@Query("schemeId") schemeId: Long?, @Query("vrType") vrType: Int?): Call<BaseRes<TrtcAuthInfoData>>

    /**
     * 获取通话状态
     */
    @GET("web/rtc/get_call_status")
    fun getCallStatus(@Query("roomId") roomId: Int): Call<BaseRes<Boolean>>

    /**
     * 转动摄像头
     * @param projectId 项目id
     * @param buttonStr 按钮字符串
     */
    @GET("web/camera/turn_camera")
    fun turnCamera(@Query("buttonStr") buttonStr: String, @Query("projectId") projectId: Long): Call<BaseRes<Boolean>>

    /**
     * 上传trtc日志
     */
    @POST("web/rtc/log")
    fun uploadTrtcLog(@Body body: TrtcLogBody): Call<BaseRes<Boolean>>

    /**
     * 用户接听电话
     */
    @POST("web/rtc/answer")
    fun answerCall(@Body body: HangUpBody): Call<BaseRes<AnswerData>>

    /**
     * 拒绝用户通话请求
     */
    @POST("web/rtc/reject")
    fun rejectCall(@Body body: RejectAnswerBody): Call<BaseResNull>

    /**
     * 用户挂断
     */
    @POST("web/rtc/hang_up")
    fun hangUpCall(@Body body: HangUpBody): Call<BaseRes<Boolean>>

    /**
     * 分页查询客户列表
     */
    @GET("web/rtc/customer/get_list")
    fun getCustomerList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int
    ): Call<BaseRes<ListResult<CustomerListData>>>

    /**
     * 通知摄像头拍照
     */
    @GET("web/camera/shoot")
    fun takeCameraShot(@Query("projectId") projectId: Long): Call<BaseRes<String>>

    /**
     * 获取现场直播摄像头信息
     */
    @GET("web/camera/find_camera")
    fun getCameraInfo(@Query("projectId") projectId: Long): Call<BaseRes<LiveInfoData>>

    /**
     * 获取项目日志
     */
    @GET("web/journal/v3/project_journal_list")
    fun getProjectJournalList(
        @Query("projectId") projectId: Long?,
        @Query("sort") sort: Int?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseRes<ListResult<RecordListData>>>

    /**
     * 获取项目付款账单
     */
    @GET("web/progress/project_payment_bill")
    fun getProjectPaymentBill(@Query("projectId") projectId: Long): Call<BaseRes<PayAllDetailListData>>

    /**
     * 获取交易单号下的支付列表
     */
    @GET("web/payment/order/list_order")
    fun getPaymentOrderList(@Query("tradeId") tradeId: Long, @Query("paymentStage") paymentStage: Int): Call<BaseRes<List<PayHistoryListData>>>

    /**
     * 上传回传单
     */
    @POST("web/payment/order/add_order")
    fun addPaymentOrder(@Body body: RequestBody.UploadBackPay): Call<BaseRes<Boolean>>
}
