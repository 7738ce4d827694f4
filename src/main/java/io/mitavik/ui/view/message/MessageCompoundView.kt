/*
 * A banner view that fills its title, message, call-to-action text, icon and colours from XML
 * attributes or from a MessageBuilder. Texts are stored as Text values and resolved to strings
 * only in updateTexts, which lays them out according to format. applyStyleColors picks the colours
 * and icon for the style. When shouldUpdateOnSingleChange is true, each property setter refreshes
 * at once; otherwise init and applyBuilder set everything first and refresh once. The binding is
 * dropped on detach and rebound to the first child on attach, so view access between those two
 * events fails.
 */
package io.mitavik.ui.view.message

import com.mitavik.parkcolumbus.R
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import databinding.MessageCompoundBinding
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import io.mitavik.utils.utils.Text

class MessageCompoundView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Off by default. When on, applyBuilder refreshes texts five times: once for each of title,
     * subTitle, ctaText and format, plus its own call.
     */
    var shouldUpdateOnSingleChange: Boolean = false

    /**
     * Null between onDetachedFromWindow and the next onAttachedToWindow.
     */
    private var _binding: MessageCompoundBinding? = null

    /**
     * Set in init, cleared on detach and bound again to the same inflated views on attach.
     */
    private val binding: MessageCompoundBinding
        get() = _binding!!

    /**
     * Refreshes texts only when shouldUpdateOnSingleChange is set; subTitle, ctaText and format
     * follow the same pattern.
     */
    private var title: Text = Text.EmptyText
        set(value) {
            field = value
            if (shouldUpdateOnSingleChange) {
                updateTexts()
            }
        }
    private var subTitle:Text = Text.EmptyText
        set(value) {
            field = value
            if (shouldUpdateOnSingleChange) {
                updateTexts()
            }
        }
    private var ctaText:Text = Text.EmptyText
        set(value) {
            field = value
            if (shouldUpdateOnSingleChange) {
                updateTexts()
            }
        }
    private var format: MessageFormat = MessageFormat.SINGLELINE
        set(value) {
            field = value
            if (shouldUpdateOnSingleChange) {
                updateTexts()
            }
        }
    /**
     * Unlike the text properties, a style change re-applies colours and icon rather than texts.
     */
    private var style: MessageStyles = MessageStyles.ERROR
        set(value) {
            field = value
            if (shouldUpdateOnSingleChange) {
                context?.let {
                    applyStyleColors(it)
                }
            }
        }


    init {
        // attachToParent true adds the inflated root as this view's child, and onAttachedToWindow
        // later rebinds through getChildAt(0).
        _binding = MessageCompoundBinding.inflate(
            LayoutInflater.from(context), this, /* attachToParent = */
            true
        )
        // With null attrs the defaults stay: empty texts, ERROR style and SINGLELINE format.
        if(attrs != null){
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.MessageCompoundView,
                0, 0
            )
            try{
                //read in the attributes, and perform any additional setup
                typedArray.apply {
                    // Missing attributes become an empty StringText rather than EmptyText;
                    // updateTexts resolves both to "".
                    title = Text.StringText(getString(R.styleable.MessageCompoundView_messageTitle) ?: "" )
                    subTitle = Text.StringText(getString(R.styleable.MessageCompoundView_messageSubTitle) ?: "" )
                    ctaText = Text.StringText(getString(R.styleable.MessageCompoundView_messageCtaText) ?: "" )
                    // The enum attributes are read as ordinals and index values(). The default 0
                    // selects the first constant, and a value past the last constant throws.
                    style = MessageStyles.values()[getInt(R.styleable.MessageCompoundView_messageStyle, 0)]
                    format = MessageFormat.values()[getInt(R.styleable.MessageCompoundView_messageFormat, 0)]
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                typedArray.recycle()
            }
        }
        updateTexts()
        applyStyleColors(context)
    }

    private fun updateTexts() {
        val context = context ?: return

        // Each Text resolves the same way: StringText as is, ResourceText through resources, and
        // EmptyText as "".
        val titleText = when (title) {
            is Text.StringText -> (title as Text.StringText).text
            is Text.ResourceText -> context.resources.getString((title as Text.ResourceText).resId)
            Text.EmptyText -> ""
        }

        val subTitleText = when (subTitle) {
            is Text.StringText -> (subTitle as Text.StringText).text
            is Text.ResourceText -> context.resources.getString((subTitle as Text.ResourceText).resId)
            Text.EmptyText -> ""
        }

        val ctaText = when (this.ctaText) {
            is Text.StringText -> (this.ctaText as Text.StringText).text
            is Text.ResourceText -> context.resources.getString((this.ctaText as Text.ResourceText).resId)
            Text.EmptyText -> ""
        }


        when (this.format) {
            // SINGLELINE puts a bold title, a space and then the subtitle into the title view and
            // hides the other two views. For example, "Error" and "Try again" give "Error Try
            // again" with only "Error" bold.
            MessageFormat.SINGLELINE -> {
                val builder = SpannableStringBuilder()
                val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
                val start = builder.length
                builder.append("$titleText")
                // The span covers only the title characters appended just above.
                builder.setSpan(boldSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" $subTitleText")
                binding.message.visibility = View.GONE
                binding.message.text = ""

                binding.actionText.visibility = View.GONE
                binding.actionText.text = ""

                binding.title.text = builder
            }

            // MULTILINE shows the bold title alone, the subtitle in the message view, and the
            // action text only when it is not blank.
            MessageFormat.MULTILINE -> {
                val builder = SpannableStringBuilder()
                val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)
                val start = builder.length
                builder.append("$titleText")
                builder.setSpan(boldSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.message.visibility = View.VISIBLE
                binding.message.text = subTitleText
                binding.title.text = builder

                // isBlank means a whitespace-only call-to-action is hidden as well.
                if(ctaText.isBlank()){
                    binding.actionText.visibility = View.GONE
                    binding.actionText.text = ""
                }
                else {
                    binding.actionText.visibility = View.VISIBLE
                    val ctaBuilder = SpannableStringBuilder()
                    val start = ctaBuilder.length
                    ctaBuilder.append(ctaText)
                    // The underline and the bold style both cover the whole call-to-action text.
                    ctaBuilder.setSpan(UnderlineSpan(), start, ctaBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    ctaBuilder.setSpan(StyleSpan(Typeface.BOLD), start, ctaBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    binding.actionText.text = ctaBuilder
                }
            }
            else -> Unit
        }
    }

    /**
     * Copies all five values from the builder and then refreshes once.
     */
    fun applyBuilder(messageBuilder: MessageBuilder){
        //update these
        title = messageBuilder.title
        subTitle = messageBuilder.subTitle
        ctaText = messageBuilder.ctaText
        style = messageBuilder.style
        format = messageBuilder.format

        // refresh after setting them
        updateTexts()
        applyStyleColors(context)
        if(messageBuilder.readOnDisplay){
            // Reads the views after the refresh, so in SINGLELINE the message is "" and the
            // announcement ends with ", ".
            val titleText = binding.title.text
            val messageText = binding.message.text
            announceForAccessibility("$titleText, $messageText")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach keeps the binding made in init; after a detach, it binds again to the
        // root that init inflated.
        _binding = _binding ?: MessageCompoundBinding.bind(getChildAt(0))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Until the next attach, applyBuilder and any refreshing setter hit the !! getter and
        // throw.
        _binding = null
    }

    /**
     * One colour serves all three text views and the icon tint; the background colour and the icon
     * vary with the style as well.
     */
    private fun applyStyleColors(context: Context) {
        val (titleTextColor, backgroundColor, imageRes) =
            when (style) {
                MessageStyles.ERROR -> listOf(R.color.color_res_g, R.color.color_res_c, R.drawable.drawable_res2_l)
                MessageStyles.WARNING -> listOf(R.color.color_res_i, R.color.color_res_j, R.drawable.drawable_res2_j)
                MessageStyles.SUCCESS -> listOf(R.color.color_res_f, R.color.color_res_a, R.drawable.drawable_res2_e)
                MessageStyles.INFO -> listOf(R.color.color_res_h, R.color.color_res_d, R.drawable.drawable_res2_q)
            }

        // This flat colour is replaced a few lines below by the rounded drawable of the same
        // colour.
        binding.container.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        binding.title.setTextColor(ContextCompat.getColor(context, titleTextColor))
        binding.message.setTextColor(ContextCompat.getColor(context, titleTextColor))
        binding.actionText.setTextColor(ContextCompat.getColor(context, titleTextColor))
        binding.icon.setImageDrawable(ContextCompat.getDrawable(context, imageRes))
        binding.icon.setColorFilter(ContextCompat.getColor(context, titleTextColor), PorterDuff.Mode.SRC_IN)

        // Create a new ShapeAppearanceModel with the desired corner radius
        val shapeAppearanceModel = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, 20f)
            .build()
        // Create the MaterialShapeDrawable using the ShapeAppearanceModel
        val backgroundDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
            fillColor = ContextCompat.getColorStateList(context, backgroundColor)
        }

        ViewCompat.setBackground(binding.container, backgroundDrawable)
    }

}
