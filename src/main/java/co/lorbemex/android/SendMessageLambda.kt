/*
 * Handles the response to a menu title request. The response must be a MenuTitleResponse, or the
 * cast throws. Depending on the owner's smartActionEnabled, it passes num, the stored title and
 * the response's title to one of two delegate methods.
 */
package co.lorbemex.android

/**
 * Passes the title from the response to the owner's delegate.
 */
class SendMessageLambda(owner: ChannelSelector,
                        num: String,
                        title: String?) : Function1<UseCase.ResponseValues, Unit> {
    val owner: ChannelSelector
    val num: String
    val title: String?

    init {
        this.owner = owner
        this.num = num
        this.title = title
    }

    override fun invoke(response: UseCase.ResponseValues) {
        val subject = (response as MenuTitleUseCase.MenuTitleResponse).title
        if (owner.smartActionEnabled) {
            // Here the stored title comes before the response's title. The other branch passes
            // them in the reverse order.
            owner.delegate.startEmailWithSubjectAndBody(num, title, subject)
        } else {
            owner.delegate.startWithDetails(num, subject, title)
        }
    }
}
