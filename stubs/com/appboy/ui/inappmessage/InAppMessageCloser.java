// Plain stand-in for the marketing SDK's closer of in-app messages.
package com.appboy.ui.inappmessage;

public class InAppMessageCloser {
}
