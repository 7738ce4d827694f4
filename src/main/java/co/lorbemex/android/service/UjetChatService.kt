package co.lorbemex.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import co.lorbemex.android.ChatRefresher
import co.lorbemex.android.ChatStarter
import co.lorbemex.android.CreateChatCallback
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.data.LocalRepository

/**
 * The chat's service: started from the loading screen for the picked menu, it creates the chat
 * (ChatStarter, POST chats) and keeps it refreshed through ChatRefresher while the session lasts.
 */
class UjetChatService : Service() {
    var menuId = 0
    lateinit var localRepository: LocalRepository
    lateinit var chatRefresher: ChatRefresher

    override fun onCreate() {
        super.onCreate()
        localRepository = ServiceLocator.getLocalRepository(this)
        val apiManager = ServiceLocator.getApiManager(this)
        chatRefresher = ChatRefresher(apiManager, ChatStarter(this, ServiceLocator.getUjetContext(this), apiManager,
            ServiceLocator.getFeedbackUseCase(this), ServiceLocator.getUseCaseHandler(), localRepository))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val menuId = intent?.getIntExtra(EXTRA_MENU_ID, 0) ?: 0
        // One chat at a time: a start while a chat exists keeps it.
        if (menuId > 0 && chatRefresher.chat == null) {
            this.menuId = menuId
            chatRefresher.chatFactory.startChat(menuId, CreateChatCallback(chatRefresher, menuId))
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val EXTRA_MENU_ID = "menu_id"

        @JvmStatic
        fun start(context: Context, menuId: Int) {
            context.startService(Intent(context, UjetChatService::class.java).putExtra(EXTRA_MENU_ID, menuId))
        }
    }
}
