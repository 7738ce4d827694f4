/*
 * JSON-mapped participant with id, name, first name, avatar URL and join time. The display name
 * prefers the first name and falls back to the name, and the three-argument constructor sets both
 * from one value. Equality and hash use id, name, first name and avatar URL, with two nulls
 * counted as equal, and leave out join time, so the same participant with different join times
 * compares equal.
 */
package co.lorbemex.android;

import androidx.annotation.VisibleForTesting;

public class Participant2 {

  @JsonKey("id") private int id;
  @JsonKey("name") private String name;
  @JsonKey("joined_timestamp") private long joinTime;
  @JsonKey("first_name") private String firstName;
  @JsonKey("avatar_url") private String avatarUrl;

  public Participant2() {}

  public Participant2(int id, String name, String avatarUrl) {
    this.id = id;
    this.name = name;
    this.firstName = name;
    this.avatarUrl = avatarUrl;
  }

  public final String getAvatarUrl() {
    return avatarUrl;
  }

  public final void setJoinTime(long joinTime) {
    this.joinTime = joinTime;
  }

  public final String getDisplayName() {
    if (firstName != null) {
      return firstName;
    }
    return name;
  }

  public final int getId() {
    return id;
  }

  public final long getJoinTime() {
    return joinTime;
  }

  @VisibleForTesting
  public final String getName() {
    return name;
  }

  @Override public final boolean equals(Object object) {
    if (!(object instanceof Participant2)) {
      return false;
    }
    Participant2 participant = (Participant2) object;
    return (id == participant.id
        && (((name == null && participant.name == null) || (name != null && name.equals(participant.name)))
        && (((firstName == null && participant.firstName == null) || (firstName != null && firstName.equals(participant.firstName)))
        && ((avatarUrl == null && participant.avatarUrl == null) || (avatarUrl != null && avatarUrl.equals(participant.avatarUrl))))));
  }

  @Override public final int hashCode() {
    int result = id;
    // A null field adds 0. For example, id 5 with all strings null gives 5, then 155, then 4805,
    // then 148955.
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
    result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
    return result;
  }
}
