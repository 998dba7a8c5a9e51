/*
 * Plain mutable holder for one quick-reply template: an id, a template name and the reply content.
 * All three are strings set and read through getters and setters with no checks, so each stays
 * null until its setter runs.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 快速回复实体类
 */
public class AutoReply {
    private String imtemplateId;
    private String templateName;
    private String replayContent;

    public String getImtemplateId() {
        return imtemplateId;
    }

    public void setImtemplateId(String imtemplateId) {
        this.imtemplateId = imtemplateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getReplayContent() {
        return replayContent;
    }

    public void setReplayContent(String replayContent) {
        this.replayContent = replayContent;
    }
}
