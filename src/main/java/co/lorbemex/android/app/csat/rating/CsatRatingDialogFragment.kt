/*
 * Acts as the on-screen view for a RatingPresenter. A base container hosts up to three inflated
 * screens (rating, feedback, sharable), and only one of them is visible at a time. Each inflated
 * screen gets a RatingViewHolder stored in holders under its root view, so every show or update
 * method first finds the holder for the container it targets. Rating-bar and feedback-text changes
 * are pushed into the presenter, and the submit click sends the current bar value through the
 * presenter's apiManager. The inflater and presenter created in onCreate are needed by
 * onCreateDialog, and onDestroyView drops every view reference and holder.
 */
package co.lorbemex.android.app.csat.rating

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.LayoutRes

import co.lorbemex.android.R
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CsatNavigator
import co.lorbemex.android.CsatRatingView
import co.lorbemex.android.CsatRetryDialogFragment
import co.lorbemex.android.EmptyImageRequest
import co.lorbemex.android.FeedbackRequest
import co.lorbemex.android.ImageRequestBuilder
import co.lorbemex.android.Participant2
import co.lorbemex.android.RateSendCallback
import co.lorbemex.android.RatingPresenter
import co.lorbemex.android.RatingSuccessDialog
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.UiUtils
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

import java.util.HashMap

/**
 * The view of RatingPresenter, host activity must implement OnCsatRatingListener
 */
class CsatRatingDialogFragment @Keep constructor() : BaseDialogFragment(), CsatRatingView {
    /**
     * Caches the views of one inflated screen. The nullable fields are looked up with findViewById
     * and may be absent from a layout, while ratingBar, ratingTitle and agentAvatar are assumed
     * present in every layout passed to inflateContainer.
     */
    data class RatingViewHolder internal constructor(
        val submitButton: FancyButton?,
        val feedback: EditText?,
        val feedbackLimit: TextView?,
        val ratingBar: RatingBar,
        val ratingTitle: TextView,
        val agentName: TextView?,
        val agentAvatar: CircleImageView
    )

    private var presenter: RatingPresenter? = null
    private var inflater: LayoutInflater? = null
    private var baseContainer: ViewGroup? = null
    private var ratingContainer: ViewGroup? = null
    private var feedbackContainer: ViewGroup? = null
    private var sharableContainer: ViewGroup? = null
    /**
     * The screen currently shown by showContainer; setEnabled, state and showAgent act on this
     * container's holder.
     */
    private var currentContainer: View? = null
    private var listener: CsatNavigator? = null
    /**
     * Holders keyed by screen root view. A null or not-yet-inflated container finds no entry, so
     * the lookups below return null and their methods exit early.
     */
    private val holders: MutableMap<View?, RatingViewHolder> = HashMap()
    /**
     * Hides the soft keyboard before submitting, if the input method is currently accepting text.
     */
    private val submitClickListener = View.OnClickListener {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            feedbackContainer?.findViewById<View>(R.id.ujet_session_feedback)?.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }

        presenter?.let {
            // Once a rating has been sent, further clicks are ignored.
            if (it.isAlreadyRated) {
                return@OnClickListener
            }
            // Refreshes attempts from the visible bar, for example 4 stars gives 4, and 0 when no
            // holder is found.
            if (it.view.isFragmentAdded) {
                it.attempts = it.view.state
            }
            // Only ratings 1 to 5 are submitted; anything else, such as 0 with no star chosen,
            // asks the presenter to refresh the view instead.
            if (it.attempts in 1..5) {
                it.isAlreadyRated = true

                if (it.view.isFragmentAdded) {
                    // Passing true goes through setSubmitEnabled's inverted flag, so this disables
                    // the button and shows its indicator while the request runs.
                    it.view.setEnabled(it.isAlreadyRated)
                }

                // The communication is read once, so the same object supplies the keys and is
                // handed to the callback.
                val communicationSnapshot = it.communication
                if (communicationSnapshot != null) {
                    it.apiManager.submitRating(
                        communicationSnapshot.sessionKey,
                        communicationSnapshot.id,
                        FeedbackRequest(it.attempts, it.label),
                        RateSendCallback(
                            communicationSnapshot,
                            it
                        )
                    )
                }
            } else {
                it.updateView()
            }
        }
    }

    /**
     * Does nothing if v is already current. Otherwise it attaches v to the base on first use,
     * makes v the only visible child and paints it with the window background. currentContainer is
     * updated even when baseContainer is null.
     */
    private fun showContainer(v: View) {
        if (currentContainer === v) return
        baseContainer?.let { base ->
            if (v.parent == null) {
                base.addView(v)
            }
            for (i in 0 until base.childCount) {
                val child = base.getChildAt(i)
                if (child === v) {
                    child.visibility = View.VISIBLE
                    child.setBackgroundColor(ujetTheme.windowBackgroundColor)
                } else {
                    child.visibility = View.GONE
                }
            }
        }
        currentContainer = v
    }

    /**
     * Needs the inflater from onCreate; a null inflater makes the cast fail. The view is inflated
     * without a parent and is attached later by showContainer.
     */
    private fun inflateContainer(@LayoutRes layoutResId: Int): ViewGroup {
        val container = inflater?.inflate(layoutResId, null) as ViewGroup
        val agentName = container.findViewById<TextView>(R.id.ujet_agent_name)
        val agentAvatar = container.findViewById<CircleImageView>(R.id.ujet_agent_avatar)
        val ratingBar = container.findViewById<RatingBar>(R.id.ujet_session_rate_bar)
        ratingBar.onRatingBarChangeListener = ratingChangeListener
        (ratingBar.progressDrawable as LayerDrawable).run {
            val unselectedRates = findDrawableByLayerId(android.R.id.background)
            val theme = ujetTheme
            val unselectedColor = if (theme.isDarkMode) {
                R.color.ujet_picker_disabled_color_dark
            } else {
                R.color.ujet_picker_disabled_color_light
            }
            unselectedRates.setColorFilter(
                UiUtils.getColorCompat(theme.context, unselectedColor),
                PorterDuff.Mode.SRC_IN
            )
            findDrawableByLayerId(android.R.id.progress).setColorFilter(
                ujetTheme.primaryColor,
                PorterDuff.Mode.SRC_IN
            )
            findDrawableByLayerId(android.R.id.secondaryProgress).setColorFilter(
                ujetTheme.primaryColor,
                PorterDuff.Mode.SRC_IN
            )
        }
        val ratingTitle = container.findViewById<TextView>(R.id.ujet_rating_title)
        val feedbackLimit = container.findViewById<TextView>(R.id.ujet_session_feedback_limit)
        // Only layouts with a feedback field get the text watcher and the focus handler.
        val feedback = container.findViewById<EditText>(R.id.ujet_session_feedback)?.apply {
            addTextChangedListener(feedbackWatcher)
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // On focus, the feedback screen's scroll view is scrolled toward the bottom
                    // 300 ms later, after this focus callback has returned.
                    Handler().postDelayed(
                        { feedbackContainer?.findViewById<ScrollView>(R.id.ujet_scroll_view)?.let { scrollView -> scrollView.scrollTo(0, scrollView.bottom) } },
                        300
                    )
                }
            }
        }

        val submit = container.findViewById<FancyButton>(R.id.ujet_rate_button)?.apply {
            ThemeStyler.applyPrimaryButtonStyle(ujetTheme, this)
            setOnClickListener(submitClickListener)
        }

        val holder =
            RatingViewHolder(
                submit,
                feedback,
                feedbackLimit,
                ratingBar,
                ratingTitle,
                agentName,
                agentAvatar
            )
        // Registers the holder under the container root so later show calls can find it by
        // container.
        holders[container] = holder
        return container
    }

    private fun setAgentName(holder: RatingViewHolder, agent: Participant2?) {
        // Skips layouts without an agent name; a null agent shows empty text.
        holder.agentName ?: return
        holder.agentName.setTextColor(ujetTheme.textSecondaryColor)
        holder.agentName.text = agent?.displayName ?: ""
    }

    /**
     * The flag is inverted. true makes the button unclickable and shows its indicator, and false
     * re-enables it and hides the indicator.
     */
    private fun setSubmitEnabled(holder: RatingViewHolder, enabled: Boolean) {
        holder.submitButton?.isEnabled = !enabled
        holder.submitButton?.setIndicatorVisible(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflater = LayoutInflater.from(activity)
        val repository =
            LocalRepository.getInstance(requireContext(), ServiceLocator.getConfiguration())
        val apiManager = apiManager()
        // The presenter is given this fragment as its view, and it calls the CsatRatingView
        // methods below.
        presenter =
            RatingPresenter(repository, apiManager, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The rating screen is inflated and shown first; the feedback and sharable screens are
        // inflated only when the presenter asks for them.
        baseContainer = inflater?.inflate(R.layout.ujet_dialog_base_rating, null) as ViewGroup?

        ratingContainer = inflateContainer(R.layout.ujet_dialog_rating)
        showContainer(ratingContainer!!)

        val builder = baseDialog
            .setTitle(R.string.ujet_rating_title)
        builder.contentView = baseContainer
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.gravity = Gravity.CENTER
        // The dialog cannot be cancelled by the user; it is closed by dismiss in showError or
        // hideLoading.
        return builder
            .setCancelable(false)
            .create()
    }

    private val feedbackWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // no op
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // no op
        }

        // Each edit stores the full text as the presenter's label and passes its character count
        // to showMessageAt.
        override fun afterTextChanged(s: Editable) {
            presenter?.let {
                it.label = s.toString()
                if (it.view.isFragmentAdded) {
                    it.view.showMessageAt(s.length)
                }
            }
        }
    }

    private val ratingChangeListener =
        RatingBar.OnRatingBarChangeListener { _, rating, _ ->
            presenter?.let {
                // The float rating is truncated, so 3.5 becomes 3. The presenter is updated only
                // when the value actually changes, and the view is refreshed only once a
                // communication is loaded.
                val attempts = rating.toInt()
                if (it.attempts != attempts) {
                    it.attempts = attempts
                    it.apply { if (communication != null) updateView() }
                }
            }
        }

    private fun bindRating(holder: RatingViewHolder, rating: Int) {
        holder.ratingBar.rating = rating.toFloat()
        // Ratings 1 to 5 map to ratingStrings[rating - 1]; for example, 3 picks index 2. A rating
        // of 0 leaves the title unchanged.
        if (rating > 0) {
            val ratingTitle = ratingStrings[rating - 1]
            holder.ratingTitle.text = resources.getString(ratingTitle)
            holder.ratingTitle.setTextColor(ujetTheme.textSecondaryColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onLoading() {
        // Delegates to the navigator from onAttach; does nothing after onDestroyView has cleared
        // it.
        listener?.openNext()
    }

    /**
     * {@inheritDoc}
     */
    override fun showRating(agent: Participant2?, rating: Int) {
        // Returns without change if the rating screen has not been inflated.
        val holder = holders[ratingContainer] ?: return
        bindRating(holder, rating)
        setAgentName(holder, agent)
        setAgentAvatar(holder, agent)
        showContainer(ratingContainer ?: return)
    }

    private fun setAgentAvatar(holder: RatingViewHolder, agent: Participant2?) {
        // A null agent gets the sample drawable. Otherwise the avatar URL is loaded with the same
        // drawable as placeholder, and EmptyImageRequest is used when no activity is attached.
        if (agent == null) {
            holder.agentAvatar.setImageResource(R.drawable.ujet_agent_sample)
        } else {
            val requestBuilder = activity?.run { ImageRequestBuilder(this) } ?: EmptyImageRequest()
            requestBuilder
                .loadFromPath(agent.avatarUrl)
                .placeholder(R.drawable.ujet_agent_sample)
                .into(holder.agentAvatar)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun showFeedbackScreen(
        agent: Participant2?,
        rating: Int,
        message: String?,
        enableButton: Boolean
    ) {
        // Inflated lazily on the first call and reused afterwards.
        if (feedbackContainer == null) {
            feedbackContainer = inflateContainer(R.layout.ujet_dialog_rating_feedback)
        }
        val holder = holders[feedbackContainer] ?: return
        bindRating(holder, rating)
        holder.feedback?.let { feedback ->
            ThemeStyler.applyEditTextAltColors(ujetTheme, feedback)
            // An empty message shows a hint, with a separate placeholder for a 5-star rating.
            if (TextUtils.isEmpty(message)) {
                feedback.setHint(
                    if (rating == 5) {
                        R.string.ujet_rating_feedback_placeholder_5
                    } else {
                        R.string.ujet_rating_feedback_placeholder
                    }
                )
            } else if (feedback.text.toString() != message) {
                feedback.setText(message)
            }
        }
        setAgentAvatar(holder, agent)
        setSubmitEnabled(holder, enableButton)
        showContainer(feedbackContainer ?: return)
    }

    /**
     * {@inheritDoc}
     */
    override fun showSharableScreen(agent: Participant2?, rating: Int, enableButton: Boolean) {
        // Same flow as the feedback screen but without a text field, inflated once and reused.
        if (sharableContainer == null) {
            sharableContainer = inflateContainer(R.layout.ujet_dialog_rating_sharable)
        }
        val holder = holders[sharableContainer] ?: return
        bindRating(holder, rating)
        setAgentAvatar(holder, agent)
        setSubmitEnabled(holder, enableButton)
        showContainer(sharableContainer ?: return)
    }

    /**
     * {@inheritDoc}
     */
    override fun setEnabled(enabled: Boolean) {
        // Acts on whichever screen is visible; does nothing if none is.
        val holder = holders[currentContainer] ?: return
        setSubmitEnabled(holder, enabled)
    }

    /**
     * {@inheritDoc}
     */
    override val state: Int
        get() = holders[currentContainer]
            ?.let { holder ->
                holder.ratingBar.rating.toInt()
            }
            ?: 0

    /**
     * {@inheritDoc}
     */
    override fun showAgent(agent: Participant2?) {
        val holder = holders[currentContainer] ?: return
        // Updates the name only on screens that have one; the avatar is always updated.
        holder.agentName?.let { setAgentName(holder, agent) }
        setAgentAvatar(holder, agent)
    }

    /**
     * {@inheritDoc}
     */
    override fun showError() {
        val fragmentManager = fragmentManager
        // A fragment is shown only while added and before state is saved, since committing
        // afterwards throws. Otherwise nothing happens, and this dialog stays open.
        if (isAdded && fragmentManager != null && !isStateSaved) {
            CsatRetryDialogFragment().show(fragmentManager, "CsatRetryDialogFragment")
            dismiss()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun hideLoading() {
        val fragmentManager = fragmentManager
        // Same guard as showError; on success it swaps this dialog for the success dialog.
        if (isAdded && fragmentManager != null && !isStateSaved) {
            RatingSuccessDialog().show(fragmentManager, "CsatSuccessDialogFragment")
            dismiss()
        }
    }

    /**
     * {@inheritDoc}
     */
    override val isFragmentAdded: Boolean
        get() = isAdded

    /**
     * {@inheritDoc}
     */
    override fun showMessageAt(wordCount: Int) {
        // Receives a character count. Below 225 the counter is hidden and the button is fully
        // active. From 225 to 255 the counter shows, for example "240" against "255", in the
        // secondary attribute colour. Above 255 it shows the over-limit text in the error colour,
        // and the button drops to half alpha and stops accepting clicks; 260 is one such case.
        val holder = holders[feedbackContainer] ?: return
        holder.feedbackLimit?.setTextColor(ujetTheme.textSecondaryColor)
        if (wordCount >= 225) {
            if (wordCount <= 255) {
                val feedbackLimit =
                    resources.getString(R.string.ujet_rating_feedback_limit, "$wordCount", "255")
                holder.feedbackLimit?.text = feedbackLimit
                if (holder.feedbackLimit?.currentTextColor != ujetTheme.textSecondaryColorAttr) {
                    holder.feedbackLimit?.setTextColor(ujetTheme.textSecondaryColorAttr)
                }
            } else {
                val feedbackLimit = resources.getString(
                    R.string.ujet_rating_feedback_limit_over,
                    "$wordCount",
                    "255"
                )
                holder.feedbackLimit?.text = feedbackLimit
                if (holder.feedbackLimit?.currentTextColor != UiUtils.getColorCompat(ujetTheme.context, R.color.ujet_error)) {
                    holder.feedbackLimit?.setTextColor(UiUtils.getColorCompat(ujetTheme.context, R.color.ujet_error))
                }
            }
            holder.feedbackLimit?.visibility = View.VISIBLE
            holder.submitButton?.alpha = if (wordCount > 255) 0.5f else 1f
            holder.submitButton?.isClickable = wordCount <= 255
        } else {
            holder.feedbackLimit?.visibility = View.GONE
            holder.submitButton?.alpha = 1f
            holder.submitButton?.isClickable = true
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onSessionClosed() {
        // no op
    }

    /**
     * {@inheritDoc}
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            // The host context must implement CsatNavigator. Otherwise the cast error is rethrown
            // with a message naming the context.
            context as CsatNavigator
        } catch (e: ClassCastException) {
            throw ClassCastException("$context should implement OnCsatRatingListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops all view references and holders, so screens are inflated afresh the next time
        // onCreateDialog or a show method runs.
        baseContainer = null
        ratingContainer = null
        feedbackContainer = null
        sharableContainer = null
        currentContainer = null
        listener = null
        holders.clear()
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter for the agent each time the fragment resumes.
        presenter?.fetchRatingAgent()
    }

    companion object {
        /**
         * Title strings indexed by rating minus one, for ratings 1 to 5.
         */
        private val ratingStrings: IntArray = intArrayOf(
            R.string.ujet_rating_feedback_score_1,
            R.string.ujet_rating_feedback_score_2,
            R.string.ujet_rating_feedback_score_3,
            R.string.ujet_rating_feedback_score_4,
            R.string.ujet_rating_feedback_score_5
        )
    }
}
