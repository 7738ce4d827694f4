/*
 * Declares the display contract for errors, warnings, messages, dialogs, progress, smart actions,
 * attachments and PSA content. It also has switches for video and a button, a recording-permission
 * prompt and a refresh request.
 */
package co.lorbemex.android;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public interface PsaView extends BaseView {

    void showWarning(int code, String warningMessage);

    void showError(int code, String message);

    void showMessage(String text);

    void setVideoEnabled(boolean enabled);

    void setButtonEnabled(boolean enabled);

    void showDialog(String title, String message);

    void showProgress();

    void hideProgress();

    void updateSmartAction(SmartActionType type, boolean enable);

    void showSmartActions(List<? extends SmartActionType> actions);

    void showAttachments(ArrayList<Uri> imageUris, String priorMessage);

    void showPsa(String title, String description);

    void setRecordingAskUser(String recordingPermission);

    void refresh();
}
