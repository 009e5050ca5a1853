package com.igexin.sdk.message;

import java.io.Serializable;

/*
 * Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin.sdk.message, not served): a notification
 * the push SDK showed itself. The app reads nothing from it.
 */
public class GTNotificationMessage implements Serializable {
}
