package com.cydenex.viewmodel.models.scene;

import io.realm.RealmObject;

/**
 * A command class picked while editing a scene, cleared at every start.
 */
public class SceneCmdClass extends RealmObject {
}
