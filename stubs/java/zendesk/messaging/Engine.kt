// Stand-in for Zendesk's zendesk.messaging.Engine: one conversation engine of the messaging screen.
package zendesk.messaging

interface Engine {
    val id: String

    fun describe(): String
}
