/*
 * Checks Functions.isHeadsetOn against the shadow AudioManager's list of output devices. Wired
 * headphones, a wired headset, Bluetooth SCO, and A2DP even next to the speaker each count as a
 * headset. The built-in speaker alone, or no device at all, does not.
 */
package com.lorderex.trickyletters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private boolean headsetOnWith(int... types) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The AudioManager shadow is shared by every call in a test, so the list is emptied first
        // to keep earlier devices from leaking into this case.
        shadowOf(audio).setOutputDevices(Collections.emptyList());
        for (int type : types) {
            shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(type).build(), false);
        }
        return new Functions().isHeadsetOn(context);
    }

    @Test
    public void seesEachHeadsetTypeAndNothingElse() {
        assertTrue(headsetOnWith(AudioDeviceInfo.TYPE_WIRED_HEADPHONES));
        assertTrue(headsetOnWith(AudioDeviceInfo.TYPE_WIRED_HEADSET));
        assertTrue(headsetOnWith(AudioDeviceInfo.TYPE_BLUETOOTH_SCO));
        // One headset-type device is enough even when the built-in speaker is also listed.
        assertTrue(headsetOnWith(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP));
        assertFalse(headsetOnWith(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER));
        // With no output devices at all the check reports no headset.
        assertFalse(headsetOnWith());
    }
}
