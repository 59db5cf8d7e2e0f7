// Stand-in for Fast Android Networking: request priority (accepted, not used).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
