// Stand-in for Fast Android Networking: the error handed to onError.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }
}
