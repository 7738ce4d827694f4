/*
 * A call recording entry: a MediaMessage built with type 0 whose author is the agent. The agent's
 * name is copied when the record is built.
 */
package co.lorbemex.android;

import java.util.Date;

public final class CallRecord extends MediaMessage {

    public final Participant2 agent;

    public String agentName;

    public CallRecord(String id, Date date, MediaFile fileInfo,
               Participant2 agent, long duration) {
        super(0, id, date, fileInfo, duration);
        this.agent = agent;
        // With a null agent, agentName stays null and getAuthor returns null.
        if (agent != null) {
            this.agentName = agent.getName();
        }
    }

    @Override
    public Participant2 getAuthor() {
        return agent;
    }
}
