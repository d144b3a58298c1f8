package com.vivo.favorite.controller.speak

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.vivo.favorite.UIApplication
import com.vivo.favorite.dataaccess.DataAccessManager
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.utils.getSpeaker
import app.util.FavoriteLog
import app.util.HttpUtils
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * @des 朗读管理：把一篇收藏切成若干段交给 TTSEngine 依次朗读，读完一篇接着读列表中的下一篇。
 * 状态（BaseState 的子类）和事件（BaseEvent 的子类）都在主线程上发给监听者。
 */
class SpeakManager private constructor() : TTSEngine.SimpleEngineListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()

    private val stateListeners = CopyOnWriteArrayList<ISpeakStateChangeListener>()
    private val eventListeners = CopyOnWriteArrayList<ISpeakEventListener>()

    // 阻止自动退出的标记，界面显示期间持有
    private val autoExitBlocks = HashSet<Any>()

    // 本次朗读中被跳过的收藏（createTime）
    private val blackList = HashSet<Long>()

    // 本次朗读中已读完的收藏：createTime -> 读完的时间
    private val playedTimes = HashMap<Long, Long>()

    private var engine: TTSEngine? = null
    private var currentState: BaseState = Idle()
    private var content: ContentToSpeak? = null

    // 主动打断时 TTS 仍会回调一次结束，记下需要忽略的次数
    private var skipEnds = 0

    // 每次开始或退出朗读都加一，过期的异步结果据此丢弃
    private var speakGeneration = 0

    @Volatile
    var currentFavorite: FavoriteEntity? = null
        private set

    val currentStateClone: BaseState
        get() = currentState.clone()

    val isSpeaking: Boolean
        get() = currentState is Speaking

    val isPause: Boolean
        get() = currentState is Pause

    val isIdle: Boolean
        get() = currentState is Idle

    private val autoExitRunnable = Runnable {
        if (autoExitBlocks.isEmpty()) {
            if (currentState is Pause) {
                FavoriteLog.info(TAG, "auto exit paused speak")
                exitSpeak()
            }
            if (currentState is Idle) {
                releaseEngine()
            }
        }
    }

    fun addStatusChangeListener(listener: ISpeakStateChangeListener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    fun removeStatusChangeListener(listener: ISpeakStateChangeListener) {
        stateListeners.remove(listener)
    }

    fun addSpeakEventListener(listener: ISpeakEventListener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }
    }

    fun removeSpeakEventListener(listener: ISpeakEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * While any token is posted the manager neither exits a paused reading nor releases the engine.
     */
    fun postAutoExitBlock(token: Any) = runOnMain {
        autoExitBlocks.add(token)
        mainHandler.removeCallbacks(autoExitRunnable)
    }

    fun removeAutoExitBlock(token: Any) = runOnMain {
        autoExitBlocks.remove(token)
        scheduleAutoExit()
    }

    /**
     * Web favorites need a cached article or an http url; text favorites need some text.
     */
    fun canBeSpeak(favorite: FavoriteEntity?): Boolean {
        if (favorite == null) {
            return false
        }
        return when (favorite.classification) {
            CLASSIFICATION_WEB -> (favorite.cacheState == 1 && !TextUtils.isEmpty(favorite.cachedPath))
                    || HttpUtils.isHttpUrl(favorite.url)
            CLASSIFICATION_TEXT -> !TextUtils.isEmpty(favorite.saveText) || !TextUtils.isEmpty(favorite.summary)
                    || !TextUtils.isEmpty(favorite.content)
            else -> false
        }
    }

    fun speak(favorite: FavoriteEntity) = runOnMain {
        startFavorite(favorite, PreparingSpeak())
    }

    fun pause() = runOnMain {
        if (currentState !is Speak) {
            return@runOnMain
        }
        transitionTo(Pausing())
        stopEngineQuietly()
        sendEvent(StopEvent())
        transitionTo(Paused())
    }

    fun resumeSpeak() = runOnMain {
        val toSpeak = content
        if (currentState !is Pause || toSpeak == null) {
            return@runOnMain
        }
        mainHandler.removeCallbacks(autoExitRunnable)
        sendEvent(ResumeEvent())
        transitionTo(Speaking())
        speakCurrent(toSpeak)
    }

    /**
     * Stops reading; the current favorite is kept so that it can be read again.
     */
    fun exitSpeak() = runOnMain {
        speakGeneration++
        stopEngineQuietly()
        content = null
        sendEvent(ExitEvent())
        transitionTo(Idle())
    }

    /**
     * Like exitSpeak, and the current favorite is forgotten as well.
     */
    fun exitFavoriteAndSpeak() = runOnMain {
        exitSpeak()
        currentFavorite = null
    }

    /**
     * Stops the engine to change the favorite: the state becomes UpdatingFavorite, not Idle.
     */
    fun stopSpeakEngine() = runOnMain {
        speakGeneration++
        stopEngineQuietly()
        content = null
        transitionTo(UpdatingFavorite())
    }

    fun addBlackList(favorite: FavoriteEntity?) {
        val createTime = favorite?.createTime ?: return
        synchronized(blackList) {
            blackList.add(createTime)
        }
    }

    fun clearPlayedTime() {
        synchronized(playedTimes) {
            playedTimes.clear()
        }
    }

    /**
     * Reads the current favorite again unless it was skipped or already read; from the floating
     * ball (its "next" button) it always moves on to the next favorite.
     */
    fun startSpeak(isFromFloatingBall: Boolean = false) {
        val current = currentFavorite
        if (!isFromFloatingBall && current != null && isSelectable(current)) {
            speak(current)
        } else {
            speakNextFavorite()
        }
    }

    /**
     * Queries the favorites, so it must not run on the main thread.
     */
    fun getNextSpeakFavorite(): FavoriteEntity? {
        val favorites: List<FavoriteEntity> = try {
            DataAccessManager.getInstance().dataAccessImpl.allFavoritesWithFilter ?: return null
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "getNextSpeakFavorite: Exception", e)
            return null
        }
        val current = currentFavorite
        val start = if (current == null) 0 else favorites.indexOfFirst { it.createTime == current.createTime } + 1
        for (i in start until favorites.size) {
            val favorite = favorites[i]
            if (favorite.createTime != current?.createTime && isSelectable(favorite)) {
                return favorite
            }
        }
        return null
    }

    fun speakNextFavorite() {
        val generation = speakGeneration
        worker.execute {
            val next = getNextSpeakFavorite()
            runOnMain {
                if (generation != speakGeneration) {
                    return@runOnMain
                }
                if (next != null) {
                    sendEvent(SpeakNextFavoriteEvent())
                    startFavorite(next, UpdatingFavorite())
                } else {
                    FavoriteLog.info(TAG, "no next favorite to speak")
                    sendEvent(AllArticleSpeakDone())
                    exitSpeak()
                }
            }
        }
    }

    /**
     * Progress is the share of characters already read, from 0 to 1.
     */
    fun getSpeakProgress(): Float {
        return content?.currentProgress() ?: 0f
    }

    fun setSpeakProgress(progress: Float) = runOnMain {
        val toSpeak = content ?: return@runOnMain
        toSpeak.setPointByProgress(progress)
        sendEvent(DragProgressChangeEvent(progress))
        if (currentState is Speaking) {
            stopEngineQuietly()
            speakCurrent(toSpeak)
        }
    }

    override fun onBegin(speaker: String?) = runOnMain {
        if (currentState is PreparingSpeak || currentState is Initialization) {
            transitionTo(Speaking())
            sendEvent(OnStart())
        }
    }

    override fun onEnd() = runOnMain {
        if (skipEnds > 0) {
            skipEnds--
            return@runOnMain
        }
        val toSpeak = content
        if (currentState !is Speaking || toSpeak == null) {
            return@runOnMain
        }
        if (toSpeak.hasNextContent()) {
            toSpeak.forward()
            sendEvent(ProgressChangeEvent(toSpeak.currentProgress()))
            speakCurrent(toSpeak)
            return@runOnMain
        }
        val done = currentFavorite
        sendEvent(OnDone())
        if (done != null) {
            synchronized(playedTimes) {
                playedTimes[done.createTime] = System.currentTimeMillis()
            }
            sendEvent(SingleArticleSpeakDone(done))
        }
        // A listener may have ended the reading on SingleArticleSpeakDone.
        if (currentState is Speaking) {
            speakNextFavorite()
        }
    }

    private fun startFavorite(favorite: FavoriteEntity, preparing: PreparingSpeak) {
        mainHandler.removeCallbacks(autoExitRunnable)
        stopEngineQuietly()
        currentFavorite = favorite
        content = null
        val generation = ++speakGeneration
        if (engine == null) {
            transitionTo(Initializing())
            engine = TTSEngine(UIApplication.getInstance().application).also { it.addEngineListener(this) }
        }
        transitionTo(preparing)
        sendEvent(StartSpeakEvent(favorite))
        worker.execute {
            val pieces = loadContent(favorite)
            runOnMain {
                if (generation != speakGeneration) {
                    return@runOnMain
                }
                if (pieces.isEmpty()) {
                    FavoriteLog.warn(TAG, "nothing to speak in favorite " + favorite.createTime)
                    sendEvent(OnError(ERROR_NO_CONTENT))
                    addBlackList(favorite)
                    speakNextFavorite()
                    return@runOnMain
                }
                val toSpeak = ContentToSpeak(pieces)
                content = toSpeak
                speakCurrent(toSpeak)
            }
        }
    }

    private fun speakCurrent(toSpeak: ContentToSpeak) {
        sendEvent(SpeakSingleLine(toSpeak.currentContent()))
        engine?.startSpeak(toSpeak.currentContent(), getSpeaker())
    }

    private fun stopEngineQuietly() {
        val current = engine ?: return
        if (current.isSpeaking) {
            skipEnds++
        }
        current.stopSpeak()
    }

    private fun releaseEngine() {
        val current = engine ?: return
        current.removeEngineListener(this)
        current.shutdown()
        engine = null
        skipEnds = 0
        sendEvent(OnSpeakEngineDisconnectEvent())
    }

    private fun scheduleAutoExit() {
        mainHandler.removeCallbacks(autoExitRunnable)
        if (autoExitBlocks.isEmpty() && (currentState is Pause || currentState is Idle)) {
            mainHandler.postDelayed(autoExitRunnable, AUTO_EXIT_DELAY)
        }
    }

    private fun transitionTo(state: BaseState) {
        currentState.exit()
        currentState = state
        state.enter()
        val favorite = currentFavorite
        for (listener in stateListeners) {
            listener.onChange(state.clone(), favorite)
        }
        scheduleAutoExit()
    }

    private fun sendEvent(event: BaseEvent) {
        FavoriteLog.debug(TAG, "event " + event.getName())
        val favorite = currentFavorite
        for (listener in eventListeners) {
            listener.onEvent(event, favorite)
        }
    }

    private fun isSelectable(favorite: FavoriteEntity): Boolean {
        val createTime = favorite.createTime
        val skipped = synchronized(blackList) { blackList.contains(createTime) }
        val played = synchronized(playedTimes) { playedTimes.containsKey(createTime) }
        return !skipped && !played && canBeSpeak(favorite)
    }

    /**
     * Title first (unless it is only the url), then the article or the saved text, cut into
     * sentences of at most MAX_PIECE_LENGTH characters.
     */
    private fun loadContent(favorite: FavoriteEntity): List<String> {
        val lines = ArrayList<String>()
        if (favorite.titleIsUrl == 0 && !TextUtils.isEmpty(favorite.title)) {
            lines.add(favorite.title)
        }
        try {
            if (favorite.classification == CLASSIFICATION_WEB) {
                val document = loadDocument(favorite)
                if (document != null) {
                    val blocks = document.body()?.select("p,h1,h2,h3,h4,h5,h6,li")?.map { it.text() }.orEmpty()
                    if (blocks.any { it.isNotBlank() }) {
                        lines.addAll(blocks)
                    } else {
                        document.body()?.text()?.let { lines.add(it) }
                    }
                }
            } else {
                val text = listOf(favorite.saveText, favorite.summary, favorite.content).firstOrNull { !TextUtils.isEmpty(it) }
                text?.let { lines.addAll(it.split('\n')) }
            }
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "loadContent: Exception", e)
        }
        val pieces = ArrayList<String>()
        for (line in lines) {
            for (sentence in line.split(SENTENCE_END)) {
                var rest = sentence.trim()
                while (rest.length > MAX_PIECE_LENGTH) {
                    pieces.add(rest.substring(0, MAX_PIECE_LENGTH))
                    rest = rest.substring(MAX_PIECE_LENGTH)
                }
                if (rest.isNotEmpty()) {
                    pieces.add(rest)
                }
            }
        }
        return pieces
    }

    private fun loadDocument(favorite: FavoriteEntity): Document? {
        val cachedPath = favorite.cachedPath
        if (favorite.cacheState == 1 && !TextUtils.isEmpty(cachedPath)) {
            val file = File(cachedPath)
            if (file.isFile) {
                return Jsoup.parse(file, "UTF-8")
            }
        }
        if (HttpUtils.isHttpUrl(favorite.url)) {
            return Jsoup.connect(favorite.url).timeout(LOAD_TIMEOUT).get()
        }
        return null
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    companion object {
        private const val TAG = "SpeakManager"
        private const val CLASSIFICATION_WEB = 0
        private const val CLASSIFICATION_TEXT = 2
        const val ERROR_NO_CONTENT = -1
        private const val MAX_PIECE_LENGTH = 300
        private const val LOAD_TIMEOUT = 15000
        private const val AUTO_EXIT_DELAY = 5 * 60 * 1000L
        private val SENTENCE_END = Regex("(?<=[。！？!?；;])")

        private val instance: SpeakManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SpeakManager()
        }

        fun get(): SpeakManager {
            return instance
        }
    }
}
