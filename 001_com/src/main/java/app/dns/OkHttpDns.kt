/*
 * Resolves hostnames for OkHttp by first asking HttpDnsService synchronously and falling back to
 * Dns.SYSTEM. getInstance hands out one shared instance, which a nested holder object creates on
 * first access. The fallback runs when the service returns null or an empty array, or when its
 * first entry cannot be resolved.
 */
package app.dns

import app.util.LogUtils
import com.vivo.httpdns.HttpDnsService
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

class OkHttpDns : Dns {

    companion object {
        private const val LOG_TAG = "OkHttpDns"

        private val systemDns: Dns = Dns.SYSTEM

        @JvmStatic
        fun getInstance(): OkHttpDns {
            return InstanceHolder.getDns()
        }
    }

    private object InstanceHolder {
        private val dns = OkHttpDns()
        fun getDns(): OkHttpDns {
            return dns
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        val ipList: Array<String>? = HttpDnsService.getIpsByHostSync(hostname)
        if (ipList?.isNotEmpty() == true) {
            try {
                // Only the first entry is used, so any further addresses from the service are
                // ignored; an IP literal here resolves without another network query.
                val list: List<InetAddress> = InetAddress.getAllByName(ipList[0]).toList()
                list.forEach {
                    LogUtils.debug(LOG_TAG, "hostname:$hostname, inet address:${it}")
                }
                return list
            } catch (e: UnknownHostException) {
                LogUtils.error(LOG_TAG, "UnknownHostException", e)
            }
        }
        return systemDns.lookup(hostname)
    }
}
