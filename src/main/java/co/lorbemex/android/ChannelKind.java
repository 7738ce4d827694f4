/*
 * Channel kinds; ordinal() and values() follow the declared order, so inserting or reordering
 * constants changes them.
 */
package co.lorbemex.android;

public enum ChannelKind {
    ChannelNone,
    ChannelCall,
    ChannelChat,
    ChannelEmail,
    ChannelPstnCall,
    ChannelVoiceMail,
    ChannelScheduleCall,
    ChannelRedirectionMessage,
    ChannelRedirectionWebsite,
    ChannelRedirectionPhoneCall,
    ChannelRedirectionVoiceMail,
    ChannelExternalDeflectionLinks
}
