/*
 * Builds a save-to-wallet JSON payload for one generic parking pass. createPass stores its inputs
 * in companion fields, then constructs a GoogleWalletPass whose token property reads those fields
 * once, at construction, so every field must be set before that constructor call. Row modules and
 * an optional barcode block are built as JSON text fragments and spliced into the template, with
 * row, barcode and location values passed through jsonEscape. Issuer and class keep their last
 * non-blank values between calls.
 */
package app.wallet

import java.util.Date
import java.util.UUID

/**
 * Builds the JSON payload of a Google Wallet generic pass.
 */
class GoogleWalletPass {

  /**
   * iat is in seconds, so a Date().time of 1234567890123 ms gives 1234567890. extraFields sits
   * just before textModulesData, so it must be either empty or end with a comma.
   */
  private val token: String =
    """
    {
      "iss": "$serviceAccountEmail",
      "aud": "google",
      "typ": "savetowallet",
      "iat": ${Date().time / 1000L},
      "origins": [],
      "payload": {
        "genericObjects": [
          {
            "id": "$issuerId.$passIdSuffix",
            "classId": "$issuerId.$classSuffix",
            "genericType": "GENERIC_TYPE_UNSPECIFIED",
            "logo": {
                "sourceUri": {
                    "uri": "https://lh3.googleusercontent.com/BwSs3Ac5OeoxU95jbTAOlULfJYuYPeT5FuVnvpzt2YaMRqOX6pOQHUcJF2bFuy5Xwwc",
                    "description": ""
                },
                "contentDescription": {
                    "defaultValue": {
                        "language": "en",
                        "value": ""
                    }
                }
            },
            "cardTitle": {
              "defaultValue": {
                "language": "en-US",
                "value": "Parking at $parkingLocation"
              }
            },
            "header": {
              "defaultValue": {
                "language": "en-US",
                "value": "$header"
              }
            },
            "subheader": {
              "defaultValue": {
                "language": "en-US",
                "value": "Start Time"
              }
            },
            "logo": {
              "sourceUri": {
                "uri": "https://lh3.googleusercontent.com/BwSs3Ac5OeoxU95jbTAOlULfJYuYPeT5FuVnvpzt2YaMRqOX6pOQHUcJF2bFuy5Xwwc",
                "description": ""
              }
            },
            "hexBackgroundColor": "$hexBackgroundColor",
            $extraFields
            "textModulesData": [
              $textModules
            ]
          }
        ]
      }
    }
    """.trimIndent()


  companion object {

    private var serviceAccountEmail = "YOUR_SERVICE_ACCOUNT_EMAIL"
    private var issuerId = "YOUR_ISSUER_ID"
    private var classSuffix = "prod-pass-v1"
    // Set once when the class loads; each createPass call overwrites it, because the default
    // newPassId is a fresh UUID.
    private var passIdSuffix: String = UUID.randomUUID().toString()
    private var parkingLocation = ""
    private var header = ""
    private var hexBackgroundColor = "#008a00"
    private var textModules = ""
    private var extraFields = ""

    fun createPass(
      newIssuerId: String = issuerId,
      newPassClassId: String = classSuffix,
      newPassId: String = UUID.randomUUID().toString(),
      parkingLocation: String,
      address: String?,
      barcodeValue: String,
      startTime: String,
      endTime: String,
      venue: String?,
      venueName: String?
    ) : String {
      // The defaults equal the current values, so leaving out an argument or passing a blank one
      // keeps the previous issuer or class.
      if (!newIssuerId.isNullOrBlank()) {
        issuerId = newIssuerId
      }
      if (!newPassClassId.isNullOrBlank()) {
        classSuffix = newPassClassId
      }
      if (!newPassId.isNullOrBlank()) {
        passIdSuffix = newPassId
      }
      // jsonEscape returns null only for null input, and parkingLocation is non-null here, so
      // orEmpty never changes the result.
      this@Companion.parkingLocation = jsonEscape(parkingLocation).orEmpty()
      this@Companion.header = startTime
      textModules = buildTextModules(address, venue, venueName, endTime)
      // The barcode field is only set when a barcode value is given
      if (barcodeValue.isNotBlank()) {
        extraFields = barcodeModule(
          barcodeValue
        )
      } else {
        // Reset on every call so that a barcode from an earlier pass does not carry over.
        extraFields = ""
      }
      return GoogleWalletPass().token
    }

    private fun buildTextModules(
      address: String?,
      venue: String?,
      venueName: String?,
      endTime: String?,
    ) = buildString {
      // Every row except the last is followed by a comma, which keeps the textModulesData array
      // valid. End Time is always the last row. For example, a null address, venue "Hall A" and a
      // null venueName give row2 with an empty header, then row3.
      if (address != null) {
        append(rowModule("Address", address, "row1"))
        append(",")
      }

      appendAddressRows(venue, venueName)

      append(rowModule("End Time", endTime, "row3"))
    }


    private fun StringBuilder.appendAddressRows(
      venue: String?,
      venueName: String?
    ) {
      // The header is empty when only one of the two values is present. When neither is present,
      // no row2 is added.
      if (!venueName.isNullOrBlank() && !venue.isNullOrBlank()) {
        // Both known: "<venueName> at" as header, venue as body
        append(rowModule("$venueName at", venue, "row2"))
        append(",")
      } else if (!venueName.isNullOrBlank()) {
        append(rowModule("", venueName, "row2"))
        append(",")
      } else if (!venue.isNullOrBlank()) {
        append(rowModule("", venue, "row2"))
        append(",")
      }
    }

    // Ends with a trailing comma because it sits between hexBackgroundColor and textModulesData.
    private fun barcodeModule(value: String?) =
      """
                "barcode": {
                    "type": "QR_CODE",
                    "value": "${jsonEscape(value)}",
                    "alternateText": "${jsonEscape(value)}"
                },
            """.trimIndent()

    private fun rowModule(header: String?, body: String?, id: String?): String =
      """
              {
                "header": "${jsonEscape(header)}",
                "body": "${jsonEscape(body)}",
                "id": "${jsonEscape(id)}"
              }
            """.trimIndent()

    // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
    // quote is not doubled again. For example, a"b becomes a\"b.
    private fun jsonEscape(s: String?): String? =
      s?.replace("\\", "\\\\")?.replace("\"", "\\\"")
  }
}
