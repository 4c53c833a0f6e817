package app.net;

/**
 * Description: 接口服务工厂
 */
public class ServiceFactory {

    /**
     * 创建一个指定的api接口实例
     * @param service  Service class interface
     * @param baseUrl   base url for api service
     * @param <T>       type of Class
     * @return          retrofit service instance
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        // Every call builds a fresh client and converter chain through NetworkModule, so returned
        // services share no client instance.
        return NetworkModule.buildRetrofitBuilder(baseUrl)
                .build()
                .create(service);
    }

}
