/*
 * Groups the four type-table DAOs that BillingDatastoreCollection uses to write each method's type
 * row after its billing row.
 */
package io.mitavik.database.mitavik.payments

import payments.database.CardInfoDao
import payments.database.GooglePayInfoDao
import payments.database.PaypalInfoDao
import payments.database.WalletInfoDao

open class BillingMethodSubTypes(
    val cardInfoDao: CardInfoDao,
    val paypalInfoDao: PaypalInfoDao,
    val walletInfoDao: WalletInfoDao,
    val googlePayInfoDao: GooglePayInfoDao,
)
