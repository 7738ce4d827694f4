/*
 * Bundles what starting a chat needs: the menu source, the contact's name, email and optional
 * phone, a rating and queue id, an optional subject, message and department, and a preferred
 * channel. The constructor copies each argument into the matching public field unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChatStartArgs {

    @NonNull
    public MenuInfo source;

    @NonNull
    public String name;

    @NonNull
    public String email;

    @Nullable
    public String phoneNumber;

    public int rating;
    public int queueId;

    @Nullable
    public String subject;

    @Nullable
    public String message;

    @Nullable
    public String departmentName;

    /**
     * Not annotated, and the constructor accepts a nullable value here, so it may be null.
     */
    public UjetPreferredChannel preferredChannel;

    public ChatStartArgs(@NonNull MenuInfo source,
                  @NonNull String name, @NonNull String email, @Nullable String phoneNumber,
                  int rating, int queueId,
                  @Nullable String subject, @Nullable String message, @Nullable String departmentName, @Nullable UjetPreferredChannel preferredChannel) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.rating = rating;
        this.queueId = queueId;
        this.subject = subject;
        this.message = message;
        this.departmentName = departmentName;
        this.preferredChannel = preferredChannel;
        this.source = source;
    }
}
