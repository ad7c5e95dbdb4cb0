/*
 * Stand-in for the speech SDK's voice-assistant module (ru.yandex.speechkit.VinsModule). Its only
 * caller (VinsClient) passes it to native methods and calls none of its members.
 */
package ru.yandex.speechkit;

public class VinsModule {
}
