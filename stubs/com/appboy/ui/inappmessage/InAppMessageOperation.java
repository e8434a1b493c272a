// Plain stand-in for the marketing SDK's choices before an in-app message shows.
package com.appboy.ui.inappmessage;

public enum InAppMessageOperation {
    DISPLAY_NOW, DISCARD
}
