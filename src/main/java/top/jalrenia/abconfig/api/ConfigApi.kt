package top.jalrenia.abconfig.api

import d.c.f
import d.c.u
import rx.b_2
import top.jalrenia.abconfig.bean.CommonConfigBean

interface ConfigApi {

    @f(a = "config")
    fun fetchConfig(@u params: Map<String, String>): b_2<ConfigResponse<CommonConfigBean>>

    companion object {
        val baseUrl: String = "http://api.config-host.example:8866/"
    }
}
