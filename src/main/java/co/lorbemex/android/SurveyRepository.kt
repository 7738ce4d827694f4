package co.lorbemex.android

/**
 * Where the survey use cases get and submit surveys; ApiClientProvider serves it through the SDK's client.
 */
interface SurveyRepository
