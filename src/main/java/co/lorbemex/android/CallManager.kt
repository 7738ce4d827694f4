/*
 * Sends call-related API requests through apiManager's runner and routes the results to caller
 * callbacks. fetchVoipProviders asks for the enabled VoIP provider list, and VoipProvidersCallback
 * checks it against the transport type of the CallTransportFactory entry point, reporting ready,
 * none or error to a VoipProviderListener. createCall serialises a CallRequest to JSON, posts it,
 * and routes the response through CallInProgressInterceptor before the caller's callback.
 * resolveLanguage uses cachedLanguage when set and otherwise runs the chooseLanguage use case.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory

class CallManager(
  val context: Context, val ujetContext: AppPreferences,
  private val apiManager: UjetApiClient, private val chooseLanguage: FeedbackUseCase,
  private val useCaseHandler: UseCaseExecutor,
  val localRepository: LocalRepository
) {

  /**
   * Read by resolveLanguage; while it is null, every resolve runs the language use case.
   */
  var cachedLanguage: String? = null

  fun fetchVoipProviders(listener: VoipProviderListener) {
    val callback = VoipProvidersCallback(listener)
    val apiRequest =
      HttpRequest.RequestBuilder(apiManager.baseUrl, "calls/voip_providers", HttpMethod.Get)
          .build()
    // The body is parsed as an array of provider type strings.
    apiManager.apiRunner.enqueue(apiRequest, Array<String>::class.java, callback)
  }

  companion object {

    fun createCall(
      callManager: CallManager, callCreateRequest: CallRequest,
      callback: CallCreateCallback
    ) {
      Logger.info("Creating call with [%s]", callCreateRequest)
      with(callManager) {
        val callRequestCallback = CallRequestCallback(callManager, callback)
        val apiRequest = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls", HttpMethod.Post)
            .setJsonContentType(
                (apiManager.serializer as JsonMapper).toJson(
                    callCreateRequest, TypeToken(CallRequest::class.java)))
            .build()
        // The response is decoded as Call2 and handed to CallInProgressInterceptor, which also
        // gets the original request and callRequestCallback.
        apiManager.apiRunner.enqueue(apiRequest,
            Call2::class.java,
            CallInProgressInterceptor(apiManager,
                callRequestCallback,
                callCreateRequest,
                callRequestCallback))
      }
    }

    fun resolveLanguage(callManager: CallManager, converter: Converter<String?, Void?>) {
      val language = callManager.cachedLanguage
      if (language != null) {
        converter.convert(language)
      } else {
        callManager.useCaseHandler.execute(callManager.chooseLanguage, FeedbackUseCase.FeedbackParams(),
            LanguageCallback(callManager, converter))
      }
    }
  }

  interface VoipProviderListener {

    fun onProviderReady(entryPoint: CallTransportFactory)

    fun onNoProvider()

    fun onError()
  }

  class VoipProvidersCallback(private val listener: VoipProviderListener) :
    ApiCallback<Array<String>> {

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Array<String>>) {
      // Only status 200 counts as success; any other code such as 404 or 500 ends in onError, as
      // does a 200 whose body could not be parsed.
      if (response.statusCode == 200) {
        val providers = response.body
        if (providers == null) {
          Logger.warning("Failed to parse VoIP list body")
          listener.onError()
          return
        }

        val entryPoint = EntryPointFactory.provideEntryPoint(CallTransportFactory::class.java)

        // Ready means at least one listed string equals the entry point's transport type; an empty
        // list leads to onNoProvider.
        val providerReady = providers.any { it == entryPoint.transportType }
        if (providerReady) {
          listener.onProviderReady(entryPoint)
        } else {
          Logger.warning("No VoIP provider available")
          listener.onNoProvider()
        }
      } else {
        Logger.warning("Couldn't get enabled VoIP providers")
        listener.onError()
      }
    }

    /**
     * Network failures are reported the same way as bad status codes.
     */
    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
      listener.onError()
    }

  }

  interface CallCreateCallback {

    fun onCallCancelled()

    fun onCallFailed(code: Int, message: String?)

    fun onCallCreated(callSession: Call2)
  }

}
