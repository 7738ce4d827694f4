/*
 * Checks that GPayUtils.toPaymentInfo, given an Intent with no payment data, returns a
 * DigitalPayPaymentInfo of type GooglePay and nothing else, compared by equality.
 */
package io.mitavik.repo.payments.util

import android.app.Application
import android.content.Intent
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GPayUtilsTest {

    /** A Google Pay sheet's result that carries no payment data. */
    @Test
    fun aResultWithoutPaymentDataGivesGooglePayWithNoData() {
        // A fresh Intent has no extras, so this is the no-data case.
        assertEquals(DigitalPayPaymentInfo("GooglePay"), GPayUtils.toPaymentInfo(Intent()))
    }
}
