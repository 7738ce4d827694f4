/*
 * Lets code refer to ChatMessageList by the name MessageDataSource.
 */
package co.lorbemex.android

typealias MessageDataSource = ChatMessageList
