/*
 * Stand-in for the speech SDK's voice-assistant client listener (ru.yandex.speechkit.VinsClientListener).
 * Its only caller (VinsClient) hands it to VinsClient$NativeListener and calls none of its members.
 */
package ru.yandex.speechkit;

public interface VinsClientListener {
}
