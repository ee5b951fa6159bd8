package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The sub-cameras picked for a multi-view, cleared at every start.
 */
public class SelectSubCameraInfo extends RealmObject {
}
