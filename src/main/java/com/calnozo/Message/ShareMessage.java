/*
 * An empty public class in the message package, with no members.
 */
package com.calnozo.Message;

public class ShareMessage {
}
