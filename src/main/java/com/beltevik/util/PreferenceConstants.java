/*
 * Holds one preference key, for the voice assistant's first-start flag.
 */
package com.beltevik.util;

public class PreferenceConstants {

    public static final String FIRST_START_VOICE_ASSISANT="first_start_voice_assistant";//首次开启语音助手

}
