/*
 * Loads the schedulable time slots for the selected menu and shows them formatted. start runs two
 * use cases, one for the menu id and one for the language, and each result calls loadTimeSlots.
 * loadTimeSlots sends the time_slots request only once language is set and menuId is non-zero. On
 * success the raw slots are stored and formatted by formatTimeSlots; a request error shows a retry
 * message as the only entry. checkRateDialog separately decides which rating prompt to show.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import java.util.Date
import java.util.Locale

class TimeSlotPresenter(
    private val context: Context,
    private val ujetContext: AppPreferences,
    private val apiManager: UjetApiClient,
    private val localRepository: LocalRepository,
    val view: TimeSlotView,
    private val useCaseHandler: UseCaseExecutor,
    private val getSelectedMenuId: GetSelectedMenuId,
    private val chooseLanguage: FeedbackUseCase
) {

    /**
     * Raw slot strings from the last successful response, before formatting.
     */
    var timeSlots: Array<String>? = null

    var selectedTimeIndex = 0

    var menuId = 0
    var language: String? = null

    class ArrayResponseCallback(private val presenter: TimeSlotPresenter) : HttpCallback<Array<String>> {
        override fun onSuccess(httpRequest: HttpRequest, response: HttpResponse<Array<String>>) {
            presenter.timeSlots = response.body!!
            presenter.view.hideLoading()
            presenter.view.setTimeSlots(formatTimeSlots(presenter, presenter.timeSlots!!))
            presenter.view.enableScheduleButton(true)
        }

        override fun onError(httpRequest: HttpRequest, t: Throwable, response: HttpResponse<Array<String>>?) {
            Logger.warning(t, "The error occurred while retrieving time slots")
            presenter.view.hideLoading()
            // On failure the list holds one retry message and the schedule button is disabled, so
            // no slot can be picked.
            presenter.view.setTimeSlots(arrayOf(presenter.context.getString(R.string.ujet_schedule_no_connection_retry_message)))
            presenter.view.enableScheduleButton(false)
        }
    }

    private class SurveyUpdateCallback(private val presenter: TimeSlotPresenter) :
        UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
        override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
            // Asserts a non-zero id, because loadTimeSlots treats 0 as no menu.
            Logger.assertCondition(
                response.menuId != 0,
                "GetSelectedMenuId should return not NONE_MENU_ID"
            )
            presenter.menuId = response.menuId
            presenter.loadTimeSlots()
        }

        /**
         * A failed menu lookup only hides loading; menuId stays 0, so no slots are requested.
         */
        override fun onError() {
            presenter.view.hideLoading()
        }
    }

    private class LanguageCodeCallback(private val presenter: TimeSlotPresenter) :
        UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult> {
        override fun onSuccess(response: FeedbackUseCase.FeedbackResult) {
            presenter.language = response.languageCode
            presenter.loadTimeSlots()
        }

        override fun onError() {
            // Falls back to English so the request can still go out.
            presenter.language = Locale.ENGLISH.language
            presenter.loadTimeSlots()
        }
    }

    fun loadTimeSlots() {
        val language = this.language
        // language is set only by LanguageCodeCallback, so a menu result that arrives first
        // returns here and waits for the language.
        if (language == null) {
            // Waiting for the response from both use-cases
            return
        }
        val menuId = this.menuId
        // With no menu yet, loading is hidden and nothing is sent. If the language arrived first,
        // the later menu result calls this again and sends the request.
        if (menuId == 0) {
            if (view.isLoading) {
                view.hideLoading()
            }
            return
        }
        val arrayResponseCallback = ArrayResponseCallback(this)
        val request = HttpRequest.RequestBuilder(apiManager.baseUrl,
            "menus/{menuId}/time_slots", HttpMethod.Get)
            .addPathParam("menuId", menuId)
            .addQueryParam("lang", language)
            .build()
        apiManager.apiRunner.enqueue(request, Array<String>::class.java, arrayResponseCallback)
    }

    fun checkRateDialog() {
        val reviewRepository = localRepository.rateRepository
        // Does nothing unless the repository says a rating is required.
        if (!reviewRepository.isRatingRequired) return
        val sessionCache = reviewRepository.sessionInfo
        val session = sessionCache?.surveyEnabled
        // If the session has the survey enabled, the repository is cleared and the rate dialog is
        // shown; otherwise only an unsubmitted rating shows the feedback prompt.
        if (session == true) {
            reviewRepository.clear()
            view.showRateDialog()
        } else if (reviewRepository.hasUnsubmittedRating()) {
            view.showRateFeedback()
        }
    }

    fun start() {
        // Shows loading unless the view already reports a loading state.
        if (!view.isLoading) {
            view.showLoading()
        }

        // Get menu id
        useCaseHandler.execute(
            getSelectedMenuId,
            GetSelectedMenuId.RequestValues(ujetContext.sessionId),
            SurveyUpdateCallback(this)
        )

        // Choose language
        useCaseHandler.execute(
            chooseLanguage,
            FeedbackUseCase.FeedbackParams(),
            LanguageCodeCallback(this)
        )
    }

    companion object {

        fun formatTimeSlots(presenter: TimeSlotPresenter, source: Array<String>): Array<String?> {
            val out = arrayOfNulls<String>(source.size)
            // An empty response yields one entry with the no-available-time text instead of an
            // empty list.
            if (source.isEmpty()) {
                return arrayOf<String?>(presenter.context.getString(R.string.ujet_schedule_time_no_available_time))
            }
            for (i in source.indices) {
                val time = DateUtils.parseDate(source[i])
                // Only the first slot gets a relative day label; later slots show only the time.
                if (i == 0) {
                    val days = DateUtils.daysBetween(Date(), time)
                    val currentTime = DateUtils.formatTime(time)
                    // A days value of 0 gives the time alone and 1 uses the tomorrow template. A
                    // value of 3 gives "3 ", the days label, a space and then the time.
                    out[i] = when (days) {
                        0 -> currentTime
                        1 -> {
                            String.format(
                                presenter.context.getString(R.string.ujet_schedule_time_tomorrow),
                                currentTime
                            )
                        }
                        else -> {
                            val daysPart = String.format(
                                Locale.US, "%d %s ", days, presenter.context
                                    .getString(R.string.ujet_time_days)
                            )
                            String.format("%s%s", daysPart, currentTime)
                        }
                    }
                } else {
                    out[i] = DateUtils.formatTime(time)
                }
            }
            return out
        }
    }
}
