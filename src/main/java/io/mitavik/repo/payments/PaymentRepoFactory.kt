/*
 * Builds a PaymentRepo by wiring together the payment API service, a database-backed billing
 * datastore and a Google Pay helper, each created from the given context and the shared
 * DefaultApiServiceFactory instance.
 */
package io.mitavik.repo.payments

import android.content.Context
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.database.mitavik.payments.BillingDatastoreCollection
import io.mitavik.database.mitavik.payments.BillingMethodSubTypes
import io.mitavik.repo.payments.util.GPayUtils
import kotlinx.coroutines.Dispatchers

public object PaymentRepoFactory {

    /**
     * Groups the card, PayPal, wallet and Google Pay DAOs into one sub-type holder. It then pairs
     * that holder with the main billing-method DAO and passes Dispatchers.IO positionally as the
     * last argument.
     */
    private fun createBillingDatastoreCollection(context: Context): BillingDatastoreCollection {
        val db = MitavikDB.getInstance(context)

        val subTypes = BillingMethodSubTypes(
            cardInfoDao = db.cardInfoDao(),
            paypalInfoDao = db.paypalInfoDao(),
            walletInfoDao = db.walletInfoDao(),
            googlePayInfoDao = db.googlePayInfoDao()
        )

        return BillingDatastoreCollection(
            db = db,
            billingMethodDao = db.billingMethodDao(),
            billingMethodSubTypes = subTypes,
            Dispatchers.IO
        )
    }

    /**
     * Builds the PaymentApi implementation from the service returned by createPhxxService.
     */
    private fun getPaymentInterface(context: Context): PaymentApi {
        return DefaultApiServiceFactory
            .instance
            .createPhxxService(context)
            .create(PaymentApi::class.java)
    }

    fun createPaymentRepo(context: Context): PaymentRepo {
        val paymentInterface = getPaymentInterface(context)
        val datastore = createBillingDatastoreCollection(context)
        val gpayUtils = GPayUtils(false, context, DefaultApiServiceFactory.instance.defaultGson)
        // The billing datastore is passed as useCase, and the same shared default Gson goes to
        // both GPayUtils and the repo.
        return PaymentRepo(
            paymentInterface = paymentInterface,
            useCase = datastore,
            gPayUtils = gpayUtils,
            connectivityStatus = DefaultApiServiceFactory.instance.createConnectivityStatus(context),
            gson = DefaultApiServiceFactory.instance.defaultGson,
            Dispatchers.IO
        )
    }
}
