/*
 * Stores and reads billing methods as one billing row plus one row in the matching type table, and
 * runs all DAO work on the injected dispatcher. Writes go through insertByType, which turns each
 * method into an entity pair and writes the billing row, then the type row. insertAll and
 * updateAll wrap those writes in a Room transaction, so a thrown error leaves none of the batch
 * committed. Reads use four inner joins, and updateAll uses the ids it is given to decide which
 * stored billing rows to delete.
 */
package io.mitavik.database.mitavik.payments

import billing.CardBillingMethodEntity
import billing.GooglePayBillingMethodEntity
import billing.PaypalBillingMethodEntity
import billing.WalletBillingMethodEntity
import payment.StoredBillingMethod
import io.mitavik.database.mitavik.MitavikDB
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import payments.database.CardInfoEntity
import payments.database.GooglePayInfoEntity
import payments.database.PaypalInfoEntity
import payments.database.WalletInfoEntity

open class BillingDatastoreCollection(
    val db: MitavikDB,
    val billingMethodDao: BillingMethodDao,
    private val billingMethodSubTypes: BillingMethodSubTypes,
    private val dispatcher: CoroutineDispatcher
) {
    private fun deleteByIds(ids: Collection<Int>) {
        ids.forEach {
            billingMethodDao.deleteByBillingMethodId(it)
        }
    }

    /**
     * Both callers run this inside db.runInTransaction, so a failure partway rolls back the rows
     * already written in this call.
     */
    private fun insertByType(list: List<StoredBillingMethod>) {
        list.forEach {
            // Only the four listed types are written; any other StoredBillingMethod, such as a plain
            // BillingMethodEntity, is silently skipped.
            when (it) {
                is CardBillingMethodEntity -> insertCard(it.toEntityPair())
                is WalletBillingMethodEntity -> insertWallet(it.toEntityPair())
                is PaypalBillingMethodEntity -> insertPaypal(it.toEntityPair())
                is GooglePayBillingMethodEntity -> insertGooglePay(it.toEntityPair())
            }
        }
    }

    /**
     * The billing insert uses REPLACE, so an existing row with the same billingMethodId is
     * overwritten before the card row is added.
     */
    private fun insertCard(pair: Pair<BillingMethodEntity, CardInfoEntity>) {
        billingMethodDao.insertBillingMethods(pair.first)
        billingMethodSubTypes.cardInfoDao.insert(pair.second)
    }

    private fun insertGooglePay(pair: Pair<BillingMethodEntity, GooglePayInfoEntity>) {
        billingMethodDao.insertBillingMethods(pair.first)
        billingMethodSubTypes.googlePayInfoDao.insert(pair.second)
    }

    private fun insertPaypal(pair: Pair<BillingMethodEntity, PaypalInfoEntity>) {
        billingMethodDao.insertBillingMethods(pair.first)
        billingMethodSubTypes.paypalInfoDao.insert(pair.second)
    }

    private fun insertWallet(pair: Pair<BillingMethodEntity, WalletInfoEntity>) {
        billingMethodDao.insertBillingMethods(pair.first)
        billingMethodSubTypes.walletInfoDao.insert(pair.second)
    }

    /**
     * Clears only the billing table; the type tables are not touched here.
     */
    suspend fun deleteAll() = withContext(dispatcher) {
        billingMethodDao.deleteAll()
    }

    suspend fun insertAll(billingMethodInfos: List<StoredBillingMethod>) = withContext(dispatcher) {
        db.runInTransaction {
            insertByType(billingMethodInfos)
        }
    }

    /**
     * The inner joins drop billing rows that have no type row. Results come in this order: card,
     * PayPal, wallet, then Google Pay.
     */
    suspend fun selectAllWithExtra(): List<StoredBillingMethod> = withContext(dispatcher) {
        listOf(
            billingMethodDao.selectCardBillingMethods(),
            billingMethodDao.selectPaypalBillingMethods(),
            billingMethodDao.selectWalletBillingMethods(),
            billingMethodDao.selectGooglePayBillingMethods()
        ).flatten()
    }

    // Drops billing rows that have no row in their type table, by storing back what the joins find.
    suspend fun syncBillingMethodSubTypes() = updateAll(selectAllWithExtra())

    // Removes stored billing methods missing from the given list, then stores the given ones.
    suspend fun updateAll(billingMethodInfos: List<StoredBillingMethod>) = withContext(dispatcher) {
        // Example: stored ids 1, 2 and 3 with given ids 2 and 4 give needDeleteIds of 1 and 3. Ids
        // 2 and 4 are then written, and 2 replaces its old row.
        val resultIds = billingMethodInfos.map { it.billingMethodId }.toSet()
        val allIds = billingMethodDao.selectAllBillingMethods()
        val needDeleteIds = allIds.filter { !resultIds.contains(it.billingMethodId) }.map { it.billingMethodId }

        db.runInTransaction {
            deleteByIds(needDeleteIds)
            insertByType(billingMethodInfos)
        }
    }
}
