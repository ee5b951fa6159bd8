package com.cydenex.utility.ZwaveOTAUpdate;

/**
 * A Z-Wave device's OTA descriptor as the server sends it (JSON): the firmware version it offers
 * and the SFTP server, account and file the gateway fetches the firmware from.
 */
public class ZwaveOTAUpdateData {
    private String version;
    private String sftpServer;
    private String sftpUser;
    private String sftpPassword;
    private String sftpFwFilename;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSftpServer() {
        return sftpServer;
    }

    public void setSftpServer(String sftpServer) {
        this.sftpServer = sftpServer;
    }

    public String getSftpUser() {
        return sftpUser;
    }

    public void setSftpUser(String sftpUser) {
        this.sftpUser = sftpUser;
    }

    public String getSftpPassword() {
        return sftpPassword;
    }

    public void setSftpPassword(String sftpPassword) {
        this.sftpPassword = sftpPassword;
    }

    public String getSftpFwFilename() {
        return sftpFwFilename;
    }

    public void setSftpFwFilename(String sftpFwFilename) {
        this.sftpFwFilename = sftpFwFilename;
    }
}
