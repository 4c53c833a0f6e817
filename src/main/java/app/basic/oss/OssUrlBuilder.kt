package app.basic.oss

object OssUrlBuilder {

    fun  buildUrl(bucketName: String,endpoint: String,name: String):String{
        if (endpoint!!.contains("http://")){
            return "https://"+bucketName+"."+endpoint.replace("http://","") + "/"+name
        }else if (endpoint!!.contains("https://")){
            return "https://"+bucketName+"."+endpoint.replace("https://","") + "/"+name
        }
        return ""
    }
}
