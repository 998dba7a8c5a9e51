/*
 * Mutable holder for the body of a file message.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 文件消息的 msgJson：文件名和字节数
 */
public class InternetHospitalFileMsgJson {
    private String fileName;
    /**
     * Boxed Long, so an absent size stays null, and unboxing it in arithmetic throws a
     * NullPointerException.
     */
    private Long fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
