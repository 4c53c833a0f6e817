/*
 * The endpoints of the backend stand-in (see StandInServer.kt), grouped by the app's areas.
 */
package standin

object Endpoints {
    fun register(s: StandInServer) {
        account(s)
        TabsEndpoints.register(s)
        AccountEndpoints.register(s)
        PriceEndpoints.register(s)
        RecordEndpoints.register(s)
        DesignerEndpoints.register(s)
        MediaEndpoints.register(s)
        FeedEndpoints.register(s)
        PayEndpoints.register(s)
        WebEndpoints.register(s)
        HomeEndpoints.register(s)
        CollectEndpoints.register(s)
        CustomerEndpoints.register(s)
        DecorateEndpoints.register(s)
        ContractEndpoints.register(s)
        OssEndpoints.register(s)
        WechatEndpoints.register(s)
    }

    private fun account(s: StandInServer) {
        s.route("GET", "api/app/version/check", public = true) { s.state.seed["appVersion"] }
    }
}
