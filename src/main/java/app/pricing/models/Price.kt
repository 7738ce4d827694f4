package app.pricing.models

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency

/**
 * Wraps an amount in a currency and formats it with two default-locale formatters, each limited to
 * fractionDigits decimals. toString returns the currency form.
 */
class Price(private val currency: Currency, val amount: Double, private val fractionDigits: Int = 2) {
    private val currencyFormat = NumberFormat.getCurrencyInstance()
    private val decimalFormat = DecimalFormat.getInstance()

    /**
     * Runs after both formatter properties are created, so it can configure them. Only the
     * currency formatter is given the currency.
     */
    init {
        currencyFormat.maximumFractionDigits = fractionDigits
        decimalFormat.maximumFractionDigits = fractionDigits
        currencyFormat.currency = this.currency
    }

    fun formatCurrency(): String = currencyFormat.format(amount)
    fun formatDecimal(): String = decimalFormat.format(amount)

    override fun toString(): String {
        return formatCurrency()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Price) return false

        if (currency != other.currency) return false
        if (amount.compareTo(other.amount) != 0) return false
        return fractionDigits == other.fractionDigits
    }

    /**
     * Mixes the same three fields that equals compares, so equal prices hash alike.
     */
    override fun hashCode(): Int = (31 * currency.hashCode() + amount.hashCode()) * 31 + fractionDigits
}
