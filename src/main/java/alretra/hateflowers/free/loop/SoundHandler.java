/*
 * Plays sound effects and a looping background track in response to Messenger messages registered
 * in the constructor. Effects come from a SoundPool loaded with three clips; the music is one
 * MediaPlayer whose onPrepared callback sets isReady and starts it. pauseMusic and startMusic act
 * only once isReady is set. The pool, clip ids and player are static, so they are shared by every
 * instance and replaced by each new one; releaseResource frees them.
 */
package alretra.hateflowers.free.loop;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;

import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.core.MessengerReceiver;

import alretra.hateflowers.free.R;

public class SoundHandler implements MessengerReceiver, MediaPlayer.OnPreparedListener 
{	
	private static SoundPool sp;

	private static int cut_Id;	
	private static int launch_Id;	
	private static int hornet_Id;
	
	private static MediaPlayer currentMusic;
	
	private Context context;
	
	private boolean isStarting;
	private boolean isReady;
	
	public SoundHandler(Context context)
	{			
		this.context = context;
		// Up to 10 simultaneous streams, played on the music audio stream.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		cut_Id = sp.load(this.context, R.raw.cut, 1);
		launch_Id = sp.load(this.context, R.raw.launch, 1);
		hornet_Id = sp.load(this.context, R.raw.hornet, 1);
		
		currentMusic = MediaPlayer.create(this.context, R.raw.flower_sound);
        currentMusic.setOnPreparedListener(this);
        currentMusic.setLooping(true);
        
        Messenger.register("Cut", this);
        Messenger.register("Launch", this);
        Messenger.register("Hornet", this);
        Messenger.register("Hornet-Attack", this);
        Messenger.register("Play-Music", this);
        Messenger.register("Start-Music", this);
        Messenger.register("Stop-Music", this);
        
        // isStarting makes the first startMusic call a no-op.
        isStarting = true;
        isReady = false;
	}
	
	public synchronized void pauseMusic()
	{
		if(currentMusic != null && isReady && currentMusic.isPlaying())
			currentMusic.pause();
	}
	
	public synchronized void startMusic()
	{
		// the first call only clears the starting flag
		if(isStarting)
		{
			isStarting = false;
			return;
		}
		
		if(currentMusic != null && isReady && !currentMusic.isPlaying())
		{	
			currentMusic.start();
		}
	}
	
	/**
	 * The two flags release independently; fields are set to null, so a repeated call skips
	 * whatever was already released.
	 */
	public synchronized void releaseResource(boolean resourcesToo, boolean soundToo)
	{
		if(soundToo)
		{
			if(currentMusic != null)
			{
				currentMusic.release();
				currentMusic = null;
			}
		}
		
		if(resourcesToo)
		{	
			if(sp != null)
			{
				sp.release();	
				sp = null;
			}
		}
	}
	
	public void receive(String name, Bundle msg) 
	{		
		if(name.equals("Stop-Music"))
		{
			pauseMusic();
		}
		else if(name.equals("Start-Music"))
		{
			currentMusic.start();
		}
		else if(name.equals("Play-Music"))
        {
        	startMusic();
        }
		else if(name.equals("Cut"))
        {
			// Arguments are left and right volume, priority 1, no loop and normal rate; Hornet and
			// Hornet-Attack share one clip, at 0.5 and 1.0 volume.
			sp.play(cut_Id, 1.0f, 1.0f, 1, 0, 1.0f);	
		}
        else if(name.equals("Launch"))
        {
        	sp.play(launch_Id, 0.4f, 0.4f, 1, 0, 1.0f);
        }
        else if(name.equals("Hornet"))
        {
        	sp.play(hornet_Id, 0.5f, 0.5f, 1, 0, 1.0f);	
		}
        else if(name.equals("Hornet-Attack"))
        {
        	sp.play(hornet_Id, 1.0f, 1.0f, 1, 0, 1.0f);	
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		isReady = true;
		if(currentMusic != null && !currentMusic.isPlaying())
			currentMusic.start();		
	}
}
