// Stand-in for the Amazon Mobile Associates API's exception for a call made before initialize.
package com.amazon.device.associates;

public class NotInitializedException extends Exception {
    public NotInitializedException(String message) {
        super(message);
    }
}
