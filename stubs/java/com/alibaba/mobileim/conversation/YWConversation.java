/*
 * Stand-in for a conversation of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the SDK.
 */
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
}
