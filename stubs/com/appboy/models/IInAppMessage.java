// Plain stand-in for the marketing SDK's in-app message: its text and its extras.
package com.appboy.models;

import java.util.Map;

public interface IInAppMessage {
    Map<String, String> getExtras();

    String getMessage();
}
