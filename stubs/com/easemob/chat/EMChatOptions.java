// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): chat options (type only).
package com.easemob.chat;

public class EMChatOptions {
}
