// Stand-in for the Hyphenate IM SDK (not served here): the options the client is set up with.
package com.hyphenate.chat;

public class EMOptions {

    private boolean requireAck = true;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        // The stand-in has no contact invitations to accept.
    }

    public void setAutoAcceptGroupInvitation(boolean autoAcceptGroupInvitation) {
        // The stand-in has no groups to be invited to.
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    boolean getRequireAck() {
        return requireAck;
    }
}
