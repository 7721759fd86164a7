/*
 * Callback that receives the integer result code when audio initialisation finishes.
 */
package com.lib.audiocommunicate;

public interface AudioStatusListener {

    public void onAudioInitialFinished(int resCode);
}
