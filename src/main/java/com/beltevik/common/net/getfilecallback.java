/*
 * Callback pair for downloads: completion with code, error text and file, plus progress fractions.
 */
package com.beltevik.common.net;

import java.io.File;

public interface getfilecallback {
    void OnResult(int result, String exception, File file, Object state);
    void OnProcess(float per,Object state);
}
