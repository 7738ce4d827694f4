package co.lorbemex.android

import co.lorbemex.android.clean.entity.psa.PreSessionSmartActionSetting
import co.lorbemex.android.data.LocalRepository
import java.io.File

/**
 * Hold Smart action variables here.
 */
object SmartActionManager {
    /**
     * These must be assigned before any method here runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cacheDirectory: File
    lateinit var smartActionsFactory: SmartActionsFactory
    lateinit var uploadRepository: UploadRepository
    lateinit var localRepository: LocalRepository

    @JvmField
    var pendingResultsSent = false

    val smartActionTypes = hashSetOf<SmartActionType>()

    @JvmField
    var selectedSmartActions = ArrayList<SmartActionType>()

    var enabledActions = ArrayList<SmartActionType>()

    val actions: Collection<PersistedModel>
        get() = smartActionsFactory.factories.values

    /**
     * True once any action carries a record id.
     */
    fun isValid(): Boolean = actions.any { it.isValid() }

    /**
     * Each action goes back to its stored copy.
     */
    fun clearData() {
        actions.forEach { it.clearData() }
    }

    /**
     * Keeps the action as it stands in its cache file, which clearData reloads.
     */
    fun submit(action: PersistedModel) {
        action.save()
    }

    /**
     * An email needs an attachment only while a pre-session smart action asks for photos or videos.
     */
    val isAttachmentOptional: Boolean
        get() = SmartActionType.PHOTO !in selectedSmartActions && SmartActionType.VIDEO !in selectedSmartActions

    /**
     * Reset all submitted data to default state
     */
    @JvmStatic
    fun resetSmartActions() {
        // Remove the files that were selected or are still pending upload.
        uploadRepository.removeByStatus(MediaFile.UploadStatus.Selected)
        uploadRepository.removeByStatus(MediaFile.UploadStatus.Pending)
        // This clears the repository flag, and the pendingResultsSent field here is left
        // unchanged.
        localRepository.isPendingPsaResultsSent = false

        for (smartAction in smartActionsFactory.factories.values) {
            smartAction.reset()
        }
    }

    fun applyPreSessionSettings(setting: PreSessionSmartActionSetting) {
        // first() throws NoSuchElementException when no factory is configured for the type.
        getActionsOfTypes(listOf(SmartActionType.VERIFY)).first().apply {
            // Blank or missing titles and descriptions are stored as null before saving.
            title = setting.verify?.title?.takeIf(String::isNotBlank)
            description = setting.verify?.description?.takeIf(String::isNotBlank)
            save()
        }
        getActionsOfTypes(listOf(SmartActionType.PHOTO)).first().apply {
            title = setting.photo?.title?.takeIf(String::isNotBlank)
            description = setting.photo?.description?.takeIf(String::isNotBlank)
            save()
        }
        getActionsOfTypes(listOf(SmartActionType.VIDEO)).first().apply {
            title = setting.video?.title?.takeIf(String::isNotBlank)
            description = setting.video?.description?.takeIf(String::isNotBlank)
            save()
        }
        getActionsOfTypes(listOf(SmartActionType.TEXT)).first().apply {
            title = setting.text?.title?.takeIf(String::isNotBlank)
            description = setting.text?.description?.takeIf(String::isNotBlank)
            save()
        }
    }

    /**
     * Returns factories whose config is in the list, in the factory map's iteration order.
     */
    fun getActionsOfTypes(smartActionTypes: List<SmartActionType>): List<PersistedModel> = smartActionsFactory.factories.filterValues {
        smartActionTypes.contains(it.getConfig())
    }.values.toList()

    fun setSelectedActions(preSessionSmartAction: PreSessionSmartActionSetting) {
        // Replaces the list with a new instance, so earlier references keep the old selection. The
        // order is VERIFY, PHOTO, VIDEO, TEXT.
        this.selectedSmartActions = ArrayList<SmartActionType>()
            .addIfTrue(preSessionSmartAction.verify?.enabled, SmartActionType.VERIFY)
            .addIfTrue(preSessionSmartAction.photo?.enabled, SmartActionType.PHOTO)
            .addIfTrue(preSessionSmartAction.video?.enabled, SmartActionType.VIDEO)
            .addIfTrue(preSessionSmartAction.text?.enabled, SmartActionType.TEXT)
    }
}
