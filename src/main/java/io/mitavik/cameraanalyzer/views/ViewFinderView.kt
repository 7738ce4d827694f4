/*
 * Draws a scanner-style overlay: a translucent mask over the whole view with a centered
 * transparent square cut out of it, dark L-shaped corner marks around that square, and a pulsing
 * red line across its middle. onMeasure records the size and drops the mask, and onDraw then
 * rebuilds the mask bitmap, framingRect and corner paths, firing viewReady(true) once per rebuild.
 * Drawing is skipped while previewSize is null, so framingRect and viewFinderRect hold a value
 * only after that first rebuild. Every draw schedules a delayed redraw of the framing area, which
 * keeps the laser animating; detaching recycles the mask and reports viewReady(false).
 */
package io.mitavik.cameraanalyzer.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.min

class ViewFinderView
@JvmOverloads
constructor(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    // TODO: move control of these out
    companion object {
        /**
         * Laser alpha steps through eight values, rising from 0 to 255 and falling back; at one
         * step per 80 ms redraw, a full pulse takes about 640 ms.
         */
        private val pulseAlphas = intArrayOf(
            0x00,
            64,
            128,
            0xC0,
            0xFF,
            0xC0,
            128,
            64
        )
    }

    // Used only as a gate in onDraw: while null, nothing is drawn and no callback fires.
    private var previewSize: Size? = null

    // A null mask tells onDraw to rebuild the bitmap, framingRect and corner paths on the next
    // draw.
    private var maskBitmap: Bitmap? = null

    private lateinit var framingRect:RectF

    private lateinit var topLeftCorner: Path
    private lateinit var topRightCorner: Path
    private lateinit var bottomLeftCorner: Path
    private lateinit var bottomRightCorner: Path

    // Last measured spec sizes, used to detect size changes and to restore previewSize after
    // reattaching.
    private var lastWidth = 0
    private var lastHeight = 0

    // TODO: move control of these out
    private val laserPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maskColor: Int = 0
    private var cornerColor: Int = 0
    private var laserColor: Int = 0
    private lateinit var cornerPaint: Paint
    private var animateLaser:Boolean = false

    private var pulseIndex:Int = 0

    val viewFinderRect:RectF get() {
        return framingRect
    }

    var viewReady: ((isReady:Boolean)->Unit)? = null

    init {
        // The colors and cornerPaint are set only when a context is supplied.
        if(context != null) {

            // TODO: move out to allow custom themes
            maskColor = ContextCompat.getColor(context, android.R.color.black)
            cornerColor = ContextCompat.getColor(context, android.R.color.black)
            laserColor = ContextCompat.getColor(context, android.R.color.holo_red_dark)
            animateLaser = true
            pulseIndex = 0

            // TODO: move out to allow custom themes
            cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = cornerColor
                style = Paint.Style.STROKE
                strokeWidth = 8f
            }

        }
    }

    private fun updateCornerPaths() {
        val width = width.toFloat()
        val height = height.toFloat()

        // Corner arms are one sixteenth of the longer side, with ties using the height; for
        // example, a 1080x1920 view gives 1920 × 0.0625 = 120.
        val cornerSize:Float = (0.25f * height * 0.25f).let { portrait -> if(width > height) (0.25f * width * 0.25f) else portrait }

        // Each path is an L shape: it starts cornerSize along the vertical edge, runs to the
        // corner, then runs cornerSize along the horizontal edge.
        topLeftCorner = Path().apply {
            moveTo(framingRect.left, framingRect.top + cornerSize)
            lineTo(framingRect.left,framingRect.top)
            lineTo(framingRect.left+cornerSize,framingRect.top)
        }
        topRightCorner = Path().apply {
            moveTo(framingRect.right, framingRect.top + cornerSize)
            lineTo(framingRect.right,framingRect.top)
            lineTo(framingRect.right-cornerSize,framingRect.top)
        }
        bottomLeftCorner = Path().apply {
            moveTo(framingRect.left,framingRect.bottom-cornerSize)
            lineTo(framingRect.left,framingRect.bottom)
            lineTo(framingRect.left+cornerSize,framingRect.bottom)
        }
        bottomRightCorner = Path().apply {
            moveTo(framingRect.right,framingRect.bottom-cornerSize)
            lineTo(framingRect.right,framingRect.bottom)
            lineTo(framingRect.right-cornerSize,framingRect.bottom)
        }
    }

    private fun createMaskBitmap() {
        // The bitmap matches the view size; createBitmap throws if either dimension is zero.
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        maskBitmap?.let {

            val maskCanvas = Canvas(it)
            maskCanvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = maskColor
                alpha = 130
            })

            // With a fully transparent source, SRC_OUT produces alpha 0 wherever it draws, which
            // clears the mask inside framingRect.
            val eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.TRANSPARENT
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            }

            val centerX = width / 2f
            val centerY = height / 2f
            // The window is a centered square whose side is 75% of the shorter dimension; for
            // 1080x1920 the side is 810 and the rectangle is (135, 555, 945, 1365).
            val minDimens = min(width, height).toFloat() * 0.75f
            val halfEdgeSize = minDimens / 2f

            framingRect = RectF(
                centerX - halfEdgeSize,
                centerY - halfEdgeSize,
                centerX + halfEdgeSize,
                centerY + halfEdgeSize
            )

            maskCanvas.drawRect(framingRect, eraserPaint)

        }
    }

    private fun recycleMaskBitmap() {

        val bitmap = maskBitmap
        // The field is cleared before recycling so that a later onDraw rebuilds the mask instead
        // of drawing a recycled bitmap.
        maskBitmap = null
        bitmap?.recycle()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // previewSize is restored when the view was measured earlier, so drawing resumes after
        // reattaching even if onMeasure sees no size change.
        if(lastWidth != 0 || lastHeight != 0) previewSize = Size(lastHeight, lastWidth)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleMaskBitmap()
        previewSize = null
        viewReady?.invoke(false)
    }

    override fun onDraw(canvas: Canvas) {

        // TODO cache this check
        previewSize ?: return

        var sendCallback = false

        if(maskBitmap == null) {
            createMaskBitmap()
            // The order matters: updateCornerPaths reads framingRect, which createMaskBitmap sets.
            updateCornerPaths()
            sendCallback = true
        }

        maskBitmap?.run {

            canvas.drawBitmap(this, 0f, 0f, null)

            canvas.drawPath(topLeftCorner, cornerPaint)
            canvas.drawPath(topRightCorner, cornerPaint)
            canvas.drawPath(bottomLeftCorner, cornerPaint)
            canvas.drawPath(bottomRightCorner, cornerPaint)

            if(animateLaser) {

                laserPaint.color = laserColor
                laserPaint.alpha = pulseAlphas[pulseIndex]
                pulseIndex = (pulseIndex + 1) % pulseAlphas.size

                // The laser is a 3-pixel-tall bar at the vertical center of the window, inset 20
                // pixels from each side.
                val middle = framingRect.height() / 2 + framingRect.top
                canvas.drawRect(framingRect.left + 20, middle - 1, framingRect.right - 20, middle + 2, laserPaint)

            }

            // Only the framing area plus a 6-pixel margin is redrawn, which covers the 8-pixel
            // corner strokes that extend 4 pixels outside the rectangle; this loop repeats on
            // every draw while a mask exists.
            postInvalidateDelayed(
                80, framingRect.left.toInt() - 6, framingRect.top.toInt() - 6,
                framingRect.right.toInt() + 6, framingRect.bottom.toInt() + 6
            )

        }

        if(sendCallback) viewReady?.invoke(true)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val windowWidth = MeasureSpec.getSize(widthMeasureSpec)
        val windowHeight = MeasureSpec.getSize(heightMeasureSpec)

        // On any size change the mask is dropped so the next draw rebuilds it at the new size.
        if(lastWidth != windowWidth || lastHeight != windowHeight){

            lastWidth = windowWidth
            lastHeight = windowHeight
            previewSize = Size(windowHeight, windowWidth)
            maskBitmap = null
        }
    }
}
