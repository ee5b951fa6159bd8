// Stand-in for Fast Android Networking's Priority (com.androidnetworking.common), a library no
// registry serves: the priority a request asks for. Requests here run one at a time, so it is kept
// only as the caller set it.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
