package sdk

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.AudioManager
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.LocalBackend
import backend.calls
import co.lorbemex.android.InAppIvrCallImpl
import co.lorbemex.android.InAppIvrCallUseCase
import co.lorbemex.android.ReturnToUjetTask
import co.lorbemex.android.SaveIvrCallArgsUseCase
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.UseCase
import co.lorbemex.android.app.call.inappivr.incall.InAppIvrCallDialogFragment
import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs
import co.lorbemex.android.service.UjetInAppIvrCallService
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import start.AppRunner

/**
 * An in-app IVR call: the SDK tells the services' stand-in of the call the end user dials
 * (InAppIvrCallImpl); once the IVR hands the call to the app, its screen binds the call service,
 * which follows the call, enables smart actions for it, and closes the screen when the call ends.
 */
@RunWith(AppRunner::class)
class SupportIvrCallTest {

    @Test
    fun theIvrCallScreenFollowsTheCallUntilItEnds() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        val service = Robolectric.buildService(UjetInAppIvrCallService::class.java)
        try {
            val callId = informIvrCall(app, backend)
            val ivrCalls = ServiceLocator.getLifecycleObserver(app)
            val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()) } }
            assertEquals("connecting", call()["status"].asString)

            // The IVR hands the call to the app, as ChannelListPresenter keeps it, and the call screen comes up.
            ServiceLocator.getUseCaseHandler().execute(SaveIvrCallArgsUseCase(ivrCalls),
                SaveIvrCallArgsUseCase.SaveIvrCallParams(InAppIvrCallArgs(callId, false)))
            idleUntil { ivrCalls.second.callArgs != null }
            val serviceIntent = Intent(app, UjetInAppIvrCallService::class.java)
            // As on a device, unbinding does not report the service disconnected.
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                ComponentName(app, UjetInAppIvrCallService::class.java), ServiceBinder(service.get()))
            // The end user is on the phone with the IVR; the device has a web view (the SDK's screens close without one).
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
            ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
            ReturnToUjetTask().run()
            val started = shadowOf(app).nextStartedActivity
            val screen = Robolectric.buildActivity(Class.forName(started.component!!.className).asSubclass(Activity::class.java), started).setup()
            val dialog = (screen.get() as FragmentActivity).supportFragmentManager
                .findFragmentByTag("InAppIvrCallDialogFragment") as InAppIvrCallDialogFragment
            idleUntil { service.get().ivrDialog != null }
            // The screen started the call service, which follows the call from the stand-in.
            assertEquals(UjetInAppIvrCallService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
            service.create()
            idleUntil { call().has("verifiable") }
            assertEquals(callId, ServiceLocator.getLocalRepository(app).call!!.id)
            screen.pause().resume()
            idleUntil { dialog.menuPath?.text?.toString() == "Parking sessions" }
            assertEquals("Parking sessions", dialog.menuPath!!.text.toString())

            // The agent ends the call; the next poll ends the service's call and closes the screen.
            synchronized(backend.service) { call().addProperty("status", "finished") }
            idleUntil { screen.get().isFinishing }
            assertTrue(screen.get().isFinishing)
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            // The stopped service leaves no call behind.
            service.destroy()
            idleUntil { ivrCalls.second.callArgs == null }
            assertEquals(null, ivrCalls.second.callArgs)
            assertEquals(null, ServiceLocator.getLocalRepository(app).call)
        } finally {
            service.get().pollTimer?.cancel()
            backend.stop()
        }
    }

    /**
     * The end user's phone call with the IVR going idle ends the IVR call only when no call audio
     * goes on; an agent's smart action waits while another is in progress, and is then only notified.
     */
    @Test
    fun aHangUpEndsTheCallOnlyWithoutCallAudioAndASecondAgentRequestWaits() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        val service = Robolectric.buildService(UjetInAppIvrCallService::class.java)
        try {
            val callId = informIvrCall(app, backend)
            val ivrCalls = ServiceLocator.getLifecycleObserver(app)
            ivrCalls.second.setCallArgs(InAppIvrCallArgs(callId, false))
            val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
            phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
            service.create()
            idleUntil { service.get().callId == callId }

            val repository = ServiceLocator.getLocalRepository(app)
            // The agent asks for a photo, then for a video while the photo is outstanding.
            val requests = LocalBroadcastManager.getInstance(app)
            requests.sendBroadcast(Intent("agentRequest").putExtra("communicationId", callId)
                .putExtra("requestType", "photo").putExtra("smartActionId", 5).putExtra("message", "Send a photo of the meter"))
            requests.sendBroadcast(Intent("agentRequest").putExtra("communicationId", callId)
                .putExtra("requestType", "video").putExtra("smartActionId", 6).putExtra("message", "Send a video of the sign"))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(SmartActionType.PHOTO, repository.ongoingSmartAction)
            assertEquals(5, repository.ongoingSmartActionId)
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            assertEquals("Send a video of the sign", notifications.getNotification(10003).extras.getString(Notification.EXTRA_TEXT))

            // A phone that goes idle while call audio still plays (a call on another line) keeps the IVR call.
            val audio = app.getSystemService(AudioManager::class.java)
            audio.mode = AudioManager.MODE_IN_COMMUNICATION
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(shadowOf(service.get()).isStoppedBySelf)
            audio.mode = AudioManager.MODE_NORMAL
            phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            service.destroy()
        } finally {
            service.get().pollTimer?.cancel()
            backend.stop()
        }
    }

    /** The end user is about to dial the IVR of the menu "Parking sessions": the SDK tells the stand-in, which creates the call. */
    private fun informIvrCall(app: Application, backend: LocalBackend): Int {
        backend.pointApp(app)
        signIn(app)
        var informed: String? = null
        ServiceLocator.getUseCaseHandler().execute(InAppIvrCallUseCase(ServiceLocator.getLifecycleObserver(app)),
            InAppIvrCallUseCase.RequestValues(null, "+1 2015550123", 11, "en", null),
            object : UseCase.UseCaseCallback<InAppIvrCallUseCase.IvrCallInformed> {
                override fun onSuccess(response: InAppIvrCallUseCase.IvrCallInformed) { informed = response.response }
                override fun onError() = throw AssertionError("in-app IVR call refused")
            })
        idleUntil { informed != null }
        return JsonParser.parseString(informed).asJsonObject["id"].asInt
    }
}
