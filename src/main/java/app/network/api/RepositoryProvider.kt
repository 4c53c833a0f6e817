/*
 * Builds a new repository on every call to one of its methods. Nothing is cached per repository,
 * so two calls give two objects that still share the same services and executor.
 */
package app.network.api

import android.content.Context
import app.api.contract.ContractRepository
import app.api.customer.CustomerRepository
import app.api.designer.DesignerRepository
import app.api.goods.GoodsDetailRepository
import app.api.message.MessageRepository
import app.api.myhome.MyHomeRepository
import app.api.pay.PayRepository
import app.api.score.ScoreTagRepository
import app.api.update.AppUpdateRepository
import app.collection.data.CollectionRepository
import app.comment.CommentRepository
import app.data.filter.SchemeRepository
import app.network.project.ProjectDrawingApi
import app.network.project.ServiceFactory
import app.repository.account.AccountRepository
import app.repository.account.AddressRepository
import app.repository.basic.BasicDataRepository
import app.repository.callanswer.CallAnswerRepository
import pelleNix.repository.ProjectRepository
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Hands out the repositories. They all share one ApiService and one ProjectDrawingApi, made by
 * ServiceFactory on its single Retrofit, and one network executor. The context is not kept: the
 * services depend on nothing per screen, so every caller gets the same provider.
 */
class RepositoryProvider private constructor() {

    /**
     * Lazy: the Retrofit service is created on the first call that builds a repository, not when
     * the provider is built.
     */
    private val api: ApiService by lazy { ServiceFactory.createService(ApiService::class.java) }
    private val projectDrawingApi: ProjectDrawingApi by lazy {
        ServiceFactory.createService(ProjectDrawingApi::class.java)
    }
    /**
     * Five threads are shared by every repository; the pool is created together with the provider
     * and is not shut down by this class.
     */
    private val networkExecutor: Executor = Executors.newFixedThreadPool(5)

    /**
     * Only the account and project repositories also receive the drawing service.
     */
    fun accountRepository() = AccountRepository(api, projectDrawingApi, networkExecutor)

    fun addressRepository() = AddressRepository(api, networkExecutor)

    fun basicDataRepository() = BasicDataRepository(api, networkExecutor)

    fun callAnswerRepository() = CallAnswerRepository(api, networkExecutor)

    fun contractRepository() = ContractRepository(api, networkExecutor)

    fun customerRepository() = CustomerRepository(api, networkExecutor)

    fun designerRepository() = DesignerRepository(api, networkExecutor)

    fun goodsDetailRepository() = GoodsDetailRepository(api, networkExecutor)

    fun messageRepository() = MessageRepository(api, networkExecutor)

    fun myHomeRepository() = MyHomeRepository(api, networkExecutor)

    fun payRepository() = PayRepository(api, networkExecutor)

    fun projectRepository() = ProjectRepository(api, projectDrawingApi, networkExecutor)

    fun scoreTagRepository() = ScoreTagRepository(api, networkExecutor)

    fun appUpdateRepository() = AppUpdateRepository(api, networkExecutor)

    fun collectionRepository() = CollectionRepository(api, networkExecutor)

    fun commentRepository() = CommentRepository(api, networkExecutor)

    fun schemeRepository() = SchemeRepository(api, networkExecutor)

    companion object {
        // lazy is synchronized by default, so concurrent first calls still build a single
        // provider.
        private val provider by lazy { RepositoryProvider() }

        // The context is ignored; any context, even a short-lived one, returns the same provider.
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): RepositoryProvider = provider
    }
}
