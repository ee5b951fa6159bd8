package com.cydenex.viewmodel.models.device;

import io.realm.RealmObject;

/**
 * A Z-Wave device's command class as last read from the gateway, cleared at every start.
 */
public class CmdClassInfo extends RealmObject {
}
