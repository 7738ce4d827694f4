/*
 * JSON-mapped call record whose status and type stay as strings and are turned into CallStatus and
 * CallType values each time they are read. isEnded, isActive and isVoicemail return false when the
 * status maps to null; otherwise isEnded defers to the status's final flag. Title and session key
 * are fixed strings.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public final class Call2 extends Communication {
  @JsonKey("type") private String type;
  @JsonKey("status") private String status;
  @JsonKey("participants") private List<UjetAgent> participants;
  @JsonKey("end_user_sid") private String endUserSid;
  @JsonKey("agent_sid") private String agentSid;
  @JsonKey("voip_provider") private String voipProvider;
  @JsonKey("key") private String key;
  @JsonKey("created_at") private String createdAt;
  @JsonKey("scheduled_at") private String scheduledAt;
  @JsonKey("phone_number") private String phoneNumber;
  /**
   * This may be absent, in which case getSelectedMenuId reports 0.
   */
  @JsonKey("selected_menu") @Nullable private NamedItem selectedMenu;
  @JsonKey("recording_permitted") private boolean recordingPermitted;
  @JsonKey("fail_reason") private String failReason;
  @JsonKey("announcement_interval") private int announcementInterval;

  @Override @NonNull public final String getTitle() {
    return "call";
  }

  @Override @NonNull public final String getSessionKey() {
    return "calls";
  }

  public final boolean isActionable() {
    // A call is actionable only when its status is none of the three voicemail states and its type
    // code is not 2. For example, a call in VoicemailRead is never actionable, whatever its type.
    return !isVoicemail() && CallType.fromName(type) != 2;
  }

  public final int getAnnouncementInterval() {
    return announcementInterval;
  }

  public final String getFailReason() {
    return failReason;
  }

  /**
   * A call that no agent has joined yet may come without participants; it then has none.
   */
  @NonNull public final List<UjetAgent> getParticipants() {
    return participants != null ? participants : Collections.<UjetAgent>emptyList();
  }

  /**
   * Leaves every field at its default, so participants stays null and getParticipants returns an
   * empty list for it.
   */
  public Call2() {

  }

  public Call2(Integer id) {
    setId(id);
    // A call built from an id alone gets the type name for code 1.
    this.type = CallType.nameOf(1);
  }

  public final String getScheduledAt() {
    return scheduledAt;
  }

  /**
   * The number a scheduled call rings back.
   */
  public final String getPhoneNumber() {
    return phoneNumber;
  }

  public final int getSelectedMenuId() {
    return selectedMenu == null ? 0 : selectedMenu.getId();
  }

  public final CallStatus getStatus() {
    return CallStatus.fromName(status);
  }

  public final int getTypeCode() {
    return CallType.fromName(type);
  }

  public final boolean isEnded() {
    CallStatus callStatus = CallStatus.fromName(status);
    if (callStatus == null) {
      return false;
    }
    return callStatus.isFinal();
  }

  public final boolean isActive() {
    CallStatus callStatus = CallStatus.fromName(status);
    if (callStatus == null) {
      return false;
    }
    // Voicemail counts as active, but VoicemailReceived and VoicemailRead do not.
    return callStatus == CallStatus.Scheduled
        || callStatus == CallStatus.Queued
        || callStatus == CallStatus.Assigned
        || callStatus == CallStatus.VaAssigned
        || callStatus == CallStatus.Connecting
        || callStatus == CallStatus.Connected
        || callStatus == CallStatus.VaConnected
        || callStatus == CallStatus.Voicemail;
  }

  public final boolean isVoicemail() {
    CallStatus callStatus = CallStatus.fromName(status);
    if (callStatus == null) {
      return false;
    }
    return callStatus == CallStatus.Voicemail
        || callStatus == CallStatus.VoicemailReceived
        || callStatus == CallStatus.VoicemailRead;
  }

  public final boolean isRecordingPermitted() {
    return recordingPermitted;
  }

  @Override public final String toString() {
    // Prints as type, then @, then id; with no type set and id 42 this gives null@42.
    return (type + "@" + getId());
  }
}
