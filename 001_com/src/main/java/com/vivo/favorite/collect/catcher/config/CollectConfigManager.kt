/*
 * Keeps several greenDAO rule tables in step with versioned JSON configs and answers lookups
 * against them. On first use of the singleton, the init block reads six bundled asset files and
 * hands each to its loader. Each loader compares the top-level version with its own stored version
 * property. When the incoming version is higher, or the debug property forces it, the loader
 * deletes the whole table, inserts fresh rows and records the version. Lookups use exact
 * component-name counts for image, file and page-content pages, and a LIKE query narrowed by exact
 * comma-split matching for package, domain and activity keys; the HTML loader also fills the
 * in-memory user agent list that matchHtmlConfig uses.
 */
package com.vivo.favorite.collect.catcher.config

import android.content.ComponentName
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.AppContext
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.vivo.favorite.base.utils.CollectionUtils
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.JsonUtils2
import com.vivo.favorite.base.utils.PackageUtils
import com.vivo.favorite.base.utils.SystemPropertiesUtils
import com.vivo.favorite.collect.catcher.bean.BaseConfigBean
import com.vivo.favorite.collect.catcher.bean.file.FileActivityJson
import com.vivo.favorite.collect.catcher.bean.file.FileConfigDbBean
import com.vivo.favorite.collect.catcher.bean.file.FileConfigRuleInfo
import com.vivo.favorite.collect.catcher.bean.html.ActivityInfoConfig
import com.vivo.favorite.collect.catcher.bean.html.ArticleParseIndex
import com.vivo.favorite.collect.catcher.bean.html.ConfigActivityBean
import com.vivo.favorite.collect.catcher.bean.html.ConfigHtmlArticleDbBean
import com.vivo.favorite.collect.catcher.bean.html.ConfigHtmlBean
import com.vivo.favorite.collect.catcher.bean.html.HtmlArticleParseBean
import com.vivo.favorite.collect.catcher.bean.html.HtmlArticleParseJson
import com.vivo.favorite.collect.catcher.bean.html.HtmlParseConfig
import com.vivo.favorite.collect.catcher.bean.image.ImageActivityJson
import com.vivo.favorite.collect.catcher.bean.image.ImageConfigDbBean
import com.vivo.favorite.collect.catcher.bean.page.PageContentDbBean
import com.vivo.favorite.collect.catcher.bean.page.PageContentJson
import com.vivo.favorite.collect.catcher.html.process.HtmlCollectTaskInfo
import com.vivo.favorite.collect.db.greendao.gen.ConfigActivityBeanDao
import com.vivo.favorite.collect.db.greendao.gen.ConfigHtmlArticleDbBeanDao
import com.vivo.favorite.collect.db.greendao.gen.ConfigHtmlBeanDao
import com.vivo.favorite.collect.db.greendao.gen.DaoMaster
import com.vivo.favorite.collect.db.greendao.gen.DaoSession
import com.vivo.favorite.collect.db.greendao.gen.FileConfigDbBeanDao
import com.vivo.favorite.collect.db.greendao.gen.ImageConfigDbBeanDao
import com.vivo.favorite.collect.db.greendao.gen.PageContentDbBeanDao
import com.vivo.favorite.collect.utils.CatcherLogUtils
import com.vivo.favorite.common.db.greendao.GreenDaoOpenHelper
import com.vivo.favorite.common.utils.DaoUtils
import java.net.URI

/**
 * Reachable only through getInstance, so the init block runs once and every caller shares the same
 * stored versions and user agent list.
 */
class CollectConfigManager private constructor() {

    /**
     * True only when the system property reads exactly "1" (default "0"). When true, every version
     * check passes, so each config is reloaded and its table rewritten on every call, even when
     * the version is unchanged.
     */
    val configDebug = "1" == SystemPropertiesUtils.get("debug.favorite.collect.assert_config", "0")

    /**
     * Set only by initUserAgentList, and only to a non-empty parsed list. It stays null until the
     * HTML config path runs, and matchHtmlConfig reads it to fill a missing agentString.
     */
    private var userAgentList: List<String>? = null

    /**
     * Each config kind keeps its own last-applied version, default 0, so a config with version 1
     * or higher is applied the first time. A loader compares the incoming version against its
     * property and writes the new value back after applying it.
     */
    internal var activityConfigVersionSp by SpDelegates(ACTIVITY_CONFIG_VERSION_KEY, 0L)
    internal var htmlConfigVersionSp by SpDelegates(HTML_CONFIG_VERSION_KEY, 0L)
    internal var imgActivityCfgVer by SpDelegates(IMAGE_ACTIVITY_CONFIG_KEY, 0L)
    internal var fileActivityCfgVer by SpDelegates(FILE_ACTIVITY_CONFIG_KEY, 0L)
    internal var htmlArticleCfgVer by SpDelegates(HTML_ARTICLE_CONFIG_VERSION_KEY, 0L)
    internal var fileFillFormCfgVer by SpDelegates(FILE_FILL_FORM_CONFIG_KEY, 0L)
    internal var pageContentCfgVer by SpDelegates(FILE_PAGE_CONTENT_NAME_KEY, 0L)
    /**
     * Holds the raw JSON array text of user agents from the last applied HTML config, so the list
     * can be rebuilt in memory when the HTML version has not changed.
     */
    private var htmlConfigUserAgentSp by SpDelegates(HTML_CONFIG_USER_AGENT_KEY, "")

    companion object {
        // Asset base names; getAssetsJsonConfig turns, for example, parse_html_config into
        // config/parse_html_config.json.
        const val ACTIVITY_URL_CONFIG_FILE_NAME = "parse_activity_config"
        const val HTML_DETAIL_CONFIG_FILE_NAME = "parse_html_config"
        const val IMAGE_ACTIVITY_CONFIG_FILE_NAME = "parse_image_activity_config"
        const val FILE_ACTIVITY_CONFIG_FILE_NAME = "parse_file_activity_config"
        const val HTML_ARTICLE_CONFIG_FILE_NAME = "parse_html_article_config"
        const val PAGE_CONTENT_CONFIG_NAME = "parse_page_content_config"
        const val FILE_FILL_FORM_NAME = "parse_fillform_config"

        private const val HTML_CONFIG_VERSION_KEY = "html_config_version" // html配置的版本号
        private const val HTML_CONFIG_USER_AGENT_KEY = "html_config_user_agent" // 保存的用户代理列表

        // 不同配置的版本号分开维护
        private const val ACTIVITY_CONFIG_VERSION_KEY = "activity_config_version"
        private const val HTML_ARTICLE_CONFIG_VERSION_KEY = "html_article_config_version" // html文章类页面配置版本号
        private const val IMAGE_ACTIVITY_CONFIG_KEY = "image_config_version" // 图片收录页面配置版本号
        private const val FILE_ACTIVITY_CONFIG_KEY = "file_config_version" // 文档收录页面配置版本号
        private const val FILE_FILL_FORM_CONFIG_KEY = "fill_form_config_version"
        private const val FILE_PAGE_CONTENT_NAME_KEY = "page_content_config_version"

        // Volatile pairs with the synchronized block in getInstance, so a thread that skips the
        // lock still sees a fully built instance.
        @Volatile
        private var instance: CollectConfigManager? = null

        @WorkerThread
        fun getInstance(): CollectConfigManager {

            // Double-checked locking: the unlocked read avoids the lock once the instance exists.
            // The second check inside the lock stops two threads that both saw null from each
            // running the init block.
            return instance ?: synchronized(this) {
                instance ?: CollectConfigManager().also { instance = it }
            }
        }

        private const val TAG = "CollectConfigManager"
    }

    /**
     * Runs on the thread that first calls getInstance, so the asset reads and any table rewrites
     * happen there. Each loader touches only its own table and version, and a loader that finds no
     * newer version leaves its table as it was.
     */
    init {
        // 初始化数据库
        initActivityConfigDatabase(getAssetsJsonConfig(ACTIVITY_URL_CONFIG_FILE_NAME))
        initHtmlConfigDatabase(getAssetsJsonConfig(HTML_DETAIL_CONFIG_FILE_NAME))
        checkImageConfigUpdate(getAssetsJsonConfig(IMAGE_ACTIVITY_CONFIG_FILE_NAME))
        checkFileConfigUpdate(getAssetsJsonConfig(FILE_ACTIVITY_CONFIG_FILE_NAME))
        checkHtmlArticleConfigUpdate(getAssetsJsonConfig(HTML_ARTICLE_CONFIG_FILE_NAME))
        checkPageContentConfigUpdate(getAssetsJsonConfig(PAGE_CONTENT_CONFIG_NAME))
    }

    @WorkerThread
    internal fun checkFileConfigUpdate(content: String?) {
        // checkNewFileConfig returns null when the version is not newer and debug is off, so the
        // whole block is skipped and the existing table is kept.
        checkNewFileConfig(content)?.apply {
            val fileConfigList = fileConfigList
            // Because apply is inline, this return leaves the whole function. An empty list keeps
            // both the old rows and the old version.
            if (CollectionUtils.isEmpty(fileConfigList)) {
                return
            }
            val mFileConfigDbBeanDao = (GreenDaoOpenHelper.get()
                .getDaoSession(DaoMaster::class.java) as DaoSession).fileConfigDbBeanDao
            // The table is cleared before inserting so rows from the previous config never mix
            // with the new ones. Entries skipped below are simply absent afterwards.
            DaoUtils.deleteAll(mFileConfigDbBeanDao)
            val fileConfigSize = fileConfigList.size
            for (i in 0 until fileConfigSize) {
                val infoBean = fileConfigList[i]
                // Entries without a package name or activities are skipped instead of failing the
                // whole update.
                if (infoBean == null || TextUtils.isEmpty(infoBean.packageName) || CollectionUtils.isEmpty(
                        infoBean.activities
                    )
                ) {
                    continue
                }
                val activityCount = infoBean.activities.size
                for (j in 0 until activityCount) {
                    // createRelative appends a class that starts with a dot to the package, and
                    // the short flattened form is what isDocActivity and matchFileConfig compare
                    // against. For example, package com.a with .Main is stored as com.a/.Main.
                    val componentName = ComponentName.createRelative(
                        infoBean.packageName,
                        infoBean.activities[j]
                    ).flattenToShortString()
                    val dbBean = FileConfigDbBean()
                    dbBean.componentName = componentName
                    // The same rules JSON is stored on every row of a package, so matchFileConfig
                    // can answer from whichever row it finds first.
                    dbBean.rules = JsonUtils2.toJson(infoBean.rules)
                    DaoUtils.insert(mFileConfigDbBeanDao, dbBean)
                }
            }
            // Recorded only after the loop, so the version advances only when the list was
            // non-empty.
            fileActivityCfgVer = version
        }
    }

    @WorkerThread
    internal fun checkHtmlArticleConfigUpdate(content: String?) {
        // Needs both a newer version and a non-null configs list; a null list leaves the table and
        // the version alone.
        checkNewHtmlArticleConfig(content)?.apply {
            configs?.apply {
                if (isEmpty()) {
                    // return@apply leaves only the inner block, so an empty list also skips the
                    // version write below.
                    return@apply
                }
                val configHtmlArticleDbBeanDao = (GreenDaoOpenHelper.get().getDaoSession(DaoMaster::class.java) as DaoSession).configHtmlArticleDbBeanDao
                DaoUtils.deleteAll(configHtmlArticleDbBeanDao)
                for (it in this) {
                    // Rows need a non-blank configKey because getHtmlArticleParseBeanFromDb
                    // searches only that column.
                    if (it?.configKey.isNullOrBlank()) {
                        continue
                    }
                    val dbBean = ConfigHtmlArticleDbBean()
                    dbBean.configKey = it?.configKey
                    // filters and contains are stored as JSON text and turned back into
                    // ArticleParseIndex lists on lookup.
                    dbBean.filters = JsonUtils2.toJson(it?.filters)
                    dbBean.contains = JsonUtils2.toJson(it?.contains)
                    DaoUtils.insert(configHtmlArticleDbBeanDao, dbBean)
                }
                htmlArticleCfgVer = version
            }
        }
    }

    @WorkerThread
    internal fun checkImageConfigUpdate(content: String?) {
        // Same steps as checkFileConfigUpdate, but each row holds only the component name, which
        // is all isPicActivity checks.
        checkNewImageConfig(content)?.apply {
            val packageInfoList = packageList
            if (CollectionUtils.isEmpty(packageInfoList)) {
                return
            }
            val mImageConfigDbBeanDao = (GreenDaoOpenHelper.get()
                .getDaoSession(DaoMaster::class.java) as DaoSession).imageConfigDbBeanDao
            DaoUtils.deleteAll(mImageConfigDbBeanDao)
            val pkgSize = packageInfoList.size
            for (i in 0 until pkgSize) {
                val infoBean = packageInfoList[i]
                if (infoBean == null || TextUtils.isEmpty(infoBean.packageName) || CollectionUtils.isEmpty(
                        infoBean.activities
                    )
                ) {
                    continue
                }
                val activityCount = infoBean.activities.size
                for (j in 0 until activityCount) {
                    val componentName = ComponentName.createRelative(
                        infoBean.packageName,
                        infoBean.activities[j]
                    ).flattenToShortString()
                    val dbBean = ImageConfigDbBean()
                    dbBean.componentName = componentName
                    DaoUtils.insert(mImageConfigDbBeanDao, dbBean)
                }
            }
            imgActivityCfgVer = version
        }
    }

    @WorkerThread
    internal fun checkPageContentConfigUpdate(content: String?) {
        CatcherLogUtils.logWarning(TAG, "checkPageContentConfigUpdate(): content = $content")
        // Same steps again; rows hold only the component name, and isPageContent tests for an
        // exact match on it.
        checkPageContentConfig(content)?.apply {
            val packageInfoList = packageList
            if (CollectionUtils.isEmpty(packageInfoList)) {
                return
            }
            val pageContentDbBeanDao = (GreenDaoOpenHelper.get().getDaoSession(DaoMaster::class.java) as DaoSession).pageContentDbBeanDao
            DaoUtils.deleteAll(pageContentDbBeanDao)
            val pkgSize = packageInfoList.size
            for (i in 0 until pkgSize) {
                val infoBean = packageInfoList[i]
                if (infoBean == null || TextUtils.isEmpty(infoBean.packageName) || CollectionUtils.isEmpty(
                        infoBean.activities
                    )
                ) {
                    continue
                }
                val activityCount = infoBean.activities.size
                for (j in 0 until activityCount) {
                    val componentName = ComponentName.createRelative(
                        infoBean.packageName,
                        infoBean.activities[j]
                    ).flattenToShortString()
                    val dbBean = PageContentDbBean()
                    dbBean.componentName = componentName
                    DaoUtils.insert(pageContentDbBeanDao, dbBean)
                }
            }
            pageContentCfgVer = version
        }
    }

    /**
     * 检查是否存在用于检验的新图片配置
     */
    private fun checkNewImageConfig(newConfig: String?): ImageActivityJson? {
        // The first pass reads only the version through BaseConfigBean. The full ImageActivityJson
        // is parsed only when the config will actually be used.
        val baseImageConfig = JsonUtils2.fromJson(newConfig, BaseConfigBean::class.java)
        val spVersion = imgActivityCfgVer
        // The comparison is strictly greater, so an equal version is ignored. With stored 3,
        // version 4 is used and version 3 is not, unless configDebug is on. A parse that yields no
        // bean counts as usable only under configDebug.
        val useNewConfig = (baseImageConfig != null && baseImageConfig.version > imgActivityCfgVer) || configDebug
        CatcherLogUtils.logWarning(
            TAG,
            "checkNewImageConfig(): configVersion = " + baseImageConfig?.version
                    + ", spVersion = " + spVersion + ", configDebug = " + configDebug
        )

        return if (useNewConfig) JsonUtils2.fromJson(newConfig, ImageActivityJson::class.java) else null
    }

    /**
     * 检查是否存在用于检验的新下载文档链接配置
     */
    private fun checkNewFileConfig(newConfig: String?): FileActivityJson? {
        // Same rule as checkNewImageConfig, compared against fileActivityCfgVer.
        val baseImageConfig = JsonUtils2.fromJson(newConfig, BaseConfigBean::class.java)
        val spVersion = fileActivityCfgVer
        val useNewConfig = (baseImageConfig != null && baseImageConfig.version > fileActivityCfgVer) || configDebug
        CatcherLogUtils.logWarning(
            TAG,
            "checkNewFileConfig(): configVersion = " + baseImageConfig?.version
                    + ", spVersion = " + spVersion + ", configDebug = " + configDebug
        )

        return if (useNewConfig) JsonUtils2.fromJson(newConfig, FileActivityJson::class.java) else null
    }

    /**
     * 检查是否存在用于检验的新html文章配置
     */
    private fun checkNewHtmlArticleConfig(newConfig: String?): HtmlArticleParseJson? {
        // Same rule, compared against htmlArticleCfgVer.
        val baseConfig = JsonUtils2.fromJson(newConfig, BaseConfigBean::class.java)
        val spVersion = htmlArticleCfgVer
        val useNewConfig = (baseConfig != null && baseConfig.version > htmlArticleCfgVer) || configDebug
        CatcherLogUtils.logWarning(
            TAG,
            "checkNewHtmlArticleConfig(): configVersion = " + baseConfig?.version
                    + ", spVersion = " + spVersion + ", configDebug = " + configDebug
        )
        return if (useNewConfig) JsonUtils2.fromJson(newConfig, HtmlArticleParseJson::class.java) else null
    }

    /**
     * 检查是否存在用于检验的新页面内容配置
     */
    private fun checkPageContentConfig(newConfig: String?): PageContentJson? {
        // Same rule, compared against pageContentCfgVer.
        val baseConfig = JsonUtils2.fromJson(newConfig, BaseConfigBean::class.java)
        val spVersion = pageContentCfgVer
        val useNewConfig = (baseConfig != null && baseConfig.version > pageContentCfgVer) || configDebug
        CatcherLogUtils.logWarning(
            TAG,
            "checkPageContentConfig(): configVersion = " + baseConfig?.version
                    + ", spVersion = " + spVersion + ", configDebug = " + configDebug
        )
        return if (useNewConfig) JsonUtils2.fromJson(newConfig, PageContentJson::class.java) else null
    }

    /**
     * The path is built as config/<name>.json under the app assets. The activity and HTML loaders
     * return early on null or blank text; the other four leave that case to their parse step.
     */
    private fun getAssetsJsonConfig(assetsName: String): String? {
        return FileUtils.loadAssetTextAsString(
            AppContext.getContext(),
            "config/$assetsName.json"
        )
    }

    private fun getConfigActivityDao(): ConfigActivityBeanDao {
        return (GreenDaoOpenHelper.get()
            .getDaoSession(DaoMaster::class.java) as DaoSession).configActivityBeanDao
    }

    /**
     * 从数据库中获取对应的html的配置（需要收录的区域html）
     * @param value 目前来自[HtmlCollectTaskInfo]中的activity名称或者存在的域名
     */
    private fun getConfigHtmlBeanFromDb(value: String?): ConfigHtmlBean? {

        // Empty input would turn the pattern into %% and match every row, so it is rejected up
        // front.
        if (value.isNullOrBlank()) return null

        val configKeyProperty = ConfigHtmlBeanDao.Properties.ConfigKey

        // LIKE only narrows the candidates in SQL; the exact check below decides. For example,
        // value b.com finds configKey "a.com, b.com" and equals the trimmed second token, while
        // value com also passes LIKE but equals no token.
        val query = getConfigHtmlDao().queryBuilder()
            .where(configKeyProperty.like("%${value}%"))
            .build()

        val configHtmlBeans = query.list()
        // 过滤数据，configKey中需存在与该值相同的项且htmlIndex非空
        return configHtmlBeans.firstOrNull { configHtmlBean ->
            val configKeySplit = configHtmlBean?.configKey?.split(",")
            // 为空则不匹配
            if (configKeySplit.isNullOrEmpty()) return@firstOrNull false
            val matchedKey = configKeySplit.any { key -> !key.isBlank() && key.trim() == value }

            // A row with a matching key but no htmlIndex is passed over, because matchHtmlConfig
            // parses htmlIndex as the config itself.
            matchedKey && configHtmlBean.htmlIndex != null
        }
    }

    private fun getConfigHtmlDao(): ConfigHtmlBeanDao {
        return (GreenDaoOpenHelper.get()
            .getDaoSession(DaoMaster::class.java) as DaoSession).configHtmlBeanDao
    }

    /**
     * 检测是否存在本地配置
     */
    private fun getHtmlArticleParseBeanFromDb(value: String?, isMatchActivity: Boolean): HtmlArticleParseBean? {

        if (value.isNullOrBlank()) return null

        val mAppDb = (GreenDaoOpenHelper.get().getDaoSession(DaoMaster::class.java) as DaoSession).configHtmlArticleDbBeanDao
        val configKeyProperty = ConfigHtmlArticleDbBeanDao.Properties.ConfigKey

        // Same LIKE-then-exact-token search as getConfigHtmlBeanFromDb, over the article table.
        val query = mAppDb.queryBuilder()
            .where(configKeyProperty.like("%${value}%"))
            .build()

        val articleListBeans = query.list()
        // Unlike getConfigHtmlBeanFromDb, no other column is required here; the first row in query
        // order with an exact token match wins.
        val configActivityBean = articleListBeans.firstOrNull { articleBeanFromDb ->
            val configKeySplit = articleBeanFromDb?.configKey?.split(",")
            // 为空则不匹配
            if (configKeySplit.isNullOrEmpty()) return@firstOrNull false
            configKeySplit.any { key -> !key.isBlank() && key.trim() == value }
        }

        if (configActivityBean != null) {
            CatcherLogUtils.logWarning(
                TAG, "getHtmlArticleParseBeanFromDb(): value = $value" +
                        ", matchActivity = $isMatchActivity" + ", configKey = ${configActivityBean.configKey}" +
                        ", filters = ${configActivityBean.filters}" + ", contains = ${configActivityBean.contains}"
            )
            // filters and contains are turned back from JSON text into lists. isMatchActivity
            // records whether the key matched an activity class name or a domain.
            return HtmlArticleParseBean(
                configActivityBean.configKey,
                JsonUtils2.fromJsonByType(
                    configActivityBean.filters,
                    object : TypeToken<List<ArticleParseIndex>>() {}.type
                ),
                JsonUtils2.fromJsonByType(
                    configActivityBean.contains,
                    object : TypeToken<List<ArticleParseIndex>>() {}.type
                ),
                isMatchActivity
            )
        }
        return null
    }

    private fun getUrlDomain(taskInfo: HtmlCollectTaskInfo): String? {
        var url: URI? = null
        try {
            val origUrl = taskInfo.url
            val replacedUrl = origUrl.replace(" ".toRegex(), "%20")
            url = URI(replacedUrl)
        } catch (e: Exception) {
            // 解析失败时返回null
        }
        // Null when parsing fails or the URI has no host, as with a relative path.
        return url?.host
    }

    /**
     * With a JSON argument, the text is persisted first and then parsed. Without one, the
     * persisted text is parsed, which is how an unchanged HTML version still gets its user agents
     * back into memory.
     */
    private fun initUserAgentList(userAgentJson: String? = null) {
        if (!userAgentJson.isNullOrBlank()) {
            htmlConfigUserAgentSp = userAgentJson
        }

        val userAgentSpJson = if (userAgentJson.isNullOrBlank()) htmlConfigUserAgentSp else userAgentJson
        JsonUtils2.fromJsonByType<List<String>>(userAgentSpJson, object : TypeToken<List<String>>() {}.type)
            ?.apply {
                // An empty or unparsable list leaves userAgentList as it was rather than clearing
                // it.
                if (isNotEmpty()) {
                    userAgentList = this
                }
            }
    }

    /**
     * True only for a non-null entry whose activity text contains the component class name and
     * whose version bounds admit versionCode.
     */
    private fun isActivityConfigMatched(
        configActivityBean: ActivityInfoConfig?,
        versionCode: Long,
        componentName: ComponentName
    ): Boolean {

        if (configActivityBean == null) {
            return false
        }

        // A bound of 0 or below means no bound. For example, with min 100 and max 200, version 150
        // passes both checks, 250 fails the max and 50 fails the min; with max 0, any version
        // passes the max check.
        val isLessThanMaxVersion = !(configActivityBean.maxVersionCode > 0
                && configActivityBean.maxVersionCode < versionCode)

        val isGreaterThanMinVersion = !(configActivityBean.minVersionCode > 0
                && configActivityBean.minVersionCode > versionCode)


        // activity名非空判断
        val activityStr = configActivityBean.activity
        // className is checked as a substring of activity, so one entry can name several classes
        // in a single string. A blank activity never matches.
        return if (activityStr.isNullOrBlank()) {
            false
        } else activityStr.contains(componentName.className) && isLessThanMaxVersion && isGreaterThanMinVersion
    }

    /**
     * Parses the activity config by hand with JsonParser instead of a bean class, keeping the
     * index fields as raw JSON text.
     */
    internal fun initActivityConfigDatabase(activityConfigJson: String?) {
        if (activityConfigJson.isNullOrBlank()) {
            return
        }
        try {
            // 解析版本号
            val topEle = JsonParser.parseString(activityConfigJson)
            if (topEle == null) {
                return
            }
            // A missing or non-numeric version throws here and is caught by the outer handler,
            // leaving both the table and the version unchanged.
            val version = topEle.asJsonObject.get("version").asLong

            val spVersion = activityConfigVersionSp
            CatcherLogUtils.logWarning(
                TAG, "initActivityConfigDatabase(): config version = $version" +
                        ", sp version = $spVersion" + ", configDebug = $configDebug"
            )
            // 判断版本号
            if (version <= spVersion && !configDebug) {
                return
            }
            // The version is written before configs is read, so a document with no configs array
            // still advances the stored version and leaves the table as it was.
            activityConfigVersionSp = version

            val configArray = topEle.asJsonObject.getAsJsonArray("configs")
            if (configArray == null) {
                return
            }
            // 使用工具类替换删除语句
            DaoUtils.deleteAll(getConfigActivityDao())

            for (entry in configArray) {
                if (entry == null || !entry.isJsonObject) continue

                // The per-entry try lets one bad entry be logged and skipped while the remaining
                // entries are still inserted.
                try {
                    val jsonObject = entry.asJsonObject
                    val bean = ConfigActivityBean()

                    // 检查包名字段
                    if (!jsonObject.has("packageName")) continue
                    // packageName may hold several comma-separated names, which
                    // getConfigActivityBeanFromDb splits when matching.
                    bean.packageName = jsonObject.get("packageName").asString

                    // 设置url索引
                    if (jsonObject.has("urlIndex")) {
                        // toString keeps the element as JSON text, so an array stays an array
                        // string. matchActivityConfig later parses that string into
                        // ActivityInfoConfig items.
                        bean.urlIndex = jsonObject.get("urlIndex").toString()
                    }

                    // 设置标题索引
                    if (jsonObject.has("titleIndex")) {
                        bean.titleIndex = jsonObject.get("titleIndex").toString()
                    }

                    // 设置艺术家索引
                    if (jsonObject.has("artistIndex")) {
                        bean.artistIndex = jsonObject.get("artistIndex").toString()
                    }

                    // 设置图片索引
                    if (jsonObject.has("imageIndex")) {
                        bean.imageIndex = jsonObject.get("imageIndex").toString()
                    }

                    // 设置dp索引
                    if (jsonObject.has("dpIndex")) {
                        bean.dpIndex = jsonObject.get("dpIndex").toString()
                    }

                    // 插入数据库
                    DaoUtils.insert(getConfigActivityDao(), bean)

                } catch (entryEx: Exception) {
                    CatcherLogUtils.logError(TAG, "initActivityConfigDatabase(): 1", entryEx)
                }
            }
        } catch (e: Exception) {
            CatcherLogUtils.logError(TAG, "initActivityConfigDatabase(): ", e)
        }
    }

    /**
     * Same flow as initActivityConfigDatabase, plus loading the user agent list.
     */
    internal fun initHtmlConfigDatabase(htmlConfigJson: String?) {
        if (htmlConfigJson.isNullOrBlank()) {
            return
        }
        try {
            val topEle = JsonParser.parseString(htmlConfigJson) ?: return
            val version = topEle.asJsonObject.get("version").asLong
            val spVersion = htmlConfigVersionSp
            CatcherLogUtils.logWarning(
                TAG, "initHtmlConfigDatabase(): config version = $version" +
                        ", sp version = $spVersion" + ", configDebug = $configDebug"
            )
            // userAgentList lives only in memory, so on an unchanged version the stored user agent
            // text is parsed again.
            if (version <= spVersion && !configDebug) {
                // 版本未更新时从本地保存的数据加载用户代理列表
                initUserAgentList()
                return
            }
            // As in the activity loader, the version is written before configs is read.
            htmlConfigVersionSp = version

            try {
                // A missing key or a non-array value is only logged, and the rest of the config
                // still loads. userAgentList then keeps whatever it held, which is null on a fresh
                // start.
                val userAgentJson = topEle.asJsonObject.get("userAgentList").asJsonArray.toString()
                initUserAgentList(userAgentJson)
            } catch (e: Exception) {
                CatcherLogUtils.logDebug(TAG, "initHtmlConfigDatabase(): parse userAgentJson error: $e")
            }

            val configArray = topEle.asJsonObject.getAsJsonArray("configs")
                ?: return
            DaoUtils.deleteAll(getConfigHtmlDao())
            for (entry in configArray) {
                if (entry == null || !entry.isJsonObject) continue
                // A failing entry is dropped without a log and the loop continues.
                try {
                    val bean = ConfigHtmlBean()
                    val configJson = entry.asJsonObject

                    // 检查 configKey 字段是否存在
                    if (!configJson.has("configKey")) {
                        continue
                    }
                    bean.configKey = configJson.get("configKey").asString

                    // 设置 htmlIndex 字段
                    if (configJson.has("htmlIndex")) {
                        // Kept as JSON text and parsed as HtmlParseConfig in matchHtmlConfig. Rows
                        // without it are stored but never match.
                        bean.htmlIndex = configJson.get("htmlIndex").toString()
                    }

                    // 插入数据库
                    DaoUtils.insert(getConfigHtmlDao(), bean)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            CatcherLogUtils.logError(TAG, "initHtmlConfigDatabase(): ", e)
        }
    }

    /**
     * Exact match on the short flattened name written by checkFileConfigUpdate; count() answers
     * without loading any rows.
     */
    fun isDocActivity(cmpName: ComponentName?): Boolean {
        if (cmpName == null) return false
        val mAppDb = (GreenDaoOpenHelper.get()
            .getDaoSession(DaoMaster::class.java) as DaoSession).fileConfigDbBeanDao

        return mAppDb.queryBuilder()
            .where(FileConfigDbBeanDao.Properties.ComponentName.eq(cmpName.flattenToShortString()))
            .count() > 0
    }

    /**
     * Exact match against rows written by checkPageContentConfigUpdate.
     */
    fun isPageContent(cmpName: ComponentName): Boolean {
        val mAppDb = (GreenDaoOpenHelper.get()
            .getDaoSession(DaoMaster::class.java) as DaoSession).pageContentDbBeanDao

        return mAppDb.queryBuilder()
            .where(PageContentDbBeanDao.Properties.ComponentName.eq(cmpName.flattenToShortString()))
            .count() > 0
    }

    /**
     * Exact match against rows written by checkImageConfigUpdate.
     */
    fun isPicActivity(cmpName: ComponentName): Boolean {
        val mAppDb = (GreenDaoOpenHelper.get()
            .getDaoSession(DaoMaster::class.java) as DaoSession).imageConfigDbBeanDao

        return mAppDb.queryBuilder()
            .where(ImageConfigDbBeanDao.Properties.ComponentName.eq(cmpName.flattenToShortString()))
            .count() > 0
    }

    /**
     * 是否存在匹配该页面的url收录配置
     */
    fun isUrlConfigActivity(cmpName: ComponentName?): Boolean {
        if (cmpName == null) {
            return false
        }
        // Compares against the installed app version code; true when any entry of the package
        // matches this class and admits that version.
        val config = matchActivityConfig(cmpName)
        return config?.activity != null
    }

    /**
     * 获取组件对应的文件下载配置规则
     */
    fun matchFileConfig(cmpName: ComponentName?): FileConfigRuleInfo? {
        val mFileConfigDb = (GreenDaoOpenHelper.get()
            .getDaoSession(DaoMaster::class.java) as DaoSession).fileConfigDbBeanDao

        // Rows are looked up by the exact short flattened name that checkFileConfigUpdate wrote.
        val list = mFileConfigDb.queryBuilder()
            .where(FileConfigDbBeanDao.Properties.ComponentName.eq(cmpName?.flattenToShortString()))
            .list()

        // Of the exact matches, the first with a non-blank name and stored rules is used. Rows of
        // one package carry identical rules by construction.
        val configBeanFromDb = list.firstOrNull { configBeanFromDb ->
            configBeanFromDb.componentName.isNotBlank() && configBeanFromDb.rules != null
        }

        CatcherLogUtils.logWarning(
            TAG, "matchFileConfig(): componentName = " + configBeanFromDb?.componentName
                    + ", rules = " + configBeanFromDb?.rules
        )
        // The stored rules JSON is read back as a single FileConfigRuleInfo.
        return JsonUtils2.fromJsonByType(
            configBeanFromDb?.rules,
            object : TypeToken<FileConfigRuleInfo>() {}.type
        )
    }

    /**
     * Article config tries the activity class first and the URL host second, the opposite order
     * from matchHtmlConfig.
     */
    fun matchHtmlArticleConfig(taskInfo: HtmlCollectTaskInfo): HtmlArticleParseBean? {
        // （1）优先通过当前页面的activity去匹配配置
        val activityPageInfo = taskInfo.componentName
        var articleParseBean: HtmlArticleParseBean? = null

        activityPageInfo.className?.apply {
            if (isBlank()) {
                return@apply
            }

            articleParseBean = getHtmlArticleParseBeanFromDb(
                value = activityPageInfo.className, isMatchActivity = true
            )
        }

        if (articleParseBean != null) {
            return articleParseBean
        }

        // （2）通过域名匹配配置
        val activityDomain = getUrlDomain(taskInfo)
        // getHtmlArticleParseBeanFromDb returns null for a null or blank host, so a URL that fails
        // to parse ends with null here.
        articleParseBean = getHtmlArticleParseBeanFromDb(activityDomain, false)

        return articleParseBean
    }

    /**
     * 从本地数据库匹配html解析配置
     */
    fun matchHtmlConfig(taskInfo: HtmlCollectTaskInfo): HtmlParseConfig? {
        // The domain is tried first and the class name second. A domain row without htmlIndex
        // counts as no hit, so the class name is then tried.
        val activityPageInfo = taskInfo.componentName
        var activityConfigBean: ConfigHtmlBean? = null
        val activityDomain = getUrlDomain(taskInfo)

        // （1）优先通过当前页面的域名去获取配置
        if (!activityDomain.isNullOrBlank()) {
            activityConfigBean = getConfigHtmlBeanFromDb(activityDomain)
            CatcherLogUtils.logWarning(
                TAG, "matchHtmlConfig(): domain: input = " + activityDomain
                        + ", configKey = " + activityConfigBean?.configKey
                        + ", htmlIndex = " + activityConfigBean?.htmlIndex
            )

        }

        if (activityConfigBean == null) {
            // （2）尝试通过activity名去查数据库
            activityPageInfo.className?.apply {
                if (isBlank()) {
                    return@apply
                }

                activityConfigBean = getConfigHtmlBeanFromDb(
                    value = activityPageInfo.className
                )
                CatcherLogUtils.logWarning(
                    TAG, "matchHtmlConfig(): activity: input = " + activityPageInfo.className
                            + ", configKey = " + activityConfigBean?.configKey
                            + ", htmlIndex = " + activityConfigBean?.htmlIndex
                )
            }

        }

        return if (activityConfigBean == null) {
            null
        } else {
            // 解析配置并补齐用户代理字符串
            val htmlConfig = JsonUtils2.fromJson(
                activityConfigBean!!.htmlIndex,
                HtmlParseConfig::class.java
            )
            // Fills agentString from the in-memory list when the parsed config leaves it blank.
            parseUserAgentConfig(userAgentList, htmlConfig)
            return htmlConfig
        }
    }

    /**
     * LIKE narrows the candidates and the split-and-trim exact match decides. Rows without
     * urlIndex are skipped because urlIndex holds the list of per-activity configs.
     */
    fun getConfigActivityBeanFromDb(packageName: String?): ConfigActivityBean? {

        if (packageName.isNullOrBlank()) return null
        val packageNameProperty = ConfigActivityBeanDao.Properties.PackageName
        val query = getConfigActivityDao()
            .queryBuilder()
            .where(packageNameProperty.like("%${packageName}%"))
            .build()

        val configActivityBeans = query.list()
        return configActivityBeans.firstOrNull { configActivityBeanFromDb ->
            val packageSplit = configActivityBeanFromDb?.packageName?.split(",")
            if (packageSplit.isNullOrEmpty()) return@firstOrNull false

            val matchedPackage = packageSplit.any { pkg -> !pkg.isBlank() && pkg.trim() == packageName }
            matchedPackage && configActivityBeanFromDb.urlIndex != null
        }
    }

    /**
     * 从数据库中获取包名对应的配置并匹配
     */
    fun matchActivityConfig(manifestVersion: Long, componentName: ComponentName): ActivityInfoConfig? {
        val configActivityBean = getConfigActivityBeanFromDb(componentName.packageName)
        CatcherLogUtils.logInfo(TAG, "matchActivityConfig(): packageName = ${configActivityBean?.packageName}, urlIndex = ${configActivityBean?.urlIndex}")

        val activityInfoConfigList = JsonUtils2.fromJsonByType<List<ActivityInfoConfig>>(
            configActivityBean?.urlIndex,
            object : TypeToken<List<ActivityInfoConfig>>() {}.type
        )

        if (!activityInfoConfigList.isNullOrEmpty()) {
            for (config in activityInfoConfigList) {
                // 校验当前的配置是否匹配
                if (isActivityConfigMatched(config, manifestVersion, componentName)) {
                    // The stored packageName may list several packages, so the one actually
                    // matched is written onto the returned object, which comes from a fresh parse
                    // on each call.
                    config.packageName = componentName.packageName // 记录实际匹配的包名
                    return config
                }
            }
        }

        return null
    }

    /**
     * 从传入的配置json中匹配
     */
    fun matchActivityConfig(configJson: String?, manifestVersion: Long, componentName: ComponentName): ActivityInfoConfig? {

        // Same matching over a caller-supplied JSON list instead of the table. Null items reach
        // isActivityConfigMatched, which rejects them.
        val activityInfoConfigList = JsonUtils2.fromJsonByType<List<ActivityInfoConfig?>?>(
            configJson,
            object : TypeToken<List<ActivityInfoConfig>>() {}.type
        )

        if (!activityInfoConfigList.isNullOrEmpty()) {
            for (config in activityInfoConfigList) {
                // 校验当前的配置是否匹配
                if (isActivityConfigMatched(config, manifestVersion, componentName)) {
                    config?.packageName = componentName.packageName // 记录实际匹配的包名
                    return config
                }
            }
        }

        return null
    }

    /**
     * 获取收录配置，使用应用当前的版本号匹配
     */
    fun matchActivityConfig(componentName: ComponentName): ActivityInfoConfig? {
        val targetPack = componentName.packageName
        // The installed package version is used, so the min and max bounds track the version on
        // the device.
        return matchActivityConfig(PackageUtils.getAppVersionCode(targetPack), componentName)
    }

    fun matchActivityConfig(taskInfo: HtmlCollectTaskInfo): ActivityInfoConfig? {
        // The task's lastUpdate stands as the version compared with the min and max bounds.
        return matchActivityConfig(taskInfo.lastUpdate, taskInfo.componentName)
    }

    // 根据用户代理列表补齐配置中的用户代理字符串
    private fun parseUserAgentConfig(
        userAgentList: List<String>?,
        config: HtmlParseConfig?
    ) {
        // Only fills agentString when it is blank and agentIndex is set, so an explicit
        // agentString in the config wins.
        val agentIndex = config?.setting?.agentIndex
        if (config?.setting?.agentString.isNullOrBlank() && agentIndex != null) {
            // 如果未补齐用户代理字符串，则根据传入的代理列表获取
            config?.setting?.agentString = CollectionUtils.getItemAt(userAgentList, agentIndex)
        }
    }

    /**
     * Only records the version; this class keeps no fill-form table.
     */
    fun saveFillFormConfigVersion(version: Long) {
        fileFillFormCfgVer = version
    }
}
