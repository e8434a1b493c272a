// Plain stand-in for the marketing SDK's in-app message button.
package com.appboy.models;

public class MessageButton {
}
