/*
 * A bottom sheet that lets the user choose a parking duration from the options it is given and
 * reports the choice to a SelectionListener. Three transition Scenes share one container: an
 * options list, a time picker and a pre-defined scene. Each Scene's enter action finds and wires
 * that scene's views. onViewCreated picks the first scene from the number of options, while the
 * adapter's onOptionSelected and the picker's onDurationSelected callbacks move the state on.
 * durationOptionsSelection must be assigned before the time picker or pre-defined scene enters,
 * since their setup reads it.
 */
package app.zone.duration

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Scene
import app.binding.ZoneDetailsBottomSheetBinding
import app.analytics.events.ZoneDetailUnitOfTimeEvent
import analytics.CompositeTracker
import app.ui.adapters.DurationOptionsAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.views.SessionTimePicker
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.utils.DayDurationOptionsSelection
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.HourMinutesDurationOptionsSelection
import io.mitavik.api.utils.PreDefinedDurationOptionsSelection
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.Text
import ui.adapters.DurationViewHolder

/**
 * listener and durationOptions default to null and empty, so an instance built with no arguments
 * has nothing to show or report to.
 */
class DurationPickerSheet(
  private val listener: SelectionListener? = null,
  internal val durationOptions: List<DurationOptionsSelection> = emptyList(),
  private val parkInfo: ParkInfo? = null
) : BottomSheetDialogFragment(), DurationViewHolder.DurationSelectedListener,
  SessionTimePicker.RateListener {

  private var cancelButton: Button? = null
  private var setDurationButton: Button? = null

  /**
   * Holds the last minutes reported through onDurationSelected and stays 0 until a report arrives;
   * onSetDurationClick sends it unchanged.
   */
  private var selectedMinutes: Long = 0
  var binding by viewLifecycle<ZoneDetailsBottomSheetBinding>()

  private lateinit var optionsScene: Scene
  private lateinit var chooseTimeScene: Scene
  private lateinit var preDefinedScene: Scene

  /**
   * Set either from the single option or by onOptionSelected; reading it before either has run
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var durationOptionsSelection: DurationOptionsSelection

  /**
   * Every call made from this sheet passes true for trackSelectionSelected.
   */
  interface SelectionListener {
    fun timeChosen(minutes: Long, trackSelectionSelected: Boolean)
    fun predefinedChosen(label: String, minutes: Long, trackSelectionSelected: Boolean)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ZoneDetailsBottomSheetBinding.inflate(inflater)
    activity?.let {
      ViewModelProviders.of(it).get(ParkViewModel::class.java)
    }
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Made again by the framework (rotation, process restore), the sheet has lost its host's
    // listener and options, so it closes.
    if (listener == null) return dismiss()

    // All three scenes inflate into binding.zoneDetailScene, so entering one replaces the views of
    // whichever scene was showing, and the setup methods search rootView for the views of the
    // scene just entered.
    chooseTimeScene =
      Scene.getSceneForLayout(
        binding.zoneDetailScene,
        R.layout.time_picker_scene,
        view.context
      )

    chooseTimeScene.setEnterAction {
      setupTimePicker(view)
    }

    // Runs when onCancelDurationClick calls chooseTimeScene.exit().
    chooseTimeScene.setExitAction {
      onChooseTimeExit()
    }

    preDefinedScene =
      Scene.getSceneForLayout(binding.zoneDetailScene, R.layout.scene_predefined_time, view.context)
    preDefinedScene.setEnterAction {
      setupPreDefinedScene(view)
    }
    optionsScene =
      Scene.getSceneForLayout(
        binding.zoneDetailScene,
        R.layout.duration_options_scene,
        view.context
      )
    optionsScene.setEnterAction {
      setupOptionsList(view)
    }

    /**
     * This section checks
     * 1. If there are options
     * 2. If there is one option
     * 3. if it is a pre-defined type
     * 4. Then sets the duration options selection and either reports the pre-defined value or
     *    opens the choose time scene; with more than one option the options scene is opened.
     */
    when (durationOptions.size) {
      // No scene is entered and dismiss is not called here, so the sheet stays open after the
      // toast.
      0 -> {
        Toast.makeText(context, getString(R.string.error_no_zone_options), Toast.LENGTH_LONG)
          .show()
        return
      }
      1 -> {
        durationOptionsSelection = durationOptions.first()
        // For example, a single PRE_DEFINED option of 60 minutes reports its label and 60, then
        // closes without showing any scene; with EmptyText nothing is reported, but the sheet
        // still closes.
        if (durationOptionsSelection.durationType.name == "PRE_DEFINED") {
          when (val selection = durationOptionsSelection.durationDisplayText) {
            is Text.StringText -> listener!!.predefinedChosen(
              selection.text,
              durationOptionsSelection.minutes.toLong(),
              true
            )
            is Text.ResourceText ->
              listener!!.predefinedChosen(
                resources.getString(selection.resId),
                durationOptionsSelection.minutes.toLong(),
                true
              )
            Text.EmptyText -> {}
          }
          dismiss()
        } else {
          // With only one option there is no list to return to, so cancelling the picker closes
          // the sheet through onChooseTimeExit.
          chooseTimeScene.enter()
        }
      }
      else -> optionsScene.enter()
    }
  }

  private fun setupTimePicker(rootView: View) {
    val picker = rootView.findViewById<SessionTimePicker>(R.id.session_time_picker)

    setDurationButton = rootView.findViewById(R.id.session_set_duration)
    cancelButton = rootView.findViewById(R.id.session_cancel_duration)

    // Passing this as the RateListener routes the picker's duration changes into
    // onDurationSelected.
    picker.setupDurations(parkInfo, durationOptionsSelection, this)

    setDurationButton?.setOnClickListener(::onSetDurationClick)
    cancelButton?.setOnClickListener(::onCancelDurationClick)
  }

  private fun onSetDurationClick(ignored: View) {
    // Sends 0 if the picker never reported a duration.
    listener!!.timeChosen(selectedMinutes, true)
    dismiss()
  }

  private fun onCancelDurationClick(ignored: View) {
    chooseTimeScene.exit()
  }

  private fun onChooseTimeExit() {
    // Cancel goes back to the options list only when a list exists, that is with two or more
    // options.
    if (durationOptions.isNotEmpty() && durationOptions.size > 1) {
      optionsScene.enter()
    } else {
      dismiss()
    }
  }

  /**
   * Shows the selection's label, seeds selectedMinutes with the selection's minutes and lets the
   * change button go back to the options list.
   */
  private fun setupPreDefinedScene(rootView: View) {
    val label = rootView.findViewById<TextView>(R.id.pre_defined_duration)
    val changeButton =
      rootView.findViewById<Button>(R.id.pre_defined_change_label)

    when (val selection = durationOptionsSelection.durationDisplayText) {
      is Text.ResourceText -> label.setText(selection.resId)
      is Text.StringText -> label.text = selection.text
      Text.EmptyText -> {}
    }

    val priceLabel = rootView.findViewById<TextView>(R.id.predefined_price)
    val priceLabelProgressBar =
      rootView.findViewById<ProgressBar>(R.id.price_progress)

    onDurationSelected(durationOptionsSelection.minutes)

    changeButton.setOnClickListener(::onChangeDurationClick)
  }

  private fun onChangeDurationClick(ignored: View) {
    optionsScene.enter()
  }

  private fun setupOptionsList(rootView: View) {
    val sceneOptionsList: androidx.recyclerview.widget.RecyclerView =
      rootView.findViewById(R.id.scene_options_list)

    val moreButton = rootView.findViewById<ImageButton>(R.id.more_below_button)

    val itemDecor =
      androidx.recyclerview.widget.DividerItemDecoration(
        activity,
        androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
      )

    // Passing this makes the adapter's taps arrive in onOptionSelected.
    val durationAdapter =
      DurationOptionsAdapter(durationOptions, this, true)

    sceneOptionsList.addItemDecoration(itemDecor)

    sceneOptionsList.layoutManager =
      androidx.recyclerview.widget.LinearLayoutManager(activity)
    sceneOptionsList.adapter = durationAdapter

    // The scroll listener is added 500 ms later through a Handler on the current thread's Looper,
    // so before then only the layout listener below affects the more button.
    Handler().postDelayed({
      attachScrollListener(sceneOptionsList, moreButton)
    }, 500)

    // After the next layout pass this listener removes itself and shows the more button if the
    // last option is not completely visible. From then on, MoreButtonScrollListener shows or hides
    // the button on every scroll.
    sceneOptionsList.viewTreeObserver.addOnGlobalLayoutListener(
      MoreButtonLayoutListener(
        rootView, sceneOptionsList, this, moreButton
      )
    )

    moreButton.setOnClickListener {
      scrollToLastOption(sceneOptionsList, durationAdapter, moreButton, it)
    }
  }

  private fun attachScrollListener(
    sceneOptionsList: androidx.recyclerview.widget.RecyclerView, moreButton: ImageButton
  ) {
    sceneOptionsList.addOnScrollListener(
      MoreButtonScrollListener(
        sceneOptionsList, this, moreButton
      )
    )
  }

  private fun scrollToLastOption(
    sceneOptionsList: RecyclerView, durationAdapter: DurationOptionsAdapter, moreButton: ImageButton,
    ignored: View
  ) {
    // With 5 options this scrolls to position 4. The button is hidden at once instead of waiting
    // for the scroll listener.
    sceneOptionsList.smoothScrollToPosition(durationAdapter.itemCount - 1)
    moreButton.visibility = View.GONE
  }

  /**
   * The unit of time is logged before branching. Both hour-minute and day selections open the time
   * picker, which reads the selection just stored.
   */
  override fun onOptionSelected(durationOptionsSelected: DurationOptionsSelection) {
    durationOptionsSelection = durationOptionsSelected

    logDurationType(durationOptionsSelected)

    if (durationOptionsSelected is HourMinutesDurationOptionsSelection) {
      chooseTimeScene.enter()
    } else if (durationOptionsSelected is DayDurationOptionsSelection) {
      chooseTimeScene.enter()
    } else if (durationOptionsSelected is PreDefinedDurationOptionsSelection) {
      // A pre-defined choice with text is reported and the sheet closes; EmptyText leaves the
      // sheet on the options list.
      when (val selection = durationOptionsSelection.durationDisplayText) {
        is Text.ResourceText -> {
          listener!!.predefinedChosen(
            resources.getString(selection.resId),
            durationOptionsSelection.minutes.toLong(),
            true
          )
          dismiss()
        }

        is Text.StringText -> {
          listener!!.predefinedChosen(
            selection.text,
            durationOptionsSelection.minutes.toLong(),
            true
          )
          dismiss()
        }
        Text.EmptyText -> {}
      }
    }
  }

  /**
   * Called by the time picker and by setupPreDefinedScene; the Int is widened to Long.
   */
  override fun onDurationSelected(minutes: Int) {
    selectedMinutes = minutes.toLong()
  }

  /**
   * Sends one analytics event naming the selection's unit of time. Selection types not matched by
   * the when below send no event.
   */
  fun logDurationType(durationOptionsSelected: DurationOptionsSelection) {
    when (durationOptionsSelected) {
      is HourMinutesDurationOptionsSelection -> {
        val unitOfTimeEvent: ZoneDetailUnitOfTimeEvent
        val options = durationOptionsSelected.options
        // Options without minutes, or whose only minute value is 0.
        val minuteOptions = options.filter {
          val minutes = it.minutes
          minutes == null || (minutes.size == 1 && minutes[0] == 0)
        }
        // For example, options {hour 1, minutes null} and {hour 2, minutes [0]} both match the
        // filter, so 2 == 2 and "Hour" is logged. With an empty options list, 0 == 0 also logs
        // "Hour".
        val isAllHours = minuteOptions.size == durationOptionsSelected.options.size
        // Checked only when isAllHours is false. A single option {hour 0, minutes [15, 30]} logs
        // "Minute", but {hour 0, minutes null} logs "Hour" because isAllHours wins.
        val isMinuteOnly = durationOptionsSelected.options.size == 1 &&
          durationOptionsSelected.options[0].hour == 0

        if (isAllHours) {
          unitOfTimeEvent = ZoneDetailUnitOfTimeEvent(unit = "Hour")
        } else if (isMinuteOnly) {
          unitOfTimeEvent = ZoneDetailUnitOfTimeEvent(unit = "Minute")
        } else {
          unitOfTimeEvent = ZoneDetailUnitOfTimeEvent(unit = "Hour and minute")
        }
        CompositeTracker.trackProduct(unitOfTimeEvent)
      }
      is DayDurationOptionsSelection -> {
        CompositeTracker.trackProduct(ZoneDetailUnitOfTimeEvent(unit = "Day"))
      }
      is PreDefinedDurationOptionsSelection -> {
        CompositeTracker.trackProduct(ZoneDetailUnitOfTimeEvent(unit = "PreDefined"))
      }
    }
  }
}
