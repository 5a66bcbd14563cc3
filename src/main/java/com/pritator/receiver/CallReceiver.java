/*
 * Pauses the shared video player when audio output is about to become noisy or when a phone call
 * rings or is answered. The noisy-audio broadcast pauses playback at once. Any other broadcast
 * registers phoneListener with the TelephonyManager, and that listener then pauses on the ringing
 * and off-hook states. Exceptions on either path are caught and printed, not rethrown.
 */
package com.pritator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pritator.helper.PlayVideoHelper;

public class CallReceiver extends BroadcastReceiver {


    boolean mIsBound=false;
    Context rContext;
    TelephonyManager telManager;
    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {

            try {
                switch (state) {

                    // The idle state only logs, so playback is not resumed when a call ends.
                    case TelephonyManager.CALL_STATE_IDLE:

                        Log.v("Call4", "Call4");
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:

                        Log.v("Call2", "Call2");
                        PlayVideoHelper.getInstance().pause();

                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:

                        Log.v("Call3", "Call3");
                        PlayVideoHelper.getInstance().pause();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            rContext=context;
            // A broadcast with a null action throws here, and the catch below absorbs it.
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                Log.v("Call1", "Call1");
                PlayVideoHelper.getInstance().pause();



            } else {
                telManager =
                        (TelephonyManager)rContext.getSystemService(Context.TELEPHONY_SERVICE);
                // From here on, call states arrive through phoneListener rather than through this
                // method's intent.
                telManager.listen(phoneListener,
                        PhoneStateListener.LISTEN_CALL_STATE);

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


}
