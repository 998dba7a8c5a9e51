// Stand-in for the Hyphenate IM SDK (not served here): the options the client is set up with.
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways = true;
    private boolean autoAcceptGroupInvitation = true;
    private boolean requireAck = true;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public void setAutoAcceptGroupInvitation(boolean autoAcceptGroupInvitation) {
        this.autoAcceptGroupInvitation = autoAcceptGroupInvitation;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public boolean getRequireAck() {
        return requireAck;
    }
}
