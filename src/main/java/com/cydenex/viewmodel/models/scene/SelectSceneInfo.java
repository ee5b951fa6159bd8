package com.cydenex.viewmodel.models.scene;

import io.realm.RealmObject;

/**
 * The scene the user opened to edit, kept as the gateway sent its record (see models.Scene); at
 * most one is stored.
 */
public class SelectSceneInfo extends RealmObject {
    private byte[] scenePkt;

    public byte[] getScenePkt() {
        return scenePkt;
    }

    public void setScenePkt(byte[] scenePkt) {
        this.scenePkt = scenePkt;
    }
}
