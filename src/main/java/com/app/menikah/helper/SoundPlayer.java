package com.app.menikah.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundPlayer
{
    private static SoundPool soundPool;
    public static MediaPlayer player;
    public static boolean looping = false;
    public static boolean playing = false;

    /**
     * Creates a new player on every call, releasing the previous one. The looping flag is read
     * here, so change it before play for it to apply.
     */
    public static void play( Context context, int id )
    {
        if( player != null ) player.release();
        player = MediaPlayer.create( context, id );
        if( soundPool == null ) soundPool = new SoundPool( 4, AudioManager.STREAM_MUSIC, 100 );
        if( !player.isPlaying() )
        {
            playing = true;
            player.start();
            player.setLooping( looping );
        }
    }

    public static void stop()
    {
        // Call only after play; player is null before that.
        playing = false;
        player.stop();
    }
}
