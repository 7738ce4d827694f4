package io.mitavik.cameraanalyzer.analyzers

import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64
import android.util.Size
import android.util.SizeF
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.result.Resource

/**
 * Analyzer that scans for barcodes in the viewfinder.
 *
 * @param scanningMode Scanning mode.
 * @param [formats] Optional array of barcode types to scan for.
 */
public class BarcodeAnalyzer constructor(
    private val scanningMode: QRScanningMode = QRScanningMode.CONTINUOUS,
    vararg formats: Int = intArrayOf(0),
) : Analyzer<List<Barcode>>()
{
  private var viewSize: Size? = null
  private var finderRect: RectF? = null
  private val scanner: BarcodeScanner
  private var analysisTask: Task<List<com.google.mlkit.vision.barcode.common.Barcode>>? = null

  init
  {
    val mutableFormats = formats.toMutableList()
    val first = if (mutableFormats.isEmpty()) 0 else mutableFormats[0]
    val rest = if (mutableFormats.isEmpty())
    {
      IntArray(0)
    }
    else
    {
      mutableFormats.removeAt(0)
      mutableFormats.toIntArray()
    }
    // The options builder takes the first format separately from the rest, so the list is split:
    // formats [256, 32] gives first 256 and rest [32]. An empty array falls back to 0 with no
    // rest.
    val options = BarcodeScannerOptions.Builder().setBarcodeFormats(first, *rest).build()
    scanner = BarcodeScanning.getClient(options)
  }

  private fun toBarcodeResults(barcodes: List<com.google.mlkit.vision.barcode.common.Barcode>) : List<Barcode>
  {
    return barcodes.filter {
          // A result is kept if it has a raw value; without one, it is kept only when it has raw
          // bytes and is a Data Matrix, and those bytes are Base64-encoded below.
          it.rawValue != null || (it.rawBytes != null && it.format == com.google.mlkit.vision.barcode.common.Barcode.FORMAT_DATA_MATRIX)
        }.map {
          Barcode(
              if (it.rawValue != null)
              {
                it.rawValue!!.trim()
              }
              else
              {
                Base64.encodeToString(it.rawBytes, Base64.DEFAULT).trim()
              },
              it.format
          )
        }
  }

  /**
   * Every completion path ends in exactly one releaseImage(), whether it publishes or not.
   */
  private suspend fun sendBarcodes(barcodes: List<Barcode>)
  {
    publishResult(Resource.success(barcodes))
    releaseImage()
  }

  private fun calculateScale(imageSize: Size, targetSize: Size) : SizeF
  {
    // The bounding boxes are transposed before they are compared (see transposeRect), so the
    // view's width spans the image's height and its height the image's width.
    return SizeF(imageSize.height.toFloat() / targetSize.width,
        imageSize.width.toFloat() / targetSize.height)
  }

  private fun scaleRect(scale: SizeF, rect: RectF) : RectF
  {
    return RectF(
        rect.left * scale.width, rect.top * scale.height,
        rect.right * scale.width, rect.bottom * scale.height)
  }

  public fun setViewBounds(viewFinderFinderRect: RectF, viewFinderViewRect: Size, orientation: Int)
  {
    finderRect = viewFinderFinderRect
    viewSize = viewFinderViewRect
  }

  public fun transposeRect(orientation: Int, boundingBox: Rect) : Rect
  {
    // Swaps the x and y axes of the bounding box.
    return Rect()
            .apply {
              left = boundingBox.top
              top = boundingBox.left
              right = boundingBox.bottom
              bottom = boundingBox.right
            }
  }

  override suspend fun processVisionImage(image: InputImage, size: Size, orientation: Int)
  {
    if (analysisTask?.isComplete == false)
    {
      // The last analysis is still running, skip this frame.
      return
    }

    analysisTask = scanner.process(image).addOnSuccessListener { results ->
      scope.launch(Dispatchers.IO) {
        if (results == null || results.isEmpty())
        {
          releaseImage()
          return@launch
        }

        // No scale is available until setViewBounds has been called.
        val scale = viewSize?.let { calculateScale(size, Size(it.width, it.height)) }

        // Filter out results that are located outside the finder square. If we're not applying
        // any finder square, skip filtering.
        val filteredResults = finderRect?.let { finderRect -> scale?.let { scale ->
          results.filter { v ->
            v.boundingBox?.let { boundingBox ->
              val finderRect = scaleRect(scale, finderRect)
              // Any result with no bounding box is dropped while a finder rect is set.
              val transposedRect = transposeRect(orientation, boundingBox)
              transposedRect.top >= finderRect.top &&
              transposedRect.left >= finderRect.left &&
              transposedRect.bottom <= finderRect.bottom &&
              transposedRect.right <= finderRect.right
            } ?: false
          }
        } } ?: results

        if (filteredResults.isEmpty())
        {
          releaseImage()
          return@launch
        }

        // Barcode is a data class, so duplicates are removed by equal rawValue and format.
        val barcodes = toBarcodeResults(filteredResults).distinct()

        if (scanningMode == QRScanningMode.CONTINUOUS)
        {
          sendBarcodes(barcodes)
        }
        else
        {
          val latestResult = latestResult
          if (latestResult == null ||
              !latestResult.hasResult)
          {
            sendBarcodes(barcodes)
          }
          else
          {
            // Only send the barcodes that were not part of the latest result.
            val uniqueBarcodes = barcodes.filterNot { it in latestResult.data.toSet() }
            // If every barcode was already in the latest result, nothing is published and that
            // result stays the latest.
            if (uniqueBarcodes.isNotEmpty())
            {
              sendBarcodes(uniqueBarcodes)
            }
            else
            {
              releaseImage()
            }
          }
        }
      }
    }.addOnFailureListener { e ->
      scope.launch(Dispatchers.IO) {
        // Scanner failures are published as errors, and the image is still released.
        publishResult(Resource.error(e))
        releaseImage()
      }
    }
  }
}
