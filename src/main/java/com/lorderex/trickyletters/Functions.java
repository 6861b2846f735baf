/*
 * Reports whether audio goes to headphones: wired headphones or a wired headset, or Bluetooth SCO
 * or A2DP. Returns false when the audio service is unavailable.
 */
package com.lorderex.trickyletters;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

public class Functions {
    public boolean isHeadsetOn(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if(audioManager ==  null)
            return false;


        //Checking if API version < required API to use AudioManager.getDevices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the older boolean queries are combined, and any one of them being true
            // counts.
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        } else {
            // Only output devices are listed. The loop returns true at the first matching type and
            // falls through to false when none matches, including for an empty array.
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];

                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    return true;
                }

                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }

                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
                    return true;

                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return true;
                }
            }
        }
        return false;
    }
}
