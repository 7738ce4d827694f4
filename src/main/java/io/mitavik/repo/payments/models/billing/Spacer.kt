/*
 * An empty BillingMethod subclass; nothing but its type sets it apart.
 */
package io.mitavik.repo.payments.models.billing

class Spacer : BillingMethod()
