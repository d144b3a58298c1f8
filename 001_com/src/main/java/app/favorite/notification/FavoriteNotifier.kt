/*
 * Posts a status-bar notification after a favorite is saved, or an offline-tip notification when
 * type is 34. handleFavoriteNotification is the public entry: it chooses notification id 10001 or
 * 10002 from the favorite's package, type and stored preference flags. showNotification then
 * builds the tap intent, the PendingIntent and a builder on the matching channel. Offline
 * notifications are posted at once; favorite ones go through notifyFavorite, which sets the title
 * and text, in most branches only after an asynchronous count of today's favorites arrives. The
 * class is a lazily created singleton whose constructor registers both channels, so every post
 * finds its channel already in place.
 */
package app.favorite.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.favorite.data.FavoriteEntityMapper
import app.favorite.provider.AppConstants
import app.favorite.report.CollectDataUtils
import app.favorite.report2.FavoriteReporter
import app.galteria.PrefsBridge
import app.util.AppNameUtils
import app.util.CommonUtils
import app.util.FavoriteLog
import app.util.FavoriteSwitchPrefsUtil
import app.util.PackageUtils
import com.vivo.favorite.DataApplication
import com.vivo.favorite.datapersistence.model.Favorite
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.support.FavoriteSupportApplication
import com.vivo.favorite.support.R
import com.vivo.favorite.support.card.CardManager
import java.util.HashMap

class FavoriteNotifier private constructor() {

    /**
     * Context, manager and channel name are resolved once when the singleton is built and shared
     * by every method below.
     */
    private val context: Context = FavoriteSupportApplication.getInstance().getApplication()
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * This string is both the id and the visible name of the high-importance channel, and the
     * ticker text below Android 8.
     */
    private val channelName: String = context.getString(R.string.favorite_app_name)

    /**
     * Runs after the property initializers above, which matters because createNotificationChannels
     * reads channelName; moving this block above that field would make it read null.
     */
    init {
        createNotificationChannels(context)
    }

    companion object {
        @JvmStatic
        val instance: FavoriteNotifier
            get() = SingletonHolder.Instance

        /**
         * The holder is initialized on the first read of instance, and JVM class initialization
         * guarantees that only one FavoriteNotifier is created even under concurrent first access.
         */
        private object SingletonHolder {
            val Instance = FavoriteNotifier()
        }
    }

    /**
     * 发送收藏通知或离线通知（type 为 34 时为离线通知）
     */
    private fun showNotification(type: Int, params: Map<String, Any>?, id: Int) {
        // Both values are set together: type 34 always gets the offline intent, which is never
        // null, while every other type goes through buildFavoriteIntent, which can return null.
        val intent: Intent?
        val isOffLine: Boolean
        if (type != 34) {
            intent = buildFavoriteIntent(params)
            isOffLine = false
        } else {
            intent = buildOfflineIntent()
            isOffLine = true
        }

        FavoriteLog.info("NotificationHandle", "showNotification intent ")

        // A null intent means params or the favorite was missing or the notification switch is
        // off, so nothing is posted and no channel is touched.
        if (intent == null) {
            FavoriteLog.error("NotificationHandle", "showNotification intent is null")
            return
        }

        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // From Android 12 a PendingIntent must declare its mutability, so these versions add
        // FLAG_IMMUTABLE to the update flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }

        // Every call uses request code 1050790300 with the same package and action, so the system
        // treats them as one PendingIntent and FLAG_UPDATE_CURRENT replaces its extras with those
        // of the latest intent.
        val pendingIntent = PendingIntent.getActivity(context, 1050790300, intent, flags)
        val summaryBundle = Bundle()
        summaryBundle.putInt("vivo.summaryIconRes", R.drawable.notification_new)
        // 10001 使用高重要性渠道，其余使用默认渠道
        val builder = if (id == 10001) {
            NotificationCompat.Builder(context, channelName)
        } else {
            NotificationCompat.Builder(context, "favorite_notification")
        }
            .setSmallIcon(R.drawable.jovicollect)
            .setExtras(summaryBundle)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // Below Android 8 there are no channels, so importance-related settings go on the builder
        // itself, and this icon overrides the one set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSmallIcon(R.drawable.vivo_favorite_notification)
            builder.setTicker(channelName)
            builder.setDefaults(4)
            builder.setPriority(0x1)
        }

        // The offline path posts under tag "favorite" and id 1050790300, the same pair that
        // notifyFavorite uses for non-music favorites, so each of these notifications replaces the
        // previous one.
        if (isOffLine) {
            FavoriteLog.debug("NotificationHandle", "showNotification offLine")
            builder.setContentTitle(context.getString(R.string.favorite_offline_tip_title))
            builder.setContentText(context.getString(R.string.favorite_offline_tip_content))

            val notification = builder.build()
            notificationManager.notify("favorite", 1050790300, notification)
        } else {
            notifyFavorite(params, builder, 1050790300)
        }
    }

    /**
     * Returns null when params or the favorite is missing or the user switched notifications off.
     * Otherwise it builds an intent for the app's own main activity that carries the favorite as
     * an entity in a bundle.
     */
    private fun buildFavoriteIntent(paramsMap: Map<String, Any>?): Intent? {
        if (null == paramsMap) {
            FavoriteLog.error("NotificationHandle", "favoriteNotificationBuilder params is null")
            return null
        }

        if (!FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus()) {
            FavoriteLog.error("NotificationHandle", "favoriteNotificationBuilder: notification switch is closed")
            return null
        }

        val favorite = paramsMap["favorite"] as Favorite?
        val isSpeakFavorite = paramsMap["isSpeakFavorite"] as Boolean

        if (null == favorite) {
            FavoriteLog.error("NotificationHandle", "favoriteNotificationBuilder: favorite is null")
            return null
        }

        val intent = Intent()
        val bundle = Bundle()

        intent.setPackage(context.packageName)
        // NEW_TASK lets the activity start from outside an activity context. CLEAR_TOP reuses an
        // existing instance by finishing any activities stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "com.vivo.favorite.ui.FavoriteMainActivity"
        intent.putExtra("source", "not_jup")
        intent.putExtra("not_jump", true)
        bundle.putParcelable("favorite", FavoriteEntityMapper.toFavoriteEntity(favorite))
        bundle.classLoader = FavoriteEntity::class.java.classLoader
        intent.putExtra("favorite_bundle", bundle)
        // Favorites with classification 5 or 6 carry no isSpeakFavorite extra at all, so the
        // receiver sees it as absent rather than false.
        if (favorite.classification != 5
            && favorite.classification != 6) {
            intent.putExtra("isSpeakFavorite", isSpeakFavorite)
        }

        FavoriteLog.debug("NotificationHandle", "favoriteNotificationBuilder createTime:" + favorite.createTime)

        // Reported as soon as the intent is built, before notifyFavorite runs. The report still
        // happens if the later count lookup fails and nothing is shown.
        FavoriteReporter.reportNotification(favorite, isSpeakFavorite)
        return intent
    }

    /**
     * 获取跳转去Jovi的通知栏字段
     */
    private fun getGoToJoviHomeLabel(): String {
        // An assistant package with version code 70000 or above gets one of two strings depending
        // on whether the favorite card exists; a lower code, such as 69999, gets the older single
        // string.
        val destination: String
        if (PackageUtils.getVersionCode(context, AppConstants.AppPackages.assistantPackage) >= 70000) {
            destination = if (CommonUtils.isFavoriteCardExist(context)) {
                context.getString(R.string.go_to_jovi_home_2)
            } else {
                context.getString(R.string.go_to_jovi_home_1)
            }
        } else {
            destination = context.getString(R.string.go_to_jovi_home)
        }

        return destination
    }

    /**
     * Both channels are silent. Android keeps a channel's importance and sound as they were first
     * created, so changing these arguments does not affect devices that already have the channels.
     */
    private fun createNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelLow = NotificationChannel("favorite_notification", "favorite_notification", NotificationManager.IMPORTANCE_DEFAULT)
            channelLow.setSound(null, null)
            manager.createNotificationChannel(channelLow)

            val highChannel = NotificationChannel(channelName,
                    channelName, NotificationManager.IMPORTANCE_HIGH)
            highChannel.setSound(null, null)
            manager.createNotificationChannel(highChannel)
        }
    }

    /**
     * Splits on the favorite's package: music favorites with non-empty extras that are not the
     * literal "null" get music wording, all others get counted "synced" or "added" wording.
     * Nothing is posted if params or the favorite is null.
     */
    private fun notifyFavorite(params: Map<String, Any>?, builder: NotificationCompat.Builder, notificationId: Int) {
        if (null == params) {
            FavoriteLog.error("NotificationHandle", "show favorite notification params in null!")
            return
        }
        val favorite = params["favorite"] as Favorite? ?: run {
            FavoriteLog.error("NotificationHandle", "notifyNotification: favorite is null")
            return
        }
        if (TextUtils.equals("com.android.bbkmusic", favorite.packageName)
            && !TextUtils.isEmpty(favorite.extras) && "null" != favorite.extras) {
            // The flag starts false. The first qualifying music favorite shows the one-time text
            // and sets the flag, so later ones take this branch and wait for today's music count
            // before posting.
            if (PrefsBridge.getInstance().getBoolean2("is_first_show_music_notification", false)) {
                val app = DataApplication.getInstance()
                // The builder is filled in and posted inside the callback, possibly after this
                // method has returned. On error the exception is only logged and no notification
                // appears.
                app.rxFavorite.todayMusicNumber
                    .subscribe({ number ->
                        val content = String.format(context.getString(R.string.music_notification_title_normal), favorite.packageLabel,
                                number, AppNameUtils.getAppName())
                        builder.setContentTitle(content)
                        builder.setContentText(getGoToJoviHomeLabel())
                        val notification = builder.build()
                        // A fixed tag and id mean each music notification replaces the previous
                        // one instead of stacking.
                        notificationManager.notify("favorite_music", -1425639998, notification)
                        PrefsBridge.getInstance().putBoolean2("is_first_notification", false)
                    }, { e: Throwable ->
                        FavoriteLog.exception("NotificationHandle", "getTodayMusicNumber", e)
                    })
            } else {
                val content = String.format(context.getString(R.string.music_notification_title_once),
                        favorite.packageLabel, context.getString(R.string.favorite_app_name))
                builder.setContentTitle(content)
                builder.setContentText(getGoToJoviHomeLabel())
                val notification = builder.build()
                notificationManager.notify("favorite_music", -1425639998, notification)

                PrefsBridge.getInstance().putBoolean2("is_first_show_music_notification", true)
                PrefsBridge.getInstance().putBoolean2("is_first_notification", true)
            }
        } else {
            // isAppInside chooses "synced" wording over "added" wording; both then pick plural or
            // singular forms from the count.
            val isAppInside = params["isAppInside"] as Boolean
            FavoriteLog.debug("NotificationHandle", "notifyNotification favorite isAppInside $isAppInside")

            val app = DataApplication.getInstance()
            app.rxFavorite.todayFavoriteNumber.subscribe({ number: Long ->
                FavoriteLog.debug("NotificationHandle", "getTodayFavoriteNumber number $number")
                val content: String
                if (isAppInside) {
                    // Only counts above 1 use the plural string, so 0 and 1 both take the singular
                    // form; a count of 3, for example, formats the plural string with 3.
                    content = if (number > 1) {
                        String.format(context.getString(R.string.already_synced_to_favorites_plurals), number)
                    } else {
                        String.format(context.getString(R.string.already_synced_to_favorites), number)
                    }
                    builder.setContentTitle(content)
                } else {
                    content = if (number > 1) {
                        String.format(context.getString(R.string.already_added_to_favorites_plurals), number)
                    } else {
                        String.format(context.getString(R.string.already_added_to_favorites), number)
                    }
                    builder.setContentTitle(content)
                }

                builder.setContentText(getGoToJoviHomeLabel())
                val notification = builder.build()
                // notificationId comes from showNotification as 1050790300, the same id the
                // offline notification uses under this tag.
                notificationManager.notify("favorite", notificationId, notification)
            }, { e: Throwable ->
                FavoriteLog.exception("NotificationHandle", "getTodayFavoriteNumber", e)
            })
        }
    }

    /**
     * 构建收藏离线通知的跳转 Intent
     */
    private fun buildOfflineIntent(): Intent {
        // This intent is never null, and every call sends a trace report whose "notice" value is
        // the update_success string.
        val intent = Intent()
        intent.setPackage(context.packageName)
        intent.action = "com.vivo.favorite.ui.FavoriteMainActivity"
        intent.putExtra("offline_notification", true)
        intent.putExtra("source", "not_jup")

        val reportParams = HashMap<String, String>()
        val contentResId = context.getString(R.string.update_success)
        reportParams.put("notice", contentResId)
        CollectDataUtils.reportTraceDelayEventChecked("001|003|89|059", reportParams)
        FavoriteLog.debug("NotificationHandle", "showFavoriteOfflineNotification offline notification")
        return intent
    }

    /**
     * Id 10001 selects the high-importance channel and 10002 the default one. With null params or
     * no favorite it still picks 10001, so type 34 posts an offline tip on the high channel while
     * other types post nothing.
     */
    fun handleFavoriteNotification(type: Int, params: Map<String, Any>?) {
        if (null == params) {
            showNotification(type, params, 10001)

            return
        }

        val favorite = params["favorite"] as Favorite? ?: run {
            showNotification(type, params, 10001)
            return
        }

        // Reads the same flag that notifyFavorite later sets, so the order matters. The first
        // music favorite sees false and goes to the high channel with the one-time text, and later
        // ones see true and go to the default channel.
        if (TextUtils.equals(favorite.packageName, "com.android.bbkmusic")
            && !TextUtils.isEmpty(favorite.extras) && "null" != favorite.extras) {
            if (PrefsBridge.getInstance().getBoolean2("is_first_show_music_notification", false)) {
                showNotification(type, params, 10002)
            } else {
                showNotification(type, params, 10001)
            }
            return
        }

        // Only types 0, 1 and 2 can trigger the card offer; any other type goes straight to the
        // high channel.
        if (favorite.type == 1
            || favorite.type == 0
            || favorite.type == 2) {
            if (PrefsBridge.getInstance().getBoolean2("is_show_hiboard_card", false)) {
                showNotification(type, params, 10001)
            } else {
                var cardSupported = CommonUtils.isFavoriteCardSupported(context)
                val cardExist = CommonUtils.isFavoriteCardExist(context)
                FavoriteLog.debug("NotificationHandle", "hiboard card support $cardSupported , exist : $cardExist")
                // The offer runs only when the card is supported but not yet present. It posts on
                // the default channel, shows the card for the favorite's classification and
                // reports the event.
                if (cardSupported && !cardExist) {
                    showNotification(type, params, 10002)
                    CardManager.getInstance().showCard(favorite.classification)

                    // Setting the flag makes the offer a one-time event: later favorites of types
                    // 0–2 skip the support checks and use the high channel.
                    PrefsBridge.getInstance().putBoolean2("is_show_hiboard_card", true)
                    val reportParam = HashMap<String, String>()
                    reportParam.put("page", "nb")
                    reportParam.put("ttl", "nb_nt")
                    CollectDataUtils.reportTraceDelayEvent("034|000|02|059", reportParam)
                } else {
                    showNotification(type, params, 10001)
                }
            }
        } else {
            showNotification(type, params, 10001)
        }
    }
}
