/*
 * Builds a bottom-anchored custom toast that can play a short sound when shown. The static show
 * factory creates the toast, inflates its layout, fills in the message and sets duration and
 * position, but does not display it, so the caller still has to call show(). The overridden show()
 * displays the toast and starts the player only while the sound flag is set. Each instance creates
 * its own player in the constructor.
 */
package com.zaldavia.mytoast;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;

public class ToastFail extends Toast {

    private boolean isSound;

    private MediaPlayer mPlayer;

    public ToastFail(Context context) {
        this(context, false);
    }

    public ToastFail(Context context, boolean isSound) {
        super(context);
        this.isSound = isSound;
        // The player is created even when sound is off, so setIsSound can turn sound on later
        // without building a new toast.
        mPlayer = MediaPlayer.create(context, R.raw.outgoing);
        // Releasing the player when playback finishes frees it after a single play.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * The toast is displayed first, then the sound starts if isSound is true at the moment of the
     * call.
     */
    @Override
    public void show() {
        super.show();
        if (isSound)
            mPlayer.start();
    }

    public void setIsSound(boolean isSound) {
        this.isSound = isSound;
    }

    public static ToastFail show(Context context, CharSequence text, boolean isSound, int duration) {
        ToastFail result = new ToastFail(context, isSound);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View v = inflate.inflate(com.ralteren.chatwithme.R.layout.new_data_toast, null);
        TextView tv = (TextView) v.findViewById(com.ralteren.chatwithme.R.id.new_data_toast_message);
        // A null text hides the whole inflated view instead of showing an empty message.
        if (text == null) {
            v.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
        result.setView(v);
        result.setDuration(duration);
        // The offset is 85 density-independent pixels turned into pixels; at density 2.0 the toast
        // sits 170 px above the bottom edge.
        result.setGravity(Gravity.BOTTOM, 0, (int) (85 * dm.density));
        return result;
    }

}
