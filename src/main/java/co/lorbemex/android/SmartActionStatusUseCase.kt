package co.lorbemex.android

/**
 * Reports a smart action's status through the SDK's client.
 */
class SmartActionStatusUseCase(val smartActionApi: SmartActionApi)
