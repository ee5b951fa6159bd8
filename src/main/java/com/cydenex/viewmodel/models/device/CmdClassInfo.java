package com.cydenex.viewmodel.models.device;

import io.realm.RealmObject;

/**
 * A Z-Wave device's command class as last read from the gateway, cleared at every start.
 */
public class CmdClassInfo extends RealmObject {
    /**
     * The Z-Wave command class, e.g. 37 binary switch, 38 multilevel switch, 51 colour control.
     */
    private int cmd_class;
    /**
     * The command of the class's report, e.g. 3 a report of the state, 7 a tone or volume setting.
     */
    private int cmd;
    /**
     * The report's length: class, command and parameter bytes.
     */
    private int cmdLen;
    /**
     * Nonzero while the device reports itself on for this class.
     */
    private int cmd_on_off_status;
    /**
     * The class's raw report bytes, as the gateway sent them.
     */
    private byte[] parameters;

    public int getCmd_class() {
        return cmd_class;
    }

    public void setCmd_class(int cmd_class) {
        this.cmd_class = cmd_class;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCmdLen() {
        return cmdLen;
    }

    public void setCmdLen(int cmdLen) {
        this.cmdLen = cmdLen;
    }

    public int getCmd_on_off_status() {
        return cmd_on_off_status;
    }

    public void setCmd_on_off_status(int cmd_on_off_status) {
        this.cmd_on_off_status = cmd_on_off_status;
    }

    public byte[] getParameters() {
        return parameters;
    }

    public void setParameters(byte[] parameters) {
        this.parameters = parameters;
    }

}
