/*
 * Room DAO for the billing table. It replaces on insert, deletes one id or all rows, and reads
 * billing rows joined to one type table at a time.
 */
package io.mitavik.database.mitavik.payments

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import billing.CardBillingMethodEntity
import billing.GooglePayBillingMethodEntity
import billing.PaypalBillingMethodEntity
import billing.WalletBillingMethodEntity

@Dao
interface BillingMethodDao {
    /**
     * Returns one row id for each entity passed, in the same order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBillingMethods(vararg billingMethods: BillingMethodEntity): Array<Long>

    /**
     * Only billing rows with a matching card_info row come back; SELECT * carries both tables'
     * columns into CardBillingMethodEntity.
     */
    @Query("SELECT * FROM billing INNER JOIN card_info ON card_info.billingMethodId = billing.billingMethodId")
    fun selectCardBillingMethods(): List<CardBillingMethodEntity>

    @Query("SELECT * FROM billing INNER JOIN wallet_info ON wallet_info.billingMethodId = billing.billingMethodId")
    fun selectWalletBillingMethods(): List<WalletBillingMethodEntity>

    @Query("SELECT * FROM billing INNER JOIN paypal_info ON paypal_info.billingMethodId = billing.billingMethodId")
    fun selectPaypalBillingMethods(): List<PaypalBillingMethodEntity>

    @Query("SELECT * FROM billing INNER JOIN googlepay_info ON googlepay_info.billingMethodId = billing.billingMethodId")
    fun selectGooglePayBillingMethods(): List<GooglePayBillingMethodEntity>

    @Query("SELECT * FROM billing")
    fun selectAllBillingMethods(): List<BillingMethodEntity>

    /**
     * Because billingMethodId is the primary key, this removes at most one row.
     */
    @Query("DELETE FROM billing WHERE billingMethodId == :id")
    fun deleteByBillingMethodId(id: Int)

    @Query("DELETE FROM billing")
    fun deleteAll()
}
